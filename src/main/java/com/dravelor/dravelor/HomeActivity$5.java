package com.dravelor.dravelor;

import com.dravelor.dravelor.API.contract._RecognizeFacesResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the RecognizeFaces submission reply. On status 0 it starts polling for the result.
 */
class HomeActivity$5 implements Callback {
    final HomeActivity activity;
    final String facesUids;
    final String targets;

    HomeActivity$5(HomeActivity activity, final String facesUids, final String targets) {
        this.activity=activity;
        this.facesUids=facesUids;
        this.targets=targets;
    }

    public void onRecognizeSubmitted(_RecognizeFacesResponse _fr, Response response) {
        if(_fr.getIntResponse()==0) {
            // facesUids fills the targets slot and targets fills the parameters slot.
            // HomeActivity$4 looks up the bitmap by that face uid and passes the target string to
            // showMatches.
            activity.fetchRecognizeResult(_fr.getRecognizeUid(), facesUids, targets);
        } else {
            activity.log("Webservice error in recognition "+_fr.getIntResponse()+" "+_fr.getStringResponse());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.log("Network error while sending recognition request "+error.getMessage());
    }

    @Override
    public void success(Object o, Response response) {
        onRecognizeSubmitted((_RecognizeFacesResponse) o,response);
    }
}
