// Stand-in for the argument checks of Google Play services.
package com.google.android.gms.common.internal;

public class am {
    /** Refuses null with the given message. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
