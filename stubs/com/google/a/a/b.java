// Stand-in for the ads adapter's banner listener: it holds the adapter and its mediation listener;
// the stand-in ads report no events.
package com.google.a.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c.d;

final class b extends AdListener {
    final a_2 adapter;
    final d listener;

    b(a_2 adapter, d listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
