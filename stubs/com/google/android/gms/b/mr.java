// Stand-in for the Google Play services helper that writes a parameter map as text.
package com.google.android.gms.b;

import java.util.Map;
import java.util.TreeMap;

public class mr {
    /** The map as text, keys in order. */
    public static String a(Map map) {
        return new TreeMap<Object, Object>(map).toString();
    }
}
