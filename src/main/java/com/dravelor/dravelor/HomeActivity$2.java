package com.dravelor.dravelor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.dravelor.dravelor.API.contract._GetImageInfoResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles one GetImageInfo reply for the image uid. It re-polls while status is 1, otherwise drops
 * the uid from pendingBitmaps.
 */
class HomeActivity$2 implements Callback {
    final HomeActivity activity;
    final String uid; // uid of the uploaded image

    HomeActivity$2(HomeActivity activity, final String uid) {
        this.activity=activity;
        this.uid=uid;
    }

    public void onImageInfo(_GetImageInfoResponse _getImageResp, Response response) {
        activity.log("uid2 "+_getImageResp.getUid() +" chksum:"+_getImageResp.getChecksum() + " ir:"+_getImageResp.getIntResponse()+" sr:"+_getImageResp.getStringResponse()+ " faces:"+_getImageResp.getFaces());

        try {
            // Logs the raw body as one line with its newlines dropped. A read failure is only
            // logged, and handling continues.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            StringBuilder output_builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)  output_builder.append(line);
            activity.log(output_builder.toString());
        } catch (IOException e) {
            activity.log(e.getMessage());
        }

        // 0 = detection done, 1 = still running, anything else = server error.
        switch (_getImageResp.getIntResponse()) {
            case 0: {
                activity.log("Image processed OK, Detected "+(_getImageResp.getFaces()==null ? 0 : _getImageResp.getFaces().size())+" face(s)");

                if(_getImageResp.getFaces()!=null && _getImageResp.getFaces().size()>0) {
                    // Null if the uid is no longer in pendingBitmaps.
                    Bitmap bitmap = activity.pendingBitmaps.get(uid);
                    activity.faceAdapter.addFaces(_getImageResp.getFaces(), bitmap);

                    GridView faces_list=(GridView) activity.findViewById(R.id.gridView_faces);
                    faces_list.setAdapter(activity.faceAdapter);
                }
                break;
            }
            case 1: { // image detection still running, keep pooling
                // Polls again 500 ms later, posted so that the main thread is not held meanwhile.
                // Polling has no retry limit.
                new Handler(Looper.getMainLooper()).postDelayed(() -> activity.fetchImageInfo(_getImageResp.getUid()), 500);
                // Returns before the removal below, so the uid stays pending and the spinner
                // stays visible during polling.
                return;
            }
            default: activity.log("Webservice upload image  error "+_getImageResp.getIntResponse()+" "+_getImageResp.getStringResponse());
        }
        // Reached on success or error. The spinner hides only once no other upload is
        // still pending.
        activity.pendingBitmaps.remove(uid);
        if(activity.pendingBitmaps.size()==0) {
            ProgressBar spinner=(ProgressBar) activity.findViewById(R.id.progressBarDetection);
            spinner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.log("Network error while receiving image info "+error.getMessage());

        // A network failure ends polling for this uid with no retry.
        activity.pendingBitmaps.remove(uid);
        if(activity.pendingBitmaps.size()==0) {
            ProgressBar spinner=(ProgressBar) activity.findViewById(R.id.progressBarDetection);
            spinner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void success(Object o, Response response) {
        onImageInfo((_GetImageInfoResponse) o,response);
    }
}
