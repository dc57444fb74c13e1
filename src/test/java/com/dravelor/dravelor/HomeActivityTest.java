package com.dravelor.dravelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.FragmentManager;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.freshService();
    }

    @After
    public void tearDown() {
        AppRun.stopService();
    }

    @Test
    public void startShowsHome() {
        HomeActivity activity = AppRun.start();
        FragmentManager fm = activity.getFragmentManager();

        assertTrue(RuntimeEnvironment.getApplication() instanceof DravelorApp);
        assertTrue(fm.findFragmentById(R.id.home_fragment).isVisible());
        assertTrue(fm.findFragmentById(R.id.log_fragment).isHidden());
        assertTrue(fm.findFragmentById(R.id.match_fragment).isHidden());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView_faces)).getCount());
    }
}
