/*
 * Robolectric tests drive the tally-book screens end to end. They seed records through DBHelper or
 * through the entry form, open activities with Robolectric controllers, and feed in taps, text,
 * wheel drags and pattern gestures. They then read back views, fragments, private fields and
 * database rows. The main looper is paused, so posted work runs only when run or settle advances
 * it. settle also sleeps so background loader threads can post back. Picker screens are chained
 * through pick, and list contents are compared as flat strings built by rows.
 */
package com.ea.view;

import static com.yalantis.ucrop.R.dimen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.ad.yygame.shareym.R;
import com.ea.control.GesturePassWordView;
import com.ea.storage.DBHelper;
import com.ea.utility.DateUtils2;
import com.ea.utility.EAMap;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

/**
 * The tally book (module 19000) through its screens, on its own database.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35, application = Application.class)
public class TallyBookTest {

    // Bare abc_* names are uCrop's R.dimen values, which the tally-book layouts use as view ids.
    private static final int BUTTON_ONE = abc_list_item_padding_horizontal_material;
    /**
     * DONE is the confirm button on the pickers, the record editor and the tag add and detail
     * screens. NAME is the tag name field on the tag add and detail screens.
     */
    private static final int DONE = abc_disabled_alpha_material_light;
    private static final int NAME = abc_action_bar_progress_bar_size;
    /**
     * Both arrays are column orders for rows(). RECORD flattens one record. SUM flattens a per-day
     * summary as date, count, expense sum, then income sum: a day with one 300 income reads "1 0
     * 300".
     */
    private static final String[] RECORD = {"recordDate", "recordTime", "recordAmount", "tagName", "recordComment", "recordType"};
    private static final String[] SUM = {"recordDate", "recordCount", "recordExpandSum", "recordIncomeSum"};

    /**
     * Rebuilt for each test by freshDatabase; used to seed records and tags and to check what the
     * screens saved.
     */
    private DBHelper db;

    @Before
    public void freshDatabase() throws Exception {
        // DBHelper keeps one instance per process; each test gets its own database file.
        Field instance = DBHelper.class.getDeclaredField("_instance");
        // The singleton field is not public, so reflection must open it before reading or clearing
        // it.
        instance.setAccessible(true);
        // The previous test's helper is closed before it is dropped, so its open connection does
        // not outlive the test.
        if (instance.get(null) != null) ((DBHelper) instance.get(null)).close();
        // With the field cleared, the next getInstance call builds a new helper instead of
        // returning the old one.
        instance.set(null, null);
        db = DBHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private static void run(long ms) {
        // In PAUSED mode, posted and delayed tasks run only when the looper clock is moved;
        // idleFor runs everything due within the given span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Waits for the loader threads and their posts back.
    private static void settle() throws InterruptedException {
        // Twenty rounds give 1000 ms of looper time and about 400 ms of real time. Real sleeping
        // lets worker threads finish, and the looper time runs what they post back.
        for (int i = 0; i < 20; i++) {
            run(50);
            Thread.sleep(20);
        }
    }

    /**
     * Cells are numbered 1 to 9, row by row, on a 3 by 3 grid centred in the largest square that
     * fits the view; the view must already have its size.
     */
    private static void drawPattern(GesturePassWordView view, int... cells) {
        // For a 300 by 450 view, cell is 100, left is 0 and top is 75. Cell 6 (c = 5) is then
        // touched at x = 0 + 100 × 2.5 = 250 and y = 75 + 100 × 1.5 = 225.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f, left = (view.getWidth() - cell * 3) / 2, top = (view.getHeight() - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell so it can send an UP there. For 1,2,3,6 it
        // sends DOWN on 1, MOVE on 2, 3 and 6, then UP on 6, because Math.min reuses the last
        // cell.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + cell * (c % 3 + 0.5f), top + cell * (c / 3 + 0.5f), 0));
        }
        // Lets the view's posted reactions to the gesture run before the caller checks the hint.
        run(10);
    }

    /**
     * Sends down at y = 10, then move and up at 10 + dy. Callers pass a huge dy so the wheel runs
     * to its far end.
     */
    private static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 10 + dy, 0));
        }
    }

    /**
     * Each call takes the oldest started intent off the shadow's queue, so two calls return two
     * different starts, or null once the queue is empty.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() drives create, start, post-create, resume and visible, so views are attached before
     * the test touches them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The main screen is opened without an intent, then settled so its pages have finished loading
     * their lists.
     */
    private static MainActivity book() throws InterruptedException {
        MainActivity main = open(MainActivity.class, null);
        settle();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T> T page(MainActivity main, int index) {
        // Tests rely on the fragment manager's list order matching the pages: index 1 is the
        // records list and index 2 the tag list.
        return (T) main.getSupportFragmentManager().getFragments().get(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void edit(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * getDeclaredField looks only at the runtime class itself. A field inherited from a superclass
     * is not found and throws NoSuchFieldException.
     */
    private static Object get(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    // Taps a row that opens a picker for a result, works the picker, confirms and hands the answer back
    // to the screen, paused under the picker and resumed after it.
    private static <T extends Activity> void pick(Activity from, int row, Class<T> type, Consumer<T> work) {
        from.findViewById(row).performClick();
        // The popped wrapper keeps the request code; reusing the same intent in receiveResult lets
        // the shadow match the result to that request.
        Intent ask = shadowOf(from).getNextStartedActivityForResult().intent;
        // Pausing before the picker and resuming after the result matches a real return, where
        // onActivityResult arrives before onResume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        T picker = open(type, ask);
        work.accept(picker);
        // The picker's confirm button sets its result intent, which the next line reads from its
        // shadow.
        picker.findViewById(DONE).performClick();
        shadowOf(from).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(from);
        // Flushes anything the calling screen posted while handling the result and resuming.
        run(10);
    }

    // Turns the calendar to the month of yyyyMMdd and taps that day.
    private static void tapDay(DateSelectionActivity dates, String day) {
        // Months are counted as year × 12 + zero-based month, so dates.month is zero-based.
        // "20240301" gives 2024 × 12 + 3 − 1 = 24290.
        int target = Integer.parseInt(day.substring(0, 4)) * 12 + Integer.parseInt(day.substring(4, 6)) - 1;
        while (dates.year * 12 + dates.month != target) {
            // Each click moves one month toward the target, so a date three months back takes
            // three prev clicks.
            dates.findViewById(dates.year * 12 + dates.month < target ? R.id.ea_date_next : R.id.ea_date_prev).performClick();
        }
        // cellLabels holds one yyyyMMdd label per grid cell. The cell position found here is
        // passed as both position and id.
        int cell = Arrays.asList(dates.cellLabels).indexOf(day);
        ((GridView) dates.findViewById(R.id.ea_date_grid)).performItemClick(null, cell, cell);
    }

    /**
     * Today shifted by offset days. The dashed form is the one tests join with " HH:mm" for record
     * times; the compact form is what tapDay parses.
     */
    private static String day(int offset, boolean dash) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return (dash ? DateUtils2.dateFormat : DateUtils2.compactDateFormat).format(c.getTime());
    }

    private static long days(String from, String to) throws Exception {
        // Rounding absorbs daylight-saving shifts: a 23-hour or 25-hour day divides to about 0.96
        // or 1.04 and still counts as 1.
        return Math.round((DateUtils2.dateFormat.parse(to).getTime() - DateUtils2.dateFormat.parse(from).getTime()) / 86400000.0);
    }

    /**
     * Tests depend on queryAllTags order. Index 0 is the 餐饮 tag and index 14 is 工资 (an income
     * tag), matching the filter dialog where row 0 is 所有标签 and rows 1 and 15 are those two.
     */
    private String tag(int index) {
        return db.queryAllTags().get(index).getString("tagId");
    }

    // The given fields of each row, space-separated; rows separated by ", ".
    private static String rows(List<EAMap> rows, String... keys) {
        StringBuilder out = new StringBuilder();
        for (EAMap row : rows) {
            // Rows are joined with ", ", and only after the first one, so an empty list gives an
            // empty string.
            out.append(out.length() > 0 ? ", " : "");
            for (String key : keys) {
                // The identity check against keys[0] leaves the first column without a leading
                // space. A RECORD row reads like "2024-02-10 08:00 20 餐饮 早饭 1".
                out.append(key == keys[0] ? "" : " ").append(row.getString(key));
            }
        }
        return out.toString();
    }

    private static String items(RecordsListFragment list, int group) {
        // Each summary group carries its own records under "recordItems", flattened here in RECORD
        // order.
        return rows(list.records.get(group).getArray("recordItems"), RECORD);
    }

    @Test
    public void gesturePasswordIsSetVerifiedAndCleared() throws Exception {
        // With no pattern stored, the verify screen goes straight on to MainActivity; its started
        // intent is what opens the main screen.
        MainActivity main = open(MainActivity.class, next(open(GesturePasswordVerifyActivity.class, null)));   // none set yet
        settle();
        // Opens gesture settings, whose set button then starts the screen that records a new
        // pattern.
        main.findViewById(R.dimen.design_fab_translation_z_pressed).performClick();
        ActivityController<GestureSettingActivity> setting = Robolectric.buildActivity(GestureSettingActivity.class, next(main)).setup();
        setting.get().findViewById(R.id.ea_gesture_set).performClick();
        GesturePasswordSetActivity set = open(GesturePasswordSetActivity.class, next(setting.get()));
        // The first drawing of 1-2-3-6 is only stored for confirmation, and the hint asks for it
        // again.
        drawPattern(set.passwordView, 1, 2, 3, 6);
        assertEquals("再次绘制手势图案", set.hintText.getText().toString());
        // Moves the looper 600 ms between the drawings, so anything the first drawing posted with
        // a delay has run.
        run(600);
        drawPattern(set.passwordView, 1, 2, 3, 6);
        // Pausing and resuming the settings screen makes it show the status saved by the set
        // screen.
        assertEquals("已开启", text(setting.pause().resume().get(), R.id.ea_gesture_status));

        GesturePasswordVerifyActivity verify = open(GesturePasswordVerifyActivity.class, null);
        GesturePassWordView pad = (GesturePassWordView) verify.findViewById(R.id.ea_gesture_view);
        // A different pattern, 1-5-9, keeps the user on the verify screen with an error hint. The
        // stored 1-2-3-6 then starts MainActivity.
        drawPattern(pad, 1, 5, 9);
        assertEquals("手势密码错误，请重新绘制", text(verify, R.id.ea_gesture_hint));
        drawPattern(pad, 1, 2, 3, 6);
        assertEquals(MainActivity.class.getName(), next(verify).getComponent().getClassName());

        // Clearing turns the status back to 未开启, and a new verify screen again passes straight
        // through.
        setting.get().findViewById(R.id.ea_gesture_clear).performClick();
        assertEquals("未开启", text(setting.get(), R.id.ea_gesture_status));
        assertEquals(MainActivity.class.getName(), next(open(GesturePasswordVerifyActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void expenseAndIncomeAreListedByDay() throws Exception {
        MainActivity main = book();
        Calendar c = Calendar.getInstance();
        // The expense goes on the 15th of last month, so tapDay must turn the calendar back and
        // the list gets two separate day groups.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 15);
        GridView tags = (GridView) main.findViewById(R.dimen.bottom_navigation_height);

        edit(main, R.dimen.alert_subtitle_text_size, "12.5");
        tags.performItemClick(null, 2, 2);   // 购物
        pick(main, abc_dialog_min_width_minor, DateSelectionActivity.class, d -> tapDay(d, DateUtils2.compactDateFormat.format(c.getTime())));
        pick(main, R.dimen.bottom_navigation_elevation, TimeSelectionActivity.class, t -> {
            // Both wheels are dragged far past their ends, which stops them at their last values,
            // 23 and 59.
            drag(t.findViewById(R.dimen.design_navigation_separator_vertical_padding), -100000);   // to 23点
            drag(t.findViewById(R.dimen.design_snackbar_action_inline_max_width), -100000);   // to 59分
        });
        edit(main, R.dimen.alert_content_vertical_space, "午饭 AA");
        main.findViewById(R.dimen.bottom_navigation_icon).performClick();
        // 再记一笔 keeps the form open for a second entry.
        inDialog(abc_edit_text_inset_top_material).performClick();   // 再记一笔

        // No time is picked for the income. The 23:59 expected below shows the time chosen for the
        // first record stays on the form.
        main.findViewById(R.dimen.alert_title_text_size).performClick();   // 收入
        tags.performItemClick(null, 1, 1);   // 工资
        edit(main, R.dimen.alert_subtitle_text_size, "300");
        pick(main, abc_dialog_min_width_minor, DateSelectionActivity.class, d -> tapDay(d, day(0, false)));
        edit(main, R.dimen.alert_content_vertical_space, "奖金");
        main.findViewById(R.dimen.bottom_navigation_icon).performClick();
        run(10);
        // 查看账簿 switches the main screen to the records page, tab 1.
        inDialog(BUTTON_ONE).performClick();   // 查看账簿
        settle();

        RecordsListFragment list = page(main, 1);
        assertTrue(main.tabStrip.getChildAt(1).isSelected());
        String earlier = DateUtils2.dateFormat.format(c.getTime());
        // Groups come newest first: today's single 300 income, then last month's single 12.5
        // expense, each as date, count, expense, income.
        assertEquals(day(0, true) + " 1 0 300, " + earlier + " 1 12.5 0", rows(list.records, SUM));
        assertEquals(day(0, true) + " 23:59 300 工资 奖金 2", items(list, 0));
        assertEquals(earlier + " 23:59 12.5 购物 午饭 AA 1", items(list, 1));
        assertTrue(list.expandableList.isGroupExpanded(1));
    }

    @Test
    public void filterKeepsTheMatchingRecords() throws Exception {
        String today = day(0, true);
        // Six records each differ from the first in one way: tag, type, keyword, or a date just
        // outside today. Only the first should pass the filter.
        db.insertRecord("1", "20", today + " 08:00", tag(0), "早饭", "1");
        db.insertRecord("1", "9", today + " 08:00", tag(1), "早饭", "1");   // other tag
        db.insertRecord("2", "300", today + " 08:00", tag(14), "早饭钱", "1");   // income
        db.insertRecord("1", "15", today + " 08:00", tag(0), "午饭", "1");   // other words
        db.insertRecord("1", "30", day(-1, true) + " 23:59", tag(0), "早饭", "1");  // before the start
        db.insertRecord("1", "40", day(1, true) + " 00:00", tag(0), "早饭", "1");   // after the end
        MainActivity main = book();
        main.findViewById(R.dimen.bottom_navigation_notification_padding).performClick();
        // The filter screen is opened for a result, and ask is kept to hand its result back by
        // hand at the end.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        RecordsFilterActivity filter = open(RecordsFilterActivity.class, ask);

        filter.findViewById(R.id.recordFilterStart).performClick();
        ((ListView) inDialog(R.id.dialogList)).performItemClick(null, 1, 1);   // 支出
        filter.findViewById(R.id.recordFilterTag).performClick();
        ListView tags = (ListView) inDialog(R.id.dialogList);
        // Row 0 turns 所有标签 off, then 餐饮 and 工资 are checked. 工资 is an income tag, so type 支出 still
        // excludes its record.
        for (int row : new int[] {0, 1, 15}) {   // 所有标签 off, 餐饮, 工资
            tags.performItemClick(null, row, row);
        }
        inDialog(R.id.done).performClick();
        assertEquals("支出 餐饮,工资", text(filter, R.id.recordFilterSelectedType) + " " + text(filter, R.id.recordFilterSelectedTags));
        edit(filter, R.id.recordFilterKeyword, "早");
        pick(filter, R.id.recordFilterStartDate, DateSelectionActivity.class, d -> tapDay(d, day(0, false)));
        // An end date before the start date makes confirming show the error dialog checked below
        // instead of returning a result.
        pick(filter, R.id.recordFilterEndDate, DateSelectionActivity.class, d -> tapDay(d, day(-1, false)));
        filter.findViewById(R.id.done).performClick();
        assertEquals("起始时间不能大于终止时间", ((TextView) inDialog(abc_text_size_large_material)).getText().toString());
        inDialog(BUTTON_ONE).performClick();
        pick(filter, R.id.recordFilterEndDate, DateSelectionActivity.class, d -> tapDay(d, day(0, false)));
        filter.findViewById(R.id.done).performClick();
        // The filter returns by itself here rather than through pick, so its result is delivered
        // to the main screen directly.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        settle();

        RecordsListFragment list = page(main, 1);
        assertEquals(today + " 1 20 0", rows(list.records, SUM));
        assertEquals(today + " 08:00 20 餐饮 早饭 1", items(list, 0));
    }

    @Test
    public void reportShowsTotalsPeriodsAndMonthlySeries() throws Exception {
        String today = day(0, true);
        // The 2014 record counts toward the overall totals but falls outside every current and
        // previous period checked below.
        db.insertRecord("1", "20", "2014-01-05 09:00", tag(0), "", "1");
        db.insertRecord("2", "300", today + " 10:00", tag(14), "", "1");
        db.insertRecord("1", "35.5", today + " 12:00", tag(1), "", "1");
        MainActivity main = book();
        main.findViewById(R.dimen.bottom_navigation_notification_width).performClick();
        RecordsReportActivity report = open(RecordsReportActivity.class, next(main));

        // Totals over all records: income 300, expense 20 + 35.5 = 55.5, balance 300 − 55.5 =
        // 244.5.
        assertEquals("244.5 300 55.5", text(report, R.id.recordReportBalance) + " " + text(report, R.id.recordReportSumIn)
                + " " + text(report, R.id.recordReportSumOut));
        for (String period : new String[] {"today", "thisWeek", "thisMonth", "thisYear", "yesterday", "lastWeek", "lastMonth", "lastYear"}) {
            String row = "";
            for (String part : new String[] {"Balance", "In", "Out"}) {
                row += text(report, report.getResources().getIdentifier(period + part, "id", report.getPackageName())) + " ";
            }
            // The four periods starting with "t" contain today's two records (300 − 35.5 = 264.5).
            // Yesterday and the last-period rows contain none.
            assertEquals(period, period.startsWith("t") ? "264.5 300 35.5 " : "0 0 0 ", row);
        }
        String chart = "";
        // The chart keeps its series in private fields, read by reflection: each series has a name
        // and points with value and dateKey.
        for (Object series : (List<?>) get(report.findViewById(R.id.recordReportChart), "series")) {
            chart += get(series, "name") + ":";
            for (Object point : (List<?>) get(series, "points")) {
                chart += " " + get(point, "value") + "@" + get(point, "dateKey");
            }
        }
        String month = today.substring(0, 4) + today.substring(5, 7);
        // Only the two months holding records become points. Today's 35.5 expense appears as 35 in
        // the LOW series.
        assertEquals("HIGH: 0@201401 300@" + month + "LOW: 20@201401 35@" + month, chart);
    }

    @Test
    public void recordCanBeEditedAndDeleted() {
        db.insertRecord("1", "20", "2024-02-10 09:05", tag(0), "早饭", "1");
        // The single seeded record is read back to get the id the editor needs.
        String id = db.queryAllRecords((EAMap) null).get(0).getString("recordId");
        Intent intent = new Intent().putExtra("RecordEditActivity.INTENT_EXTRA_RECORD_ID", id);

        RecordEditActivity edit = open(RecordEditActivity.class, intent);
        edit.amountInput.setText("35");
        // Confirming writes the changed amount straight to the database.
        edit.findViewById(DONE).performClick();
        assertEquals("35", db.queryRecordById(id).getString("recordAmount"));

        edit = open(RecordEditActivity.class, intent);
        edit.findViewById(R.dimen.alert_corner_radius).performClick();
        // The delete button asks for confirmation; the first dialog button confirms, after which
        // the id no longer resolves.
        inDialog(BUTTON_ONE).performClick();   // 删除
        assertNull(db.queryRecordById(id));
    }

    @Test
    public void calendarShowsLunarDaysAndTurnsToATappedNeighbourDay() {
        // The month extra is zero-based: 1 with day 10 opens 10 February 2024, which the header
        // marks as 春节.
        DateSelectionActivity dates = open(DateSelectionActivity.class, new Intent().putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", 2024)
                .putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", 1).putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", 10));
        assertEquals("2024年2月10日 春节", text(dates, R.id.ea_date_selected));
        // The grid shows days from neighbouring months. Tapping 1 March, shown in February's view,
        // turns the calendar to March.
        int cell = Arrays.asList(dates.cellLabels).indexOf("20240301");
        ((GridView) dates.findViewById(R.id.ea_date_grid)).performItemClick(null, cell, cell);
        assertEquals("2024年3月", text(dates, R.id.ea_date_month));
    }

    @Test
    public void exportedRecordsImportBack() throws Exception {
        // The external storage state is set to mounted so the export can write its CSV to the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db.insertRecord("2", "300", "2024-02-10 09:05", tag(14), "", "1");
        ExportImportActivity screen = open(ExportImportActivity.class, null);

        screen.findViewById(R.id.ea_export).performClick();
        settle();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "壹拾钱.csv").exists());
        // The export's dialog is dismissed so it does not stay the latest dialog once import runs.
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.ea_import).performClick();
        run(10);
        List<EAMap> records = db.queryAllRecords((EAMap) null);
        // Import adds the file's rows beside the existing one instead of replacing it, so the
        // seeded record and its copy make two.
        assertEquals(2, records.size());
        assertEquals("300", records.get(1).getString("recordAmount"));
    }

    @Test
    public void tagIsAddedThenChanged() throws Exception {
        MainActivity main = book();
        main.findViewById(abc_action_bar_stacked_tab_max_width).performClick();
        TagManageAddActivity add = open(TagManageAddActivity.class, next(main));
        edit(add, NAME, "奖金");
        edit(add, R.dimen.alert_content_vertical_space, "年终");
        // The type row opens a list dialog, where row 1 is 收入; grid cell 18 is the zidy2 icon.
        add.findViewById(R.dimen.alert_title_text_size).performClick();
        ((ListView) inDialog(abc_dropdownitem_icon_width)).performItemClick(null, 1, 1);   // 收入
        ((GridView) add.findViewById(R.dimen.design_navigation_icon_size)).performItemClick(null, 18, 18);   // zidy2
        add.findViewById(DONE).performClick();

        main.tabStrip.getChildAt(2).performClick();   // the tag page reloads as it comes to the front
        settle();
        ((TagListFragment) page(main, 2)).tagListView.performItemClick(null, 7, 0);   // income: 6 given tags, then 奖金
        TagManageDetailActivity detail = open(TagManageDetailActivity.class, next(main));
        assertEquals("奖金 收入", text(detail, NAME) + " " + text(detail, R.dimen.bottom_navigation_margin_top_inactive));
        edit(detail, NAME, "年终奖");
        detail.findViewById(R.dimen.alert_title_text_size).performClick();
        ((ListView) inDialog(abc_dropdownitem_icon_width)).performItemClick(null, 0, 0);   // 支出
        detail.findViewById(DONE).performClick();
        // There are 19 given tags, since deleting one elsewhere leaves 18, so the new tag is at
        // index 19. Its type is now 1 (支出), and its icon and comment are kept.
        assertEquals("年终奖 1 zidy2 年终", rows(db.queryAllTags().subList(19, 20), "tagName", "tagType", "tagIcon", "tagComment"));
    }

    @Test
    public void deletingATagDeletesItsRecords() throws Exception {
        EAMap tag = db.queryAllTags().get(0);
        db.insertRecord("1", "20", "2024-02-10 09:05", tag.getString("tagId"), "", "1");
        // The tag map itself is the extra the detail screen reads.
        Intent intent = new Intent().putExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL", tag);

        TagManageDetailActivity detail = open(TagManageDetailActivity.class, intent);
        detail.findViewById(R.dimen.alert_corner_radius).performClick();
        inDialog(BUTTON_ONE).performClick();   // 删除
        assertTrue(detail.isFinishing());
        assertEquals(18, db.queryAllTags().size());
        // Deleting the tag also removed its one record. queryAllRecords returns null, not an empty
        // list, when no rows are left.
        assertNull(db.queryAllRecords((EAMap) null));

        // with every tag gone, saving a record asks for one
        for (EAMap left : db.queryAllTags()) {
            db.deleteTag(left);
        }
        MainActivity main = book();
        edit(main, R.dimen.alert_subtitle_text_size, "12.5");
        main.findViewById(R.dimen.bottom_navigation_icon).performClick();
        assertEquals("请选择标签", ((TextView) inDialog(abc_text_size_large_material)).getText().toString());
    }

    @Test
    public void settingsOpenAboutRateAndFeedback() throws Exception {
        MainActivity main = book();
        main.findViewById(R.dimen.design_navigation_elevation).performClick();
        // The about screen shows the version, and the rate item opens a market view of this
        // package.
        assertEquals("版本 1.0.0", text(open(AboutActivity.class, next(main)), R.id.ea_about_version));

        main.findViewById(abc_action_bar_default_padding_end_material).performClick();
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + main.getPackageName(), rate.getAction() + " " + rate.getDataString());

        main.findViewById(R.id.ea_settings_feedback).performClick();
        inDialog(BUTTON_ONE).performClick();   // 发送邮件
        // Feedback starts a chooser; the mail intent sits inside it as EXTRA_INTENT, carrying the
        // address and subject.
        Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example 关于'壹拾钱'的建议", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] + " "
                + mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void filteredSumsFollowTheFilteredRecords() {
        db.insertRecord("1", "20", "2024-02-10 00:00", tag(0), "早饭", "1");
        db.insertRecord("1", "8.5", "2024-02-10 23:59", tag(1), "Taxi", "1");
        db.insertRecord("2", "300", "2024-02-11 10:00", tag(14), "工资", "1");
        db.insertRecord("1", "5", "2024-02-12 00:00", tag(1), "taxi", "1");
        // The date range is inclusive by whole day: 00:00 and 23:59 on the 10th and 10:00 on the
        // 11th match, while 00:00 on the 12th is excluded.
        EAMap filter = new EAMap(Map.<String, Object>of("recordFilterFromDate", "2024-02-10", "recordFilterToDate", "2024-02-11"));
        assertEquals("20, 8.5, 300", rows(db.queryAllRecords(filter), "recordAmount"));
        // Per-day sums: the 10th has two expenses, 20 + 8.5 = 28.5, and the 11th one 300 income.
        assertEquals("2024-02-10 2 28.5 0, 2024-02-11 1 0 300", rows(db.queryAllRecordsSumType(filter, DBHelper.GROUP_BY_DAY), SUM));
        // The keyword TAXI matches "Taxi", so matching ignores case. The "taxi" record is already
        // outside the dates, and the tag list keeps only entries checked with "1".
        filter.put("recordFilterKeyword", "TAXI");
        filter.put("recordFilterTags", List.of(new EAMap(Map.<String, Object>of("tagId", tag(1), "check", "1"))));
        assertEquals("8.5", rows(db.queryAllRecords(filter), "recordAmount"));
        // Without grouping there is one summary row for the single matching record, dated by that
        // record's day.
        assertEquals("2024-02-10 1 8.5 0", rows(db.queryAllRecordsSumType(filter, DBHelper.GROUP_BY_NOTHING), SUM));
    }

    @Test
    public void periodRangesAreWholeWeeksFromMondayAndWholeMonths() throws Exception {
        Locale saved = Locale.getDefault();
        try {
            // Calendar starts weeks on Sunday for CHINA and on Monday for GERMANY; the ranges must
            // start on Monday either way.
            for (Locale locale : new Locale[] {Locale.CHINA, Locale.GERMANY}) {   // weeks from Sunday, from Monday
                Locale.setDefault(locale);
                // thisMonth keeps the "yyyy-MM-" prefix, eight characters, so a day number can be
                // appended.
                String today = day(0, true), thisMonth = today.substring(0, 8);
                String[] week = DateUtils2.getThisWeekRange(), last = DateUtils2.getLastWeekRange();
                String[] month = DateUtils2.getThisMonthRange(), prev = DateUtils2.getLastMonthRange();
                assertEquals("星期一", DateUtils2.getWeekdayOf(week[0]));
                assertTrue(days(week[0], today) >= 0 && days(today, week[1]) >= 0);
                // This week spans 6 days after its Monday. Last week starts 7 days earlier and
                // ends the day before. Last month ends the day before this month starts.
                assertEquals("6 -7 -1 -1", days(week[0], week[1]) + " " + days(week[0], last[0]) + " " + days(week[0], last[1]) + " " + days(month[0], prev[1]));
                assertEquals(thisMonth + "01 " + thisMonth + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) + " " + prev[1].substring(0, 8) + "01",
                        month[0] + " " + month[1] + " " + prev[0]);
            }
        } finally {
            // Restores the default locale so later tests keep their usual week and date
            // formatting.
            Locale.setDefault(saved);
        }
    }
}
