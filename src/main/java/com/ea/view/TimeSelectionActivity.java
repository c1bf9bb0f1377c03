/*
 * Lets the user pick an hour and minute for a date given by the caller. onCreate reads year,
 * month, day, hour and minute extras (each defaulting to 0), shows the date with its weekday, and
 * sets two wheels over 24 hour labels and 60 minute labels at the passed hour and minute. A
 * label's index equals its value, so a wheel's current item is the chosen number. Confirm writes
 * those indexes into the launching intent and returns RESULT_OK. The now button scrolls both
 * wheels to the device clock and posts NowTimeDelayedTask; finish is overridden so exits through
 * it share one transition.
 */
package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.adapter.WheelLabelAdapter;
import com.ea.control.wheel.WheelView;
import com.ea.utility.DateUtils2;
import com.ea.wrapper.ActivityWrapper;

import java.util.Calendar;

// 时间选择活动类，用于让用户选择时和分
public class TimeSelectionActivity extends ActivityWrapper implements View.OnClickListener {
    // 年月（显示在顶部的年月信息）
    private TextView yearMonthText;

    // 日期（显示日期文本）
    private TextView dayText;

    // 星期（显示星期几）
    private TextView dateText;

    // 小时滚轮视图，用于选择小时
    private WheelView hourWheel;

    // 分钟滚轮视图，用于选择分钟
    private WheelView minuteWheel;

    // 确认按钮，点击后返回选择结果
    private View confirmButton;

    // 当前按钮，用于设置为当前时间
    private View nowButton;

    // 选中的年份值
    private int year;

    // 选中的月份值
    private int month;

    // 选中的日期值
    private int day;

    // 选中的小时值
    private int hour;

    // 选中的分钟值
    private int minute;

    // 小时标签数组，用于小时滚轮视图的显示内容
    private final String[] hourLabels = {
            "0点", "1点", "2点", "3点", "4点", "5点", "6点", "7点", "8点", "9点",
            "10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点",
            "19点", "20点", "21点", "22点", "23点"
    };

    // 分钟标签数组，用于分钟滚轮视图的显示内容
    private final String[] minuteLabels = {
            "00分", "01分", "02分", "03分", "04分", "05分", "06分", "07分", "08分", "09分",
            "10分", "11分", "12分", "13分", "14分", "15分", "16分", "17分", "18分", "19分",
            "20分", "21分", "22分", "23分", "24分", "25分", "26分", "27分", "28分", "29分",
            "30分", "31分", "32分", "33分", "34分", "35分", "36分", "37分", "38分", "39分",
            "40分", "41分", "42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分",
            "50分", "51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分"
    };

    // 返回结果，将选择的小时和分钟返回给调用者
    final void returnResult() {
        // 获取当前Intent并放入结果数据
        Intent resultIntent = getIntent();
        // getIntent is reused, so the result also carries the year, month and day extras the
        // screen was started with, with hour and minute overwritten.
        resultIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", hourWheel.getCurrentItem());
        // Index equals value: the "7点" row at index 7 returns 7 and "05分" returns 5.
        resultIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", minuteWheel.getCurrentItem());
        // 设置结果为成功，并关闭活动
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    // 结束活动，并重写动画效果
    @Override
    public void finish() {
        // Exits that call finish, including returnResult, close with the same transition; 0 as the
        // enter animation means none.
        super.finish();
        // 设置退出动画
        overridePendingTransition(0, com.yalantis.ucrop.R.attr.actionBarSize);
    }

    // 点击事件处理方法
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ad.yygame.shareym.R.dimen.design_snackbar_background_corner_radius:
                // 获取当前时间
                Calendar calendar = Calendar.getInstance();
                // HOUR_OF_DAY is 0–23 and MINUTE is 0–59, the same ranges as the label indexes, so
                // 14:05 scrolls to "14点" and "05分".
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                int currentMinute = calendar.get(Calendar.MINUTE);

                // 设置滚轮到设备当前时间位置
                hourWheel.scrollToItem(currentHour, true);
                minuteWheel.scrollToItem(currentMinute, true);

                // 延迟300毫秒后继续处理，让用户看到变化
                hourWheel.postDelayed(new NowTimeDelayedTask(this), 300);
                // This case itself sets no result and does not finish.
                return;

            case com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light:
                // 点击确认按钮时返回结果
                returnResult();
                // Confirm reads the wheels' current positions rather than the hour and minute
                // fields, so any scrolling changes the result.
                return;

            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_activity_time_selection);

        // 从Intent中获取年月日时分信息
        year = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_YEAR", 0);
        // month is zero-based for display: the header shows month + 1, so 0 becomes "1月".
        month = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MONTH", 0);
        day = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_DAY", 0);
        // Missing extras default to 0, so the wheels start at "0点" and "00分".
        hour = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", 0);
        minute = getIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", 0);

        // 获取界面上的TextView组件
        yearMonthText = (TextView) findViewById(com.ad.yygame.shareym.R.dimen.design_navigation_padding_bottom);
        dayText = (TextView) findViewById(com.ad.yygame.shareym.R.dimen.bottom_navigation_small_inactive_min_width);
        dateText = (TextView) findViewById(com.yalantis.ucrop.R.dimen.abc_dialog_min_width_major);

        // 获取滚轮视图
        hourWheel = (WheelView) findViewById(com.ad.yygame.shareym.R.dimen.design_navigation_separator_vertical_padding);
        minuteWheel = (WheelView) findViewById(com.ad.yygame.shareym.R.dimen.design_snackbar_action_inline_max_width);

        // 初始化按钮并设置点击事件
        nowButton = findViewById(com.ad.yygame.shareym.R.dimen.design_snackbar_background_corner_radius);
        nowButton.setOnClickListener(this);

        confirmButton = findViewById(com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light);
        confirmButton.setOnClickListener(this);

        // 设置返回按钮点击事件
        findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav).setOnClickListener(
                new TimeSelectionBackListener(this)
        );

        // 获取日期对应的星期信息
        final String weekDay = DateUtils2.getWeekdayOf(
                DateUtils2.formatDate(year, month, day, true)
        );

        // 设置顶部显示的日期信息
        yearMonthText.setText(String.format("%d年%d月", year, month + 1));
        dateText.setText(weekDay);
        dayText.setText(String.valueOf(day));

        // 配置小时滚轮适配器
        WheelLabelAdapter hourAdapter = new WheelLabelAdapter(
                getApplicationContext(), hourLabels
        );

        // 配置分钟滚轮适配器
        WheelLabelAdapter minuteAdapter = new WheelLabelAdapter(
                getApplicationContext(), minuteLabels
        );

        // 设置滚轮的适配器
        hourWheel.setViewAdapter(hourAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);

        // 设置滚轮初始选中项
        hourWheel.setCurrentItem(hour);
        // The passed values are used directly as indexes, so hour 9 selects "9点".
        minuteWheel.setCurrentItem(minute);
    }
}
