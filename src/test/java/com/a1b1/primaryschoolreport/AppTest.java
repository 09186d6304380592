/*
 * Base class for the Robolectric tests. It starts one local school server for the whole run and
 * resets it to its seed before each test. It also provides helpers to start screens, follow
 * started intents, drive views and wait on the main looper. Tests call login() before starting any
 * screen that needs a saved account, and call waitFor after anything that reaches the server.
 */
package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.utils.DeviceUuidFactory;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.SchoolServer;

/** Shared set-up: one stand-in school server on 127.0.0.1 for the run, back to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test in the JVM. The first test to run creates it.
     */
    protected static SchoolServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the server take any free port. Its address goes into the school.server
            // system property before any screen starts.
            server = new SchoolServer(0);
            System.setProperty("school.server", "http://" + server.host());
        }
        // Runs before every test, so data written by one test never reaches the next.
        server.reset();
    }

    /** Lets the main looper run until the condition holds (answers from the server arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, then up to 500 rounds of a 20 ms sleep and a looper
        // idle, about 10 seconds in all. The sleep gives network threads time, and the idle runs
        // the callbacks they posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void idle() {
        // Runs every task already due on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    //--------------------- accounts ---------------------

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Intent launcher() {
        // The app's launcher intent, as a start from the home screen would send it.
        return app().getPackageManager().getLaunchIntentForPackage("com.a1b1.primaryschoolreport");
    }

    protected static String deviceId() {
        // Creating the factory saves a UUID on first use, so the id returned here is the one the
        // app reads later.
        return new DeviceUuidFactory(app()).getDeviceUuid().toString();
    }

    protected static JsonObject user(String id) {
        return server.find("users", "user_id", id);
    }

    /** A saved login of a seed account on this device, as LoginActivity leaves it (so no "other device" dialog). */
    protected static void login(String id, String type) {
        PreUtils.putString(app(), "user_id", id);
        PreUtils.putString(app(), "user_type", type);
        // user() returns the server's own record, so this change is seen by the server at once.
        user(id).addProperty("appkey", deviceId());
    }

    //--------------------- screens ---------------------

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible. A null
        // intent is allowed.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent the activity started last; it must open cls. */
    protected static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the next start or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the activity opened last. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** Taps a view; the intent it started, which must open cls. */
    protected static Intent opened(Activity from, int id, Class<?> cls) {
        click(from, id);
        return started(from, cls);
    }

    /** Taps a view, then starts the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return start(cls, opened(from, id, cls));
    }

    //--------------------- views and lists ---------------------

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Works like the View-based click: a missing listener fails the test, and queued work runs
        // before returning.
        assertTrue(v.performClick());
        idle();
    }

    /**
     * setText skips keyboard events but still runs the field's TextWatchers.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void type(View in, int id, String text) {
        ((TextView) in.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The screen's list, once it holds n rows. */
    protected static ListView list(Activity a, int id, int n) {
        ListView lv = a.findViewById(id);
        // Rows load from the server, so the count is waited for.
        waitFor(() -> lv.getCount() == n);
        return lv;
    }

    /** Row i of a list: the one on the screen, else one its adapter draws. */
    protected static View row(AdapterView<?> list, int i) {
        // The list's children hold only visible rows, so the index is shifted by the first visible
        // position. A row off screen is drawn fresh by the adapter, outside the list.
        View r = list.getChildAt(i - list.getFirstVisiblePosition());
        return r != null ? r : list.getAdapter().getView(i, null, list);
    }

    protected static void tapRow(AdapterView<?> list, int i) {
        // The position is also passed as the row id.
        list.performItemClick(row(list, i), i, i);
        idle();
    }

    //--------------------- gestures and the picture picker ---------------------

    /** After the last drag has settled, a finger drag of dp (down > 0 refreshes, up < 0 loads more) on the
     *  pull-to-refresh layout: down, moves, up. */
    protected static void drag(Activity a, int id, float dp) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // 头部/尾部 1.5 秒后收起
        View v = a.findViewById(id);
        // dp is turned into pixels with the screen density. For example, 80 dp at density 1.5 is
        // 120 px, moved in ten 12 px steps 10 ms apart, with the up at the full distance.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = dp * v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + d * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + d, 0));
        idle();
    }

    /** Taps a picture slot and answers the picker stand-in with a real 60x40 PNG. */
    protected static void pick(Activity a, int slot) throws IOException {
        click(a, slot);
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The temporary file is removed when the JVM exits. The picture's unequal sides matter to
        // tests that check cropping.
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is delivered as if that activity returned RESULT_OK with the file's
        // Uri, and idling lets the screen handle it.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }
}
