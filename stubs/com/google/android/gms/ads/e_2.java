// Stand-in for the interstitial ad of Google's ads SDK: it keeps what it is given and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class e_2 {
    public String adUnitId;
    public AdListener adListener;
    public b_2 request;
    public boolean shown;

    public e_2(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public void a(b_2 request) {
        this.request = request;
    }

    /** Show. */
    public void a() {
        // Marks shown even with nothing loaded, unlike the SDK's interstitial.
        shown = true;
    }
}
