/*
 * Exercises the task screens end to end under Robolectric against the test server. Before each
 * test a fresh account is registered; a test then opens a task list by catalog, opens a task from
 * its row, drives the screen's buttons and checks both the views and the feedback steps the server
 * recorded. Each screen is built by hand from the intent the previous one started. open keeps the
 * controllers in screens so closeScreens can tear them down. Lists are read by laying out their
 * RecyclerViews at a fixed size, and gallery picks, downloads, installs and other apps are
 * simulated through Robolectric's shadows of the content resolver, download manager and package
 * manager.
 */
package com.ad.yygame.shareym.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.service.JumOtcDownLoadReceiver;
import com.ad.yygame.shareym.core.service.JumOtcDownLoadService;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.dialog.JumUploadTaskCaptureImgWarnDialog;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The task jobs: lists, the ordinary, good-review, share and follow tasks, screenshots, verification records. */
public class TaskJobsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the task screens opened through open, torn down after each test; lists built
     * by list are not kept here.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * User id of the account registered before each test; server lookups, approvals and submitted
     * verifications use it.
     */
    private String usrid;

    @Before
    public void newAccount() {
        usrid = registerThroughApp(newPhone(), "secret1");
        // The returned id is also set in the account singleton so the app's requests go out as
        // this user.
        JumOTCoinAccountMgr.getInstance().setApp_userid(usrid);
    }

    @After
    public void closeScreens() {
        // Pause, stop and destroy run in that order, as the activity lifecycle requires.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
    }

    @Test
    public void listsShowEachCatalogInTheCodesOrderAndRowsOpenTheirTasks() {
        Activity apps = list(0);
        assertEquals(asList("微读小说", "天气早知道"), column(apps, R.id.tvGameName));
        // Both rows of catalog 0 show an empty price text.
        assertEquals(asList("", ""), column(apps, R.id.tuijianludeduction_price));
        assertEquals(asList("应用市场好评"), column(list(1), R.id.tvGameName));
        // each tag's list is sorted on its own, then appended: follow (sort 2) before share (sort 1)
        assertEquals(asList("关注公众号", "分享春季活动"), column(list(2), R.id.tvGameName));
        Activity games = list(3);
        // Only the first game row is checked: its name and its price text.
        assertEquals(asList("仙侠传说", "5%充返"), asList(column(games, R.id.tvGameName).get(0), column(games, R.id.tuijianludeduction_price).get(0)));
        // Opening module 10005 from the list screen starts the all-tasks list, whose two rows load
        // asynchronously.
        JumModuleIndexConfig.launchLocalModuleByTaskIndex(apps, 10005, "{}");
        Activity all = follow(apps);
        waitFor(() -> column(all, R.id.tvGameName).size() == 2);
        // A game row opens the CPL details screen, unlike the ordinary task opened below.
        row(games, R.id.rv_alltasklist, 0).performClick();
        assertEquals(JumTaskListCPLDetailsActivity.class.getName(), shadowOf(games).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open(0, "天气早知道") instanceof JumTaskDetailsOrdinaryActivity);
        assertEquals("开始赚钱", text(Robolectric.buildActivity(JumGameEaningActivity.class).setup().get(), R.id.txt_title));
    }

    @Test
    public void ordinaryTaskDownloadsInstallsAndOpensItsApp() throws Exception {
        Activity d = open(0, "微读小说");
        // Details arrive from the server, so the name is awaited before the point, first-install
        // bonus, capture hint and action texts are read together.
        waitFor(() -> "微读小说".equals(text(d, R.id.txtTaskName)));
        assertEquals(asList("1.50", "+1.00元", "请上传阅读页截图", "下载安装"),
                texts(d.getWindow().getDecorView(), R.id.txtTaskPoint, R.id.tvFirstInstallationMoney, R.id.tvCaptureDesp, R.id.tvDetailAction));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other"))); // system ids start at 1, Robolectric's at 0
        click(d, R.id.tvDetailAction);
        // The click only starts the download service; its onHandleIntent is protected, so it is
        // called by reflection on the test thread with the same intent.
        Intent service = shadowOf(app).getNextStartedService();
        Method work = JumOtcDownLoadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(JumOtcDownLoadService.class, service).create().get(), service);
        // the system's download manager fetches the file and reports it done
        long id = app.getSharedPreferences("OTC_DOWNLOAD_SP_FILE", 0).getLong("taskid", 0);
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
        assertTrue(r.getUri().toString().endsWith("/Shareym/apk/novel.apk"));
        new File(r.getDestination().getPath()).getParentFile().mkdirs();
        // The APK is fetched from the test server into the request's destination, so the install
        // step has a real file to hand over.
        Files.write(new File(r.getDestination().getPath()).toPath(), fetch(r.getUri().toString()));
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        runFor(1500); // the screen polls the progress (Robolectric's cursor has no sizes: 0%)
        // The action button switches to a progress label once the screen starts polling.
        waitFor(() -> text(d, R.id.tvDetailAction).startsWith("进度 ("));
        // A package installer activity is registered for the APK MIME type so the install intent
        // resolves.
        handler("com.android.packageinstaller.Install", IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive"), Intent.CATEGORY_DEFAULT);
        // FileProvider's path cache is a private static field, reached by reflection.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear(); // FileProvider keeps an earlier test's data dir
        // The completion broadcast is delivered by calling the receiver directly with the download
        // id.
        new JumOtcDownLoadReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent carries a content URI under the app's own FileProvider authority.
        assertEquals("com.ad.yygame.shareym.fileprovider", install.getData().getAuthority());
        install("com.example.novel");
        // Once the package is installed with a launcher activity, the same button opens that app
        // instead.
        click(d, R.id.tvDetailAction);
        assertEquals("com.example.novel", shadowOf(d).getNextStartedActivity().getComponent().getPackageName());
        // Feedback steps 1 and 2 for task 20001 are recorded by then, in that order.
        waitFor(() -> steps("20001").equals(asList("1", "2")));
    }

    @Test
    public void screenshotsAreUploadedAndSubmittedAndApprovalPaysThePrice() throws Exception {
        // The package is installed before opening, so the screen starts in its submit state rather
        // than offering the download.
        install("com.example.novel");
        Activity d = open(0, "微读小说");
        waitFor(() -> "提交".equals(text(d, R.id.tvReuploadAction)));
        // Two screenshots fill rows 0 and 1 of the capture list.
        upload(d, R.id.rvTaskJieTu, 0);
        upload(d, R.id.rvTaskJieTu, 1);
        click(d, R.id.tvReuploadAction);
        // Submitting asks for confirmation in a dialog, and its commit button sends the images.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCommit).performClick();
        // The button shows the waiting state at once, before the upload's toast.
        assertEquals("等待审核", text(d, R.id.tvReuploadAction));
        waitFor(() -> "图片提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Approval goes through the test server, which returns true here.
        assertTrue(SERVER.review(usrid, "20001", true, ""));
        ((BaseJumActivity) d).requestLatestUserInfo();
        // a sign task pays its first step on approval
        waitFor(() -> "1.00".equals(JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean().getGold()));
        Activity again = open(0, "微读小说");
        // Reopened after approval, the task shows the upload-success tip.
        waitFor(() -> again.findViewById(R.id.tvuploadsucctips).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodReviewTaskIsClaimedCountsDownOpensTheMarketAndIsSubmitted() throws Exception {
        Activity c = open(1, "应用市场好评");
        // The claim button and the keyword both depend on the server's detail reply.
        waitFor(() -> "领取任务".equals(text(c, R.id.tvDetailAction)) && "记账本".equals(text(c, R.id.tvGuanJianCi)));
        click(c, R.id.tvDetailAction);
        // Claiming turns the button into submit with a countdown; the pattern accepts 30:00 to
        // 30:09.
        assertTrue(text(c, R.id.tvDetailAction).matches("提交\\(30:0\\d\\)"));
        click(c, R.id.tvGuanJianCi);
        // Tapping the keyword copies it to the clipboard.
        assertEquals("记账本", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(c, R.id.tvDownloadOrOpenTask);
        // The market app is not installed yet, so the button starts the download service with the
        // APK URL in the PARAM1 extra.
        assertTrue(shadowOf(app).getNextStartedService().getStringExtra("com.ad.yygame.shareym.extra.PARAM1").endsWith("/apk/market.apk"));
        install("com.example.market");
        Activity again = open(1, "应用市场好评"); // the countdown goes on from the server's claim (116)
        // A reopened screen may read 30:00 to 30:09 or any time in minute 29, depending on how
        // long has passed since the claim.
        waitFor(() -> text(again, R.id.tvDetailAction).matches("提交\\((29:[0-5]\\d|30:0\\d)\\)") && "记账本".equals(text(again, R.id.tvGuanJianCi)));
        click(again, R.id.tvDownloadOrOpenTask);
        // Now that it is installed, the same button launches the market package.
        assertEquals("com.example.market", shadowOf(again).getNextStartedActivity().getComponent().getPackageName());
        upload(again, R.id.rvGaoEJieTu, 0);
        upload(again, R.id.rvGaoEJieTu, 1);
        click(again, R.id.tvDetailAction);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCommit).performClick();
        waitFor(() -> "任务提交成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> steps("20003").size() == 4); // claim, market download, market open, submit
        Activity third = open(1, "应用市场好评");
        // A third opening reads the submitted state back from the server.
        waitFor(() -> "等待审核".equals(text(third, R.id.tvDetailAction)));
    }

    @Test
    public void shareTaskSharesThroughThePopupAndShowsItsRules() {
        Activity s = open(2, "分享春季活动");
        waitFor(() -> "春季活动火热进行中".equals(text(s, R.id.tvDetailContentTitle)));
        // The datetime is compared as literal text.
        assertEquals("2024-05-06 08:00", text(s, R.id.txtTaskDatetime));
        click(s, R.id.rlShareOpt);
        // The share popup's list is laid out by hand so its first target exists as a child to
        // click.
        laidOut(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_share_select)).getChildAt(0).performClick();
        // A short clock run lets the share callback report before the step wait.
        runFor(200);
        waitFor(() -> steps("20004").size() == 2);
        // Step 2 holds the share result; its description and status 0 are checked.
        JSONObject result = SERVER.backend().feedbacks(usrid, "20004").stream().filter(f -> "2".equals(f.getString("stepidx"))).findFirst().get();
        assertEquals(asList("分享成功", "0"), asList(result.getString("stepdesp"), result.getString("status")));
        click(s, R.id.floating_action_button);
        // The floating button opens a dialog whose three counters are compared as shown text.
        assertEquals(asList("0", "0.05", "5000"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.tvWanChengCiShu, R.id.tvYouXiaoReadCount, R.id.tvShengYuCiShu));
    }

    @Test
    public void followTaskCopiesIdAndCipherAndSendsWechat() throws InterruptedException {
        Activity f = open(2, "关注公众号");
        // The cipher arrives with the details, so it is awaited before tapping.
        waitFor(() -> "8866".equals(text(f, R.id.tvCipherInfo)));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each tap replaces the clipboard, so the id and the cipher are each checked right after
        // their own tap.
        click(f, R.id.tvGuanJianCi);
        assertEquals("example_official", clip.getText().toString());
        click(f, R.id.tvCipherInfo);
        assertEquals("8866", clip.getText().toString());
        click(f, R.id.rlGoToWechat);
        // The go button starts the explicit component compared here.
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), shadowOf(f).getNextStartedActivity().getComponent());
        waitFor(() -> steps("20005").size() == 1);
        // The single recorded step carries entertype 10023.
        assertEquals("10023", SERVER.backend().feedbacks(usrid, "20005").get(0).getString("entertype"));
        Activity l = list(2);
        row(l, R.id.rv_alltasklist, 0).performClick();
        // Opening the task again from the list gives the details intent for a second screen built
        // by hand.
        Intent again = shadowOf(l).getNextStartedActivity();
        synchronized (SERVER.backend()) {   // the user goes back before the details with the icon arrive
            // The screen is created and torn down while the server is held, so its detail reply
            // can only land after destroy.
            Robolectric.buildActivity(JumTaskFollowDetailActivity.class, again).setup().pause().stop().destroy();
        }
        // The late reply then lands and its main-thread callback runs; the test passes as long as
        // nothing throws on the destroyed screen.
        requestsLanded();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verificationRecordsShowEachStateAndRefreshOnResume() {
        // A verification is submitted directly, without going through the screenshot screens.
        submit("20002", "10021");
        ActivityController<JumTaskVerifyListActivity> c = Robolectric.buildActivity(JumTaskVerifyListActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.vpVerifyListDetails);
        // The state text is polled because tab 0's list loads from the server.
        waitFor(() -> column(tab(pager, 0), R.id.tvState).equals(asList("审核中")));
        assertEquals(asList("天气早知道"), column(tab(pager, 0), R.id.tvName));
        SERVER.review(usrid, "20002", false, "截图不清晰");
        // After the rejection, a pause and resume reloads the lists; tab 0 empties and shows its
        // no-record layout.
        c.pause().resume();
        waitFor(() -> tab(pager, 0).findViewById(R.id.layoutNoRecord).getVisibility() == View.VISIBLE);
        pager.setCurrentItem(2);
        // Tab 2 then holds the rejected record with the reason given to the server.
        waitFor(() -> column(tab(pager, 2), R.id.tvState).equals(asList("审核失败")));
        assertEquals(asList("截图不清晰"), column(tab(pager, 2), R.id.tvFailReason));
    }

    @Test
    public void rejectionAsksForNewScreenshotsAndADeletedOneBlocksTheSubmit() throws Exception {
        submit("20001", "10021");
        submit("20003", "10024");
        // Both tasks are submitted and rejected with an empty reason before their screens open.
        SERVER.review(usrid, "20001", false, "");
        SERVER.review(usrid, "20003", false, "");
        Activity c = open(1, "应用市场好评");
        waitFor(() -> "审核未通过,请重新提交".equals(text(c, R.id.tvDetailAction)));
        // The rejected catalog-1 task shows the resubmit text and the reupload button.
        assertEquals(View.VISIBLE, c.findViewById(R.id.tvReuploadAction).getVisibility());
        install("com.example.novel");
        Activity d = open(0, "微读小说");
        waitFor(() -> "审核未通过重新上传".equals(text(d, R.id.tvReuploadAction)));
        upload(d, R.id.rvTaskJieTu, 0);
        upload(d, R.id.rvTaskJieTu, 1);
        // Deleting the second screenshot leaves only one, which blocks the submit: a toast appears
        // and no confirmation dialog opens.
        row(d, R.id.rvTaskJieTu, 1).findViewById(R.id.ivDeleteCacheImg).performClick();
        click(d, R.id.tvReuploadAction);
        assertEquals("请先按照要求提交任务截图", ShadowToast.getTextOfLatestToast());
        // getLatestDialog may return an earlier dialog or null; the check only rules out the
        // confirmation dialog class.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof JumUploadTaskCaptureImgWarnDialog));
    }

    // ---- helpers

    /** A task list opened as Home's section headers open it, once its rows show. */
    private Activity list(int catalog) {
        // taskcatalog chooses which list the screen loads; these tests use 0 to 3.
        Intent i = new Intent(app, JumTaskListActivity.class).putExtra("taskcatalog", catalog);
        Activity a = Robolectric.buildActivity(JumTaskListActivity.class, i).setup().get();
        // Rows come from the server, so the list is awaited until at least one name shows.
        waitFor(() -> !column(a, R.id.tvGameName).isEmpty());
        return a;
    }

    /** A task's screen opened from its row in a list; closed after the test. */
    private Activity open(int catalog, String name) {
        Activity l = list(catalog);
        // indexOf gives -1 for a name that is not shown, and getChildAt(-1) returns null, so
        // performClick then throws.
        row(l, R.id.rv_alltasklist, column(l, R.id.tvGameName).indexOf(name)).performClick();
        Intent next = shadowOf(l).getNextStartedActivity();
        try {
            // The target class is read from the intent's component, so the same helper opens
            // whichever detail screen the row chose.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            screens.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // An unknown class becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Width is fixed at 1080 exactly and height capped at 1920, then the list is laid out at
        // its measured height, so child views exist for the rows that fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static View row(Activity a, int list, int index) {
        // The index counts laid-out children, which match adapter positions while the list sits at
        // its top.
        return laidOut(a.findViewById(list)).getChildAt(index);
    }

    /** The texts of one view in each shown row of a screen's task list or a verification tab's list. */
    private static List<String> column(Object screen, int id) {
        // An Activity is searched for its task list, a tab's view for its verification list.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        RecyclerView rv = root.findViewById(screen instanceof Activity ? R.id.rv_alltasklist : R.id.rvOftaskverify);
        List<String> out = new ArrayList<>();
        // A missing or hidden list reads as empty, which is how an emptied verification tab shows.
        for (int i = 0; rv != null && rv.getVisibility() == View.VISIBLE && i < laidOut(rv).getChildCount(); i++) {
            out.addAll(texts(rv.getChildAt(i), id));
        }
        return out;
    }

    private static View tab(ViewPager pager, int index) {
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // The fragment's view is null before the pager creates it; a bare View is returned
        // instead, in which findViewById finds nothing, so column gives an empty list.
        return v == null ? new View(pager.getContext()) : v;
    }

    /** Adds a screenshot to a row: the upload screen opens the gallery, gets a picture and sends it (101). */
    private void upload(Activity screen, int list, int index) throws Exception {
        // The add button starts the upload screen for a result, and that intent is used to build
        // the upload screen.
        row(screen, list, index).findViewById(R.id.layoutAddJieTu).performClick();
        Intent toUpload = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity up = Robolectric.buildActivity(JumUploadImageActivity.class, toUpload).setup().get();
        // The upload screen in turn asks for a picture, again for a result.
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "shot" + index + ".png");
        // A row is inserted into the media store, and the file at its DATA path is filled with a
        // PNG from the test server so the upload screen can read the picked image.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor saved = app.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            saved.moveToFirst();
            File png = new File(saved.getString(0));
            png.getParentFile().mkdirs();
            Files.write(png.toPath(), fetch(SERVER.baseUrl().replace("api/", "img/shot.png")));
        }
        // The picked URI goes back to the upload screen, which sends the image and finishes; its
        // result code and intent are then handed back to the task screen.
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(up::isFinishing);
        shadowOf(screen).receiveResult(toUpload, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
    }

    /** A verification submitted through the app's own request, as a detail screen sends it. */
    private void submit(String taskid, String module) {
        // A one-element array lets the callback lambda store the reply body.
        String[] body = new String[1];
        JumNetworkExecuter.uploadUserTaskVerifyInfoRequest(app, usrid, JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(
                "1", module, "1", taskid, "", "3", "提交图片审核", null, "0", "", "2"), "[{\"imageurl\":\"x\",\"sort\":\"1\"}]", (b, c, m) -> body[0] = b);
        // Waiting for the callback means the verification exists on the server before the test
        // goes on.
        waitFor(() -> body[0] != null);
    }

    /** The step indexes of the feedback the server recorded for this user's task. */
    private List<String> steps(String taskid) {
        List<String> out = new ArrayList<>();
        // Steps come in the order the server returns its feedback records.
        for (JSONObject f : SERVER.backend().feedbacks(usrid, taskid)) out.add(f.getString("stepidx"));
        return out;
    }

    /** A package installed with a launcher activity. */
    private void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // Only the package names are set before the shadow package manager installs the package.
        shadowOf(app.getPackageManager()).installPackage(p);
        // The launcher activity is named after the package plus .Main, so launch intents for the
        // package resolve.
        handler(pkg + ".Main", new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
    }

    /** An activity of another app that handles the filter's intents. */
    private void handler(String cls, IntentFilter filter, String category) {
        // The package name is everything before the last dot of cls, so cls must contain a dot.
        ComponentName c = new ComponentName(cls.substring(0, cls.lastIndexOf('.')), cls);
        // The category is added to the caller's filter, which is changed in place.
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    private static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        // Each id must name a TextView under root; a missing one makes findViewById return null
        // and the call throw.
        for (int id : ids) out.add(((TextView) root.findViewById(id)).getText().toString());
        return out;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response is read into memory; readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }
}
