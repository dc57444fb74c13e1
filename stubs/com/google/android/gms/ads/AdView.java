// Stand-in for the banner view of Google's ads SDK, which no registry here serves: it keeps what
// it is given, so that the app's screens and the mediation adapter run, and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest request;
    public int requests;
    public b_2 mediationRequest;
    public d_2 adSize;
    public String adUnitId;
    public AdListener adListener;
    public boolean destroyed;
    public boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores and counts the request and fetches nothing; unlike the SDK's AdView, it never throws
     * when the ad size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        requests++;
    }

    public void setAdSize(d_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads the request that a mediation adapter built. */
    public void a(b_2 request) {
        mediationRequest = request;
        requests++;
    }

    /** Destroy. */
    public void a() {
        destroyed = true;
    }

    /** Pause. */
    public void b() {
        paused = true;
    }

    /** Resume. */
    public void c() {
        paused = false;
    }
}
