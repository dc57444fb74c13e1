package com.dravelor.dravelor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelor.dravelor.API.contract.FacesMatch;
import com.dravelor.dravelor.API.contract.Match;

/**
 * List adapter for one FacesMatch; each row shows a candidate's rounded confidence, its name and
 * its face image framed green or red.
 */
class MatchAdapter extends BaseAdapter {

    final MatchFragment fragment;

    FaceImageLoader imageLoader = new FaceImageLoader(DravelorApp.getContext());

    FacesMatch facesMatch;

    MatchAdapter(MatchFragment fragment){
        this.fragment=fragment;
    }

    FaceImageLoader getImageLoader(){
        return imageLoader;
    }

    /**
     * Replacing the data redraws the list at once; passing null empties it.
     */
    public void setFacesMatch(FacesMatch facesMatch) {
        this.facesMatch = facesMatch;
        notifyDataSetChanged();
    }

/**
     * <p>How many items are in the adapter.</p>
     */
    @Override
    public int getCount() {
        // Zero rows while no FacesMatch is set or its match list is null.
        return (facesMatch !=null && facesMatch.getMatches()!=null) ?facesMatch.getMatches().size() : 0;
    }

/**
     * <p>An object at position in the adapter.</p>
     *
     * @param position used by ListView.
     * @return Match.
     */
    @Override
    public Object getItem(int position) {
        return (facesMatch !=null && facesMatch.getMatches()!=null) ?facesMatch.getMatches().get(position) : null;
    }

    /**
     * <p>Item ID for the specific position.</p>
     *
     * @param position used by ListView.
     * @return Long id.
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setFacesMatch swaps the list.
        return position;
    }

    /**
     * <p>View of each Match.</p>
     *
     * @param position    used by ListView.
     * @param convertView Recycled view, may be null.
     * @param parent      Parent view group.
     * @return Inflated convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)DravelorApp.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate
                    (R.layout.item_match, parent, false);
        }
        // Set on every bind because a recycled view still carries the id of its previous row.
        convertView.setId(position);
        if(facesMatch !=null && facesMatch.getMatches()!=null) {
            Match match = facesMatch.getMatches().get(position);
            String personName= match.getPersonName();
            // Only the part before the last "@" is shown, e.g. "name@group" becomes "name".
            if(personName.contains("@")){
                personName=personName.substring(0,personName.lastIndexOf("@"));
            }
            ((TextView) convertView.findViewById(R.id.match_text)).setText("" + (Math.round(match.getConfidence() * 100)) + "% " + personName);
            ImageView image = convertView.findViewById(R.id.match_img);
            imageLoader.displayFaceImage(match.getFaceUid(), image);
            image.setBackgroundColor(match.getIsMatch() ? Color.GREEN : Color.RED);
        }
        return convertView;
    }

    /**
     * <p>No item is enabled (clickable).</p>
     * @param position Position that is clicked.
     * @return False.
     */
    @Override
    public boolean isEnabled(int position){
        // Rows are display only; the list ignores taps.
        return false;
    }
}
