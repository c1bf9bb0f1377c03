package com.ad.yygame.shareym;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.activity.JumSplashActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/**
 * Base of the app's tests: the backend's replacement runs in-process, the app points at it,
 * and helpers wait for the app's requests, which answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35)
public abstract class AppTestBase {

    protected static final BackendServer SERVER = BackendServer.start().useAsAppHosts();
    private static long phones = System.currentTimeMillis() % 900000000L;
    private String body;

    /**
     * Requests still in flight when a test ends would answer into the next test, on screens
     * already gone: wait for them here, and the looper's reset between tests drops their answers.
     */
    @After
    public void requestsLanded() throws InterruptedException {
        for (int i = 0; i < 1000 && requestInFlight(); i++) {
            Thread.sleep(10);
        }
    }

    private static boolean requestInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.ad.yygame.shareym.net.http.PluginHttp")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A listener that keeps the answer to the app's next request ("" when the request failed). */
    protected PluginHttpListener answer() {
        body = null;
        return (json, code, mode) -> body = code == 1 ? json : "";
    }

    /** Waits for the answer the last answer() listener gets. */
    protected String await() {
        waitFor(() -> body != null);
        return body;
    }

    /** A phone number no account of this run has. */
    protected static String newPhone() {
        return "15" + (100000000 + phones++ % 900000000L);
    }

    /** Registers a phone through the app's own requests, with the sms code the server logged; returns the user id. */
    protected String registerThroughApp(String phone, String password) {
        Context ctx = RuntimeEnvironment.getApplication();
        JumNetworkExecuter.sendSmsRequest(ctx, phone, "1", answer());
        await();
        JumNetworkExecuter.autoRegisterRequest(ctx, phone, SERVER.smsCode(phone), password, answer());
        Map<String, Object> m = PluginHttpProtocol.parseCheckPluginLibRespone(await());
        assertEquals(0, m.get("result"));
        return (String) m.get("userid");
    }

    /** Opens the launcher with the permissions it asks for granted, as a user tapping Allow. */
    protected static ActivityController<JumSplashActivity> startLauncher() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(JumSplashActivity.class).setup();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the clock run, answering pending requests on the way. */
    protected static void runFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the given one started last, as the system would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
