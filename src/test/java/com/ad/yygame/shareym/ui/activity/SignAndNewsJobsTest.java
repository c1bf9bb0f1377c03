/*
 * Runs the app's reward screens (sign tasks, daily sign-in, treasure box, hourly red envelope,
 * news reading and operating activities) through Robolectric, each test with a newly registered
 * user. Screens are opened from a plain host activity, as the menus open them. Results are checked
 * against the server: `gold` and `incomes` fetch the account and income list, and each request's
 * reply is read back with `await`. To make time-gated rewards due without waiting, the tests reach
 * into the server's per-user account objects by reflection and move stored dates back. `localTime`
 * moves the default time zone to set the local clock. The zone is process-wide, so the test that
 * uses it restores the old zone in finally.
 */
package com.ad.yygame.shareym.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.dialog.JumGetAwardSuccDialog;
import com.ad.yygame.shareym.ui.dialog.JumOpenBaoxiangDialog;
import com.ad.yygame.shareym.ui.fragment.PersonalFragment;
import com.ad.yygame.shareym.ui.view.DayLiveView;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TimeZone;

/** Sign-in, red bags, treasure box, news reading and activities, opened as the app opens them, by a new user. */
public class SignAndNewsJobsTest extends AppTestBase {

    /**
     * The application context, used for the direct network requests.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /** Registers a new phone with the sms code the server logged and signs the app in as it. */
    private String newUser() {
        String uid = registerThroughApp(newPhone(), "pw");
        JumOTCoinAccountMgr.getInstance().setApp_userid(uid);
        return uid;
    }

    /** Opens a module as the menus do, from a caller screen. */
    private static Activity open(int module, String data) {
        // A bare Activity is enough as the caller; `follow` builds the screen it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumModuleIndexConfig.launchLocalModuleByTaskIndex(host, module, data);
        return follow(host);
    }

    private JumAccountDetailsBean account() {
        // The listener from `answer()` receives the reply, and `await()` returns its JSON for
        // parsing.
        JumNetworkExecuter.requestUserAccountInfo(ctx, JumOTCoinAccountMgr.getInstance().getApp_userid(), answer());
        return (JumAccountDetailsBean) PluginHttpProtocol.parseAccountInfoRespone(await()).get("accountdetails");
    }

    private String gold() {
        // Gold is a decimal string such as "0.10", and tests compare it as a string, so its scale
        // matters.
        return account().getGold();
    }

    private String incomes() {
        JumNetworkExecuter.requestUserIncomeDetailsList(ctx, JumOTCoinAccountMgr.getInstance().getApp_userid(), answer());
        // The income list is serialised back to JSON so tests can search it for titles with
        // `contains`.
        return JSON.toJSONString(PluginHttpProtocol.parseIncomeDetailsInfoRespone(await()).get("incomelist"));
    }

    /** Reads a private field, or sets it when a value is given (the server's dates are moved back as time passes). */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name, Object... value) {
        try {
            // Only fields declared on the object's own class are found; a missing name ends up as
            // a RuntimeException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // When a value is given it is written first, so the value returned is the new one.
            if (value.length > 0) f.set(o, value[0]);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object serverAccount(String uid) {
        // The server backend keeps its accounts in a map keyed by user id.
        return ((Map<String, ?>) field(SERVER.backend(), "accounts")).get(uid);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static View item(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        // Scrolling alone does not lay out the row; idling the main looper does, and
        // `findViewByPosition` then returns it instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    private static void toastIs(String expected, Runnable tap) {
        // Reset first so that an earlier toast cannot satisfy the check; if the tap shows no toast
        // the latest text is null and the assertion fails.
        ShadowToast.reset();
        tap.run();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appSignListThenTodaysStep() {
        String uid = newUser();
        Activity first = open(10002, null);
        RecyclerView normal = (RecyclerView) first.findViewById(R.id.rv_normaltasklist);
        waitFor(() -> normal.getVisibility() == View.VISIBLE);
        // Module 10002 is the task-signing list; a new user sees two normal tasks.
        assertEquals(2, normal.getAdapter().getItemCount());

        // the sign task, verified and approved yesterday (its second step is today's); its app is installed
        JumNetworkExecuter.uploadUserTaskVerifyInfoRequest(ctx, uid, JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(
                "1", "10021", "1", "20001", "微读小说", "3", "提交图片审核", null, "1.00", "", "2"), "shot", answer());
        await();
        assertTrue(SERVER.review(uid, "20001", true, ""));
        // Expected gold after today's step: current gold plus 0.30, added with BigDecimal, for
        // example "0.00" becomes "0.30".
        String paid = new BigDecimal(gold()).add(new BigDecimal("0.30")).toPlainString();
        ((Map<String, String>) field(serverAccount(uid), "signedTasks")).put("20001", LocalDate.now().minusDays(1).toString());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.novel";
        // Installing the package and a launcher entry lets "go to app" start it.
        shadowOf(ctx.getPackageManager()).installPackage(pkg);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = pkg.packageName;
        main.activityInfo.name = "Main";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg.packageName), main);

        Activity sign = open(10002, null);
        RecyclerView days = (RecyclerView) sign.findViewById(R.id.rv_signedtasklist);
        // The signed list now shows two rows: today's and tomorrow's.
        waitFor(() -> days.getAdapter().getItemCount() == 2);
        View today = item(days, 0);
        assertTrue(((TextView) today.findViewById(R.id.tvDayTotalIncome)).getText().toString().startsWith(LocalDate.now() + "("));
        item(today.findViewById(R.id.rvDaySignedTasklist), 0).performClick();
        Dialog step = ShadowDialog.getLatestDialog();
        assertEquals("次日打开", text(step, R.id.tvTaskStepDesp));
        step.findViewById(R.id.btn_GotoApp).performClick();
        // The step opens the installed app's launcher activity, and the server then pays for the
        // step.
        assertEquals("com.example.novel", shadowOf(sign).getNextStartedActivity().getComponent().getPackageName());
        waitFor(() -> gold().equals(paid));
        assertTrue(incomes().contains("微读小说 次日打开"));

        // today's step is done and gone; tomorrow's is not open yet
        Activity later = open(10002, null);
        RecyclerView rest = (RecyclerView) later.findViewById(R.id.rv_signedtasklist);
        // Once today's step is paid it drops out, leaving one row.
        waitFor(() -> rest.getAdapter().getItemCount() == 1);
        item(item(rest, 0).findViewById(R.id.rvDaySignedTasklist), 0).performClick();
        toastIs("任务还没开始哦！", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_GotoApp).performClick());
        // The refused step pays nothing.
        assertEquals(paid, gold());
    }

    @Test
    public void dailySignOnceADayWithItsShare() {
        newUser();
        Activity s = open(10001, null);
        // 0 in this screen field means today's sign-in reward has not yet been taken; after it is
        // taken a new screen reads 1.
        waitFor(() -> (int) field(s, "mDailySignedRewardsState") == 0);
        waitFor(() -> ((ImageView) s.findViewById(R.id.signGif)).getDrawable() != null); // the app's own picture
        click(s, R.id.signGif);
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(award instanceof JumGetAwardSuccDialog);
        // The award dialog shows the 0.10 the server pays for signing in.
        assertEquals("0.10", text(award, R.id.tvMoney2));
        waitFor(() -> gold().equals("0.10"));

        award.findViewById(R.id.tvShare).performClick();
        // Picks the first item of the first target in the share popup.
        item(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.otcShareSelectView)).getChildAt(0), 0).performClick();
        // The share is recorded as step 2 of task 90001 in today's feedback, which is polled for
        // until it appears.
        waitFor(() -> {
            JumNetworkExecuter.requestUserTaskFeedbackInfoByDay(ctx, JumOTCoinAccountMgr.getInstance().getApp_userid(), "90001",
                    "", "", "", LocalDate.now().toString(), answer());
            return await().contains("\"stepidx\":\"2\"");
        });

        toastIs("今日已经领取签到奖励，明日再来！", () -> click(s, R.id.signGif));
        Activity again = open(10001, null);
        waitFor(() -> (int) field(again, "mDailySignedRewardsState") == 1);
        toastIs("今日已经领取签到奖励，明日再来！", () -> click(again, R.id.signGif));
        assertEquals("0.10", gold());
        assertTrue(incomes().contains("签到奖励"));
    }

    @Test
    public void treasureBoxOpensEveryFourHours() {
        String uid = newUser();
        Activity s = open(10001, null);
        // The box state is loaded asynchronously into this field.
        waitFor(() -> field(s, "mTreasureBoxRewardsBean") != null);
        click(s, R.id.layoutOpenBaoXiang);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof JumOpenBaoxiangDialog);
        assertEquals("0.20", text(box, R.id.tvMonery));
        // After opening, the screen shows the countdown layout instead of the open button.
        assertEquals(View.VISIBLE, s.findViewById(R.id.layoutNoOpenBaoXiang).getVisibility());
        waitFor(() -> gold().equals("0.20"));

        Activity counting = open(10001, null);
        waitFor(() -> counting.findViewById(R.id.layoutNoOpenBaoXiang).getVisibility() == View.VISIBLE);
        runFor(1000);
        // One second into a four-hour wait, the countdown reads 03:59:xx.
        assertTrue(text(counting, R.id.tvCountTime).matches("03:59:\\d\\d"));

        // The server's last-opening time is moved back 4 h 1 min, so the box is due again.
        field(serverAccount(uid), "lastBox",
                LocalDateTime.now().minusHours(4).minusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        Activity due = open(10001, null);
        waitFor(() -> field(due, "mTreasureBoxRewardsBean") != null);
        assertEquals(View.VISIBLE, due.findViewById(R.id.layoutOpenBaoXiang).getVisibility());
        click(due, R.id.layoutOpenBaoXiang);
        // A second box adds another 0.20: 0.20 + 0.20 = 0.40.
        waitFor(() -> gold().equals("0.40"));
        assertTrue(incomes().contains("宝箱奖励"));
    }

    /** Makes the local clock (app and server alike) read the given time now. */
    private static void localTime(int hour, int minute) {
        // The offset is the target time of day minus the current UTC time of day, modulo a day, in
        // [0, day). For 10:30 at 08:00 UTC: 37 800 000 − 28 800 000 = 9 000 000 ms = 150 min.
        long day = 86400000L, off = Math.floorMod((hour * 60L + minute) * 60000L - System.currentTimeMillis() % day, day);
        // Offsets of half a day or more become negative, keeping the zone between −12:00 and
        // +11:59; an offset of 20 h becomes −4 h, GMT-04:00.
        int min = (int) ((off >= day / 2 ? off - day : off) / 60000L);
        // The zone id has minute precision, so the clock lands within a minute of the target; 150
        // min gives GMT+02:30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", min < 0 ? "-" : "+", Math.abs(min) / 60, Math.abs(min) % 60)));
    }

    @Test
    public void dailyRedEnvelopeOpensInItsHour() {
        TimeZone saved = TimeZone.getDefault();
        try {
            newUser();
            localTime(10, 30);
            Activity early = open(10003, null);
            // At 10:30:xx the wait until 12:00 is 01:29:xx or 01:30:00, and the pattern accepts
            // both.
            assertTrue(text(early, R.id.tvHongBaoTime).matches("01:[23]\\d:\\d\\d"));
            toastIs("活动尚未开启！", () -> click(early, R.id.ivQiang));

            // 12:05 falls inside the envelope's hour.
            localTime(12, 5);
            Activity s = open(10003, null);
            assertEquals("活动已经开始", text(s, R.id.tvHongBaoTime));
            waitFor(() -> (int) field(s, "mDailySignedRewardsState") == 0);
            click(s, R.id.gifQiang);
            assertEquals("0.50", text(ShadowDialog.getLatestDialog(), R.id.tvMoney2));
            assertEquals("今日红包已抢", text(s, R.id.tvHongBaoTime));
            waitFor(() -> gold().equals("0.50"));

            Activity again = open(10003, null);
            // A new screen learns from the server that today's envelope is already taken.
            waitFor(() -> text(again, R.id.tvHongBaoTime).equals("今日红包已抢"));
            assertEquals("0.50", gold());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** Reads one news item in the web view (the page loads, the user scrolls it through) and comes back. */
    private static Activity read(Activity news, int position) {
        // Clicking a news row starts the web view for result.
        item(news.findViewById(R.id.rv_order), position).performClick();
        ShadowActivity.IntentForResult started = shadowOf(news).getNextStartedActivityForResult();
        Activity web = Robolectric.buildActivity(JumWebViewActivity.class, started.intent).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        // The page-finished callback is called by hand so the read timer starts.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        // Four 200 px scrolls, each followed by 2.1 s, complete one read, as in the settings test.
        for (int k = 1; k <= 4; k++) {
            page.scrollTo(0, 200 * k);
            runFor(2100);
        }
        click(web, R.id.text_other);
        shadowOf(news).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // Idling lets the news list handle the result and update its reminder text.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void newsReadingCountsPagesAndPays() {
        newUser();
        Activity news = open(10004, "{\"name\":\"头条阅读\",\"moduletype\":\"2\",\"moduletask\":\"10004\"}");
        assertEquals("头条阅读", text(news, R.id.txt_title));
        // Six news items are listed, and five reads are required.
        waitFor(() -> ((RecyclerView) news.findViewById(R.id.rv_order)).getAdapter().getItemCount() == 6);
        assertEquals("每天阅读5篇资讯，每篇停留30秒", text(news, R.id.textRemind));

        read(news, 0);
        assertEquals("已经完成 1篇，还需阅读4篇,请继续努力!", text(news, R.id.textRemind));
        // a page already read does not count again
        assertEquals("1/5", text(read(news, 0), R.id.textProgress));
        assertEquals("已经完成 1篇，还需阅读4篇,请继续努力!", text(news, R.id.textRemind));
        for (int i = 1; i < 5; i++) {
            read(news, i);
        }
        assertEquals("任务完成，奖励已经发放！", text(news, R.id.textRemind));
        waitFor(() -> gold().equals("0.50"));
        assertTrue(incomes().contains("头条阅读"));

        // A later visit shows the completed state loaded from the server.
        Activity later = open(10004, null);
        waitFor(() -> text(later, R.id.textRemind).equals("任务完成，奖励已经发放！"));
    }

    @Test
    public void operatingActivityAndDailyActivity() {
        newUser();
        Activity op = open(10011, "{\"name\":\"限时活动\",\"moduletype\":\"2\",\"moduletask\":\"10011\",\"taskid\":\"50001\"}");
        waitFor(() -> text(op, R.id.txt_title).length() > 0);
        // The title loads asynchronously, so the test waits for any text before checking it.
        assertEquals("限时活动：签到七天领大礼", text(op, R.id.txt_title));
        click(op, R.id.btnContentAction);
        // The action button of this activity opens the sign red-bag screen.
        assertEquals(JumSignRedBagActivity.class.getName(), shadowOf(op).getNextStartedActivity().getComponent().getClassName());

        // the personal tab's "daily activity" row, with the account loaded as the main screen loads it
        JumOTCoinAccountMgr.getInstance().setUserAccountDetailsBean(account());
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` lays out the fragment at once, so its row can be clicked on the next line.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commitNow();
        click(tab, R.id.layoutMeiRiHuoYue);
        Activity daily = follow(tab);
        assertTrue(daily instanceof JumDailyActiveInfoActivity);
        // The daily-activity screen lists eight task rows.
        assertEquals(8, ((ViewGroup) daily.findViewById(R.id.layoutMeiRiTask)).getChildCount());
        ((ViewGroup) ((DayLiveView) daily.findViewById(R.id.dayLiveView)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof JumOpenBaoxiangDialog);
    }
}
