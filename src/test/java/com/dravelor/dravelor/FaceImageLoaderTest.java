/*
 * Tests FaceImageLoader against a FaceService. loadFaceImage fetches a face crop by uid, caches it
 * in memoryCache and hands it to a callback. displayFaceImage puts into an ImageView the bitmap
 * for the uid last asked for. decodeFaceImage turns the service's list of byte values into a
 * bitmap. faceUids uploads the shapes photo and polls detection to get real face uids.
 */
package com.dravelor.dravelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.dravelor.dravelor.API.contract._GetFaceImageResponse;
import com.dravelor.dravelor.API.contract._GetImageInfoRequest;
import com.dravelor.dravelor.API.contract._GetImageInfoResponse;
import com.dravelor.dravelor.API.contract._UploadImageRequest;
import com.dravelor.dravelor.API.contract._UploadImageResponse;
import com.dravelor.dravelor.API.rest.ApiClientProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FaceImageLoaderTest {
    /**
     * JUnit builds a new test object for each test, so every test starts with an empty memory
     * cache.
     */
    final FaceImageLoader loader = new FaceImageLoader(RuntimeEnvironment.getApplication());
    /**
     * Keyed by uid; a null bitmap is stored too, so containsKey, not get, tells that an answer
     * came.
     */
    final Map<String, Bitmap> loaded = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        AppRun.freshService();
    }

    @After
    public void tearDown() {
        AppRun.stopService();
    }

    /** Uploads the shapes photo and gives the uids of its faces. */
    static List<String> faceUids() throws Exception {
        File photo = AppRun.shapesPhoto(File.createTempFile("shapes", ".jpg"));
        _UploadImageRequest upload = new _UploadImageRequest();
        // The upload carries the JPEG bytes as base64 text.
        upload.setImageBase64(Base64.encodeToString(Files.readAllBytes(photo.toPath()), Base64.DEFAULT));
        _UploadImageResponse uploaded = AppRun.call(cb -> ApiClientProvider.getClient().UploadImage(upload, cb));
        _GetImageInfoRequest info = new _GetImageInfoRequest();
        info.setImgUid(uploaded.getImgUid());
        AppRun.<_GetImageInfoResponse>call(cb -> ApiClientProvider.getClient().GetImageInfo(info, cb));  // still running
        // The second poll returns the finished detection with its faces; the first is a red shape.
        _GetImageInfoResponse detected = AppRun.call(cb -> ApiClientProvider.getClient().GetImageInfo(info, cb));
        List<String> uids = new ArrayList<>();
        detected.getFaces().forEach(face -> uids.add(face.getUid()));
        return uids;
    }

    void load(String uid) {
        // Cleared first, so the wait is for this load's answer and not an earlier one.
        loaded.remove(uid);
        loader.loadFaceImage(uid, (id, bitmap) -> loaded.put(id, bitmap));
        AppRun.idleUntil(() -> loaded.containsKey(uid));
    }

    @Test
    public void faceImageIsFetchedOnceAndCached() throws Exception {
        String uid = faceUids().get(0);
        load(uid);
        Bitmap face = loaded.get(uid);
        // The crop is the 60-pixel-wide red shape.
        assertEquals(60, face.getWidth());
        assertTrue(FaceFlowTest.isRed(face.getPixel(30, 40)));

        AppRun.stopService();
        // With the service gone, this load can only succeed from the cache, and it gives back the
        // same bitmap object.
        load(uid);
        assertSame(face, loaded.get(uid));
    }

    @Test
    public void recycledViewShowsTheFaceLastAskedFor() throws Exception {
        List<String> uids = faceUids();
        // Loaded beforehand, so the second face's bitmap is known when the row is checked.
        load(uids.get(1));
        ImageView row = new ImageView(RuntimeEnvironment.getApplication());

        loader.displayFaceImage(uids.get(0), row);
        loader.displayFaceImage(uids.get(1), row);  // the row is recycled before the first answer
        // Waits until the first face's late answer has been cached, so the check comes after it
        // was handled.
        AppRun.idleUntil(() -> loader.memoryCache.get(uids.get(0)) != null);

        assertSame(loaded.get(uids.get(1)), ((BitmapDrawable) row.getDrawable()).getBitmap());
    }

    @Test
    public void refusedRequestGivesNull() {
        // The service refuses an unknown uid, and the callback still gets an answer: a null
        // bitmap.
        load("no-such-face");
        assertNull(loaded.get("no-such-face"));
    }

    @Test
    public void signedAndUnsignedBytesDecodeAlike() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BitmapRulesTest.filled(3, 2, 0xff336699).compress(Bitmap.CompressFormat.PNG, 100, png);
        Method decode = FaceImageLoader.class.getDeclaredMethod("decodeFaceImage", _GetFaceImageResponse.class);
        // decodeFaceImage is not visible from the test, so it is reached by reflection.
        decode.setAccessible(true);
        List<Bitmap> decoded = new ArrayList<>();
        for (boolean signed : new boolean[] {true, false}) {
            List<Integer> values = new ArrayList<>();
            for (byte b : png.toByteArray()) {
                // The same bytes given once as signed values (-128..127) and once as unsigned
                // (0..255); only the low 8 bits count, so both must decode alike.
                values.add(signed ? (int) b : b & 0xff);
            }
            _GetFaceImageResponse response = new _GetFaceImageResponse();
            response.setUid("face-" + signed);
            response.setFaceImage(values);
            decoded.add((Bitmap) decode.invoke(loader, response));
        }

        assertTrue(decoded.get(0).sameAs(decoded.get(1)));
        // The colour survives the PNG round trip exactly.
        assertEquals(0xff336699, decoded.get(1).getPixel(2, 1));
    }
}
