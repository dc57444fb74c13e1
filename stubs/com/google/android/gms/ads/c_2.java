// Stand-in for the ad request builder of Google's ads SDK.
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c_2 {
    Date birthday;
    int gender;
    final Set<String> keywords = new HashSet<>();
    Location location;
    final Set<String> testDevices = new HashSet<>();
    Boolean childDirected;
    final Map<Class<?>, Bundle> extras = new HashMap<>();

    public c_2 a(Date birthday) {
        this.birthday = birthday;
        return this;
    }

    public c_2 a(int gender) {
        this.gender = gender;
        return this;
    }

    public c_2 a(String keyword) {
        keywords.add(keyword);
        return this;
    }

    public c_2 a(Location location) {
        this.location = location;
        return this;
    }

    /** Adds a test device id. */
    public c_2 b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    public c_2 a(boolean childDirected) {
        this.childDirected = childDirected;
        return this;
    }

    public c_2 a(Class<?> adapterClass, Bundle extras) {
        this.extras.put(adapterClass, extras);
        return this;
    }

    public b_2 a() {
        return new b_2(this);
    }
}
