package com.dravelor.dravelor;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dravelor.dravelor.API.contract.Face;
import com.dravelor.dravelor.API.contract._GetImageInfoRequest;
import com.dravelor.dravelor.API.contract._GetRecognizeResultRequest;
import com.dravelor.dravelor.API.contract._RecognizeFacesRequest;
import com.dravelor.dravelor.API.contract._UploadImageRequest;
import com.dravelor.dravelor.API.rest.ApiClientProvider;
import com.dravelor.dravelor.API.rest.IApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads a picked or captured image, polls until face detection finishes, fills the face grid,
 * then submits and polls recognition for the selected face.
 */
public class HomeActivity extends Activity {
    final void log(String s) {
        Logger.log(s);
    }

    FaceListAdapter faceAdapter;

    List<Face> faces;
    List<Bitmap> bitmaps;
    Map<String,Bitmap> bitmapsByUid;
    /**
     * Keys are image uids from a successful upload. An entry stays until its detection ends, and
     * the spinner hides only when the map is empty.
     */
    Map<String, Bitmap> pendingBitmaps; // keep track of pending detection requests
    /**
     * Empty string means no face is selected, and run_recognize then does nothing. Set in
     * onCreate, so it is never null after that.
     */
    String selectedFaceUid;

    String recognizeTargets="";


    private Uri cameraOutputUri;


    public void capture_gallery(View view) {
        Intent gallery_intent = new Intent(Intent.ACTION_GET_CONTENT);
        gallery_intent.setType("image/*");
        if (gallery_intent.resolveActivity(getPackageManager()) != null) {
            // Request code 1; onActivityResult handles codes 0 and 1 the same way.
            startActivityForResult(gallery_intent, 1);
        }
    }

    public void capture_camera(View view) {
        Intent take_picture_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (take_picture_intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // If this is null, createTempFile falls back to the default temporary-file directory.
            File outputDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            try {
                photoFile=File.createTempFile("IMG_",".jpg",outputDir);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Kept so onActivityResult can read the photo when the camera app returns no data
                // Uri.
                cameraOutputUri = Uri.fromFile(photoFile);
                take_picture_intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                startActivityForResult(take_picture_intent, 0);
            }
        }
    }

    public void capture_url(View view) {
    }


    public void clear_faces(View View) {
    }


    public void view_log(View view) {
        HomeFragment home_fragment = (HomeFragment)getFragmentManager().findFragmentById(R.id.home_fragment);
        LogFragment log_fragment = (LogFragment)getFragmentManager().findFragmentById(R.id.log_fragment);
        MatchFragment match_fragment = (MatchFragment)getFragmentManager().findFragmentById(R.id.match_fragment);

        // Each bringToFront puts that view on top, so the view brought up last (here the log) ends
        // up frontmost.
        match_fragment.getView().bringToFront();
        home_fragment.getView().bringToFront();
        log_fragment.getView().bringToFront();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(match_fragment);
        transaction.hide(home_fragment);
        transaction.show(log_fragment);
        transaction.commit();
    }

    public void run_recognize(View view) {
        // Requires onCreate to have run, since selectedFaceUid is null before that.
        if(!selectedFaceUid.isEmpty()) {
            recognizeTargets="all@celebrities.facedemo.example";
            log("Sending recognition request "+selectedFaceUid + " in "+recognizeTargets);
            sendRecognizeRequest(selectedFaceUid, recognizeTargets, "");
        }
    }

    public void share_click(View view) {
        // disable button, load image, share, enable button
        MatchFragment match_fragment = (MatchFragment)getFragmentManager().findFragmentById(R.id.match_fragment);
        if(match_fragment!=null) {
            ImageButton share_button = (ImageButton)findViewById(R.id.button_share);
            // Stays disabled until HomeActivity$6 re-enables it when the report bitmap arrives.
            share_button.setEnabled(false);
            match_fragment.loadMatchImages(new HomeActivity$6(this, share_button));
        }


    }

    public void manage_persons(View view) {
    }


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

    public void dravelor_click(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facedemo.example"));
        startActivity(browserIntent);
    }

    public void view_settings(View button) {
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera (0) and gallery (1) results share one path.
            case 0:// fall through
            case 1: {
                if (resultCode == RESULT_OK) {
                    Uri uri;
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

    void handleImageUri(Uri output_uri) {
        // A null result means nothing is uploaded and the spinner is never shown.
        Bitmap b = BitmapUtils.loadScaledBitmap(output_uri, getContentResolver());

        if(b!=null) {
            ProgressBar spinner=(ProgressBar)findViewById(R.id.progressBarDetection);
            spinner.setVisibility(View.VISIBLE);

            final Bitmap bitmap = b;
            final Uri uri=output_uri;
            log("Image: " + uri  + " resized to " + bitmap.getWidth() + "x" + bitmap.getHeight());

            ByteArrayOutputStream byte_arr_out_stream = new ByteArrayOutputStream();
            // Re-encoded as quality-100 JPEG, then sent Base64-encoded in the request body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byte_arr_out_stream);
            final byte[] bitmap_bytes = byte_arr_out_stream.toByteArray();


            IApiClient client= ApiClientProvider.getClient();
            _UploadImageRequest upload_image_req = new _UploadImageRequest();
            upload_image_req.setImageBase64(Base64.encodeToString(bitmap_bytes, Base64.DEFAULT));
            upload_image_req.setDetectionFlags("cropface,recognition");
            log("Sending image for detection "+uri);

            // The bitmap goes into pendingBitmaps only after the upload succeeds (see
            // HomeActivity$3).
            client.UploadImage(upload_image_req, new HomeActivity$3(this, bitmap, uri));
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Runs on every onCreate, so recreating the activity drops earlier log entries.
        Logger.clearLog();

        HomeFragment home_fragment = (HomeFragment)getFragmentManager().findFragmentById(R.id.home_fragment);
        LogFragment log_fragment = (LogFragment)getFragmentManager().findFragmentById(R.id.log_fragment);
        MatchFragment match_fragment = (MatchFragment)getFragmentManager().findFragmentById(R.id.match_fragment);

        // Home is brought to front last, so it is on top when shown.
        match_fragment.getView().bringToFront();
        log_fragment.getView().bringToFront();
        home_fragment.getView().bringToFront();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(log_fragment);
        transaction.hide(match_fragment);
        transaction.show(home_fragment);
        transaction.commit();

        // Created here rather than at declaration; every handler and callback assumes onCreate has
        // run.
        pendingBitmaps = new HashMap<>();
        faces = new ArrayList<>();
        bitmaps = new ArrayList<>();
        bitmapsByUid = new HashMap<>();
        faceAdapter = new FaceListAdapter(this);

        selectedFaceUid = "";

        // Configure the grid of previosuly detected images, handle click events
        GridView faces_list = (GridView)findViewById(R.id.gridView_faces);

        faces_list.setOnItemClickListener(new HomeActivity$1(this));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraOutputUri = savedInstanceState.getParcelable("cameraOutputUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera result that reaches an activity recreated meanwhile.
        outState.putParcelable("cameraOutputUri", cameraOutputUri);
    }


    /**
     * Sends one GetImageInfo request. HomeActivity$2 calls this again for as long as the server
     * reports detection is still running.
     */
    void fetchImageInfo(final String uid) {
        IApiClient client = ApiClientProvider.getClient();
        _GetImageInfoRequest get_image_info_req=new _GetImageInfoRequest();
        get_image_info_req.setImgUid(uid);
        log("uid1 "+uid);
        client.GetImageInfo(get_image_info_req, new HomeActivity$2(this, uid));
    }



    /**
     * facesUids is a single string; run_recognize passes just one face uid.
     */
    void sendRecognizeRequest(final String facesUids, final String targets, final String parameters) {
        IApiClient client = ApiClientProvider.getClient();
        _RecognizeFacesRequest request=new _RecognizeFacesRequest();
        request.setFacesUids(facesUids);
        request.setTargets(targets);
        request.setParameters(parameters);

        // HomeActivity$5 hands facesUids and targets to fetchRecognizeResult in its targets and
        // parameters slots.
        client.RecognizeFaces(request, new HomeActivity$5(this, facesUids, targets));
    }



    /**
     * targets is used by HomeActivity$4 as the key into bitmapsByUid. With the call from
     * HomeActivity$5 it holds the face uid.
     */
    void fetchRecognizeResult(final String recognizeUid, final String targets, final String parameters) {
        IApiClient client = ApiClientProvider.getClient();
        _GetRecognizeResultRequest get_recognize_req=new _GetRecognizeResultRequest();
        get_recognize_req.setRecognizeUid(recognizeUid);
        final FragmentManager manager = getFragmentManager();

        client.GetRecognizeResult(get_recognize_req, new HomeActivity$4(this, targets, manager, parameters));

    }

}
