/*
 * Feeds a list of face crops from the activity's shared collections: addFaces appends each
 * detected face to faces, bitmaps and bitmapsByUid together, so one position indexes both faces
 * and bitmaps, and getView frames the crop whose uid equals selectedFaceUid.
 */
package com.dravelor.dravelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravelor.dravelor.API.contract.Face;

import java.util.List;

class FaceListAdapter extends BaseAdapter {

    final HomeActivity activity;

    FaceListAdapter(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * bitmap is the full source photo, and each face's box is cut from it with cropFace. A null
     * faces list adds nothing but still runs the selection step.
     */
    public void addFaces(List<Face> faces, Bitmap bitmap) {
        if (faces != null) {
            for (Face face : faces) {
                activity.faces.add(face);
                Bitmap croppedBitmap = BitmapUtils.cropFace(bitmap, face.getX(), face.getY(),
                        face.getWidth(), face.getHeight(), face.getAngle());

                activity.bitmaps.add(croppedBitmap);
                activity.bitmapsByUid.put(face.getUid(),croppedBitmap);
            }
        }
        // When selectedFaceUid is empty or no listed face passes the comparison, the first face
        // becomes selected; with no faces the selection is left as it is.
        if (activity.faces.size() > 0) {
            if (activity.selectedFaceUid.isEmpty() || !activity.faces.stream().anyMatch(face -> face.getUid() == activity.selectedFaceUid)) {
                activity.selectedFaceUid = activity.faces.get(0).getUid();
            }
        }
    }

    @Override
    public int getCount() {
        return activity.faces.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_face, parent, false);
        }
        vi.setId(position);

        final Bitmap bitmap = activity.bitmaps.get(position);

        Bitmap btmp;

        // Only the selected face is framed; drawFaceBorder builds a fresh copy on each call, so
        // the stored crop stays plain.
        if (activity.faces.get(position).getUid().equals(activity.selectedFaceUid)) {
            // draw red border for selected face
            btmp = BitmapUtils.drawFaceBorder(bitmap);
        } else {
            btmp = bitmap;
        }

        ImageView faceImageView = vi.findViewById(R.id.image_face);
        faceImageView.setImageBitmap(btmp);

        return vi;
    }

}
