package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.SchoolServer;

/** Shared set-up: one stand-in school server on 127.0.0.1 for the run, back to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SchoolServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new SchoolServer(0);
            System.setProperty("school.server", "http://" + server.host());
        }
        server.reset();
    }

    /** Lets the main looper run until the condition holds (answers from the server arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
