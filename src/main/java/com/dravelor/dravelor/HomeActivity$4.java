package com.dravelor.dravelor;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dravelor.dravelor.API.contract._GetRecognizeResultResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles a GetRecognizeResult reply, re-polling while status is 1 with the same targets and
 * parameters.
 */
class HomeActivity$4 implements Callback {
    final HomeActivity activity;
    final FragmentManager manager;
    final String parameters;
    final String targets;

    HomeActivity$4(HomeActivity activity, final String targets, final FragmentManager manager, final String parameters) {
        this.activity=activity;
        this.targets=targets;
        this.manager=manager;
        this.parameters=parameters;
    }

    public void onRecognizeResult(_GetRecognizeResultResponse _getRecognizeResultResp, Response response) {
        switch (_getRecognizeResultResp.getIntResponse()) {
            case 0: {
                activity.log("Recognition result received OK");
                if (_getRecognizeResultResp.getFacesMatches()!=null && _getRecognizeResultResp.getFacesMatches().size()>0) {
                    HomeFragment home_fragment = (HomeFragment)activity.getFragmentManager().findFragmentById(R.id.home_fragment);
                    LogFragment log_fragment = (LogFragment)activity.getFragmentManager().findFragmentById(R.id.log_fragment);
                    MatchFragment match_fragment = (MatchFragment)activity.getFragmentManager().findFragmentById(R.id.match_fragment);

                    // targets holds the face uid forwarded by HomeActivity$5. The match screen
                    // opens only if a bitmap is stored under it.
                    Bitmap bitmap= activity.bitmapsByUid.get(targets);
                    if(bitmap!=null) {
                        // Match is brought to front last, so it ends on top.
                        home_fragment.getView().bringToFront();
                        log_fragment.getView().bringToFront();
                        match_fragment.getView().bringToFront();
                        // Uses the FragmentManager captured when the request was made.
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.hide(log_fragment);
                        transaction.hide(home_fragment);
                        transaction.show(match_fragment);
                        transaction.commit();

                        // Only the first FacesMatches entry is shown.
                        match_fragment.showMatches(bitmap, parameters, _getRecognizeResultResp.getFacesMatches().get(0));
                    }

                }
                break;
            }
            case 1: { // recognition still running, keep pooling
                // Polls again 500 ms later, posted so that the main thread is not held meanwhile.
                // There is no limit on retries. Passes the original targets and parameters again,
                // since the reply carries only the recognize uid.
                new Handler(Looper.getMainLooper()).postDelayed(() -> activity.fetchRecognizeResult(_getRecognizeResultResp.getRecognizeUid(), targets, parameters), 500);
                break;
            }
            default: activity.log("Webservice recognition error "+_getRecognizeResultResp.getIntResponse()+" "+_getRecognizeResultResp.getStringResponse());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Logged only. There is no retry, and no screen change.
        activity.log("Network error while retrieving recognition result "+error.getMessage());
    }

    @Override
    public void success(Object o, Response response) {
        onRecognizeResult((_GetRecognizeResultResponse) o,response);
    }
}
