// Stand-in for a marker annotation of Google Play services.
package com.google.android.gms.b;

public @interface fx {
}
