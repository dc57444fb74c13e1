/*
 * Runs the whole user flow against a FaceService. A photo from the gallery or the camera is
 * uploaded and polled until detection ends. It is then cut into faces shown in the grid, and a
 * tapped face is sent for recognition, whose matches fill the MatchFragment. setUp gives each test
 * a fresh service and a newly started activity, and pickShapes, shootShapes and recognize script
 * the clicks and results that a user and other apps would produce.
 */
package com.dravelor.dravelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravelor.dravelor.API.contract._GetRecognizeResultResponse;
import com.dravelor.dravelor.API.contract._SetPersonRequest;
import com.dravelor.dravelor.API.contract._SetPersonResponse;
import com.dravelor.dravelor.API.contract._UploadImageRequest;
import com.dravelor.dravelor.API.rest.ApiClientProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.regex.Pattern;

/** Photo, faces, selection and recognition against the face-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaceFlowTest {
    /**
     * Looked up once in setUp; a test that recreates the activity must look its views up again.
     */
    HomeActivity activity;
    ProgressBar spinner;
    GridView grid;

    @Before
    public void setUp() throws Exception {
        // The service is started before the activity, so the app's requests reach this test's
        // empty service.
        AppRun.freshService();
        activity = AppRun.start();
        spinner = activity.findViewById(R.id.progressBarDetection);
        grid = activity.findViewById(R.id.gridView_faces);
    }

    @After
    public void tearDown() {
        AppRun.stopService();
    }

    /** Picks the shapes photo in the stand-in gallery app. */
    void pickShapes() throws Exception {
        AppRun.installApp(Intent.ACTION_GET_CONTENT, "image/*");
        AppRun.click(activity, R.string.capture_gallery);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery is asked with request code 1; the camera uses 0.
        assertEquals(1, asked.requestCode);
        File photo = AppRun.shapesPhoto(new File(activity.getCacheDir(), "shapes.jpg"));
        // Answers as a gallery app would, with a file: Uri of the shapes photo in the result data.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Runs a recognition of the selected face and waits for the match screen. */
    MatchFragment recognize() {
        AppRun.click(activity, R.string.run_recognize);
        // The match screen is a fragment that is already in the layout, so the wait is for it to
        // be shown.
        MatchFragment match = (MatchFragment) activity.getFragmentManager().findFragmentById(R.id.match_fragment);
        AppRun.idleUntil(match::isVisible);
        return match;
    }

    Bitmap shown(View item, int id) {
        // Expects the ImageView to hold a BitmapDrawable; anything else fails with a
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) item.findViewById(id)).getDrawable()).getBitmap();
    }

    Bitmap gridImage(int position) {
        // Builds a new item view, so it reflects the adapter's current state, selection frame
        // included.
        return shown(grid.getAdapter().getView(position, null, grid), R.id.image_face);
    }

    @Test
    public void galleryPhotoFillsTheGridWithItsFaces() throws Exception {
        pickShapes();
        // The spinner appears at once, before any answer.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Waits until the log shows a detection answer with ir:1.
        AppRun.idleUntil(() -> AppRun.logged(" ir:1 "));
        // "Still running" is asked again 500 ms later, not at once on the main thread.
        assertEquals(1, Logger.getLogEntries().stream().filter(line -> line.contains("] uid1 ")).count());
        // The spinner hides only once detection ends and the faces are added.
        AppRun.idleUntil(() -> spinner.getVisibility() == View.INVISIBLE);

        // Three shapes give three faces, in the order red, red, blue.
        assertEquals(3, grid.getCount());
        Bitmap first = gridImage(0);
        // The first face is selected by default, so its crop carries the red frame at (1,1).
        assertEquals(Color.RED, first.getPixel(1, 1));
        assertTrue(isRed(first.getPixel(first.getWidth() / 2, first.getHeight() / 2)));
        // The unselected second face is near-white there; OR with 0x0f0f0f passes when each
        // channel is at least 0xf0, which allows for JPEG noise.
        assertEquals(Color.WHITE, gridImage(1).getPixel(1, 1) | 0x0f0f0f);
        Bitmap third = gridImage(2);
        assertTrue(isBlue(third.getPixel(third.getWidth() / 2, third.getHeight() / 2)));
    }

    /** Shoots in the stand-in camera app, which writes the shapes photo to EXTRA_OUTPUT. */
    Intent shootShapes() throws Exception {
        // No type: the camera intent carries no data, only EXTRA_OUTPUT.
        AppRun.installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        AppRun.click(activity, R.string.capture_camera);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, asked.requestCode);
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app chooses where the photo goes, and the test writes it there as a camera app
        // would. The asking intent is returned so the result can be delivered later.
        AppRun.shapesPhoto(new File(output.getPath()));
        return asked.intent;
    }

    @Test
    public void cameraPhotoTakesTheSamePath() throws Exception {
        // The result data is null, so the app must read the photo from the EXTRA_OUTPUT it chose.
        shadowOf(activity).receiveResult(shootShapes(), Activity.RESULT_OK, null);

        AppRun.idleUntil(() -> spinner.getVisibility() == View.INVISIBLE);
        assertEquals(3, grid.getCount());
    }

    @Test
    public void cameraPhotoOutlivesTheActivity() throws Exception {
        Intent asked = shootShapes();
        // The output location must survive in the saved state, because the new instance receives
        // the result.
        activity = AppRun.recreate();  // let go by the system while the camera app was in front
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);

        // Looked up on the new instance; the grid field still points at the old one.
        GridView faces = activity.findViewById(R.id.gridView_faces);
        AppRun.idleUntil(() -> faces.getCount() == 3);
    }

    @Test
    public void tappingAFaceSelectsIt() throws Exception {
        pickShapes();
        AppRun.idleUntil(() -> grid.getCount() == 3);

        // Position and id 2 select the blue face, and the frame moves from the first face to it.
        grid.performItemClick(null, 2, 2);

        assertEquals(activity.faces.get(2).getUid(), activity.selectedFaceUid);
        assertEquals(Color.RED, gridImage(2).getPixel(1, 1));
        assertEquals(Color.WHITE, gridImage(0).getPixel(1, 1) | 0x0f0f0f);
    }

    @Test
    public void recognitionShowsTheMatches() throws Exception {
        AppRun.click(activity, R.string.run_recognize);
        // Before any face exists, the recognize button sends nothing.
        assertFalse(AppRun.logged("Sending recognition"));

        pickShapes();
        AppRun.idleUntil(() -> grid.getCount() == 3);
        _SetPersonRequest naming = new _SetPersonRequest();
        naming.setFacesUids(activity.faces.get(2).getUid());
        naming.setPersonId("Ann");
        // Names the blue face Ann directly through the API, so recognition reports it as a
        // separate person.
        AppRun.<_SetPersonResponse>call(cb -> ApiClientProvider.getClient().SetPerson(naming, cb));
        MatchFragment match = recognize();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.home_fragment).isHidden());
        assertEquals("Matches in\ncelebrities.facedemo.example", ((TextView) match.getView().findViewById(R.id.matchText)).getText().toString());
        // The query image shown is the bitmap the activity holds for the selected face.
        assertEquals(activity.bitmapsByUid.get(activity.selectedFaceUid), shown(match.getView(), R.id.matchImageView));
        ListView list = match.getView().findViewById(R.id.match);
        assertEquals(2, list.getCount());
        View alike = list.getAdapter().getView(0, null, list);
        View other = list.getAdapter().getView(1, null, list);
        // The red face matches itself at 90% or more under img1; Ann's blue face comes second and
        // scores below that.
        assertTrue(Pattern.matches("(9\\d|100)% img1", ((TextView) alike.findViewById(R.id.match_text)).getText()));
        assertTrue(Pattern.matches("[1-8]?\\d% Ann", ((TextView) other.findViewById(R.id.match_text)).getText()));
        // Green marks the close match and red the other.
        assertEquals(Color.GREEN, ((ColorDrawable) alike.findViewById(R.id.match_img).getBackground()).getColor());
        assertEquals(Color.RED, ((ColorDrawable) other.findViewById(R.id.match_img).getBackground()).getColor());
        // Match images load asynchronously; the wait ends when the 70-pixel-wide blue crop
        // arrives.
        AppRun.idleUntil(() -> shown(other, R.id.match_img).getWidth() == 70);
        Bitmap blue = shown(other, R.id.match_img);
        assertTrue(isBlue(blue.getPixel(35, 50)));
    }

    @Test
    public void shareSendsTheReportAsPng() throws Exception {
        ImageButton share = activity.findViewById(R.id.button_share);
        share.performClick();
        // With no recognition yet, share starts nothing and stays enabled.
        assertTrue(share.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pickShapes();
        AppRun.idleUntil(() -> grid.getCount() == 3);
        MatchFragment match = recognize();
        // Clears the loaded match images before sharing, so the report cannot draw on them; the
        // button stays disabled until the report is ready.
        match.matchAdapter.getImageLoader().memoryCache.clear();
        share.performClick();
        assertFalse(share.isEnabled());
        AppRun.idleUntil(share::isEnabled);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The report goes through a chooser as a PNG stream.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("Face recognition report", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri saved = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap report = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(saved));
        Bitmap face = activity.bitmapsByUid.get(activity.selectedFaceUid);
        // The face sits 2 pixels from the top-left corner, with a green row further down at the
        // face height plus 4 plus 20, and the colour 0xff1a3c8c near the top-right corner.
        assertTrue(isRed(report.getPixel(2 + face.getWidth() / 2, 2 + face.getHeight() / 2)));
        assertEquals(Color.GREEN, report.getPixel(11, face.getHeight() + 4 + 20 + 1));
        assertEquals(0xff1a3c8c, report.getPixel(report.getWidth() - 3, 3));

        // Home hides the match screen and shows the home screen again.
        AppRun.click(activity, R.string.home_click);
        assertTrue(match.isHidden());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.home_fragment).isVisible());
    }

    @Test
    public void stillRunningRecognitionIsAskedAgainLater() {
        _GetRecognizeResultResponse running = new _GetRecognizeResultResponse();
        running.setIntResponse(1);
        running.setRecognizeUid("rec1");
        long start = System.nanoTime();
        // Calls the callback directly with a still-running answer; it must schedule the next poll
        // rather than wait on the main thread.
        new HomeActivity.RecognizeResultCallback(activity, "face1", activity.getFragmentManager(), "").success(running, null);
        assertTrue(System.nanoTime() - start < 400_000_000L);  // the main thread is not held 500 ms

        // The later poll asks for rec1, which the empty service never stored, so this error shows
        // the delayed request was sent.
        AppRun.idleUntil(() -> AppRun.logged("Webservice recognition error 3 Unknown recognition"));
    }

    @Test
    public void refusedUploadAddsNoFace() throws Exception {
        _UploadImageRequest request = new _UploadImageRequest();
        // The service cannot decode this as an image and refuses the upload with error 2.
        request.setImageBase64("bm90IGFuIGltYWdl");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ApiClientProvider.getClient().UploadImage(request, new HomeActivity.UploadImageCallback(activity, bitmap, Uri.EMPTY));

        AppRun.idleUntil(() -> AppRun.logged("error 2 The image could not be decoded"));
        // After the refusal, no bitmap stays pending and no face is added.
        assertTrue(activity.pendingBitmaps.isEmpty());
        assertTrue(activity.faces.isEmpty());
    }

    @Test
    public void unreachableServiceHidesTheSpinner() throws Exception {
        AppRun.stopService();
        pickShapes();

        // Even when the network call fails, the spinner must hide and the grid must stay empty.
        AppRun.idleUntil(() -> spinner.getVisibility() == View.INVISIBLE);
        assertTrue(AppRun.logged("Network error while retrieving detection response"));
        assertEquals(0, grid.getCount());
    }

    @Test
    public void refusedRecognitionKeepsTheHomeScreen() throws Exception {
        pickShapes();
        AppRun.idleUntil(() -> grid.getCount() == 3);
        // A new, empty service knows none of the faces the app holds, so recognising the selected
        // one fails with Unknown face.
        AppRun.freshService();

        AppRun.click(activity, R.string.run_recognize);

        AppRun.idleUntil(() -> AppRun.logged("Webservice error in recognition 3 Unknown face"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.home_fragment).isVisible());
        // A refused recognition leaves the home screen showing and the match screen hidden.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.match_fragment).isHidden());
    }

    /**
     * Judges colours within a range, since JPEG compression and scaling shift the pure values.
     */
    static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
    }
}
