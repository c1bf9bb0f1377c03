/*
 * Drives the app's CPL game task screen, the union ad list, the integral wall, the home screen's
 * GDT ad slots and the offer-wall modules through Robolectric, against the test server that
 * AppTestBase exposes as SERVER. Each test that needs an account calls newUser first, which
 * registers through the app and stores the id in JumOTCoinAccountMgr, so screens built afterwards
 * ask the server for that user. The server and gold helpers read the account straight from the
 * backend, which shows that a tap in the UI changed server state. The row helpers lay a
 * RecyclerView out at a fixed size so its view holders exist before a row is read. tap waits out
 * the app's one-second click throttle.
 */
package com.ad.yygame.shareym.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.data.bean.JumThirdAdParamBean;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.dialog.JumHomeInitailADDialog;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CPL task detail, the union ad list, the integral wall, offer walls and the ad screens. */
public class CplAndAdsJobsTest extends AppTestBase {

    /** A new user registered through the app's own requests, set as the app's user. */
    private String newUser() {
        String usrid = registerThroughApp(newPhone(), "secret1");
        // Screens read the user id from this singleton when they are built, so it must be set
        // before any activity of the test is created.
        JumOTCoinAccountMgr.getInstance().setApp_userid(usrid);
        return usrid;
    }

    private static JSONObject server(String api, String usrid) {
        // Posts {"usrid":"<id>"} to the numbered API directly on the backend, bypassing the app,
        // and returns the reply's data object; for example api 60 with id 42 sends {"usrid":"42"}.
        return JSON.parseObject(SERVER.backend().api(api, ("{\"usrid\":\"" + usrid + "\"}").getBytes(), null)).getJSONObject("data");
    }

    private static String gold(String usrid) {
        // Returns the balance as the server formats it (for example "1.00"), so assertions compare
        // server state and not what a screen shows.
        return server("60", usrid).getJSONObject("accinfo").getString("gold");
    }

    /** A list laid out as on a screen, its rows bound. */
    private static RecyclerView laidOut(View list) {
        RecyclerView rv = (RecyclerView) list;
        // Without a measure and layout pass the RecyclerView has no child views, so getChildAt and
        // findViewHolderForAdapterPosition would return null; the width is exactly 480 and the
        // height at most 800.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv;
    }

    /** A row of a reward tab. */
    private static View row(BaseFragment tab, int row) {
        // The list is laid out again on each call, so the holder shows the adapter's current data
        // after a refresh has rebound it.
        return laidOut(tab.getView().findViewById(R.id.rvRoleRankingInfo)).findViewHolderForAdapterPosition(row).itemView;
    }

    private static TextView icon(BaseFragment tab, int row) {
        return (TextView) row(tab, row).findViewById(R.id.tvMoneyIcon);
    }

    /** A tap on a view the app throttles by the wall clock, a second after any earlier one, as a user taps. */
    private static void tap(Activity a, int id) {
        // Waits until 1.1 s of wall-clock time has passed since this call; a call at t=5000 ms
        // clicks only once the clock passes 6100 ms.
        long at = System.currentTimeMillis() + 1100;
        waitFor(() -> System.currentTimeMillis() > at);
        click(a, id);
    }

    private static int rows(BaseFragment tab) {
        // Counts adapter items, not bound rows, so no layout pass is needed.
        return ((RecyclerView) tab.getView().findViewById(R.id.rvRoleRankingInfo)).getAdapter().getItemCount();
    }

    private static int art(View v) {
        // Returns the resource id the background drawable was inflated from; this is how the tests
        // tell the unreached, reached and received reward icons apart.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void cplDetailFromTaskRowShowsRewardsAndClaimsReachedOne() {
        String usrid = newUser();
        // Catalog 3 is the game task list; the server is expected to return exactly one task in
        // it.
        Intent games = new Intent(RuntimeEnvironment.getApplication(), JumTaskListActivity.class)
                .putExtra("title", "推荐游戏").putExtra("taskcatalog", 3);
        Activity list = Robolectric.buildActivity(JumTaskListActivity.class, games).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_alltasklist);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The row click only records the start intent; the next statement builds the CPL detail
        // activity from that recorded intent.
        laidOut(rv).getChildAt(0).performClick();
        ActivityController<JumTaskListCPLDetailsActivity> c = Robolectric.buildActivity(
                JumTaskListCPLDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        JumTaskListCPLDetailsActivity cpl = c.get();
        // Waits for both the header name and the reward fragment's view, because the row helpers
        // call getView() on the fragments.
        waitFor(() -> "仙侠传说".equals(text(cpl, R.id.advname)) && cpl.cpltrfarment.getView() != null);
        assertEquals("仙侠传说", text(cpl, R.id.txt_title));
        // Three pages: reward info (cpltrfarment), level rewards (cpltnlfragment) and charge
        // rewards (cpltncfragment).
        assertEquals(3, ((ViewPager) cpl.findViewById(R.id.vpRewardsInfoDetails)).getAdapter().getCount());
        assertEquals(2, rows(cpl.cpltnlfragment));
        assertEquals(1, rows(cpl.cpltncfragment));
        assertEquals("10.00", ((TextView) row(cpl.cpltrfarment, 0).findViewById(R.id.tvMoney)).getText().toString());

        // before the game reports a role every reward shows unreached and takes no tap
        assertEquals(R.mipmap.taskreward_unreached, art(icon(cpl.cpltnlfragment, 0)));
        assertFalse(icon(cpl.cpltnlfragment, 0).isEnabled() || icon(cpl.cpltncfragment, 0).isEnabled());

        // the game reports the player's role; a refresh shows it and the rewards it reached
        assertTrue(SERVER.cplRole(usrid, "30001", 12, "3.00"));
        // The refresh control is throttled, so this goes through tap rather than a direct click.
        tap(cpl, R.id.img_refresh);
        waitFor(() -> "12".equals(text(cpl, R.id.tv_value_Gamelevel)));
        assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
        // The icon view is kept so the same view can be checked after the claim rebinds its art.
        TextView level10 = icon(cpl.cpltnlfragment, 0);
        assertEquals(R.mipmap.taskreward_reached, art(level10));
        assertTrue(level10.isEnabled());
        assertFalse(icon(cpl.cpltnlfragment, 1).isEnabled());   // level 30 not reached
        assertFalse(icon(cpl.cpltncfragment, 0).isEnabled());   // 3 of 6 yuan charged

        // Claiming the level-10 reward turns the icon to received, disables it and credits 1.00 on
        // the server.
        level10.performClick();
        waitFor(() -> art(level10) == R.mipmap.taskreward_receive);
        assertFalse(level10.isEnabled());
        assertEquals("1.00", gold(usrid));
        // The newest income entry names the game and the level reached.
        assertEquals("仙侠传说 角色达到10级", server("64", usrid).getJSONArray("incomelist").getJSONObject(0).getString("content"));
        // a reward not reached is refused by the server too
        String refused = SERVER.backend().api("120", ("{\"usrid\":\"" + usrid + "\",\"taskid\":\"30001\",\"rwdscode\":\"L30\"}").getBytes(), null);
        assertEquals(-36, JSON.parseObject(refused).getIntValue("resultcode"));

        // after a new load the row still shows the reward received
        SERVER.cplRole(usrid, "30001", 31, "6.00");
        tap(cpl, R.id.img_refresh);
        waitFor(() -> "31".equals(text(cpl, R.id.tv_value_Gamelevel)));
        assertEquals(R.mipmap.taskreward_receive, art(icon(cpl.cpltnlfragment, 0)));
        assertTrue(icon(cpl.cpltnlfragment, 1).isEnabled());
        assertTrue(icon(cpl.cpltncfragment, 0).isEnabled());
        // Still 1.00: a refresh shows the earlier claim as received without paying it again.
        assertEquals("1.00", gold(usrid));
        // Destroying the controller ends the activity so its refresh work stops before the next
        // test.
        c.destroy();
    }

    @Test
    public void cplHeaderOpensGameDownloadShowsProgressAndInstallTurnsButtonToOpen() {
        newUser();
        Intent header = new Intent(RuntimeEnvironment.getApplication(), JumTaskListCPLDetailsActivity.class)
                .putExtra("title", "CPL任务").putExtra("taskcatalog", 1);
        ActivityController<JumTaskListCPLDetailsActivity> c = Robolectric.buildActivity(JumTaskListCPLDetailsActivity.class, header).setup();
        JumTaskListCPLDetailsActivity cpl = c.get();
        waitFor(() -> "仙侠传说".equals(text(cpl, R.id.advname)));
        assertEquals("CPL任务", text(cpl, R.id.txt_title));
        // Robolectric numbers downloads from 0, the system from 1: take id 0 first
        DownloadManager dm = (DownloadManager) cpl.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other.apk")));
        tap(cpl, R.id.btnstartcpltask);
        // The button shows the downloading text as soon as the download is enqueued.
        assertEquals("正在下载", text(cpl, R.id.btnstartcpltask));
        // Request 1 is the app's download, since the test took id 0 itself just before.
        DownloadManager.Request req = shadowOf(dm).getRequest(1);
        assertTrue(shadowOf(req).getUri().toString().endsWith("/Shareym/apk/xianxia.apk"));
        shadowOf(req).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(req).setTotalSize(200);
        shadowOf(req).setBytesSoFar(90);
        // 90 of 200 bytes gives 90 * 100 / 200 = 45, shown as "45%" on the button, which stays
        // disabled while downloading.
        waitFor(() -> "45%".equals(text(cpl, R.id.btnstartcpltask)));
        assertFalse(cpl.findViewById(R.id.btnstartcpltask).isEnabled());

        // The package-added broadcast for the game's package turns the button into an enabled
        // open-game button.
        cpl.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.xianxia")));
        waitFor(() -> "打开游戏".equals(text(cpl, R.id.btnstartcpltask)));
        assertTrue(cpl.findViewById(R.id.btnstartcpltask).isEnabled());
        c.destroy();
    }

    /** A plain screen to launch modules from, as the app's lists do. */
    private static Activity host() {
        // A bare activity whose recorded start intents show what a module launch opened.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity unionList() {
        newUser();
        Activity host = host();
        // Module type 2 with task 10026 opens the union ad list; follow builds the activity that
        // was started.
        JumModuleIndexConfig.launcherModuleByModuleType(host, "2", "10026", "{}", null);
        Activity union = follow(host);
        RecyclerView rv = (RecyclerView) union.findViewById(R.id.rv_alltasklist);
        // The union list is expected to hold two ad rows: the integral wall and a web page.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        laidOut(rv);
        return union;
    }

    @Test
    public void unionAdRowsOpenTheirModules() {
        Activity union = unionList();
        RecyclerView rv = (RecyclerView) union.findViewById(R.id.rv_alltasklist);
        assertEquals("积分墙任务", ((TextView) rv.getChildAt(0).findViewById(R.id.tvGameName)).getText().toString());
        rv.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // second row's start.
        assertEquals(JumAdvIntegralWallActivity.class.getName(), shadowOf(union).getNextStartedActivity().getComponent().getClassName());
        rv.getChildAt(1).performClick();
        Intent web = shadowOf(union).getNextStartedActivity();
        assertEquals(JumWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("data").contains("/Shareym/page/activity"));
    }

    @Test
    public void integralWallLoadsCombinedUrlOrClosesWithMessage() {
        Activity union = unionList();
        ((RecyclerView) union.findViewById(R.id.rv_alltasklist)).getChildAt(0).performClick();
        Activity wall = follow(union);
        // The WebView is added as the first child of the webView container.
        WebView web = (WebView) ((ViewGroup) wall.findViewById(R.id.webView)).getChildAt(0);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String usrid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .matches("http://127\\.0\\.0\\.1:\\d+/Shareym/page/wall\\?usrid=" + usrid + "&devid=[^&{}]*&advid=7"));

        // a wall entry without its URL: the server refuses to combine it, the screen says so and closes
        Activity host = host();
        // Module type 3 with data that has a name and advid but no URL.
        JumModuleIndexConfig.launcherModuleByModuleType(host, "3", "", "{\"name\":\"积分墙\",\"advid\":\"7\"}", null);
        Activity bad = follow(host);
        // The wall finishes itself after the server refuses to build the URL, leaving the error
        // toast as the latest one.
        waitFor(bad::isFinishing);
        assertEquals("参数错误，请联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeBannerAdAndInterstitialReportNoAdAndTheScreenGoesOn() {
        newUser();
        // the GDT parameters as the splash stores them from the server's ad config (119)
        JumThirdAdParamBean gdt = new JumThirdAdParamBean();
        gdt.setAdvid("5");
        gdt.setDeveloperid("1101152570");
        gdt.setAdunion(new String[][]{{"2", "9079537218417626401", "banner", "10101"}, {"3", "8575134060152130849", "popup", "10101"}});
        // A static field the home screen reads for GDT ad slots; the finally block resets it to
        // null so later tests don't see it.
        ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = gdt;
        try {
            JumNavigateActivity nav = Robolectric.buildActivity(JumNavigateActivity.class).setup().get();
            // a first frame before the replies, as on a device
            View root = nav.getWindow().getDecorView();
            // A first measure and layout before any server reply, so ad views are attached to a
            // laid-out window.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            ViewGroup gdtBanner = (ViewGroup) nav.findViewById(R.id.fragment_home_gdt_banner);
            // Waits until a banner is attached and the floating button is shown, which means the
            // home config has been applied.
            waitFor(() -> gdtBanner.getChildCount() > 0 && nav.findViewById(R.id.floating_action_button).getVisibility() == View.VISIBLE);
            // Extra time lets late callbacks run, so a second banner added afterwards would show
            // up in the child count.
            runFor(500);
            assertTrue(gdtBanner.getChildAt(0) instanceof BannerView);
            assertEquals(1, gdtBanner.getChildCount());
            // the interstitial had no ad: the configured popup shows instead, and the home sections are there
            assertTrue(ShadowDialog.getLatestDialog() instanceof JumHomeInitailADDialog);
            assertTrue(((RecyclerView) nav.findViewById(R.id.fragment_home_rvMenu)).getAdapter().getItemCount() > 0);
        } finally {
            ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN = null;
        }
    }

    @Test
    public void offerWallsShowThroughAdvertisersManager() {
        Activity host = host();
        for (int module : new int[]{20002, 20003, 20004}) {
            // Each launch is checked against its own toast, not one left by the previous module.
            ShadowToast.reset();
            // Modules 20002, 20003 and 20004 each show the same no-offer-wall toast.
            JumModuleIndexConfig.launchLocalModuleByTaskIndex(host, module, null);
            assertEquals("No offer wall available", ShadowToast.getTextOfLatestToast());
        }
    }
}
