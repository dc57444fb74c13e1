package com.dravelor.dravelor;

import android.graphics.Bitmap;

/**
 * <p>Bitmap loader with a callback.</p>.
 */
public interface BitmapCallback2 {
    /**
     * Receives the bitmap once it has been loaded.
     */
    void onBitmapLoaded(Bitmap b);
}
