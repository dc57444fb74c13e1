// Stand-in for the banner mediation listener of Google's ads SDK; the stand-in ads report no events.
package com.google.android.gms.ads.c;

public interface d {
}
