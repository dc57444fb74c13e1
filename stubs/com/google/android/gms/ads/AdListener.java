// Stand-in for the ad listener of Google's ads SDK; the stand-in ads report no events.
package com.google.android.gms.ads;

public abstract class AdListener {
}
