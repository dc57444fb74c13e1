// Stand-in for the interstitial mediation adapter interface of Google's ads SDK.
package com.google.android.gms.ads.c;

import android.content.Context;
import android.os.Bundle;

public interface e {
    /** Destroy. */
    void a();

    /** Pause. */
    void b();

    /** Resume. */
    void c();

    /** Requests an interstitial. */
    void a(Context context, f listener, Bundle serverParameters, a_2 mediationRequest, Bundle extras);

    /** Shows the interstitial. */
    void e();
}
