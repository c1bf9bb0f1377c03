/*
 * Drives the app's profile, settings, password, phone-binding, web-page, WeChat-entry and
 * crash-report screens through Robolectric, against the server and helpers that AppTestBase
 * supplies. Each screen is reached the way the program reaches it: a host activity launches a
 * module, `follow` builds the activity it started, and any result is handed back with
 * `receiveResult`. Network work is asynchronous, so every check after a request polls with
 * `waitFor` until the account held by the `JumOTCoinAccountMgr` singleton changes. `newAccount`
 * resets that singleton at the start of each test. The static external-storage directory is shared
 * by all the tests.
 */
package com.ad.yygame.shareym.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.exception.AppExceptionHandler;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.adapter.NavigateViewPagerAdapter;
import com.ad.yygame.shareym.ui.view.RoundProgressBar;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.ad.yygame.shareym.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.function.Consumer;

/** Profile and app settings, password and phone, web pages, the WeChat entry and crash reports. */
public class SettingsJobsTest extends AppTestBase {
    /**
     * Static so that every test in this class sees the same temporary directory; it is created by
     * the first test that runs.
     */
    private static Path external;
    private final Application app = RuntimeEnvironment.getApplication();

    /** One external storage for the run: FileProvider keeps the roots it saw first. */
    @Before
    public void sameExternalStorage() throws Exception {
        if (external == null) {
            external = Files.createTempDirectory("j12-external");
        }
        ShadowEnvironment.setExternalStorageDirectory(external);
    }

    @Test
    public void profileEditsAreSavedAndShownAfterReload() {
        newAccount();
        // Module 10019 is the profile screen; `open` returns only once its user id row is filled,
        // which means the account has loaded.
        Activity us = open(10019);
        assertEquals("请绑定", row(us, R.id.s_userRealName));
        // The bean reference is kept so the wait below can tell a reloaded account by identity,
        // whatever its contents.
        Object loaded = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
        edit(us, R.id.s_userNickName, "小明");
        // the update reloads the account (60) and redraws the rows: the next edits wait for that
        waitFor(() -> "帐户更新成功".equals(ShadowToast.getTextOfLatestToast())
                && JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean() != loaded);
        // `edit` returns the editor's starting text, so an empty string shows that the "请绑定"
        // prompt is not copied into the editor.
        assertEquals("", edit(us, R.id.s_userRealName, "张三"));
        edit(us, R.id.s_userAlipayAccount, "zs@example.com");
        edit(us, R.id.s_userWxAccount, "wx_zs");
        click(us, R.id.s_userSex);
        // Picks male in the gender dialog; the reloaded row must later read "男".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gender_male).performClick();
        click(us, R.id.s_userDateOfBirth);
        // The date dialog's confirm button is found by its label anywhere in the dialog's view
        // tree; accepting the default gives the "1980-01-01" checked at the end.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        click(us, R.id.tvCommitPersonInfo);
        // The commit opens a confirmation dialog first; its tvCommit button is what sends the
        // update.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCommit).performClick();
        waitFor(() -> "wx_zs".equals(JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean().getWxnum()));

        // reloaded; a QQ-only edit is committed without the binding warning
        Activity again = open(10019);
        edit(again, R.id.s_userQQAccount, "12345");
        click(again, R.id.tvCommitPersonInfo);
        waitFor(() -> "12345".equals(JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean().getQq()));
        assertEquals("小明", row(again, R.id.s_userNickName));
        // Masked rows are compared with the same `getHidenModeStringByType` call: type 3 for the
        // real name, 1 for Alipay, and 0 for the phone further down.
        assertEquals(ToolsUtils.getHidenModeStringByType(3, "张三"), row(again, R.id.s_userRealName));
        assertEquals("男", row(again, R.id.s_userSex));
        assertEquals("1980-01-01", row(again, R.id.s_userDateOfBirth));
        assertEquals(ToolsUtils.getHidenModeStringByType(1, "zs@example.com"), row(again, R.id.s_userAlipayAccount));
    }

    @Test
    public void headImageFromGalleryIsCroppedUploadedAndReloaded() throws Exception {
        newAccount();
        Activity us = open(10019);
        // camera refused: the dialog leads to this app's own permission settings
        click(us, R.id.layoutUserIcon);
        // Item 0 of the photo-source dialog is the camera path, which asks for the camera
        // permission.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((JumUserSettingActivity) us).onRequestPermissionsResult(2080, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Lets the posted click handling run before the started intent is read.
        runFor(100);
        assertEquals("package:" + app.getPackageName(), shadowOf(us).getNextStartedActivity().getDataString());

        click(us, R.id.layoutUserIcon);
        // Item 1 is the gallery path, which starts a picker for result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(us).getNextStartedActivityForResult();
        // The picked image is a real 8×8 PNG in external storage, so the screen can go on to start
        // a crop for result.
        shadowOf(us).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(external.toFile(), "pic.png")))));
        IntentForResult crop = shadowOf(us).getNextStartedActivityForResult();
        // The crop target named in EXTRA_OUTPUT must exist as an image before the crop result is
        // delivered, because the screen reads that file next.
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(us).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(us::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(us).getResultCode());
        // The stored headpic is URL-encoded, so it is decoded before its path is checked.
        String headpic = URLDecoder.decode(JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean().getHeadpic(), "UTF-8");
        assertTrue(headpic, headpic.contains("/Shareym/upload/"));
    }

    @Test
    public void phoneIsBoundAndPasswordChanged() {
        newAccount();
        Activity us = open(10019);
        // Started from the profile with request code 1005 so that the bind screen's result can be
        // routed back to it.
        us.startActivityForResult(new Intent(us, JumBindPhonenumActivity.class), 1005);
        IntentForResult r = shadowOf(us).getNextStartedActivityForResult();
        // Robolectric records the start without running it; the captured intent builds the bind
        // screen.
        Activity bind = Robolectric.buildActivity(JumBindPhonenumActivity.class, r.intent).setup().get();
        String phone = newPhone();
        type(bind, R.id.et_phonenum_input, phone);
        click(bind, R.id.tv_sendsmscode);
        // `smsCode` stays null until the server has received the send request for this phone.
        waitFor(() -> SERVER.smsCode(phone) != null);
        type(bind, R.id.et_smscode_input, SERVER.smsCode(phone));
        type(bind, R.id.et_psw_input, "secret2");
        click(bind, R.id.btn_confirm);
        waitFor(bind::isFinishing);
        // Hands the bind result to the profile as the system would, which makes it refresh the
        // phone row.
        shadowOf(us).receiveResult(r.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(ToolsUtils.getHidenModeStringByType(0, phone), row(us, R.id.s_userPhone));

        // Module 10018 is the app settings screen.
        Activity settings = open(10018);
        click(settings, R.id.s_updateUserPwd);
        Activity psw = follow(settings);
        click(psw, R.id.btn_confirm);
        // An empty old password is rejected with a toast before any request is sent.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.et_old_psw_input, "wrong");
        type(psw, R.id.et_psw_input, "newpass");
        type(psw, R.id.et_psw_confirm_input, "newpass");
        click(psw, R.id.btn_confirm);
        // A wrong old password reaches the server, and the failure comes back as a toast.
        waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        type(psw, R.id.et_old_psw_input, "secret2");
        click(psw, R.id.btn_confirm);
        waitFor(psw::isFinishing);
        // Logs in directly through the network executer with the new password; the parsed `result`
        // must be 0 for the change to count as saved.
        String login = call(l -> JumNetworkExecuter.loginRequest(app, null, phone, "newpass", "N", l));
        assertEquals(0, PluginHttpProtocol.parseCheckPluginLibRespone(login).get("result"));
    }

    @Test
    public void appSettingsPagesAndLogout() {
        // The phone is kept so the test can log in again after logging out.
        String phone = newAccount();
        Activity settings = open(10018);
        click(settings, R.id.s_About);
        assertEquals(ToolsUtils.getVersionStr(app), text(follow(settings), R.id.aboutapkver));
        click(settings, R.id.s_ContactUs);
        assertEquals("联系客服", text(follow(settings), R.id.txt_title));
        click(settings, R.id.s_Declare);
        Activity declare = follow(settings);
        // The declare page is left open so the test can show that logout also finishes it.
        assertFalse(declare.isFinishing());
        assertEquals("file:///android_asset/www/declare.html", shadowOf((WebView) declare.findViewById(R.id.webView)).getLastLoadedUrl());
        click(settings, R.id.tvLogout);
        Activity login = follow(settings);
        assertTrue(login instanceof JumLoginActivity);
        assertTrue(settings.isFinishing() && declare.isFinishing());
        // Logout clears the user id to an empty string.
        assertEquals("", JumOTCoinAccountMgr.getInstance().getApp_userid());

        // logged in again, the main screen's tabs may come before the account reload lands
        type(login, R.id.etPhonenum, phone);
        type(login, R.id.etPass, "secret1");
        click(login, R.id.btnOk);
        // The login request is asynchronous; the main screen is only started once its reply
        // arrives.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Built up to visible but not resumed, so the resume below happens after a tab has been
        // chosen.
        ActivityController<JumNavigateActivity> nav = Robolectric.buildActivity(JumNavigateActivity.class,
                shadowOf(login).getNextStartedActivity()).create().start().postCreate(null).visible();
        ViewPager pages = (ViewPager) nav.get().findViewById(R.id.view_pager);
        // Only the first tab exists until the tab list has loaded.
        waitFor(() -> pages.getAdapter().getCount() > 1);
        ((ViewGroup) nav.get().findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        runFor(300);
        View union = ((NavigateViewPagerAdapter) pages.getAdapter()).getCurrentFragment().getView();
        nav.resume();
        // The name shown is "用户" followed by the phone from index 7 on; for an 11-digit phone that
        // is its last four digits.
        waitFor(() -> ("用户" + phone.substring(7)).equals(((TextView) union.findViewById(R.id.tvUserName)).getText().toString()));
    }

    @Test
    public void webPageShowsTitleProgressAndGoesBackThroughHistory() {
        Activity host = host();
        // The module data gives the page title (`name`) and the URL to load (`checkurl`) on the
        // test server.
        String url = SERVER.baseUrl() + "/page/a", data = "{\"name\":\"活动页\",\"checkurl\":\"" + url + "\"}";
        JumModuleIndexConfig.launcherModuleByModuleType(host, "1", "10001", data, null);
        Activity page = follow(host);
        assertEquals("活动页", text(page, R.id.txt_title));
        // The view with id webView is a container; `inner` takes the real WebView, its first
        // child.
        assertEquals(url, shadowOf(inner(page)).getLastLoadedUrl());

        // `readingindex` 3 and `maxcount` 10 make the counter start at "3/10"; 10010 is the
        // request code.
        JumModuleIndexConfig.launchWebViewActivityForResult(host, data, "{\"readingindex\":\"3\",\"maxcount\":\"10\"}", 10010);
        Activity news = follow(host);
        WebView web = inner(news);
        RoundProgressBar bar = (RoundProgressBar) news.findViewById(R.id.roundProgress);
        assertEquals("3/10", text(news, R.id.textProgress));
        // Robolectric's WebView loads nothing, so the page-finished callback that starts the timer
        // is called by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        runFor(1100);
        // After 1.1 s of the timer the bar stands at 20.
        assertEquals(20, bar.getProgress());
        // Four scrolls of 200 px, each followed by 2.1 s, take the bar to 100 and count one more
        // read: 3/10 becomes 4/10.
        for (int i = 1; i <= 4; i++) {
            web.scrollTo(0, 200 * i);
            runFor(2100);
        }
        assertEquals(100, bar.getProgress());
        assertEquals("4/10", text(news, R.id.textProgress));
        // Two history entries make the first back press go back in the page instead of closing the
        // screen.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "/next");
        click(news, R.id.img_back);
        assertFalse(news.isFinishing());
        click(news, R.id.img_back);
        assertTrue(news.isFinishing());
        // The result carries the updated count as `readcount`.
        assertEquals(4, shadowOf(news).getResultIntent().getIntExtra("readcount", 0));
    }

    @Test
    public void weChatEntryClosesAndCrashIsSaved() throws Exception {
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
        // The WeChat entry screen finishes during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());

        // The crash report is written to external storage, so storage must appear mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches anything the handler passes on to the handler it replaced; it must stay null.
        Throwable[] toSystem = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> toSystem[0] = e);
        // `init` installs the app's handler as the default handler, wrapping the lambda set just
        // above.
        AppExceptionHandler.getInstance().init(app);
        // the handler ends the process itself once the report is saved; here its exit is refused
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so that only exiting is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns `System.exit` into an exception, so the test survives and can read the
                // exit status.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            RuntimeException crash = new RuntimeException("boom", new IllegalStateException("bad state"));
            try {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
                // Reached only if the handler returned without trying to exit.
                fail();
            } catch (SecurityException exit) {
                assertEquals("exit 10", exit.getMessage());
            }
            assertNull(toSystem[0]);
            // The handler also kills its own pid, which the shadow process records.
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            File saved = new File(Environment.getExternalStorageDirectory(), "shareym/Exception");
            // The saved report includes the cause chain, so the wrapped IllegalStateException
            // appears in it.
            assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Caused by: java.lang.IllegalStateException: bad state"));
        } finally {
            // Restored in finally so later tests can exit normally and use the original handler.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    // ---- helpers

    /** A new account, registered through the app's own requests and signed in as the app does. */
    private String newAccount() {
        String phone = newPhone();
        // `registerThroughApp` returns the new user's id, which signs the app in as that user.
        JumOTCoinAccountMgr.getInstance().setApp_userid(registerThroughApp(phone, "secret1"));
        // Clearing the cached bean makes screens load this user's account instead of a previous
        // test's.
        JumOTCoinAccountMgr.getInstance().setUserAccountDetailsBean(null);
        return phone;
    }

    /**
     * Turns a callback request into a blocking call: only the JSON argument is kept, and `waitFor`
     * polls until it arrives.
     */
    private static String call(Consumer<PluginHttpListener> request) {
        String[] got = new String[1];
        request.accept((json, status, type) -> got[0] = json);
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Opens a module as the program does (the profile waits for the account). */
    private Activity open(int module) {
        // An about screen serves as the launching host; `follow` then builds whatever activity it
        // started.
        Activity host = host();
        JumModuleIndexConfig.launchLocalModuleByTaskIndex(host, module, null);
        Activity a = follow(host);
        // Only the profile screen loads the account before its rows fill, so only it is waited on.
        if (module == 10019) {
            waitFor(() -> !row(a, R.id.s_userid).isEmpty());
        }
        return a;
    }

    private static Activity host() {
        return Robolectric.buildActivity(JumAboutActivity.class).setup().get();
    }

    private static String row(Activity a, int row) {
        // Each settings row is a compound view whose value sits in its tvSettingRightTitle text
        // view.
        return ((TextView) a.findViewById(row).findViewById(R.id.tvSettingRightTitle)).getText().toString();
    }

    /** Edits one row through the edit screen; returns the text the editor started with. */
    private static String edit(Activity screen, int row, String value) {
        click(screen, row);
        // Clicking a row starts the edit screen for result; the captured intent is used to build
        // it.
        IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(JumUltiEditTextActivity.class, r.intent).setup().get();
        String before = text(editor, R.id.ed_contentinfo);
        type(editor, R.id.ed_contentinfo, value);
        // The editor's text_other button finishes it with the typed value as its result.
        click(editor, R.id.text_other);
        // Handing the result back is what makes the screen send the update.
        shadowOf(screen).receiveResult(r.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return before;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Searches depth-first and clicks every Button whose text equals the label, not only the first
     * one found.
     */
    private static void press(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                press(((ViewGroup) v).getChildAt(i), label);
            }
        }
    }

    private static WebView inner(Activity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.webView)).getChildAt(0);
    }

    private static File png(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 8×8 ARGB bitmap, written at PNG quality 100; the same File is returned so
            // the call can be nested.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
