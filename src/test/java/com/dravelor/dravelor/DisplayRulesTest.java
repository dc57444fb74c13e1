/*
 * Tests the rules behind what the screens show: MatchFragment.formatDisplayName, Logger's
 * time-stamped lines and listeners, and how FaceAdapter.addFaces picks HomeActivity's selected
 * face. The last test needs a running activity from AppRun.start, because addFaces writes the
 * activity's selectedFaceUid and bitmaps.
 */
package com.dravelor.dravelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dravelor.dravelor.API.contract.Face;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules behind what the screens show: names, the log and the face selection. */
@RunWith(RobolectricTestRunner.class)
public class DisplayRulesTest {

    @Test
    public void displayNameKeepsWhatFollowsTheLastAt() {
        MatchFragment fragment = new MatchFragment();
        assertEquals("celebrities", fragment.formatDisplayName("all@x@celebrities.dravelor.com"));
        // A trailing @ leaves nothing after it, so the whole name is kept; a name without @ is
        // also kept.
        assertEquals("abc@", fragment.formatDisplayName("abc@"));
        assertEquals("plain", fragment.formatDisplayName("plain"));
    }

    @Test
    public void loggerStampsLinesTellsListenersAndClears() {
        int[] told = {0};
        // Logger is static and shared by all tests, so it is cleared first to start from a known
        // state.
        Logger.clearLog();
        Logger.addListener(() -> told[0]++);

        Logger.log("hello");

        assertEquals(1, told[0]);
        assertEquals(1, Logger.getLogEntries().size());
        // Each line is prefixed with the time as [HH:mm:ss] and a space.
        assertTrue(Logger.getLogEntries().get(0).matches("\\[\\d\\d:\\d\\d:\\d\\d] hello"));
        Logger.clearLog();
        assertTrue(Logger.getLogEntries().isEmpty());
    }

    static Face face(String uid) {
        Face face = new Face();
        face.setUid(uid);
        face.setX(20f);
        face.setY(20f);
        face.setWidth(10f);
        face.setHeight(10f);
        face.setAngle(0f);
        return face;
    }

    @Test
    public void selectionFallsBackToTheFirstFace() {
        HomeActivity activity = AppRun.start();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        List<Face> faces = Arrays.asList(face("f1"), face("f2"));

        activity.faceAdapter.addFaces(faces, photo);
        assertEquals("f1", activity.selectedFaceUid);
        // One bitmap per face, each cut from the 40x40 photo.
        assertEquals(2, activity.bitmaps.size());

        activity.selectedFaceUid = faces.get(1).getUid();
        activity.faceAdapter.addFaces(new ArrayList<>(Arrays.asList(face("f3"))), photo);
        // f2 is not among the new faces, yet the selection stays, because it is still among the
        // faces held after f3 is added.
        assertEquals("f2", activity.selectedFaceUid);

        activity.selectedFaceUid = "gone";
        // A null list is accepted and adds nothing, and an unknown selection falls back to the
        // first face held, f1.
        activity.faceAdapter.addFaces(null, photo);
        assertEquals("f1", activity.selectedFaceUid);
    }
}
