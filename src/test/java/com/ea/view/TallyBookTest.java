package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.control.GesturePassWordView;
import com.ea.storage.DBHelper;
import com.ea.utility.EAMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The tally book (module 19000) through its screens, on its own database.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35, application = Application.class)
public class TallyBookTest {

    private static final int BUTTON_ONE = com.yalantis.ucrop.R.dimen.abc_list_item_padding_horizontal_material;
    private static final int DONE = com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light;

    private DBHelper db;

    @Before
    public void freshDatabase() throws Exception {
        // DBHelper keeps one instance per process; each test gets its own database file.
        Field instance = DBHelper.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DBHelper) instance.get(null)).close();
        }
        instance.set(null, null);
        db = DBHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Waits for the records loader thread and its post back.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            run(50);
            Thread.sleep(20);
        }
    }

    private static void drawPattern(GesturePassWordView view, int... cells) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (view.getWidth() - cell * 3) / 2 + cell * ((cells[i] - 1) % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2 + cell * ((cells[i] - 1) / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        run(10);
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gesturePasswordGuardsTheBook() {
        GesturePasswordVerifyActivity open = Robolectric.buildActivity(GesturePasswordVerifyActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(open));

        GesturePasswordSetActivity set = Robolectric.buildActivity(GesturePasswordSetActivity.class).setup().get();
        drawPattern(set.passwordView, 1, 2, 3, 6);
        assertEquals("再次绘制手势图案", set.hintText.getText().toString());
        run(600);
        drawPattern(set.passwordView, 1, 2, 3, 6);
        assertTrue(set.isFinishing());

        GesturePasswordVerifyActivity verify = Robolectric.buildActivity(GesturePasswordVerifyActivity.class).setup().get();
        GesturePassWordView pad = (GesturePassWordView) verify.findViewById(R.id.ea_gesture_view);
        drawPattern(pad, 1, 5, 9);
        assertFalse(verify.isFinishing());
        assertEquals("手势密码错误，请重新绘制", ((TextView) verify.findViewById(R.id.ea_gesture_hint)).getText().toString());
        drawPattern(pad, 1, 2, 3, 6);
        assertEquals(MainActivity.class.getName(), nextStarted(verify));
    }

    @Test
    public void savedRecordAppearsInTheBook() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((EditText) main.findViewById(R.dimen.alert_subtitle_text_size)).setText("12.5");
        main.findViewById(R.dimen.bottom_navigation_icon).performClick();
        run(10);
        ShadowDialog.getLatestDialog().findViewById(BUTTON_ONE).performClick();   // 查看账簿
        settle();

        RecordsListFragment book = (RecordsListFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertEquals(1, book.records.size());
        EAMap record = (EAMap) book.recordsAdapter.getChild(0, 0);
        assertEquals("12.5", record.getString("recordAmount"));
        assertEquals("餐饮", record.getString("tagName"));
        assertTrue(main.tabStrip.getChildAt(1).isSelected());
    }

    @Test
    public void recordCanBeEditedAndDeleted() {
        String tagId = db.queryAllTags().get(0).getString("tagId");
        db.insertRecord("1", "20", "2024-02-10 09:05", tagId, "早饭", "1");
        String id = db.queryAllRecords((EAMap) null).get(0).getString("recordId");
        Intent intent = new Intent().putExtra("RecordEditActivity.INTENT_EXTRA_RECORD_ID", id);

        RecordEditActivity edit = Robolectric.buildActivity(RecordEditActivity.class, intent).setup().get();
        edit.amountInput.setText("35");
        edit.findViewById(DONE).performClick();
        assertEquals("35", db.queryRecordById(id).getString("recordAmount"));

        edit = Robolectric.buildActivity(RecordEditActivity.class, intent).setup().get();
        edit.findViewById(R.dimen.alert_corner_radius).performClick();
        ShadowDialog.getLatestDialog().findViewById(BUTTON_ONE).performClick();   // 删除
        assertNull(db.queryRecordById(id));
    }

    @Test
    public void calendarReturnsTheTappedDay() {
        Intent intent = new Intent().putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", 2024)
                .putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", 1).putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", 10);
        DateSelectionActivity dates = Robolectric.buildActivity(DateSelectionActivity.class, intent).setup().get();
        assertEquals("2024年2月10日 春节", ((TextView) dates.findViewById(R.id.ea_date_selected)).getText().toString());

        // February 2024 starts on a Thursday, so cell 20 is the 17th.
        GridView grid = (GridView) dates.findViewById(R.id.ea_date_grid);
        grid.performItemClick(null, 20, 20);
        dates.findViewById(DONE).performClick();
        Intent result = shadowOf(dates).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
        assertEquals(1, result.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", -1));
        assertEquals(17, result.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY", -1));
    }

    @Test
    public void exportedRecordsImportBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db.insertRecord("2", "300", "2024-02-10 09:05", db.queryAllTags().get(14).getString("tagId"), "", "1");
        ExportImportActivity screen = Robolectric.buildActivity(ExportImportActivity.class).setup().get();

        screen.findViewById(R.id.ea_export).performClick();
        settle();
        File csv = new File(Environment.getExternalStorageDirectory(), "壹拾钱.csv");
        assertTrue(csv.exists());
        Dialog message = ShadowDialog.getLatestDialog();
        message.dismiss();

        screen.findViewById(R.id.ea_import).performClick();
        run(10);
        List<EAMap> records = db.queryAllRecords((EAMap) null);
        assertEquals(2, records.size());
        assertEquals("300", records.get(1).getString("recordAmount"));
    }

    @Test
    public void deletingATagDeletesItsRecords() {
        EAMap tag = db.queryAllTags().get(0);
        db.insertRecord("1", "20", "2024-02-10 09:05", tag.getString("tagId"), "", "1");
        Intent intent = new Intent().putExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL", tag);

        TagManageDetailActivity detail = Robolectric.buildActivity(TagManageDetailActivity.class, intent).setup().get();
        detail.findViewById(R.dimen.alert_corner_radius).performClick();
        ShadowDialog.getLatestDialog().findViewById(BUTTON_ONE).performClick();   // 删除
        assertTrue(detail.isFinishing());
        assertEquals(18, db.queryAllTags().size());
        assertTrue(db.queryAllRecords((EAMap) null) == null || db.queryAllRecords((EAMap) null).isEmpty());
    }
}
