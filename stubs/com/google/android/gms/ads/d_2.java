// Stand-in for the ad size of Google's ads SDK.
package com.google.android.gms.ads;

public class d_2 {
    private final int width;
    private final int height;

    public d_2(int width, int height) {
        // Takes any size unchecked; the SDK's AdSize throws on invalid negative widths.
        this.width = width;
        this.height = height;
    }

    /** The height. */
    public int a() {
        return height;
    }

    /** The width. */
    public int b() {
        return width;
    }
}
