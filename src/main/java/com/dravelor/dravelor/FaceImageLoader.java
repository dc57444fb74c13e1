/*
 * Loads face images by uid for list rows and for callers that need the bitmap itself. Both paths
 * check the in-memory cache first, then ask the API client asynchronously and decode the returned
 * list of byte values into a bitmap, which is cached by uid. displayFaceImage records in
 * pendingViews which uid each ImageView last asked for, so a late response is shown only if the
 * view still wants it; loadFaceImage instead reports the result to a BitmapCallback, with null on
 * a network or service error.
 */
package com.dravelor.dravelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.dravelor.dravelor.API.contract._GetFaceImageRequest;
import com.dravelor.dravelor.API.contract._GetFaceImageResponse;
import com.dravelor.dravelor.API.rest.ApiClientProvider;
import com.dravelor.dravelor.API.rest.IApiClient;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaceImageLoader {

    BitmapLruCache memoryCache = new BitmapLruCache();
    FaceImageStorage diskStorage;
    ExecutorService executor;
    final int placeholderRes = R.drawable.ic_face_grey600_36dp; // placeholder icon
    /**
     * Weak keys let recycled or discarded views be collected; the value is the uid last requested
     * for that view, and the map is synchronized.
     */
    private Map<ImageView, String> pendingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    Handler handler = new Handler();

    public FaceImageLoader(Context context) {

        diskStorage = new FaceImageStorage(context);

        executor = Executors.newFixedThreadPool(5);

    }

    /**
     * Returns the cached bitmap when the uid is already there, so a repeated response decodes
     * nothing.
     */
    private Bitmap decodeFaceImage(_GetFaceImageResponse GetFaceImageResponse) {
        Bitmap bitmap = memoryCache.get(GetFaceImageResponse.getUid());
        if ( bitmap != null )
            return bitmap;

        ByteBuffer bbuf = ByteBuffer.allocate(GetFaceImageResponse.getFaceImage().size());
        // Each list entry is one byte; negatives are shifted by 256, and the byte cast keeps the
        // low 8 bits either way, so -1 and 255 both become 0xFF.
        for (Integer i : GetFaceImageResponse.getFaceImage()) {
            if (i < 0)
                i = 256 + i;
            bbuf.put((byte) i.intValue());
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bbuf.array()), null, options);
        try {
            // Adds only when absent. If caching fails with OutOfMemoryError, the whole cache is
            // cleared and the put retried, so this image stays cached at the cost of all others;
            // other throwables are only logged.
            if( memoryCache.get(GetFaceImageResponse.getUid()) == null )
                memoryCache.put(GetFaceImageResponse.getUid(), bitmap);
        } catch (Throwable ex) {
            logError(ex.getMessage());
            if (ex instanceof OutOfMemoryError) {
                memoryCache.clear();
                memoryCache.put(GetFaceImageResponse.getUid(), bitmap);
            }
        }
        return bitmap;
    }

    private void logError(String log) {
        Logger.log(log);
    }

    /**
     * On a network or service error the view keeps whatever it showed. Otherwise the view is set
     * when the response arrives, if the view still waits for this uid.
     */
    private void fetchFaceImage(final String uid, final ImageView view) {

        Bitmap bitmap = memoryCache.get(uid);
        if ( bitmap != null ) {
            view.setImageBitmap(bitmap);
        } else {

            IApiClient client = ApiClientProvider.getClient();

            _GetFaceImageRequest request = new _GetFaceImageRequest();
            request.setFaceUid(uid);

            client.GetFaceImage(request, new Callback<_GetFaceImageResponse>() {
                @Override
                public void success(_GetFaceImageResponse o, Response response) {
                    handleResponse(o, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    logError("Network error while receiving face image " + error.getMessage());
                }

                public void handleResponse(_GetFaceImageResponse GetFaceImageResponse, Response response) {

                    // Log response
                    if (GetFaceImageResponse.getIntResponse() != 0) {
                        logError("Webservice retrieving face image  error " + GetFaceImageResponse.getIntResponse() + " " + GetFaceImageResponse.getStringResponse());
                        return;
                    }
                    logError("Face image received " + uid + " " + GetFaceImageResponse.getFaceImage().size() + " bytes");
                    Bitmap bitmap = decodeFaceImage(GetFaceImageResponse);
                    // pendingViews is compared with the uid captured at request time; if the view
                    // was since reused for another face, the decoded bitmap is still cached but
                    // not shown.
                    if (uid.equals(pendingViews.get(view)))
                        view.setImageBitmap(bitmap);

                }

            });

        }

    }

    public void displayFaceImage(String uid, ImageView view) {

        // Recording the uid first makes any earlier request still in flight for this view fail the
        // pendingViews check when it returns.
        pendingViews.put(view, uid);

        // Get image from memory cache
        Bitmap bitmap = memoryCache.get(uid);
        if ( bitmap != null ) {
            view.setImageBitmap(bitmap);
        } else {
            fetchFaceImage(uid, view);
            // The placeholder shows until the asynchronous response arrives and replaces it.
            view.setImageResource(placeholderRes);
        }

    }

    /**
     * Calls the callback once per call: synchronously on a cache hit, otherwise from the request
     * callback with the decoded bitmap, or with null after a network error or a non-zero
     * intResponse. No view is involved, so pendingViews is not touched.
     */
    public void loadFaceImage(final String uid, final BitmapCallback callback) {

        // Get image from memory cache
        Bitmap bitmap = memoryCache.get(uid);
        if ( bitmap != null ) {
            callback.onBitmapLoaded(uid, bitmap);
        } else {

            IApiClient client = ApiClientProvider.getClient();

            _GetFaceImageRequest request = new _GetFaceImageRequest();
            request.setFaceUid(uid);

            client.GetFaceImage(request, new Callback<_GetFaceImageResponse>() {
                @Override
                public void success(_GetFaceImageResponse o, Response response) {
                    handleResponse(o, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    logError("Network error while receiving face image " + error.getMessage());

                    // Call callback
                    callback.onBitmapLoaded(uid, null);

                }

                public void handleResponse(_GetFaceImageResponse GetFaceImageResponse, Response response) {

                    // Log response
                    if (GetFaceImageResponse.getIntResponse() != 0) {
                        logError("Webservice retrieving face image  error " + GetFaceImageResponse.getIntResponse() + " " + GetFaceImageResponse.getStringResponse());
                        // Call callback
                        callback.onBitmapLoaded(uid, null);
                        return;
                    }
                    logError("Face image received " + uid + " " + GetFaceImageResponse.getFaceImage().size() + " bytes");
                    // Decoding also caches the bitmap, so a later call for this uid returns from
                    // the cache.
                    Bitmap bitmap = decodeFaceImage(GetFaceImageResponse);

                    // Call callback
                    callback.onBitmapLoaded(uid, bitmap);

                }

            });

        }

    }

}
