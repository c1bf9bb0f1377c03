/*
 * Exercises the money screens (exchange center, pick-cash apply, records, fans, performance,
 * ranking, messages and invite) for users created in each test. newUser can first act out an
 * invited install: it fetches the inviter's landing page, then starts the launcher until the app
 * records the inviter as master id. earn, profile and load then set up server state through
 * JumNetworkExecuter calls, each followed by await. load copies the account into
 * JumOTCoinAccountMgr as screens do. open launches a local module by index from a bare host and
 * returns the screen it started. list lays the whole window out at 480x1600 so the row helpers
 * find bound holders. texts flattens a row's text views into a pipe-separated string for
 * assertions.
 */
package com.ad.yygame.shareym.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.dialog.JumCompletePersonInfoWarnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Exchange center, pick cash, records, fans, performance, ranking, messages and invite, by new users. */
public class MoneyJobsTest extends AppTestBase {

    /**
     * Pick-mode data for Alipay with id 1, mode 3 and a minimum of 1; both pages in the pick-cash
     * test are opened with it.
     */
    private static final String ALIPAY = "{\"id\":\"1\",\"pickmode\":\"3\",\"pickmodename\":\"支付宝提现\",\"initialcash\":\"1\"}";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Registers a phone through the app's requests and signs in as it. An inviter's friend first
     * opens the inviter's landing page, then starts the app on a new device.
     */
    private String newUser(String inviter) {
        if (inviter != null) {
            // The landing URL is the app URL with "api/" replaced by "landing/" plus the inviter
            // id; reading the page makes the server record the visit for this device.
            try (InputStream page = new URL(SERVER.makeAppUrl().replace("api/", "landing/") + inviter).openStream()) {
                page.readAllBytes();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // Starting the launcher lets the app pick up the recorded visit; the wait ends once it
            // has stored the inviter as master id.
            startLauncher();
            waitFor(() -> inviter.equals(JumOTCoinAccountMgr.getInstance().getApp_masterid()));
        }
        String uid = registerThroughApp(newPhone(), "pw");
        // The master id is cleared after registration, so a later newUser call in the same test
        // does not carry the inviter over.
        JumOTCoinAccountMgr.getInstance().setApp_masterid(null);
        JumOTCoinAccountMgr.getInstance().setApp_userid(uid);
        return uid;
    }

    /** Earns 2.00 a time: a verification of the app-store task, approved by the operator. */
    private void earn(String uid, int times) {
        // Each pass uploads a verification for task 20003 worth 2.00 and approves it, so times = 3
        // gives the 6.00 the pick-cash test expects.
        for (int i = 0; i < times; i++) {
            JumNetworkExecuter.uploadUserTaskVerifyInfoRequest(ctx, uid, JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(
                    null, "10024", "4", "20003", "应用市场好评", "1", "", null, "2.00", "", "0"), "shot", answer());
            // Waits for the upload's answer, so the verification is on the server before the
            // operator reviews it.
            await();
            assertTrue(SERVER.review(uid, "20003", true, ""));
        }
    }

    private void profile(String uid) {
        Map<String, String> m = new HashMap<>();
        m.put("name", "张三");
        // The Alipay account is later shown as the pick-cash account name; no WeChat account is
        // set, which the exchange test relies on.
        m.put("alipay", uid + "@example.com");
        JumNetworkExecuter.requestUpdateUserAccountInfo(ctx, uid, m, answer());
        await();
    }

    /** Loads the account as the app's screens do (BaseJumActivity.requestLatestUserInfo). */
    private static void load(String uid) {
        // An About screen is built only to run the shared account request.
        Robolectric.buildActivity(JumAboutActivity.class).setup().get().requestLatestUserInfo();
        // Waits until the manager holds the account of this uid and not one left from an earlier
        // user.
        waitFor(() -> uid.equals(JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean().getUsrid()));
    }

    private static Activity open(int module, String data) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumModuleIndexConfig.launchLocalModuleByTaskIndex(host, module, data);
        return follow(host);
    }

    private static RecyclerView list(Activity a, int id) {
        View root = a.getWindow().getDecorView();
        // A 1600-pixel height so every row the tests read is bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return (RecyclerView) a.findViewById(id);
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = list(a, id);
        // Gives 0 when the list is missing or not visible, otherwise the adapter's item count.
        return rv == null || rv.getVisibility() != View.VISIBLE ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(Activity a, int id, int pos) {
        return list(a, id).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String texts(View v) {
        // A TextView gives its text plus "|", a group gives its children's results in order and
        // any other view gives ""; a row with the texts A and B yields "A|B|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void exchangeCenterOpensApplyWhenProfileCompleteElseAsksForIt() {
        String uid = newUser(null);
        profile(uid);
        // One earning of 2.00 becomes the available balance checked on the exchange screen.
        earn(uid, 1);
        load(uid);
        Activity ex = open(10006, null);
        // Waits for three pick modes in the grid and two benefit rows.
        waitFor(() -> count(ex, R.id.gridView1) == 3 && count(ex, R.id.activityBenefitRecycleView) == 2);
        assertEquals("2.00", text(ex, R.id.tvKeyong));
        assertEquals("支付宝提现|1元起提|", texts(row(ex, R.id.gridView1, 0)));
        assertTrue(texts(row(ex, R.id.activityBenefitRecycleView, 1)).contains("新手任务"));
        row(ex, R.id.gridView1, 0).performClick();
        Intent apply = shadowOf(ex).getNextStartedActivity();
        assertEquals(JumGeneralApplyPickcashActivity.class.getName(), apply.getComponent().getClassName());
        // The apply screen gets the chosen mode's JSON as its data extra.
        assertTrue(apply.getStringExtra("data").contains("\"id\":\"1\""));
        row(ex, R.id.gridView1, 1).performClick(); // WeChat: no WeChat account in the profile
        assertTrue(ShadowDialog.getLatestDialog() instanceof JumCompletePersonInfoWarnDialog);
        // Null means the WeChat row started nothing and only showed the profile dialog.
        assertEquals(null, shadowOf(ex).getNextStartedActivity());
    }

    @Test
    public void pickCashDeductsOnServerAndIsRefusedBeyondBalanceOrWithoutAmount() throws Exception {
        String uid = newUser(null);
        profile(uid);
        // Three earnings give a 6.00 balance.
        earn(uid, 3);
        load(uid);
        // Both pages load the balance before any cash is picked, so each shows 6.00.
        Activity a = open(10025, ALIPAY), b = open(10025, ALIPAY);
        assertEquals("余额为6.00元", text(a, R.id.text_other));
        assertEquals(uid + "@example.com", text(a, R.id.tv_pick_account_name));
        assertFalse(a.findViewById(R.id.btn_pickcash_action).isEnabled()); // no amount chosen yet
        // Row 1 is the 5.00 amount.
        row(a, R.id.rvPickedcashValueList, 1).performClick();
        assertEquals("5.00", text(a, R.id.tv_pickcask_value));
        click(a, R.id.btn_pickcash_action);
        waitFor(a::isFinishing); // closes once the account is read again
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 6.00 - 5.00 leaves 1.00 in the account manager once the account has been read again.
        assertEquals("1.00", JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean().getGold());
        row(b, R.id.rvPickedcashValueList, 2).performClick(); // 10 > 6: the page's own check
        assertEquals("余额不足", text(b, R.id.btn_pickcash_action));
        assertFalse(b.findViewById(R.id.btn_pickcash_action).isEnabled());
        row(b, R.id.rvPickedcashValueList, 1).performClick(); // 5: this page still holds 6.00, the server 1.00
        Thread.sleep(1100); // the page ignores taps within a second of the last one
        click(b, R.id.btn_pickcash_action);
        // The server refuses the 5.00 and the page stays open with its own stale balance.
        waitFor(() -> "余额不足，提现失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        Activity q = open(10025, "{\"id\":\"3\",\"pickmode\":\"5\",\"pickmodename\":\"Q币兑换\",\"initialcash\":\"10\"}");
        // Mode 5 is the Q-coin exchange, with its own title and amounts counted in pieces.
        assertEquals("兑换Q币", text(q, R.id.txt_title));
        assertEquals("10个|", texts(row(q, R.id.rvPickedcashValueList, 0)));
        // a mode whose minimum is above every listed amount opens with nothing to pick
        Activity big = open(10025, "{\"id\":\"3\",\"pickmode\":\"5\",\"pickmodename\":\"Q币兑换\",\"initialcash\":\"200\"}");
        assertEquals("余额不足", text(big, R.id.btn_pickcash_action));
    }

    @Test
    public void recordsShowIncomeAndPickCash() {
        String uid = newUser(null);
        earn(uid, 1);
        // Applies for 1.0 directly through the executer, bypassing the pages, and leaves 1.00 of
        // the 2.00 earned.
        JumNetworkExecuter.userPickcashApplyRequest(ctx, uid, "1", "zs@example.com", "张三", "1.0", answer());
        await();
        load(uid);
        Activity ex = open(10006, null);
        // The exchange screen's text_other control opens the pick-cash records.
        click(ex, R.id.text_other);
        Activity recs = follow(ex);
        waitFor(() -> count(recs, R.id.rvOfPickcash) == 1);
        String rec = texts(row(recs, R.id.rvOfPickcash, 0));
        // A record lists mode name, amount, status and account.
        assertTrue(rec, rec.startsWith("支付宝提现|") && rec.contains("|+1.00元|提交申请|") && rec.contains("zs@example.com"));
        // Module 10009 shows the balance and both lists; its pick-cash row must read exactly as on
        // the records screen.
        Activity details = open(10009, null);
        assertEquals("1.00", text(details, R.id.tvLeftCrash));
        waitFor(() -> count(details, R.id.rvOfInCome) == 1 && count(details, R.id.rvOfPickcash) == 1);
        String inc = texts(row(details, R.id.rvOfInCome, 0));
        assertTrue(inc, inc.contains("应用市场好评|") && inc.contains("|+2.00元|") && inc.contains("任务奖励|"));
        assertEquals(rec, texts(row(details, R.id.rvOfPickcash, 0)));
    }

    @Test
    public void fansPerformanceAndWeekRanking() throws InterruptedException {
        String inviter = newUser(null);
        // The invited user earns 2.00, of which the inviter's share is 0.20.
        earn(newUser(inviter), 1);
        // Switches the app back to the inviter before opening the inviter's screens.
        JumOTCoinAccountMgr.getInstance().setApp_userid(inviter);
        Activity fans = open(10013, null);
        waitFor(() -> count(fans, R.id.rvBanZhang) == 1);
        assertTrue(texts(row(fans, R.id.rvBanZhang, 0)).contains("贡献￥0.20|"));
        Activity perf = open(10015, null);
        waitFor(() -> "1".equals(text(perf, R.id.tvFansCount)));
        assertEquals("0.20", text(perf, R.id.tvInviteIncome));
        assertEquals("0.20", text(perf, R.id.tvTotalIncome));
        // The head picture update makes the performance screen's later request return a picture
        // URL.
        JumNetworkExecuter.requestUpdateUserAccountInfo(ctx, inviter, Collections.singletonMap("headpic", SERVER.baseUrl() + "head.png"), answer());
        await();
        synchronized (SERVER.backend()) {   // the user goes back before the answer with the head picture
            Robolectric.buildActivity(JumUserPerformanceActivity.class).setup().pause().stop().destroy();
        }
        // Waits for outstanding requests and runs the main looper, so the late answer reaches the
        // destroyed screen before the ranking check.
        requestsLanded();
        shadowOf(Looper.getMainLooper()).idle();
        Activity rank = open(10016, null);
        // The ranking is expected to show ten rows.
        assertEquals(10, count(rank, R.id.rvIncomeRanking));
    }

    @Test
    public void messagesOpenTheirDetail() {
        String uid = newUser(null);
        load(uid);
        Activity msgs = open(10014, null);
        // A new user has two messages; the first is the welcome message.
        waitFor(() -> count(msgs, R.id.rvNoticeEmail) == 2);
        assertTrue(texts(row(msgs, R.id.rvNoticeEmail, 0)).contains("欢迎加入|"));
        row(msgs, R.id.rvNoticeEmail, 0).performClick();
        Activity d = follow(msgs);
        assertEquals("欢迎加入", text(d, R.id.txt_title));
        assertTrue(text(d, R.id.notice_greeting).startsWith("尊敬的 用户"));
        // The detail greeting includes the user's id.
        assertTrue(text(d, R.id.notice_greeting).contains("ID：" + uid));
        assertTrue(text(d, R.id.msgcontext).contains("完成新手任务"));
    }

    @Test
    public void inviteShowsTributeAndSharesTheLandingUrl() {
        String inviter = newUser(null);
        earn(newUser(inviter), 1);
        JumOTCoinAccountMgr.getInstance().setApp_userid(inviter);
        // Clearing the share URL makes the invite screen request it from the server.
        JumOTCoinAccountMgr.getInstance().setAppShareUrl(null);
        Activity inv = open(10010, null);
        waitFor(() -> "0.20".equals(text(inv, R.id.tvLeiJiJingGong)));
        assertEquals("0.20", text(inv, R.id.tvJingRiJingGong));
        click(inv, R.id.btnGetShareUrl);
        waitFor(() -> inv.findViewById(R.id.otcShareSelectView).getVisibility() == View.VISIBLE);
        // The share URL is the landing page for the inviter's id.
        assertTrue(JumOTCoinAccountMgr.getInstance().getAppShareUrl().endsWith("/MakeAppPlus/landing/" + inviter));
        // The first share target reports success through a toast.
        row(inv, R.id.rv_share_select, 0).performClick();
        waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
