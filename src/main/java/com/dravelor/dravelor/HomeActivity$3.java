package com.dravelor.dravelor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.dravelor.dravelor.API.contract._UploadImageResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Upload callback. On success it registers the bitmap under the new image uid and starts detection
 * polling.
 */
class HomeActivity$3 implements Callback {
    final HomeActivity activity;
    final Bitmap bitmap;
    final Uri uri;

    HomeActivity$3(HomeActivity activity, Bitmap bitmap, Uri uri) {
        this.activity=activity;
        this.bitmap=bitmap;
        this.uri=uri;
    }
    public void onUploadResult(_UploadImageResponse _userImageResp, Response response) {
        if(_userImageResp.getIntResponse().intValue()==0) {
            // Stored before fetchImageInfo so the bitmap is already there when the info reply
            // looks it up.
            activity.pendingBitmaps.put(_userImageResp.getImgUid(), bitmap);
            activity.fetchImageInfo(_userImageResp.getImgUid());
        } else {
            // Nothing is added to pendingBitmaps. As on a network failure, the spinner hides only
            // if no other upload's detection is still pending.
            activity.log("Upload image " + uri + " error " + _userImageResp.getIntResponse() + " " + _userImageResp.getStringResponse());
            if(activity.pendingBitmaps.size()==0) {
                ProgressBar spinner=(ProgressBar) activity.findViewById(R.id.progressBarDetection);
                spinner.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    public void failure(RetrofitError retrofitError) {
        activity.log("Network error while retrieving detection response "+retrofitError.getMessage());
        // Hides the spinner only if no other upload's detection is still pending.
        if(activity.pendingBitmaps.size()==0) {
            ProgressBar spinner=(ProgressBar) activity.findViewById(R.id.progressBarDetection);
            spinner.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void success(Object o, Response response) {
        onUploadResult((_UploadImageResponse) o,response);
    }
    }
