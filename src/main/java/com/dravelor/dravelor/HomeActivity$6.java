package com.dravelor.dravelor;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.widget.ImageButton;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Saves the loaded report bitmap as a PNG in MediaStore and opens a share chooser for it.
 */
class HomeActivity$6 implements MatchImageCallback {
    final HomeActivity activity;
    final ImageButton shareButton;

    HomeActivity$6(HomeActivity activity, ImageButton shareButton) {
        this.activity=activity;
        this.shareButton=shareButton;
    }

    @Override
    public void onMatchImageReady(Bitmap b) {

        if(b!=null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Face Recognition Report");
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            try {
                // Any failure in inserting, writing or sharing falls to the catch below; no share
                // starts and the failure is logged.
                Uri output_uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if(b!=null) {
                    OutputStream os = activity.getContentResolver().openOutputStream(output_uri);
                    try {
                        b.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } finally {
                        // Closed in finally so the stream is released even if compress throws.
                        os.close();
                    }

                    Intent share_intent = new Intent(Intent.ACTION_SEND);
                    // Set to the new-task flag before the chooser intent wraps it.
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share_intent.putExtra(Intent.EXTRA_STREAM, output_uri);
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, "Face recognition report");
                    Calendar c = Calendar.getInstance();
                    // The timestamp uses the device's default time zone.
                    share_intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Generated with <a href=\"https://play.google.com/store/apps/details?id=com.example.facedemo\">FaceDemo app for Android</a> "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
                    share_intent.setType("image/png");

                    activity.startActivity(Intent.createChooser(share_intent, "Share match report using"));
                }
            } catch( Exception e ) {
                activity.log("Failed to save report "+e.getMessage());
            }
        }
        // Runs for a null bitmap and after any caught failure, so the button is always re-enabled
        // once this callback runs.
        shareButton.setEnabled(true);
    }
}
