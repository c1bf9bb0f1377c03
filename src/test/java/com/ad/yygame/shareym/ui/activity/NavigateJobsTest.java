/*
 * Drives JumNavigateActivity's tabs, dialogs and pages after a real login on JumLoginActivity.
 * login registers a phone through the app and signs in with it on the login screen. It then
 * follows the main screen that starts and waits until the server's bottom bar has replaced the
 * single initial page. api sends requests straight to the backend as other sessions would,
 * changing server state (sign-ins, tasks, invited users) before the UI refreshes. find, tap and
 * opened locate a shown text in a view tree, click its nearest clickable ancestor and return the
 * recorded start intent; pullToRefresh fakes a downward drag. Tests that change server lists, the
 * app version or the run mode restore them in finally blocks.
 */
package com.ad.yygame.shareym.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.adapter.NavigateViewPagerAdapter;
import com.ad.yygame.shareym.ui.dialog.JumUserLevelRuleDespDialog;
import com.ad.yygame.shareym.ui.fragment.*;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Jobs of the main screen, each from JumNavigateActivity after a new user's real login. */
public class NavigateJobsTest extends AppTestBase {

    /** Calls as a user's app makes them (earlier visits, other users). */
    private static String api(String endpoint, String usrid, String fields) {
        // The fields are a JSON fragment without braces; api("65", "42", "\"taskid\":\"20002\"")
        // sends {"usrid":"42","taskid":"20002"}.
        return SERVER.backend().api(endpoint, ("{\"usrid\":\"" + usrid + "\"," + fields + "}").getBytes(), new HashMap<>());
    }

    private static String me() {
        return JumOTCoinAccountMgr.getInstance().getApp_userid();
    }

    /** A new user registers with the server's sms code (invited by parentid) and returns the user id. */
    private static String register(String phone, String parentid) {
        // Requests a registration sms code (usage 1); the next call registers with the code the
        // server issued for that phone.
        api("7", "", "\"phonenum\":\"" + phone + "\",\"usage\":\"1\"");
        return JSON.parseObject(api("2", "", "\"phonenum\":\"" + phone + "\",\"password\":\"secret1\",\"smscode\":\""
                + SERVER.smsCode(phone) + "\",\"parentid\":\"" + parentid + "\"")).getJSONObject("data").getString("usrid");
    }

    /** The user hands in task 20002 (0.80) and the operator approves it. */
    private static void approvedTask(String usrid) {
        // Hands in task 20002 through api 65; the review must succeed for the task to count.
        api("65", usrid, "\"taskid\":\"20002\"");
        assertTrue(SERVER.review(usrid, "20002", true, ""));
    }

    /** Logs a newly registered user in on the login screen and opens the main screen it starts. */
    private JumNavigateActivity login() {
        String phone = newPhone();
        registerThroughApp(phone, "secret1");
        Activity login = Robolectric.buildActivity(JumLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhonenum)).setText(phone);
        ((EditText) login.findViewById(R.id.etPass)).setText("secret1");
        // Signing in starts the main screen; the wait ends once that start is recorded.
        click(login, R.id.btnOk);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        JumNavigateActivity nav = (JumNavigateActivity) follow(login);
        waitFor(() -> pages(nav).getCount() > 1); // the server's bottom bar replaced the lone home page
        // Extra time lets the pages built for the new bottom bar lay out and load.
        runFor(500);
        return nav;
    }

    private static NavigateViewPagerAdapter pages(Activity a) {
        return (NavigateViewPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter();
    }

    /** Taps the bottom tab at a position and returns the page shown. */
    private static BaseFragment tab(Activity a, int position) {
        ((ViewGroup) a.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        // Gives the pager time to switch before the current fragment is read.
        runFor(300);
        return pages(a).getCurrentFragment();
    }

    private static TextView find(View v, String text) { // a shown text view under v
        // Depth-first, parent before children; returns the first shown TextView whose text
        // contains the string, or null if none does.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Waits, letting the clock run for layout, until a text shows under a view. */
    private static void waitForText(View root, String text) {
        waitFor(() -> {
            // The clock is advanced on every poll, so layout and posted work run between checks.
            runFor(100);
            return find(root, text) != null;
        });
    }

    /** Taps the item showing a text (its nearest clickable ancestor) and returns what it started. */
    private static Intent tap(Activity a, View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        runFor(100);
        // Returns and removes the next recorded start, or null if the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String opened(Activity a, View root, String text) {
        // Strips the package part of the short name, so ".ui.activity.JumFansListActivity" becomes
        // "JumFansListActivity".
        return tap(a, root, text).getComponent().getShortClassName().replace(".ui.activity.", "");
    }

    private static void pullToRefresh(View layout) {
        // A press at y 0, moves to 60 and 800, and a release at 800, all at x 100 and 10 ms apart.
        float[] ys = {0, 60, 800, 800};
        for (int i = 0; i < ys.length; i++) {
            // The first event is down, the last is up and the rest are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, ys[i], 0));
        }
    }

    @Test
    public void bottomBarComesFromServerAndTabsShowTheirPages() {
        JumNavigateActivity nav = login();
        // The server's bottom bar has four entries.
        assertEquals(4, ((ViewGroup) nav.findViewById(R.id.bottom_navigation)).getChildCount());
        // the server's bottombar in sort order: 10101, 10104, 10103, 10102
        assertTrue(pages(nav).getItem(0) instanceof HomeFragment);
        assertTrue(tab(nav, 1) instanceof TaskCatalogFragment);
        assertTrue(tab(nav, 2) instanceof StudentsUnionFragment);
        assertTrue(tab(nav, 3) instanceof PersonalFragment);
        // The floating button is hidden while the personal tab is shown.
        assertEquals(View.GONE, nav.findViewById(R.id.floating_action_button).getVisibility());
        assertTrue(tab(nav, 0) instanceof HomeFragment);
        // Module 10105 builds the More page even though it is not in this bar.
        assertTrue(JumModuleIndexConfig.createNewFragmentByTaskIndex(10105) instanceof MoreFragment);
    }

    @Test
    public void mainScreenIsBuiltAgainWhenRecreated() {
        login();
        ActivityController<JumNavigateActivity> c = Robolectric.buildActivity(JumNavigateActivity.class).setup();
        // Recreating the activity must build the bar and pages again from the server's config.
        c.recreate();
        waitFor(() -> pages(c.get()).getCount() > 1);
        assertEquals(4, ((ViewGroup) c.get().findViewById(R.id.bottom_navigation)).getChildCount());
    }

    @Test
    public void popupAdAndFloatingButtonOpenTheirModules() {
        JumNavigateActivity nav = login();
        // The popup dialog shown after login opens the sign-in red bag when its image is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivContent).performClick();
        assertEquals(JumSignRedBagActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        click(nav, R.id.floating_action_button);
        Intent fab = shadowOf(nav).getNextStartedActivity();
        assertEquals(JumDailyRedEnvelopeActivity.class.getName(), fab.getComponent().getClassName());
        // The floating button's start carries the module data from the server's float config.
        assertTrue(fab.getStringExtra("data").contains("每日红包"));
    }

    @Test
    public void webTabShowsItsPageAndFloatingButtonWithoutConfigOpensDefault() {
        // setList returns the previous list, which the finally block puts back; the second entry
        // is a web tab (module type 1) with a checkurl.
        String bar = SERVER.backend().setList("bottombar", "[{\"posid\":\"10101\",\"name\":\"首页\",\"imgurl\":\"/Shareym/img/tab_home.png\","
                + "\"moduletype\":\"2\",\"moduletask\":\"10101\",\"sort\":\"1\"},{\"posid\":\"10101\",\"name\":\"活动专区\","
                + "\"imgurl\":\"/Shareym/img/tab_task.png\",\"checkurl\":\"/Shareym/page/activity\",\"moduletype\":\"1\",\"sort\":\"2\"}]");
        // An empty float config, so the floating button falls back to its default module.
        String fab = SERVER.backend().setList("float", "[]");
        try {
            JumNavigateActivity nav = login();
            BaseFragment web = tab(nav, 1);
            assertTrue(web instanceof WebVierwFragment);
            assertEquals("活动专区", ((TextView) web.getView().findViewById(R.id.txt_title)).getText().toString());
            View wv = ((ViewGroup) web.getView().findViewById(R.id.webView)).getChildAt(0);
            // The web tab loads the base URL with "api/" replaced by "page/activity".
            assertEquals(SERVER.baseUrl().replace("api/", "page/activity"), shadowOf((android.webkit.WebView) wv).getLastLoadedUrl());
            click(nav, R.id.floating_action_button); // no float config: the tap opens module 10003
            assertEquals(JumDailyRedEnvelopeActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        } finally {
            SERVER.backend().setList("bottombar", bar);
            SERVER.backend().setList("float", fab);
        }
    }

    @Test
    public void homeShowsAccountAndSectionsAndOpensThem() {
        JumNavigateActivity nav = login();
        View home = pages(nav).getItem(0).getView();
        // A new user starts with a 0.00 balance.
        assertEquals("0.00", text(nav, R.id.fragment_home_tvBanlance));
        assertTrue(text(nav, R.id.tvMarqueeContent).contains("签到、红包、宝箱每天都能领"));
        api("115", me(), "\"taskid\":\"90001\""); // a sign-in claimed meanwhile shows after a pull to refresh
        pullToRefresh(home.findViewById(R.id.fragmentHomeSmartRefreshLayout));
        // The sign-in claimed through api 115 shows as 0.10 after the refresh.
        waitFor(() -> text(nav, R.id.fragment_home_tvBanlance).equals("0.10"));
        assertEquals("0.10", text(nav, R.id.fragment_home_tvProfit));
        assertEquals("JumSignRedBagActivity", opened(nav, home, "每日签到"));
        assertEquals("JumTaskVerifyListActivity", opened(nav, home.findViewById(R.id.fragment_home_rvShortcuts), "审核记录"));
        // The integral-wall shortcut starts its screen with notitle set.
        assertTrue(tap(nav, home, "积分墙").getBooleanExtra("notitle", false));
        assertEquals("JumTaskDetailsOrdinaryActivity", opened(nav, home, "微读小说"));
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.fragment_home_banner)).getChildAt(0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The banner page whose left edge equals the pager's scroll position is the one on
            // screen, so only that page is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
        assertTrue(shadowOf(nav).getNextStartedActivity().getStringExtra("data").contains("/Shareym/page/"));
        // The recommended-apps entry opens the task list with catalog 0; -1 would mean the extra
        // was missing.
        assertEquals(0, tap(nav, home, "推荐应用").getIntExtra("taskcatalog", -1));
        assertEquals("JumExchangeCenterActivity", opened(nav, home, "提现"));
    }

    @Test
    public void personalShowsAccountMenuAndRows() {
        JumNavigateActivity nav = login();
        View me = tab(nav, 3).getView();
        assertTrue(text(nav, R.id.tvUserNickName).startsWith("用户"));
        assertEquals("0.00", text(nav, R.id.tvKeYongYuE));
        assertEquals("JumIncomeDetailsActivity", opened(nav, me, "收益明细"));
        assertEquals("JumFansListActivity", opened(nav, me, "粉丝"));
        assertEquals("JumDailyActiveInfoActivity", opened(nav, me, "每日活跃"));
        // Checking for an update against the current version gives the up-to-date toast.
        me.findViewById(R.id.layoutCheckUpdate).performClick();
        waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taskCatalogListsAndPlayRecords() {
        JumNavigateActivity nav = login();
        View tasks = tab(nav, 1).getView();
        waitForText(tasks, "天气早知道");
        ((ViewPager) tasks.findViewById(R.id.vpZhuanQian)).setCurrentItem(1);
        waitForText(tasks, "关注公众号");
        ((ViewPager) tasks.findViewById(R.id.vpZhuanQian)).setCurrentItem(2);
        waitForText(tasks, "应用市场好评");
        assertEquals("JumTaskVerifyListActivity", opened(nav, tasks, "审核记录"));

        api("56", me(), "\"taskid\":\"30001\""); // the user opened a game task earlier
        BaseFragment records = JumModuleIndexConfig.createNewFragmentByTaskIndex(JumModuleIndexConfig.OTC_MODULE_IDX_F_USER_PLAY_RECDS);
        // The play-records page is not a tab in this bar, so it is added over the content area to
        // be shown.
        nav.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        waitForText(records.getView(), "仙侠传说");
    }

    @Test
    public void unionShowsLevelQrCodeAndRules() throws java.io.IOException {
        JumNavigateActivity nav = login();
        View union = tab(nav, 2).getView();
        // A new user sees the conditions for level 1.
        assertEquals("晋级到 1 钻 ( LV1 ) ", text(nav, R.id.tvNextLevelInfo));
        click(nav, R.id.btnGenQRCode);
        // String.valueOf turns a null share URL into "null", so polling works before the URL
        // arrives.
        waitFor(() -> String.valueOf(JumOTCoinAccountMgr.getInstance().getAppShareUrl()).endsWith("/MakeAppPlus/landing/" + me()));
        assertEquals(View.VISIBLE, union.findViewById(R.id.ivUserQRImage).getVisibility());
        union.findViewById(R.id.ivUserQRImage).performLongClick();
        runFor(100);
        // The long click opens a new window; the last window view is that share picker.
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        tap(nav, windows.get(windows.size() - 1), "QQ好友");
        waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
        click(nav, R.id.tvDengJiGuiZe);
        assertTrue(ShadowDialog.getLatestDialog() instanceof JumUserLevelRuleDespDialog);
        String rules = tap(nav, union, "特权规则").getStringExtra("url");
        assertEquals("file:///android_asset/www/userprivilege.html", rules);
        // Strips the asset URL prefix to open the same page from the app's assets.
        try (java.io.InputStream page = nav.getAssets().open(rules.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("等级特权"));
        }

        // at level 2 (3 valid fans, 10 tasks) a pull to refresh shows the level-3 conditions
        for (int i = 0; i < 3; i++) approvedTask(register(newPhone(), me()));
        for (int i = 0; i < 10; i++) approvedTask(me());
        pullToRefresh(union.findViewById(R.id.smartRefreshLayout));
        waitFor(() -> text(nav, R.id.tvNextLevelInfo).equals("晋级到 3 钻 ( LV3 ) "));
        // Fans and tasks are shown as done/required against the next level's conditions.
        assertEquals("3/10", text(nav, R.id.tvFansCount));
        assertEquals("每天累计完成任务数 3 次以上", text(nav, R.id.tvDailyTaskCntInfo));
        assertEquals("10/3", text(nav, R.id.tvDailyTaskCnt));
        assertEquals(2, ((RecyclerView) union.findViewById(R.id.rvUserlevel)).getAdapter().getItemCount());
    }

    @Test
    public void inviteTabShowsFansTributeAndShares() {
        JumNavigateActivity nav = login();
        approvedTask(register(newPhone(), me())); // an invited friend's task: 10% of 0.80 is tribute
        BaseFragment invite = JumModuleIndexConfig.createNewFragmentByTaskIndex(JumModuleIndexConfig.OTC_MODULE_IDX_F_INVITE_FRIENDS);
        nav.getSupportFragmentManager().beginTransaction().add(android.R.id.content, invite).commitNow();
        View v = invite.getView();
        // 0.08 is the tribute for the invited friend's 0.80 task.
        waitForText(v.findViewById(R.id.tvLeiJiJingGong), "0.08");
        assertEquals("0.08", text(nav, R.id.tvJingRiJingGong));
        v.findViewById(R.id.btnGetShareUrl).performClick();
        waitFor(() -> v.findViewById(R.id.otcShareSelectView).getVisibility() == View.VISIBLE);
        tap(nav, v, "朋友圈");
        waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
        tap(nav, v, "新浪微博");
        // Weibo sharing only shows a not-enabled toast and starts nothing.
        assertEquals("进入新浪微博分享,尚未开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersUpdateAndForcedCancelAsksToExit() {
        // A newer version is published with "1" as the second argument, which shows the
        // forced-update tip here; the finally block publishes 1.0 with "0" again.
        SERVER.backend().publishVersion("1.1.0", "1");
        try {
            JumNavigateActivity nav = login();
            // The update dialog is a fragment with the tag "checkVerison".
            waitFor(() -> nav.getSupportFragmentManager().findFragmentByTag("checkVerison") != null);
            View dlg = nav.getSupportFragmentManager().findFragmentByTag("checkVerison").getView();
            assertEquals(View.VISIBLE, dlg.findViewById(R.id.tvForceUpdateTip).getVisibility());
            // Cancelling a forced update asks whether to exit.
            dlg.findViewById(R.id.tvCancel).performClick();
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确认要退出么？", shadowOf(exit).getTitle().toString());
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 继续更新
            dlg.findViewById(R.id.tvUpdate).performClick();
            DownloadManager dm = nav.getSystemService(DownloadManager.class);
            // Request 0, since nothing else was enqueued in this test.
            ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf(dm).getRequest(0));
            // The update downloads from the base URL with "api/" replaced by "page/about".
            assertEquals(SERVER.baseUrl().replace("api/", "page/about"), req.getUri().toString());
            req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            waitForText(dlg, "下载完成");
            // A successful download shows 100% and the finished text.
            assertEquals("100%", ((TextView) dlg.findViewById(R.id.tvDownloadValue)).getText().toString());
        } finally {
            SERVER.backend().publishVersion("1.0", "0");
        }
    }

    @Test
    public void reviewModeHidesMoneyRows() {
        // Run mode 1 hides the money parts of the home, personal and union pages; the finally
        // block sets run mode 0 again.
        JumCoreManager.getInstance().setOtcAppRunMode(1);
        try {
            JumNavigateActivity nav = login();
            assertEquals(View.GONE, nav.findViewById(R.id.fragmentHomeTitleLayout).getVisibility());
            assertEquals(View.GONE, tab(nav, 3).getView().findViewById(R.id.layoutBalance).getVisibility());
            assertEquals(View.GONE, tab(nav, 2).getView().findViewById(R.id.tvDengJiGuiZe).getVisibility());
        } finally {
            JumCoreManager.getInstance().setOtcAppRunMode(0);
        }
    }
}
