/*
 * Test helpers that drive the app as its host and a user would. start launches the manifest's
 * launcher activity through Robolectric and keeps its controller for recreate. freshService starts
 * a FaceService and points the dravelor.endpoint property at it. idleUntil runs the main looper
 * until an asynchronous answer arrives, and call, click and installApp build on these. All state
 * is held in static fields, so tests call freshService before start, and start before recreate.
 */
package com.dravelor.dravelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import faceservice.FaceService;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Runs the app as its host does: the manifest's launcher activity, started by Robolectric. */
final class AppRun {
    private static FaceService service;
    /**
     * Starts at 0. After each start it holds the port the service reports, and the next
     * freshService asks for that port again.
     */
    private static int port;
    /**
     * Controller of the last started activity; recreate needs it, so start must run first.
     */
    private static ActivityController<? extends HomeActivity> running;

    static HomeActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // Finds the launcher through the package manager instead of naming HomeActivity, so the
        // test follows whatever the manifest declares. A launcher that is not a HomeActivity fails
        // in asSubclass.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends HomeActivity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(HomeActivity.class);
            // setup takes the activity through create, start, resume and visible, as a real launch
            // does.
            running = Robolectric.buildActivity(launcher, launch).setup();
            return running.get();
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Recreates the started activity from its saved state, as a rotation or the system does. */
    static HomeActivity recreate() {
        // Returns the new instance; views looked up on the old one no longer belong to the shown
        // activity.
        return running.recreate().get();
    }

    /** Starts a face-service stand-in with nothing stored, at the dravelor.endpoint address. */
    static void freshService() throws IOException {
        // Stops any earlier service first, so each test starts with nothing stored and the port
        // can be asked for again.
        stopService();
        service = new FaceService(port);
        port = service.port();
        System.setProperty("dravelor.endpoint", service.endpoint());
    }

    static void stopService() {
        if (service != null) {
            service.stop();
            // Setting it to null lets stopService run twice, as it does when a test stops the
            // service early and tear-down stops it again.
            service = null;
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds, ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) {
        // Wall-clock time, not looper time: the looper clock moves 50 ms each pass whatever
        // happens, so only this limits the real wait for network threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the paused looper's clock lets delayed posts fire, such as a poll posted
            // for later; a plain idle would run only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Gives background threads, such as the HTTP client's, a chance to deliver before the
            // next check.
            Thread.yield();
        }
    }

    /** Sends one service call and waits for its answer. */
    static <T> T call(Consumer<Callback<T>> send) {
        // Collects the answer so the anonymous callback can hand it back; only the first answer is
        // returned.
        List<T> answers = new ArrayList<>();
        send.accept(new Callback<T>() {
            @Override
            public void success(T answer, Response response) {
                answers.add(answer);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed call is rethrown, not recorded as an answer.
                throw error;
            }
        });
        idleUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /** Whether a Logger line holds the text. */
    static boolean logged(String text) {
        return Logger.getLogEntries().stream().anyMatch(line -> line.contains(text));
    }

    /** Taps the shown button labelled with the string, as a user does. */
    static void click(Activity activity, int label) {
        String text = activity.getString(label);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that only contains the label, so views whose text is not
        // exactly the label are dropped. Exactly one view must remain, and a failed assertion
        // names the label.
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        // Runs what the click posted to the main looper, so the tap's immediate effects are in
        // place when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets an app answer the action (and type), as a gallery or camera app does. */
    static void installApp(String action, String type) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A made-up component for each action; addActivityIfNotPresent lets a second call for the
        // same action reuse it.
        ComponentName app = new ComponentName("app.for." + action, "app.for." + action + ".Main");
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents sent with startActivity resolve only to filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        pm.addIntentFilterForActivity(app, filter);
    }

    /** A photo of two red shapes and a blue one on white, written as a JPEG. */
    static File shapesPhoto(File file) throws IOException {
        // 320x240 white, with rectangles of 60x80, 60x80 and 70x100 pixels; other tests expect
        // those widths for the face crops.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(20, 20, 80, 100, paint);
        canvas.drawRect(120, 20, 180, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(220, 120, 290, 220, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so later checks judge colours within a range rather than exactly.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
