// Stand-in for the mediation request of Google's ads SDK, which that SDK hands to an adapter.
package com.google.android.gms.ads.c;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface a_2 {
    /** Birthday, or null. */
    Date a();

    /** Gender, 0 when unknown. */
    int b();

    /** Keywords, or null. */
    Set<String> c();

    /** Location, or null. */
    Location d();

    /** Child-directed treatment: 1 yes, 0 no, -1 unset. */
    int e();

    /** Whether this is a test request. */
    boolean f();
}
