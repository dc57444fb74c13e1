/*
 * Drives a_2 through the banner and interstitial calls that the ads SDK's mediation interfaces c
 * and e declare, with AdView and e_2 recording what they are handed. Each test builds its
 * mediation request from fixed values with mediationRequest and its server parameters with server,
 * then reads the built b_2 back from the ad object. The anonymous subclass overrides a(Bundle,
 * Bundle) to copy a pubid into the shared extras bundle. The banner test then checks that this
 * same bundle object sits in the request under com.google.a.a.a.a_2 and that its pubid is the
 * server's.
 */
package com.google.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.internal.client.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** The ads adapter as the ads SDK drives it; the SDK's caller supplies the extras hook. */
@RunWith(RobolectricTestRunner.class)
public class MediationAdapterTest {
    /**
     * extras is shared by the hook and the assertions; JUnit makes a new test instance for every
     * test, so it starts empty each time.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final Bundle extras = new Bundle();

    /**
     * The pub-1 check below shows that the second bundle handed to this hook carries the server's
     * pubid.
     */
    final a_2 adapter = new a_2() {
        @Override
        protected Bundle a(Bundle networkConfigExtras, Bundle adapterExtras) {
            extras.putString("pubid", adapterExtras.getString("pubid"));
            return extras;
        }
    };

    /**
     * Answers getters a() to f() with fixed values; as the interface's own docs say, null and -1
     * mean unset, and gender 0 means unknown.
     */
    static com.google.android.gms.ads.c.a_2 mediationRequest(Date birthday, int gender, Set<String> keywords,
            Location location, int childDirected, boolean test) {
        return new com.google.android.gms.ads.c.a_2() {
            public Date a() { return birthday; }
            public int b() { return gender; }
            public Set<String> c() { return keywords; }
            public Location d() { return location; }
            public int e() { return childDirected; }
            public boolean f() { return test; }
        };
    }

    static Bundle server(String pubid) {
        Bundle parameters = new Bundle();
        parameters.putString("pubid", pubid);
        return parameters;
    }

    @Test
    public void bannerCarriesTheSetValues() {
        Date birthday = new Date(0);
        Location location = new Location("gps");
        // The empty d is a banner listener with nothing to implement; the request sets every
        // value, including childDirected 1 and test true.
        adapter.a(context, new com.google.android.gms.ads.c.d() {}, server("pub-1"), new d_2(320, 50),
                mediationRequest(birthday, 2, new HashSet<>(Arrays.asList("cats", "dogs")), location, 1, true), new Bundle());

        AdView banner = (AdView) adapter.d();
        // d_2.b is the width and a is the height, so 320 and 50 come back in that order.
        assertEquals(320, banner.adSize.b());
        assertEquals(50, banner.adSize.a());
        assertEquals("pub-1", banner.adUnitId);
        b_2 request = banner.mediationRequest;
        assertSame(birthday, request.birthday);
        assertEquals(2, request.gender);
        assertEquals(new HashSet<>(Arrays.asList("cats", "dogs")), request.keywords);
        assertSame(location, request.location);
        // With test true, the only test device is this device's own id as j computes it.
        assertEquals(new HashSet<>(Arrays.asList(j.a().a(context))), request.testDevices);
        // childDirected 1 becomes Boolean.TRUE on the built request.
        assertEquals(Boolean.TRUE, request.childDirected);
        assertSame(extras, request.extras.get(com.google.a.a.a.a_2.class));
        assertEquals("pub-1", extras.getString("pubid"));

        // As interface c declares, b pauses, c resumes and a destroys; after destroy, d() gives
        // null.
        adapter.b();
        assertTrue(banner.paused);
        adapter.c();
        assertFalse(banner.paused);
        adapter.a();
        assertTrue(banner.destroyed);
        assertNull(adapter.d());
    }

    @Test
    public void interstitialSkipsUnsetValues() throws Exception {
        adapter.a(context, new com.google.android.gms.ads.c.f() {}, server("pub-2"),
                mediationRequest(null, 0, null, null, -1, false), new Bundle());
        // The interstitial is reachable only through the private field b, so reflection reads it.
        java.lang.reflect.Field field = a_2.class.getDeclaredField("b");
        field.setAccessible(true);
        e_2 interstitial = (e_2) field.get(adapter);

        assertEquals("pub-2", interstitial.adUnitId);
        b_2 request = interstitial.request;
        // With every value unset, -1 leaves childDirected null, null keywords leave c_2's set
        // empty, and test false adds no device id.
        assertNull(request.birthday);
        assertEquals(0, request.gender);
        assertTrue(request.keywords.isEmpty());
        assertNull(request.location);
        assertTrue(request.testDevices.isEmpty());
        assertNull(request.childDirected);
        adapter.e();
        assertTrue(interstitial.shown);

        // A second request with childDirected 0 checks that 0, unlike -1, sets the flag to FALSE;
        // the field is read again after that request.
        adapter.a(context, new com.google.android.gms.ads.c.f() {}, server("pub-2"),
                mediationRequest(null, 0, null, null, 0, false), new Bundle());
        assertEquals(Boolean.FALSE, ((e_2) field.get(adapter)).request.childDirected);
    }
}
