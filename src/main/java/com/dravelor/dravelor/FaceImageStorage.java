/*
 * Chooses a directory for face images, a FaceImages folder on mounted external storage or else the
 * app's cache directory, and creates it if it is missing.
 */
package com.dravelor.dravelor;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FaceImageStorage {

    private File storageDir;

    public FaceImageStorage(Context context) {

        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            storageDir = new File(Environment.getExternalStorageDirectory(), "FaceImages");

        } else {
            storageDir = context.getCacheDir();

        }

        // Create  directory if not exists
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

    }

}
