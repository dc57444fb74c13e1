/*
 * Pins down the bitmap rules. BitmapLruCache sizes entries in bytes and evicts the least recently
 * used. BitmapUtils.cropFace grows a face box and keeps it within the photo, and drawFaceBorder
 * frames a copy. loadScaledBitmap shrinks large photos, applies EXIF rotation and gives null for a
 * missing file. Test bitmaps are single-coloured ARGB_8888, so sizes and pixels are predictable.
 */
package com.dravelor.dravelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The rules of BitmapLruCache and BitmapUtils. */
@RunWith(RobolectricTestRunner.class)
public class BitmapRulesTest {
    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    static Bitmap filled(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * Writes the bitmap to a temp file and gives a file: Uri, which the ContentResolver opens as
     * it would a picked photo.
     */
    Uri jpeg(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void cacheEvictsTheLeastRecentlyUsed() {
        BitmapLruCache cache = new BitmapLruCache();
        // A 10x10 ARGB_8888 bitmap takes 10 * 10 * 4 = 400 bytes, so the budget of 1200 holds
        // exactly three.
        cache.setMaxSize(3 * 400);  // three 10x10 bitmaps
        Bitmap a = filled(10, 10, Color.RED), b = filled(10, 10, Color.GREEN), c = filled(10, 10, Color.BLUE);
        cache.put("a", a);
        // Putting the same key twice must not count its size twice; otherwise the total would pass
        // 1200 when c goes in, and a would be evicted.
        cache.put("a", a);
        cache.put("b", b);
        cache.put("c", c);
        // Reading a makes it the most recent, so b becomes the eldest.
        assertSame(a, cache.get("a"));

        // Adding d brings the total to 1600, so the eldest entry, b, goes.
        cache.put("d", filled(10, 10, Color.BLACK));

        assertNull(cache.get("b"));
        assertSame(a, cache.get("a"));
        assertSame(c, cache.get("c"));

        // At 20 * 20 * 4 = 1600 bytes this one is larger than the whole budget, so it cannot stay.
        cache.put("big", filled(20, 20, Color.BLACK));
        assertNull(cache.get("big"));
    }

    @Test
    public void cropGrowsTheFaceClampsAndFits() {
        Bitmap photo = filled(600, 600, Color.WHITE);
        for (int x = 250; x < 350; x++) {
            for (int y = 250; y < 350; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }

        // A 100x100 face comes back 200x200, with white at the crop's left side and the red square
        // further in.
        Bitmap face = BitmapUtils.cropFace(photo, 300f, 300f, 100f, 100f, 0f);
        assertEquals(200, face.getWidth());
        assertEquals(200, face.getHeight());
        assertEquals(Color.WHITE, face.getPixel(10, 100));
        assertEquals(Color.RED, face.getPixel(40, 100));

        // Near the left edge the width is still 200, but near the right edge the crop comes back
        // 160x280, so a change to the edge handling must keep both results.
        assertEquals(200, BitmapUtils.cropFace(photo, 10f, 300f, 100f, 100f, 0f).getWidth());
        Bitmap atEdge = BitmapUtils.cropFace(photo, 590f, 300f, 100f, 100f, 0f);
        assertEquals(160, atEdge.getWidth());
        assertEquals(280, atEdge.getHeight());
    }

    @Test
    public void borderFramesACopyInRed() {
        Bitmap face = filled(200, 280, Color.BLUE);

        // Framing must leave its input untouched and return a copy.
        Bitmap framed = BitmapUtils.drawFaceBorder(face);

        assertEquals(Color.BLUE, face.getPixel(0, 140));
        // The red frame covers x=13 on the left side, and the face shows again at x=15.
        assertEquals(Color.RED, framed.getPixel(13, 140));
        assertEquals(Color.BLUE, framed.getPixel(15, 140));
    }

    @Test
    public void photosAreScaledAndTurnedUpright() throws Exception {
        // A 3000x2000 photo comes back 1358x906, keeping its 3:2 shape within rounding.
        Bitmap large = BitmapUtils.loadScaledBitmap(jpeg(filled(3000, 2000, Color.GRAY)), resolver);
        assertEquals(1358, large.getWidth());
        assertEquals(906, large.getHeight());

        Uri turned = jpeg(filled(40, 20, Color.GRAY));
        ExifInterface exif = new ExifInterface(turned.getPath());
        // An EXIF rotation of 90 degrees must swap the sides, so the 40x20 image loads as 20x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = BitmapUtils.loadScaledBitmap(turned, resolver);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());

        // A missing file gives null rather than an exception.
        assertNull(BitmapUtils.loadScaledBitmap(Uri.fromFile(new File("/no/such/photo.jpg")), resolver));
    }
}
