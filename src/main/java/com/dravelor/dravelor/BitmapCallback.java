/*
 * Hands back a face uid with its loaded bitmap, which may be null.
 */
package com.dravelor.dravelor;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(String uid, Bitmap bitmap);
}
