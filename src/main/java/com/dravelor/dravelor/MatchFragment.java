/*
 * Shows one face with its recognition matches and can render the result as a single bitmap.
 * showMatches stores the face bitmap, shortened display name and match data and updates the header
 * views, which requires onCreateView to have run. loadMatchImages later reads those stored values
 * and fetches every match's face through the adapter's image loader. Once all answers are in, it
 * draws the face, header text, up to two columns of coloured match thumbnails with confidence
 * labels, and a logo onto one canvas.
 */
package com.dravelor.dravelor;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelor.dravelor.API.contract.FacesMatch;
import com.dravelor.dravelor.API.contract.Match;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchFragment extends Fragment {

    View rootView = null;
    Bitmap faceBitmap = null;
    String displayName = "";
    MatchAdapter matchAdapter;
    FacesMatch facesMatch = null;

    /**
     * Keeps the text after the last @ when something follows it, then cuts the fixed domain
     * suffix; for example user@team becomes team, while user@ stays unchanged.
     */
    String formatDisplayName(String displayName) {
        if (displayName.contains("@")) {
            if( displayName.lastIndexOf("@") < (displayName.length()-1) )
                displayName = displayName.substring(displayName.lastIndexOf("@") + 1, displayName.length());
        }
        if( displayName.endsWith(".dravelor.com") ) {
            displayName = displayName.substring(0, displayName.lastIndexOf(".dravelor.com"));
        }
        return displayName;
    }

    public void showMatches(Bitmap faceBitmap, String displayName, FacesMatch facesMatch) {
        this.facesMatch = facesMatch;
        this.faceBitmap = faceBitmap;
        this.displayName = formatDisplayName(displayName);
        // getView() is null before onCreateView, so this must run once the view exists.
        TextView matchText = getView().findViewById(R.id.matchText);
        matchText.setText("Matches in\n"+this.displayName);
        ImageView imageView = getView().findViewById(R.id.matchImageView);
        imageView.setImageBitmap(faceBitmap);
        if( matchAdapter != null )
            matchAdapter.setFacesMatch(facesMatch);
        if( rootView != null ) {
            // A fresh ad request is loaded on each call, in addition to the one made in
            // onCreateView.
            AdView adView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public void loadMatchImages(final MatchImageCallback callback) {

        // Gather match uids
        final List<String> faceUids = new ArrayList<>();
        if (facesMatch != null && facesMatch.getMatches() != null) {
            for(Match match : facesMatch.getMatches()) {
                faceUids.add(match.getFaceUid());
            }
        }
        final Map<String, Bitmap> bitmaps = new HashMap<String,Bitmap>();
        // Copies into finals so the callbacks draw with this call's values even if showMatches
        // runs again before they finish.
        final Bitmap faceBitmap = this.faceBitmap;
        final String displayName = this.displayName;
        final FacesMatch facesMatch = this.facesMatch;

        // Missing data, no matches or no adapter reports null right away and draws nothing.
        if( faceBitmap == null || facesMatch == null || facesMatch.getMatches() == null || facesMatch.getMatches().size() <= 0 || matchAdapter==null ) {
            callback.onMatchImageReady(null);
            return;
        }
        // For each matched face uid load image
        for(final Match match : facesMatch.getMatches()) {
            // loadFaceImage may answer synchronously from the cache or later from the network,
            // with null on failure; each answer is keyed by uid in bitmaps. Drawing starts when
            // the answer count reaches the match count, null answers included, and null bitmaps
            // are then skipped in layout.
            matchAdapter.getImageLoader().loadFaceImage(match.getFaceUid(), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(String uid, Bitmap bitmap) {
                    // Image loaded
                    bitmaps.put(uid, bitmap);
                    // Are ready to process all images?
                    if (faceUids.size() == bitmaps.size()) {
                        // Draw image

                        // Settings
                        int border = 4;
                        int titleHeight = 20;
                        // horiSplit is the gap before the second column. cols, the rows per
                        // column, is half the match count rounded up, so there are at most two
                        // columns: 3 matches give 2 rows, the left column filled first, then 1 on
                        // the right.
                        int horiSplit = 400;

                        // Number of matches per column
                        int cols = (bitmaps.size() / 2) + ((bitmaps.size() % 2) > 0 ? 1 : 0);

                        BitmapFactory.Options logoOptions = new BitmapFactory.Options();
                        logoOptions.inJustDecodeBounds = false;
                        logoOptions.inDither = false;
                        logoOptions.inSampleSize = 1;
                        // inScaled false decodes the logo at its pixel size without density
                        // scaling; it is drawn at half that size.
                        logoOptions.inScaled = false;
                        logoOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Paint sPaint = new Paint();
                        sPaint.setFilterBitmap(true);

                        // Load Dravelor logo
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.dravelor, logoOptions);

                        // Calculate width
                        int matchBorderX = 0;
                        // Header width is the face plus half the logo, with borders. Header height
                        // is the taller of the face and half the logo, plus border and a 20-pixel
                        // title band; match rows start below it at y = height.
                        int width = faceBitmap.getWidth() + border + logo.getWidth() / 2 + border;
                        int matchBorderY = 0;
                        int height = Math.max(faceBitmap.getHeight(), logo.getHeight() / 2) + border + titleHeight;
                        // matchBorderX and matchBorderY are the largest half-size thumbnail plus
                        // border; for 200x280 thumbnails with border 4 that is 104 and 144.
                        for (Match match : facesMatch.getMatches()) {
                            Bitmap matchBitmap = bitmaps.get(match.getFaceUid());
                            if (matchBitmap != null) {
                                matchBorderX = Math.max(matchBorderX, matchBitmap.getWidth() / 2 + border);
                                matchBorderY = Math.max(matchBorderY, matchBitmap.getHeight() / 2 + border);
                            }
                        }
                        // The factor is the column count; 3 matches of 104 give 104*2+400+20 = 628
                        // pixels, used unless the header is wider.
                        width = Math.max(matchBorderX * (bitmaps.size() / cols + ((bitmaps.size() % cols) > 0 ? 1 : 0)) + horiSplit + 20, width);

                        // Adds 30 pixels of margin plus one matchBorderY per row.
                        Bitmap bgBmp = Bitmap.createBitmap(width, height + 10 + 20 + Math.min(cols, bitmaps.size()) * matchBorderY, Bitmap.Config.ARGB_8888);
                        Canvas cs = new Canvas(bgBmp);

                        // x is the left edge of the current column, y the top of the current row.
                        int x = 10;
                        int y = height;

                        // Fill with white
                        cs.drawColor(Color.WHITE);

                        // Draw face bitmap
                        cs.drawBitmap(faceBitmap, border / 2, border / 2, sPaint);

                        // Text drawn right-aligned once the first column is filled
                        boolean alignRight = false;

                        Paint textPaint = new Paint();
                        textPaint.setColor(Color.BLACK);
                        textPaint.setStyle(Paint.Style.FILL);
                        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        textPaint.setTextSize(22);

                        // Draw matched images
                        int textOffsetY = 10;
                        int count = 0;
                        for (Match match : facesMatch.getMatches()) {
                            Bitmap matchBitmap = bitmaps.get(match.getFaceUid());
                            if (matchBitmap != null) {

                                // Border rectangle
                                Rect borderRect = new Rect(x, y,
                                        x + border + matchBitmap.getWidth() / 2,
                                        y + border + matchBitmap.getHeight() / 2);

                                // Fill the border in the match colour
                                Paint paint = new Paint();
                                // Green for a confirmed match, red otherwise; the half-size
                                // thumbnail drawn over it leaves a 2-pixel frame on each side.
                                paint.setColor(match.getIsMatch() ? Color.GREEN : Color.RED);
                                paint.setStyle(Paint.Style.FILL);
                                cs.drawRect(borderRect, paint);

                                // Draw bitmap
                                cs.drawBitmap(matchBitmap, null, new RectF(x + border / 2, y + border / 2, x + border / 2 + matchBitmap.getWidth() / 2, y + border / 2 + matchBitmap.getHeight() / 2), sPaint);

                                // Strip the suffix after the last @ from the person name
                                String name = match.getPersonName();
                                // user@group becomes user; a name without @ is kept whole.
                                if (name.contains("@")) {
                                    name = name.substring(0, name.lastIndexOf("@"));
                                }

                                // Draw text
                                String str = (Math.round(match.getConfidence() * 100) + "% " + name);
                                // For a confidence of 0.873 the label reads 87% followed by the
                                // name.
                                Rect bounds = new Rect();
                                textPaint.getTextBounds(str, 0, str.length(), bounds);
                                // Left-column labels sit right of the thumbnails; right-column
                                // labels end 20 pixels plus matchBorderX and border before the
                                // canvas edge, placing them in the gap left of the right column's
                                // thumbnails.
                                float xText = !alignRight ? matchBorderX + border + 10 + 10 : width - 10 - 10 - matchBorderX - border - bounds.width();
                                cs.drawText(str,
                                        xText, y + textOffsetY + bounds.height(), textPaint);
                                y
                                        +=matchBorderY + border;

                                count += 1;
                                // After cols rows the next match starts the right column: y
                                // returns to the top row, x moves past the first column and the
                                // 400-pixel gap, and later labels sit half a row plus border
                                // lower.
                                if( count >= cols ) {
                                    alignRight = true;
                                    count = 0;
                                    y = height;
                                    x += border + matchBorderX + horiSplit;
                                    textOffsetY += matchBorderY / 2 + border;
                                }

                            }

                        }

                        Rect bounds = new Rect();
                        String str;
                        // Header lines are drawn right of the face, each baseline placed by the
                        // measured height of its text.
                        textPaint.getTextBounds((str = "Dravelor Face Recognition"), 0, str.length(), bounds);
                        int textY = 10 + bounds.height();
                        cs.drawText(str, faceBitmap.getWidth() + border + 10 + 10, textY, textPaint);

                        textPaint.getTextBounds(str = "on Android", 0, str.length(), bounds);
                        textY += bounds.height() + 10;
                        cs.drawText(str, faceBitmap.getWidth() + border + 10 + 10, textY, textPaint);

                        // drawText breaks no line at '\n', so "Matches in" goes one line above the
                        // name.
                        textPaint.getTextBounds(str = "Matches in", 0, str.length(), bounds);
                        // Both baselines use the measured height of "Matches in": the name sits 10
                        // pixels plus that height above the first match row.
                        cs.drawText(str, faceBitmap.getWidth() + border + 10 + 10, height - 10 - bounds.height() - 10 - bounds.height(), textPaint);
                        cs.drawText(displayName, faceBitmap.getWidth() + border + 10 + 10, height - 10 - bounds.height(), textPaint);

                        // The logo fills the top-right corner at half size, inset by half a
                        // border.
                        cs.drawBitmap(logo, null, new RectF(width - logo.getWidth() / 2 - border / 2, border / 2, width - border / 2, logo.getHeight() / 2 + border / 2), sPaint);

                        callback.onMatchImageReady(bgBmp);

                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_match, container, false);
        // Create a new adapter
        matchAdapter = new MatchAdapter(this);

        // matchAdapter is set here, so loadMatchImages returns null before the view is created.
        ListView listView = rootView.findViewById(R.id.match);

        // Set the adapter with the listView
        listView.setAdapter(matchAdapter);

        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }
}
