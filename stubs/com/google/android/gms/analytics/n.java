// Stand-in for the Google Analytics helper that names custom dimension and metric parameters.
package com.google.android.gms.analytics;

public class n {
    /** The parameter name of custom dimension index. */
    public static String j(int index) {
        return "cd" + index;
    }

    /** The parameter name of custom metric index. */
    public static String k(int index) {
        return "cm" + index;
    }
}
