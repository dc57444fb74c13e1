// Stand-in for the ads adapter's interstitial listener: it holds the adapter and its mediation
// listener; the stand-in ads report no events.
package com.google.a.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c.f;

final class c extends AdListener {
    final a_2 adapter;
    final f listener;

    c(a_2 adapter, f listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
