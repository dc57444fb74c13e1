// Stand-in for a built ad request of Google's ads SDK: it holds what its builder (c_2) was given.
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class b_2 {
    public final Date birthday;
    public final int gender;
    public final Set<String> keywords;
    public final Location location;
    public final Set<String> testDevices;
    /** Null while the child-directed flag is unset. */
    public final Boolean childDirected;
    public final Map<Class<?>, Bundle> extras;

    b_2(c_2 builder) {
        birthday = builder.birthday;
        gender = builder.gender;
        keywords = builder.keywords;
        location = builder.location;
        testDevices = builder.testDevices;
        childDirected = builder.childDirected;
        extras = builder.extras;
    }
}
