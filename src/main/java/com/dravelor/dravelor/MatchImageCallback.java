package com.dravelor.dravelor;

import android.graphics.Bitmap;

/**
 * <p>Bitmap loader with a callback.</p>.
 */
public interface MatchImageCallback {
    /**
     * Receives the bitmap once it has been loaded.
     */
    void onMatchImageReady(Bitmap b);
}
