package com.dravelor.dravelor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class HomeActivity$1 implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    HomeActivity$1(HomeActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        FaceListAdapter adapter = activity.faceAdapter;

        // select the tapped face
        if(!activity.faces.get(position).getUid().equals(activity.selectedFaceUid)) {
            activity.selectedFaceUid = activity.faces.get(position).getUid();
        }

        GridView faces_list = (GridView)activity.findViewById(R.id.gridView_faces);
        // Setting the adapter again makes the grid rebuild its item views.
        faces_list.setAdapter(adapter);
    }
}
