/*
 * Static image helpers with no shared state: loadScaledBitmap decodes a content URI with
 * subsampling, caps its area near 1280x960 and rotates it by the angle readOrientation finds;
 * cropFace cuts an enlarged face box and scales it to fit 200x280; drawFaceBorder returns a
 * red-framed copy.
 */
package com.dravelor.dravelor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap drawFaceBorder(Bitmap src) {
        // Draws on a mutable copy so the caller's bitmap stays unbordered.
        Bitmap dest = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        // A tenth of the longer side, at least 1; 200x280 gives 28. The stroke is centred on the
        // edge, so half of it is clipped outside the bitmap.
        int strokeVal = Math.max(src.getWidth(), src.getHeight())/10;
        if (strokeVal==0)
            strokeVal=1;
        paint.setStrokeWidth(strokeVal);
        canvas.drawRect(0f, 0f, dest.getWidth(), dest.getHeight(), paint);

        return dest;
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int rotationRequired) {
        // Zero returns the same instance; 90 or 270 yields a new bitmap with width and height
        // swapped.
        if (rotationRequired!=0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationRequired);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    public static Bitmap cropFace(Bitmap bitmap, Float faceX, Float faceY, Float faceWidth, Float faceHeight, Float faceAngle) {

        // Enlarge the face rect by 40%
        Float adjustPercent = 0.40f;
        Float adjustFactor = (1+adjustPercent);

        // faceX and faceY act as the box centre. Example: a 100x100 face centred at (150,150)
        // grows to 140x140, and the crop starts at (80,80).
        faceWidth*=adjustFactor;
        faceHeight*=adjustFactor;

        // Crop the rect face extended of width/height
        int cropX = Math.round(faceX - faceWidth/2);
        int cropY = Math.round(faceY - faceHeight/2);
        // Clamping the origin keeps the size, so at the top or left edge the crop shifts inward;
        // the next checks trim only the right and bottom overhang.
        if (cropX<0) cropX=0;
        if (cropY<0) cropY=0;
        int cropW = Math.round(faceWidth);
        int cropH = Math.round(faceHeight);
        if (cropX+cropW>bitmap.getWidth()) {cropW=bitmap.getWidth()-cropX;}
        if (cropY+cropH>bitmap.getHeight()) {cropH=bitmap.getHeight()-cropY;}

        // The smaller ratio fits the crop inside 200x280 with aspect kept, and scales small faces
        // up too: for 140x140, 200/140≈1.43 beats 280/140=2, giving 200x200.
        double thumbW = 200.0, thumbH = 280.0;
        double wr = thumbW / cropW;
        double hr = thumbH / cropH;

        // Pick the smallest ratio
        float ratio = (float) Math.min(wr, hr);

        // Scale the image
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        // Return the cropped and scaled image
        return Bitmap.createBitmap(bitmap, cropX, cropY, cropW, cropH, matrix, true);
    }

    /**
     * Returns null on any exception, such as a missing URI, an image that fails to decode or an
     * orientation read that throws.
     */
    public static Bitmap loadScaledBitmap(Uri uri, ContentResolver cr) {

        Bitmap bitmap = null;
        Bitmap scaled;

        try {

            InputStream input = cr.openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            Rect outRect = new Rect();

            // This pass only fills outWidth and outHeight and spends the stream, hence the reopen
            // before the real decode.
            BitmapFactory.decodeStream(input, outRect, onlyBoundsOptions);

            onlyBoundsOptions.inSampleSize = 1;

            int originalPixelCount = (onlyBoundsOptions.outWidth * onlyBoundsOptions.outHeight);
            int maxReasonablePixelCount = 120 * 40960;

            //Fit bitmap to max reasonable pixel count
            while (originalPixelCount > maxReasonablePixelCount)
            {
                // Halving both sides quarters the pixels, until at most 4,915,200 remain:
                // 4000x3000 (12,000,000) takes one step, sample size 2, decoding 2000x1500.
                originalPixelCount = originalPixelCount / 4;
                onlyBoundsOptions.inSampleSize = onlyBoundsOptions.inSampleSize * 2;
            }

            onlyBoundsOptions.inJustDecodeBounds = false;

            input.close();

            input = cr.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input, outRect, onlyBoundsOptions);
            input.close();

            // Maximum area of 1280x960
            float maxArea = 1280*960;
            int bitmapArea = bitmap.getHeight()*bitmap.getWidth();
            double scaleFactor;
            if (bitmapArea>maxArea) {
                // The square root of the area ratio scales both sides alike: for 2000x1500,
                // sqrt(1,228,800/3,000,000)=0.64.
                scaleFactor = Math.sqrt(maxArea / bitmapArea);
            } else {
                scaleFactor = 1.0;
            }

            if( scaleFactor < 1 ) {
                // Adding 0.5 before rounding rounds up, so 1280 and 960 become 1281x961.
                scaled = Bitmap.createScaledBitmap(bitmap, (int) Math.round((bitmap.getWidth() * scaleFactor) + 0.5), (int) Math.round((bitmap.getHeight() * scaleFactor) + 0.5), false);
            } else {
                scaled = bitmap;
            }

            // Rotate scaled bitmap
            int rotation = readOrientation(uri,cr);
            // Rotating after scaling works on the smaller bitmap.
            scaled = rotateBitmap(scaled,rotation);

            return scaled;

        } catch (final Exception e) {
            //Missing file or something like that
        }
        return null;

    }

    /**
     * Gives 0, 90, 180 or 270. MediaStore's orientation column is read when the query returns a
     * cursor with exactly one row, else 0; without a cursor the URI path is read as a file's EXIF
     * tag, where mirrored or transposed values stay 0. An IOException reaches loadScaledBitmap,
     * which then returns null.
     */
    private static int readOrientation(Uri uri, ContentResolver cr) throws IOException {

        int orientation = 0;

        Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                null, null, null);
        if (cursor != null ) {
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                orientation = cursor.getInt(0);
            }
            cursor.close();
        } else {
            String filePath = uri.getPath();
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        }

        return orientation;
    }

}
