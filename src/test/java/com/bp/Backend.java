package com.bp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bp.util.PrefsUtil;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/** Runs the backend stand-in on a free local port around each test, points the app at it, and drives the main looper. */
public final class Backend extends ExternalResource {
    public final BackendServer server = new BackendServer(new File("stubs/server/data"));

    @Override
    protected void before() throws IOException {
        server.start(0);
        PrefsUtil.put(BpApplication.getAppContext(), "base_url", server.url());
        // A phone is in touch mode: no view takes focus, so nothing scrolls to a focused item.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
