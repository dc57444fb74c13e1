// Stand-in for the banner mediation adapter interface of Google's ads SDK.
package com.google.android.gms.ads.c;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.d_2;

public interface c {
    /** Destroy. */
    void a();

    /** Pause. */
    void b();

    /** Resume. */
    void c();

    /** Requests a banner. */
    void a(Context context, d listener, Bundle serverParameters, d_2 adSize, a_2 mediationRequest, Bundle extras);

    /** The banner view. */
    View d();
}
