/*
 * Robolectric tests that launch HomeActivity through AppRun and check the screens that work
 * without a photo. setUp calls AppRun.freshService before AppRun.start, and tearDown calls
 * AppRun.stopService after every test, so each test gets its own service and its own activity.
 * Each test clicks through AppRun and then reads fragment visibility, list and grid counts,
 * started intents or ad counts back from the activity and its FragmentManager.
 */
package com.dravelor.dravelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelor.dravelor.API.contract.FacesMatch;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that need no photo: start, log, home, website and the banner ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Both fields are set again in setUp for every test; fm is the activity's FragmentManager, and
     * the tests look up the home, log and match fragments in it by id.
     */
    HomeActivity activity;
    FragmentManager fm;

    @Before
    public void setUp() throws Exception {
        // Runs before AppRun.start, and tearDown's stopService is its pair after the test.
        AppRun.freshService();
        activity = AppRun.start();
        fm = activity.getFragmentManager();
    }

    @After
    public void tearDown() {
        AppRun.stopService();
    }

    @Test
    public void startShowsHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DravelorApp);
        // At launch only the home fragment is visible, the log and match fragments are hidden, and
        // the face grid holds no items.
        assertTrue(fm.findFragmentById(R.id.home_fragment).isVisible());
        assertTrue(fm.findFragmentById(R.id.log_fragment).isHidden());
        assertTrue(fm.findFragmentById(R.id.match_fragment).isHidden());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView_faces)).getCount());
    }

    @Test
    public void logListsEveryLineAsItIsLogged() {
        // This line is logged before the log screen is opened, so the count of 1 shows that the
        // list includes lines logged earlier.
        Logger.log("first");
        AppRun.click(activity, R.string.view_log);
        assertTrue(fm.findFragmentById(R.id.log_fragment).isVisible());
        assertTrue(fm.findFragmentById(R.id.home_fragment).isHidden());
        ListView list = activity.findViewById(R.id.log_list);
        assertEquals(1, list.getCount());

        // No refresh call comes between this log and the count check, so a count that goes from 1
        // to 2 shows the list's adapter follows Logger as lines arrive.
        Logger.log("second");

        assertEquals(2, list.getCount());
        // getView with no view to recycle builds row 1, the second line; the pattern expects a
        // [hh:mm:ss] time stamp, one space, then the text.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.log);
        assertTrue(row.getText().toString().matches("\\[\\d\\d:\\d\\d:\\d\\d] second"));

        Logger.clearLog();  // as each start of the app does
        assertEquals(0, list.getCount());
        // Comparing Logger.listeners before and after a recreate checks that each rotation leaves
        // the number of listeners unchanged rather than adding one more.
        int listeners = Logger.listeners.size();
        AppRun.recreate();  // rotated: the new log screen takes the old one's place
        assertEquals(listeners, Logger.listeners.size());
    }

    @Test
    public void homeComesBackOnTop() {
        AppRun.click(activity, R.string.view_log);
        AppRun.click(activity, R.string.home_click);

        assertTrue(fm.findFragmentById(R.id.home_fragment).isVisible());
        assertTrue(fm.findFragmentById(R.id.log_fragment).isHidden());
        assertTrue(fm.findFragmentById(R.id.match_fragment).isHidden());
    }

    @Test
    public void websiteOpensInTheBrowser() {
        AppRun.click(activity, R.string.dravelor_click);

        // Robolectric records started activities instead of launching them, so the click's browser
        // intent is read back from the shadow.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.facedemo.example", browse.getDataString());
    }

    @Test
    public void matchScreenRequestsABannerAd() {
        MatchFragment match = (MatchFragment) fm.findFragmentById(R.id.match_fragment);
        AdView ad = match.getView().findViewById(R.id.adView);
        // AdView counts every load in requests; one load has already happened by the end of setUp.
        assertEquals(1, ad.requests);

        // An 8x8 blank bitmap, the name "p@set" and an empty FacesMatch are enough: showMatches
        // loads a second ad, and the text shows only the part after the "@", so "p@set" gives
        // "set".
        match.showMatches(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "p@set", new FacesMatch());

        assertEquals(2, ad.requests);
        assertEquals("Matches in\nset", ((TextView) match.getView().findViewById(R.id.matchText)).getText().toString());
    }
}
