/*
 * Builds a dialog of up to five NumberPickers (year, month, day, hour, minute) limited to the
 * range between the parsed start and end dates, and reports the chosen moment as "yyyy-MM-dd
 * HH:mm". Every value change re-runs updateRanges, which narrows each later column according to
 * the columns before it, so the selection cannot leave the range. The configuration setters only
 * affect dialogs opened by later show calls.
 */
package com.ad.yygame.shareym.ui.view.datepick;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择框：在 startDate 与 endDate（格式 yyyy-MM-dd HH:mm）之间滚动选择年、月、日（及时、分），
 * 确定后以 yyyy-MM-dd HH:mm 格式回调 ResultHandler
 */
public class CustomDatePicker {
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private Context context;
    private ResultHandler handler;
    /**
     * Both bounds default to the current time, which parse also falls back to when a bound string
     * cannot be read.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * When false, the hour and minute pickers are hidden but still hold values, and those values
     * still go into the result.
     */
    private boolean isShowTime = true;
    /**
     * Applied to every picker through setRange each time the ranges are updated.
     */
    private boolean isLoop = true;

    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        startCalendar.setTime(parse(startDate, startCalendar));
        endCalendar.setTime(parse(endDate, endCalendar));
    }

    public void showSpecificTime(boolean show) {
        isShowTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 弹出选择框，初始选中 time（yyyy-MM-dd HH:mm 或 yyyy-MM-dd）
     */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        // Unparseable input falls back to the start date; a date-only string selects midnight of
        // that day before clamping.
        selected.setTime(parse(time, startCalendar));
        // Clamps the initial selection into [start, end], so a time outside the range opens at the
        // nearer bound.
        if (selected.before(startCalendar)) {
            selected.setTime(startCalendar.getTime());
        } else if (selected.after(endCalendar)) {
            selected.setTime(endCalendar.getTime());
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        // The pickers must all exist before updateRanges runs, because it reads and narrows every
        // one of them.
        yearPicker = addPicker(pickers, selected.get(Calendar.YEAR));
        monthPicker = addPicker(pickers, selected.get(Calendar.MONTH) + 1);
        dayPicker = addPicker(pickers, selected.get(Calendar.DAY_OF_MONTH));
        hourPicker = addPicker(pickers, selected.get(Calendar.HOUR_OF_DAY));
        minutePicker = addPicker(pickers, selected.get(Calendar.MINUTE));
        hourPicker.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        // Replaces the temporary wide ranges from addPicker with the real limits and clamps each
        // initial value into them.
        updateRanges();
        content.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        Button btnOk = new Button(context);
        btnOk.setText("确定");
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() zeroes seconds and milliseconds, so the reported time always has whole
                // minutes.
                Calendar result = Calendar.getInstance();
                result.clear();
                // NumberPicker months are 1 to 12, but Calendar months start at 0, hence the minus
                // one.
                result.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                        hourPicker.getValue(), minutePicker.getValue());
                if (handler != null) {
                    // Always formats with hours and minutes, even when the time pickers are
                    // hidden.
                    handler.handle(new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).format(result.getTime()));
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(content);
        dialog.show();
    }

    private NumberPicker addPicker(LinearLayout parent, int value) {
        NumberPicker picker = new NumberPicker(context);
        // A temporary maximum that lets the initial value be set without being clamped before
        // updateRanges gives the real range.
        picker.setMaxValue(Integer.MAX_VALUE);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Any column's change can alter the valid range of later columns, so every picker re-runs
        // the full update.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        });
        parent.addView(picker);
        return picker;
    }

    /**
     * 依次按已选的年、月、日、时收紧后面各列的可选范围，使选中值始终落在 start 与 end 之间
     */
    private void updateRanges() {
        // Example: with start 2020-03-15 10:30 and year 2020, months run 3..12; at month 3, days
        // run 15..31; at day 15, hours run 10..23; at hour 10, minutes run 30..59.
        int sy = startCalendar.get(Calendar.YEAR), ey = endCalendar.get(Calendar.YEAR);
        setRange(yearPicker, sy, ey);
        boolean atStart = yearPicker.getValue() == sy;
        boolean atEnd = yearPicker.getValue() == ey;

        setRange(monthPicker, atStart ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endCalendar.get(Calendar.MONTH) + 1 : 12);
        // A column stays tied to a bound only while every column before it sits exactly on that
        // bound's value.
        atStart = atStart && monthPicker.getValue() == startCalendar.get(Calendar.MONTH) + 1;
        atEnd = atEnd && monthPicker.getValue() == endCalendar.get(Calendar.MONTH) + 1;

        Calendar month = Calendar.getInstance();
        month.clear();
        // Uses the first day of the selected month to find its length, so February 2024 allows up
        // to 29.
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        setRange(dayPicker, atStart ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endCalendar.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
        atStart = atStart && dayPicker.getValue() == startCalendar.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && dayPicker.getValue() == endCalendar.get(Calendar.DAY_OF_MONTH);

        setRange(hourPicker, atStart ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23);
        atStart = atStart && hourPicker.getValue() == startCalendar.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hourPicker.getValue() == endCalendar.get(Calendar.HOUR_OF_DAY);

        setRange(minutePicker, atStart ? startCalendar.get(Calendar.MINUTE) : 0,
                atEnd ? endCalendar.get(Calendar.MINUTE) : 59);
    }

    /**
     * Keeps the picker's current value but clamps it into the new range, e.g. day 31 becomes 30
     * when switching to a 30-day month.
     */
    private void setRange(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Set after the range is changed so the loop choice applies to the new range.
        picker.setWrapSelectorWheel(isLoop);
    }

    /**
     * Tries the full date-time format, then date only (giving 00:00), and otherwise returns the
     * fallback calendar's time; null input also lands on the fallback.
     */
    private static Date parse(String time, Calendar fallback) {
        try {
            return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).parse(time);
        } catch (Exception e) {
            try {
                return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(time);
            } catch (Exception e1) {
                return fallback.getTime();
            }
        }
    }
}
