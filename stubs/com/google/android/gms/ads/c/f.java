// Stand-in for the interstitial mediation listener of Google's ads SDK; the stand-in ads report no
// events.
package com.google.android.gms.ads.c;

public interface f {
}
