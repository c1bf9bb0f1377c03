/*
 * Drives the app's start-up route under Robolectric against the test server from AppTestBase. Each
 * test starts the launcher, either runs the three-second countdown or leaves the clock still, then
 * reads which screen the splash started and follows it. Intents are peeked, not consumed, so next
 * and follow can both read the same hop. Tests that change the server's adunion or other config
 * entries restore the old value in finally and clear ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN,
 * because both outlive a single test. Writing entercounts 1 into TN_SHAREYM_SP_FILE before a start
 * gives the route of a later start instead of a first one.
 */
package com.ad.yygame.shareym.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.view.x5web.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start jobs: splash, guide, login, register, lost password, the GDT splash and the remote config. */
public class StartJobsTest extends AppTestBase {

    /** Ad parameters with a GDT banner space and no splash space. */
    private static final String BANNER_ONLY = "[{\"advid\":\"5\",\"advname\":\"gdt\",\"channel\":\"10000\","
            + "\"developerid\":\"1101\",\"adspace\":[{\"ctype\":\"2\",\"adspaceid\":\"9002\",\"adspacename\":\"banner\",\"menuid\":\"-1\"}]}]";

    /** Starts the launcher with its permissions granted; returns it once it has started the next screen. */
    private ActivityController<JumSplashActivity> splash(boolean runClock) {
        // The countdown must read 3s straight after start, before any clock time has passed.
        ActivityController<JumSplashActivity> c = startLauncher();
        assertEquals("3s", text(c.get(), R.id.txtCountDown));
        // runFor(3500) moves the clock past the three-second countdown; without it the next screen
        // has to be started by something other than the countdown ending.
        if (runClock) {
            runFor(3500);
        }
        // peekNextStartedActivity leaves the intent queued, so next and follow can still read it
        // afterwards.
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        return c;
    }

    /**
     * Gives the class name of the activity last started by a; with none started it throws
     * NullPointerException, so callers wait for an intent first.
     */
    private static String next(Activity a) {
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Run mode is set to 0 first because the core manager is a singleton that keeps it between
     * tests. The first start hides the countdown, stores a device id beginning with D and opens
     * the guide. Paging to index 3 shows the enter button, which opens login. A second splash in
     * the same test then goes straight to login.
     */
    @Test
    public void firstStartShowsGuideThenLoginLaterStartGoesToLogin() {
        JumCoreManager.getInstance().setOtcAppRunMode(0);
        ActivityController<JumSplashActivity> first = splash(true);
        assertEquals(View.GONE, first.get().findViewById(R.id.txtCountDown).getVisibility());
        assertTrue(JumOTCoinAccountMgr.getInstance().getDeviceId().startsWith("D"));
        assertEquals(JumGuidePageActivity.class.getName(), next(first.get()));
        // The splash is destroyed before follow builds the guide; follow only needs the intent it
        // started, which stays readable.
        first.destroy();
        Activity guide = follow(first.get());
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_enter_btn).getVisibility());
        click(guide, R.id.guide_enter_btn);
        assertEquals(JumLoginActivity.class.getName(), next(guide));

        // Same process, second launch: this time the splash starts login instead of the guide.
        ActivityController<JumSplashActivity> later = splash(true);
        assertEquals(JumLoginActivity.class.getName(), next(later.get()));
    }

    /**
     * Visitor login opens registration, and the SMS code is read from the test server's record of
     * codes it sent for this phone.
     */
    @Test
    public void registerWithLoggedSmsCodeOpensNavigate() {
        String phone = newPhone();
        Activity login = Robolectric.buildActivity(JumLoginActivity.class).setup().get();
        click(login, R.id.tv_VisitorLogin);
        Activity reg = follow(login);
        type(reg, R.id.et_phonenum_input, phone);
        type(reg, R.id.et_psw_input, "secret1");
        click(reg, R.id.tv_sendsmscode);
        waitFor(() -> SERVER.smsCode(phone) != null);
        type(reg, R.id.et_smscode_input, SERVER.smsCode(phone));
        click(reg, R.id.btn_confirm);
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(JumNavigateActivity.class.getName(), next(reg));
        // A successful registration leaves a numeric user id in the account singleton.
        assertTrue(JumOTCoinAccountMgr.getInstance().getApp_userid().matches("\\d+"));
    }

    @Test
    public void loginWithPhoneAndPassword() {
        String phone = newPhone();
        String usrid = registerThroughApp(phone, "secret1");
        // The user id is cleared so the equality check at the end shows the login itself set it
        // again.
        JumOTCoinAccountMgr.getInstance().setApp_userid("");
        Activity login = Robolectric.buildActivity(JumLoginActivity.class).setup().get();
        type(login, R.id.etPhonenum, phone);
        // Only the phone is filled in, so the app shows the empty-fields toast.
        click(login, R.id.btnOk);
        assertEquals("手机号码和密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etPass, "wrong1");
        click(login, R.id.btnOk);
        // The expected toast is the app's own message for error code -12, so the check follows any
        // change in its wording.
        String refused = PluginHttpProtocol.parseResponseResultErrorCode(-12);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.etPass, "secret1");
        click(login, R.id.btnOk);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(JumNavigateActivity.class.getName(), next(login));
        assertEquals(usrid, JumOTCoinAccountMgr.getInstance().getApp_userid());
    }

    @Test
    public void findLostPasswordThenLoginWithIt() {
        String phone = newPhone();
        registerThroughApp(phone, "secret1");
        // The code used at registration is kept so the wait below can tell when a new code for the
        // lost-password request has arrived.
        String used = SERVER.smsCode(phone);
        Activity login = Robolectric.buildActivity(JumLoginActivity.class).setup().get();
        click(login, R.id.tv_findPass);
        // The lost-password form is a dialog, so its views are found on the latest dialog, not on
        // the activity.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_phonenum_input)).setText(phone);
        d.findViewById(R.id.tv_sendsmscode).performClick();
        waitFor(() -> !used.equals(SERVER.smsCode(phone)));
        ((EditText) d.findViewById(R.id.et_smscode_input)).setText(SERVER.smsCode(phone));
        d.findViewById(R.id.tvFindPsw).performClick();
        // The new password appears only inside a toast; the first run of six digits in that text
        // is taken as the password.
        Pattern sixDigits = Pattern.compile("\\d{6}");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && sixDigits.matcher(ShadowToast.getTextOfLatestToast()).find());
        Matcher m = sixDigits.matcher(ShadowToast.getTextOfLatestToast());
        // A fresh matcher is needed because the one in the wait lambda is not kept; find succeeds
        // here because the wait already saw a match.
        m.find();

        type(login, R.id.etPhonenum, phone);
        type(login, R.id.etPass, m.group());
        click(login, R.id.btnOk);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(JumNavigateActivity.class.getName(), next(login));
    }

    @Test
    public void gdtAdSpaceGoesThroughAdSplashToNavigateWhenDeviceIsLoggedIn() {
        // A device id with the DG prefix is saved and an account registered, so the start finds a
        // logged-in device and the ad splash forwards to navigate with that user id.
        JumOTCoinAccountMgr.getInstance().saveDeviceidIntoLocalStorage("DG" + newPhone());
        String usrid = registerThroughApp(newPhone(), "secret1");
        RuntimeEnvironment.getApplication().getSharedPreferences("TN_SHAREYM_SP_FILE", 0).edit().putInt("entercounts", 1).commit();
        // setConfig returns the previous value, which finally restores; this ad space has ctype 1,
        // unlike BANNER_ONLY's ctype 2.
        String old = SERVER.backend().setConfig("adunion", "[{\"advid\":\"5\",\"advname\":\"gdt\",\"channel\":\"10000\","
                + "\"developerid\":\"1101\",\"adspace\":[{\"ctype\":\"1\",\"adspaceid\":\"9001\",\"adspacename\":\"open\",\"menuid\":\"-1\"}]}]");
        try {
            // The clock is not run, so the ad splash is started without the countdown having run
            // out.
            ActivityController<JumSplashActivity> c = splash(false);
            Intent gdt = shadowOf(c.get()).peekNextStartedActivity();
            assertEquals(JumSplashGDTActivity.class.getName(), gdt.getComponent().getClassName());
            Activity ad = follow(c.get());
            waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null);
            assertEquals(JumNavigateActivity.class.getName(), next(ad));
            assertEquals(usrid, JumOTCoinAccountMgr.getInstance().getApp_userid());
        } finally {
            SERVER.backend().setConfig("adunion", old);
            // The parsed ad config is cached in this static field; clearing it keeps the next test
            // from seeing this one's ad space.
            ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = null;
        }
    }

    @Test
    public void adSplashWithoutSplashSpaceGoesOnToLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TN_SHAREYM_SP_FILE", 0).edit().putInt("entercounts", 1).commit();
        String old = SERVER.backend().setConfig("adunion", BANNER_ONLY);
        try {
            // With only a banner space the ad splash moves on by itself, and the later-start count
            // routes it to login.
            Activity ad = follow(splash(false).get());
            waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null);
            assertEquals(JumLoginActivity.class.getName(), next(ad));
        } finally {
            SERVER.backend().setConfig("adunion", old);
            ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = null;
        }
    }

    @Test
    public void adSpaceAnsweredAfterTheCountdownOpensOnlyTheAdSplash() throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("TN_SHAREYM_SP_FILE", 0).edit().putInt("entercounts", 1).commit();
        String old = SERVER.backend().setConfig("adunion", BANNER_ONLY);
        try {
            Activity splash;
            synchronized (SERVER.backend()) {   // the server answers only once the countdown has run out
                // The splash starts and its countdown runs out while the server is held, so the
                // countdown reaches the ad splash before the ad space reply does.
                splash = startLauncher().get();
                runFor(3500);
            }
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            // getNextStartedActivity consumes this intent, so the null check below sees only
            // screens started after it.
            assertEquals(JumSplashGDTActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The late reply is then let through and its main-thread callback run; the splash must
            // not start a second screen because of it.
            Thread.sleep(50);
            requestsLanded();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            SERVER.backend().setConfig("adunion", old);
            ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = null;
        }
    }

    @Test
    public void firstStartThroughTheAdSplashStillShowsTheGuide() {
        String old = SERVER.backend().setConfig("adunion", BANNER_ONLY);
        try {
            // No entercounts is written, so this counts as a first start; the splash is destroyed
            // before the ad splash is built, and the ad splash still routes to the guide.
            ActivityController<JumSplashActivity> c = splash(false);
            c.destroy();
            Activity ad = follow(c.get());
            waitFor(() -> shadowOf(ad).peekNextStartedActivity() != null);
            assertEquals(JumGuidePageActivity.class.getName(), next(ad));
        } finally {
            SERVER.backend().setConfig("adunion", old);
            ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = null;
        }
    }

    @Test
    public void remoteConfigReviewModeWebPageAndModule() {
        // With state 99 the start sets run mode 1, and the screen it opens goes on to login.
        String old = SERVER.backend().setConfig("standin", "{\"state\":\"99\",\"pointmode\":\"0\",\"pointmodule\":\"\",\"pointurl\":\"\"}");
        try {
            JumCoreManager.getInstance().setOtcAppRunMode(0);
            ActivityController<JumSplashActivity> c = splash(true);
            assertEquals(1, JumCoreManager.getInstance().getOtcAppRunMode());
            Activity guide = follow(c.get());
            assertEquals(JumLoginActivity.class.getName(), next(guide));

            // pointmode 1 with a relative pointurl gives run mode 2 and opens a web screen with
            // its title bar hidden; the URL is the server root with the base URL's api/ suffix
            // replaced by page/about.
            SERVER.backend().setConfig("standin", "{\"state\":\"0\",\"pointmode\":\"1\",\"pointmodule\":\"\",\"pointurl\":\"/Shareym/page/about\"}");
            c = splash(true);
            assertEquals(2, JumCoreManager.getInstance().getOtcAppRunMode());
            Activity web = follow(c.get());
            assertEquals(View.GONE, web.findViewById(R.id.titleLayout).getVisibility());
            assertEquals(SERVER.baseUrl().replace("api/", "page/about"),
                    ((X5WebView) web.findViewById(R.id.webView)).getUrl());

            // pointmode 2 with module 10002 makes the splash open JumAppSignActivity directly.
            SERVER.backend().setConfig("standin", "{\"state\":\"0\",\"pointmode\":\"2\",\"pointmodule\":\"10002\",\"pointurl\":\"\"}");
            c = splash(true);
            assertEquals(JumAppSignActivity.class.getName(), next(c.get()));
        } finally {
            SERVER.backend().setConfig("standin", old);
            // Run mode goes back to 0 because the core manager singleton keeps it for later tests.
            JumCoreManager.getInstance().setOtcAppRunMode(0);
        }
    }
}
