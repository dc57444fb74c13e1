/*
 * Lets the user pick a gallery image or take a photo, uploads it as base64 JPEG for face
 * detection, and polls until the server reports the detected faces, which go into the face grid. A
 * tapped face becomes the selection, and run_recognize sends it for recognition, polling again
 * until matches arrive and the match fragment opens. pendingBitmaps links each upload to its
 * detection polling by image uid, and the detection spinner hides only once that map is empty.
 * Home, log and match fragments share one screen, and one is shown at a time by hide/show
 * transactions.
 */
package com.dravelor.dravelor;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dravelor.dravelor.API.contract.Face;
import com.dravelor.dravelor.API.contract._GetImageInfoRequest;
import com.dravelor.dravelor.API.contract._GetImageInfoResponse;
import com.dravelor.dravelor.API.contract._GetRecognizeResultRequest;
import com.dravelor.dravelor.API.contract._GetRecognizeResultResponse;
import com.dravelor.dravelor.API.contract._RecognizeFacesRequest;
import com.dravelor.dravelor.API.contract._RecognizeFacesResponse;
import com.dravelor.dravelor.API.contract._UploadImageRequest;
import com.dravelor.dravelor.API.contract._UploadImageResponse;
import com.dravelor.dravelor.API.rest.ApiClientProvider;
import com.dravelor.dravelor.API.rest.IApiClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeActivity extends Activity {
    /**
     * Nested static callbacks log through this method via their activity reference.
     */
    final void log(String s) {
        Logger.log(s);
    }

    /**
     * Backs the face grid; detection results are appended through addFaces, and the adapter is set
     * on the grid again after each change.
     */
    FaceListAdapter faceAdapter;

    /**
     * FaceClickListener reads this list by grid position to find the uid of the tapped face.
     */
    List<Face> faces;
    List<Bitmap> bitmaps;
    /**
     * Looked up by face uid when a recognition result arrives; without an entry the match screen
     * is not opened.
     */
    Map<String,Bitmap> bitmapsByUid;
    /**
     * Keyed by the server's image uid. An entry is added only after a successful upload and
     * removed when detection finishes, fails or its polling gets a network error.
     */
    Map<String, Bitmap> pendingBitmaps; // keep track of pending detection requests
    /**
     * An empty string means no face is selected, and run_recognize then does nothing.
     */
    String selectedFaceUid;

    /**
     * Overwritten by run_recognize before every recognition request.
     */
    String recognizeTargets="";


    /**
     * File the camera app writes the photo into; onActivityResult falls back to it when the result
     * intent carries no uri.
     */
    private Uri cameraOutputUri;


    /**
     * Request code 1 marks a gallery result in onActivityResult; if no app can handle the intent,
     * nothing happens.
     */
    public void capture_gallery(View view) {
        Intent gallery_intent = new Intent(Intent.ACTION_GET_CONTENT);
        gallery_intent.setType("image/*");
        if (gallery_intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(gallery_intent, 1);
        }
    }

    /**
     * Request code 0 marks a camera result. The photo goes to a new temp file in the app's
     * external pictures directory; if creating it throws, photoFile stays null and the camera is
     * not started.
     */
    public void capture_camera(View view) {
        Intent take_picture_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (take_picture_intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            File outputDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                photoFile=File.createTempFile("IMG_",".jpg",outputDir);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored in a field because the camera result may come back without a uri, and
                // onSaveInstanceState keeps it across recreation.
                cameraOutputUri = Uri.fromFile(photoFile);
                take_picture_intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                startActivityForResult(take_picture_intent, 0);
            }
        }
    }

    public void capture_url(View view) {
    }


    public void clear_faces(View view) {
    }


    /**
     * Same three-fragment switch as home_click and onCreate, here leaving the log fragment on top
     * and visible.
     */
    public void view_log(View view) {
        HomeFragment home_fragment = (HomeFragment)getFragmentManager().findFragmentById(R.id.home_fragment);
        LogFragment log_fragment = (LogFragment)getFragmentManager().findFragmentById(R.id.log_fragment);
        MatchFragment match_fragment = (MatchFragment)getFragmentManager().findFragmentById(R.id.match_fragment);

        // Views are brought to front in turn, so the one raised last, the fragment being shown,
        // ends up topmost.
        match_fragment.getView().bringToFront();
        home_fragment.getView().bringToFront();
        log_fragment.getView().bringToFront();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(match_fragment);
        transaction.hide(home_fragment);
        transaction.show(log_fragment);
        transaction.commit();
    }

    /**
     * The selected face's uid is sent as the faces uid list, with empty parameters.
     */
    public void run_recognize(View view) {
        if(!selectedFaceUid.isEmpty()) {
            recognizeTargets="all@celebrities.facedemo.example";
            log("Sending recognition request "+selectedFaceUid + " in "+recognizeTargets);
            sendRecognizeRequest(selectedFaceUid, recognizeTargets, "");
        }
    }

    /**
     * If the match fragment cannot be found, nothing happens and the share button keeps its state.
     */
    public void share_click(View view) {
        // disable button, load image, share, enable button
        MatchFragment match_fragment = (MatchFragment)getFragmentManager().findFragmentById(R.id.match_fragment);
        if(match_fragment!=null) {
            ImageButton share_button = findViewById(R.id.button_share);
            // Stays disabled until ShareReportCallback re-enables it when the report bitmap arrives.
            share_button.setEnabled(false);
            match_fragment.loadMatchImages(new ShareReportCallback(this, share_button));
        }


    }

    public void manage_persons(View view) {
    }


    /**
     * Shows the home fragment and hides the other two, raising the home view last so it is
     * topmost.
     */
    public void home_click(View view) {
        HomeFragment home_fragment = (HomeFragment)getFragmentManager().findFragmentById(R.id.home_fragment);
        LogFragment log_fragment = (LogFragment)getFragmentManager().findFragmentById(R.id.log_fragment);
        MatchFragment match_fragment = (MatchFragment)getFragmentManager().findFragmentById(R.id.match_fragment);

        match_fragment.getView().bringToFront();
        log_fragment.getView().bringToFront();
        home_fragment.getView().bringToFront();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(match_fragment);
        transaction.hide(log_fragment);
        transaction.show(home_fragment);
        transaction.commit();
    }

    /**
     * Opens the site in whatever app handles a view intent for that uri.
     */
    public void dravelor_click(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facedemo.example"));
        startActivity(browserIntent);
    }

    public void view_settings(View button) {
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 (camera) and 1 (gallery) share one path; other codes, and any result other than
        // RESULT_OK such as a cancel, are ignored.
        switch (requestCode) {
            case 0:// fall through
            case 1: {
                if (resultCode == RESULT_OK) {
                    Uri uri;
                    // A gallery pick returns its uri in data; a camera capture given EXTRA_OUTPUT
                    // may return none, so the saved file uri is used instead.
                    if(data!=null && data.getData()!=null) {
                        uri = data.getData();
                    } else { // fetch image from file cached by camera app
                        uri = cameraOutputUri;
                    }
                    handleImageUri(uri);
                }
                break;
            }
        }
    }

    /**
     * Loads a scaled bitmap; on null nothing is sent and the spinner is left as it was. Otherwise
     * it shows the spinner, encodes the image and starts the upload, after which
     * UploadImageCallback and ImageInfoCallback carry on.
     */
    void handleImageUri(Uri uri) {
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(uri, getContentResolver());

        if(bitmap!=null) {
            ProgressBar spinner=findViewById(R.id.progressBarDetection);
            spinner.setVisibility(View.VISIBLE);

            log("Image: " + uri  + " resized to " + bitmap.getWidth() + "x" + bitmap.getHeight());

            ByteArrayOutputStream byte_arr_out_stream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting, so the scaled image loses as little as JPEG
            // allows before upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byte_arr_out_stream);
            final byte[] bitmap_bytes = byte_arr_out_stream.toByteArray();


            IApiClient client= ApiClientProvider.getClient();
            _UploadImageRequest upload_image_req = new _UploadImageRequest();
            // Base64.DEFAULT inserts line breaks every 76 output characters.
            upload_image_req.setImageBase64(Base64.encodeToString(bitmap_bytes, Base64.DEFAULT));
            // Sent as is to the server; the string asks for cropped faces and recognition data.
            upload_image_req.setDetectionFlags("cropface,recognition");
            log("Sending image for detection "+uri);

            // The bitmap goes into pendingBitmaps only after the upload succeeds (see
            // UploadImageCallback).
            client.UploadImage(upload_image_req, new UploadImageCallback(this, bitmap, uri));
        }
    }



    /**
     * Sets up the screen with only the home fragment visible, creates the shared collections
     * before any callback can read them, and attaches the grid's click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Each creation of the activity starts with an empty log.
        Logger.clearLog();

        HomeFragment home_fragment = (HomeFragment)getFragmentManager().findFragmentById(R.id.home_fragment);
        LogFragment log_fragment = (LogFragment)getFragmentManager().findFragmentById(R.id.log_fragment);
        MatchFragment match_fragment = (MatchFragment)getFragmentManager().findFragmentById(R.id.match_fragment);

        match_fragment.getView().bringToFront();
        log_fragment.getView().bringToFront();
        home_fragment.getView().bringToFront();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(log_fragment);
        transaction.hide(match_fragment);
        transaction.show(home_fragment);
        transaction.commit();

        // Upload and polling callbacks use these maps and lists, so they must exist before any
        // request can be sent.
        pendingBitmaps = new HashMap<>();
        faces = new ArrayList<>();
        bitmaps = new ArrayList<>();
        bitmapsByUid = new HashMap<>();
        faceAdapter = new FaceListAdapter(this);

        // An empty string rather than null, so run_recognize can call isEmpty on it.
        selectedFaceUid = "";

        // Configure the grid of previosuly detected images, handle click events
        GridView faces_list = findViewById(R.id.gridView_faces);

        faces_list.setOnItemClickListener(new FaceClickListener(this));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved state exists, so the bundle is not null here; it
        // restores the uri stored in onSaveInstanceState.
        cameraOutputUri = savedInstanceState.getParcelable("cameraOutputUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera result that reaches an activity recreated meanwhile.
        outState.putParcelable("cameraOutputUri", cameraOutputUri);
    }


    /**
     * Sends one GetImageInfo request. ImageInfoCallback calls this again for as long as the server
     * reports detection is still running.
     */
    void fetchImageInfo(final String uid) {
        // The callback is bound to this image uid, which it uses as the key into pendingBitmaps.
        IApiClient client = ApiClientProvider.getClient();
        _GetImageInfoRequest get_image_info_req=new _GetImageInfoRequest();
        get_image_info_req.setImgUid(uid);
        log("uid1 "+uid);
        client.GetImageInfo(get_image_info_req, new ImageInfoCallback(this, uid));
    }



    /**
     * Starts recognition; the callback keeps facesUids and targets so it can pass them on with the
     * recognize uid the server returns.
     */
    void sendRecognizeRequest(final String facesUids, final String targets, final String parameters) {
        IApiClient client = ApiClientProvider.getClient();
        _RecognizeFacesRequest request=new _RecognizeFacesRequest();
        request.setFacesUids(facesUids);
        request.setTargets(targets);
        request.setParameters(parameters);

        // RecognizeFacesCallback hands facesUids to fetchRecognizeResult as its face uid.
        client.RecognizeFaces(request, new RecognizeFacesCallback(this, facesUids, targets));
    }



    /**
     * faceUid is used by RecognizeResultCallback as the key into bitmapsByUid, and targets becomes
     * the match screen's display name.
     */
    void fetchRecognizeResult(final String recognizeUid, final String faceUid, final String targets) {
        // The fragment manager captured here is the one the callback uses to begin its
        // transaction.
        IApiClient client = ApiClientProvider.getClient();
        _GetRecognizeResultRequest get_recognize_req=new _GetRecognizeResultRequest();
        get_recognize_req.setRecognizeUid(recognizeUid);
        final FragmentManager manager = getFragmentManager();

        client.GetRecognizeResult(get_recognize_req, new RecognizeResultCallback(this, faceUid, manager, targets));

    }

    /**
     * Records the uid of the tapped face as the selection for run_recognize.
     */
    static class FaceClickListener implements AdapterView.OnItemClickListener {
        final HomeActivity activity;

        FaceClickListener(HomeActivity activity) {
            this.activity=activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            FaceListAdapter adapter = activity.faceAdapter;

            // select the tapped face
            if(!activity.faces.get(position).getUid().equals(activity.selectedFaceUid)) {
                activity.selectedFaceUid = activity.faces.get(position).getUid();
            }

            GridView faces_list = activity.findViewById(R.id.gridView_faces);
            // Setting the adapter again makes the grid rebuild its item views.
            faces_list.setAdapter(adapter);
        }
    }

    /**
     * Handles one GetImageInfo reply for a single uploaded image, identified by uid.
     */
    static class ImageInfoCallback implements Callback<_GetImageInfoResponse> {
        final HomeActivity activity;
        final String uid; // uid of the uploaded image

        ImageInfoCallback(HomeActivity activity, final String uid) {
            this.activity=activity;
            this.uid=uid;
        }

        /**
         * Logs the parsed fields and the raw body, then acts on the status: 0 done, 1 still
         * running, anything else an error.
         */
        public void onImageInfo(_GetImageInfoResponse _getImageResp, Response response) {
            activity.log("uid2 "+_getImageResp.getUid() +" chksum:"+_getImageResp.getChecksum() + " ir:"+_getImageResp.getIntResponse()+" sr:"+_getImageResp.getStringResponse()+ " faces:"+_getImageResp.getFaces());

            try {
                // Body lines are joined without separators; an IOException is only logged and
                // handling goes on.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                StringBuilder output_builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)  output_builder.append(line);
                activity.log(output_builder.toString());
            } catch (IOException e) {
                activity.log(e.getMessage());
            }

            switch (_getImageResp.getIntResponse()) {
                case 0: {
                    activity.log("Image processed OK, Detected "+(_getImageResp.getFaces()==null ? 0 : _getImageResp.getFaces().size())+" face(s)");

                    // Faces are added with the bitmap stored under this image uid at upload;
                    // without an entry a null bitmap is passed.
                    if(_getImageResp.getFaces()!=null && _getImageResp.getFaces().size()>0) {
                        Bitmap bitmap = activity.pendingBitmaps.get(uid);
                        activity.faceAdapter.addFaces(_getImageResp.getFaces(), bitmap);

                        GridView faces_list=activity.findViewById(R.id.gridView_faces);
                        faces_list.setAdapter(activity.faceAdapter);
                    }
                    break;
                }
                case 1: { // image detection still running, keep pooling
                    // Polls again 500 ms later, posted so that the main thread is not held meanwhile.
                    // Polling has no retry limit.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> activity.fetchImageInfo(_getImageResp.getUid()), 500);
                    // Returning here skips the removal below, so the bitmap stays pending for the
                    // next poll and the spinner stays up.
                    return;
                }
                default: activity.log("Webservice upload image  error "+_getImageResp.getIntResponse()+" "+_getImageResp.getStringResponse());
            }
            // Reached on success or error. The spinner hides only once no other upload is
            // still pending.
            activity.pendingBitmaps.remove(uid);
            // Example: with uploads A and B pending, A finishing leaves size 1 and the spinner
            // stays; B finishing leaves 0 and hides it.
            if(activity.pendingBitmaps.size()==0) {
                ProgressBar spinner=activity.findViewById(R.id.progressBarDetection);
                spinner.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * A network error on any poll ends tracking for this image: its entry is removed and no
         * further poll is scheduled.
         */
        @Override
        public void failure(RetrofitError error) {
            activity.log("Network error while receiving image info "+error.getMessage());

            activity.pendingBitmaps.remove(uid);
            if(activity.pendingBitmaps.size()==0) {
                ProgressBar spinner=activity.findViewById(R.id.progressBarDetection);
                spinner.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void success(_GetImageInfoResponse o, Response response) {
            // Retrofit's success hook just hands the parsed reply and raw response to onImageInfo.
            onImageInfo(o,response);
        }
    }

    /**
     * Holds the bitmap until the server returns the image uid to file it under.
     */
    static class UploadImageCallback implements Callback<_UploadImageResponse> {
        final HomeActivity activity;
        final Bitmap bitmap;
        final Uri uri;

        UploadImageCallback(HomeActivity activity, Bitmap bitmap, Uri uri) {
            this.activity=activity;
            this.bitmap=bitmap;
            this.uri=uri;
        }
        public void onUploadResult(_UploadImageResponse _uploadImageResp, Response response) {
            if(_uploadImageResp.getIntResponse()==0) {
                // Stored before polling starts, so ImageInfoCallback finds the bitmap when
                // detection completes.
                activity.pendingBitmaps.put(_uploadImageResp.getImgUid(), bitmap);
                activity.fetchImageInfo(_uploadImageResp.getImgUid());
            } else {
                // Nothing is added to pendingBitmaps. As on a network failure, the spinner hides only
                // if no other upload's detection is still pending.
                activity.log("Upload image " + uri + " error " + _uploadImageResp.getIntResponse() + " " + _uploadImageResp.getStringResponse());
                if(activity.pendingBitmaps.size()==0) {
                    ProgressBar spinner=activity.findViewById(R.id.progressBarDetection);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }
        }
        @Override
        public void failure(RetrofitError retrofitError) {
            // The bitmap never entered pendingBitmaps, so only the spinner check is needed.
            activity.log("Network error while retrieving detection response "+retrofitError.getMessage());
            if(activity.pendingBitmaps.size()==0) {
                ProgressBar spinner=activity.findViewById(R.id.progressBarDetection);
                spinner.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public void success(_UploadImageResponse o, Response response) {
            onUploadResult(o,response);
        }
    }

    /**
     * Handles a GetRecognizeResult reply, re-polling while status is 1 with the same face uid and
     * targets.
     */
    static class RecognizeResultCallback implements Callback<_GetRecognizeResultResponse> {
        final HomeActivity activity;
        /**
         * Captured when the result was requested; the fragments themselves are looked up through
         * the activity's current manager.
         */
        final FragmentManager manager;
        final String targets;
        final String faceUid;

        RecognizeResultCallback(HomeActivity activity, final String faceUid, final FragmentManager manager, final String targets) {
            this.activity=activity;
            this.faceUid=faceUid;
            this.manager=manager;
            this.targets=targets;
        }

        /**
         * Status 0 means done, 1 means still running and polls again, and any other value is
         * logged as an error.
         */
        public void onRecognizeResult(_GetRecognizeResultResponse _getRecognizeResultResp, Response response) {
            switch (_getRecognizeResultResp.getIntResponse()) {
                case 0: {
                    activity.log("Recognition result received OK");
                    // A null or empty match list is only logged as received OK, and the screen
                    // does not change.
                    if (_getRecognizeResultResp.getFacesMatches()!=null && _getRecognizeResultResp.getFacesMatches().size()>0) {
                        HomeFragment home_fragment = (HomeFragment)activity.getFragmentManager().findFragmentById(R.id.home_fragment);
                        LogFragment log_fragment = (LogFragment)activity.getFragmentManager().findFragmentById(R.id.log_fragment);
                        MatchFragment match_fragment = (MatchFragment)activity.getFragmentManager().findFragmentById(R.id.match_fragment);

                        // The match screen opens only if a bitmap is stored under the face uid.
                        Bitmap bitmap= activity.bitmapsByUid.get(faceUid);
                        if(bitmap!=null) {
                            // Raised in this order so the match fragment's view ends topmost.
                            home_fragment.getView().bringToFront();
                            log_fragment.getView().bringToFront();
                            match_fragment.getView().bringToFront();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.hide(log_fragment);
                            transaction.hide(home_fragment);
                            transaction.show(match_fragment);
                            transaction.commit();

                            // Only the first entry of the match list is shown.
                            match_fragment.showMatches(bitmap, targets, _getRecognizeResultResp.getFacesMatches().get(0));
                        }

                    }
                    break;
                }
                case 1: { // recognition still running, keep pooling
                    // Polls again 500 ms later, posted so that the main thread is not held meanwhile.
                    // There is no limit on retries. Passes the original face uid and targets again,
                    // since the reply carries only the recognize uid.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> activity.fetchRecognizeResult(_getRecognizeResultResp.getRecognizeUid(), faceUid, targets), 500);
                    break;
                }
                // Error replies are only logged, and no further poll follows.
                default: activity.log("Webservice recognition error "+_getRecognizeResultResp.getIntResponse()+" "+_getRecognizeResultResp.getStringResponse());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Only logged; polling for this recognition ends here.
            activity.log("Network error while retrieving recognition result "+error.getMessage());
        }

        @Override
        public void success(_GetRecognizeResultResponse o, Response response) {
            onRecognizeResult(o,response);
        }
    }

    /**
     * Handles the reply to a recognition submission and, on status 0, starts polling for its
     * result.
     */
    static class RecognizeFacesCallback implements Callback<_RecognizeFacesResponse> {
        final HomeActivity activity;
        final String facesUids;
        final String targets;

        RecognizeFacesCallback(HomeActivity activity, final String facesUids, final String targets) {
            this.activity=activity;
            this.facesUids=facesUids;
            this.targets=targets;
        }

        public void onRecognizeSubmitted(_RecognizeFacesResponse _recognizeFacesResp, Response response) {
            if(_recognizeFacesResp.getIntResponse()==0) {
                // RecognizeResultCallback looks up the bitmap by the face uid and passes the targets
                // to showMatches.
                activity.fetchRecognizeResult(_recognizeFacesResp.getRecognizeUid(), facesUids, targets);
            } else {
                // A non-zero status is only logged, and no result polling starts.
                activity.log("Webservice error in recognition "+_recognizeFacesResp.getIntResponse()+" "+_recognizeFacesResp.getStringResponse());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Only logged, and no result polling starts.
            activity.log("Network error while sending recognition request "+error.getMessage());
        }

        @Override
        public void success(_RecognizeFacesResponse o, Response response) {
            onRecognizeSubmitted(o,response);
        }
    }

    /**
     * Receives the report bitmap from MatchFragment.loadMatchImages, saves it as a PNG in the
     * shared image store and opens a share chooser.
     */
    static class ShareReportCallback implements MatchImageCallback {
        final HomeActivity activity;
        final ImageButton shareButton;

        ShareReportCallback(HomeActivity activity, ImageButton shareButton) {
            this.activity=activity;
            this.shareButton=shareButton;
        }

        @Override
        public void onMatchImageReady(Bitmap b) {

            if(b!=null) {
                // Metadata for the new media entry: a fixed title, an empty description and a PNG
                // type.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Face Recognition Report");
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

                try {
                    // Any exception from inserting the entry, writing it or starting the chooser
                    // is caught and only logged.
                    Uri output_uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if(b!=null) {
                        OutputStream os = activity.getContentResolver().openOutputStream(output_uri);
                        try {
                            // PNG is lossless, so the quality value of 100 does not change the
                            // output.
                            b.compress(Bitmap.CompressFormat.PNG, 100, os);
                        } finally {
                            // Closed in finally, so the stream is released even if compress
                            // throws.
                            os.close();
                        }

                        Intent share_intent = new Intent(Intent.ACTION_SEND);
                        // Lets the chooser start its own task, so the share flow is not tied to
                        // this activity's task.
                        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        share_intent.putExtra(Intent.EXTRA_STREAM, output_uri);
                        share_intent.putExtra(Intent.EXTRA_SUBJECT, "Face recognition report");
                        Calendar c = Calendar.getInstance();
                        // The message text is HTML-formatted, with a store link and the current
                        // local time in yyyy-MM-dd HH:mm:ss form.
                        share_intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Generated with <a href=\"https://play.google.com/store/apps/details?id=com.example.facedemo\">FaceDemo app for Android</a> "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
                        share_intent.setType("image/png");

                        activity.startActivity(Intent.createChooser(share_intent, "Share match report using"));
                    }
                } catch( Exception e ) {
                    activity.log("Failed to save report "+e.getMessage());
                }
            }
            // Runs whether the bitmap was null, saving failed or the chooser opened, so the button
            // disabled in share_click always comes back.
            shareButton.setEnabled(true);
        }
    }
}
