/*
 * Shows income and expense reports from the records database. onCreate asks DBHelper for rows of
 * type 2 and turns each row's date and its income and expense sums into two series for a
 * SlipAreaChart. It then asks for type 3 totals across all records and fills the balance, income
 * and expense views, hiding the panel when nothing comes back. showSummary runs the same type 3
 * query with a date range for each period from today through last year and writes into the view
 * ids it is given.
 */
package com.ea.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.control.chart.ChartPoint;
import com.ea.control.chart.ChartSeries;
import com.ea.control.chart.SlipAreaChart;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.DateUtils2;
import com.ea.utility.EAMap;
import com.ea.utility.TextConverter;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录报表界面
 * 
 */
public class RecordsReportActivity extends ActivityWrapper implements
        View.OnClickListener {

     private View backButton;

     private DBHelper dbHelper;

     private SlipAreaChart chart;

     /**
      * Two series are built in onCreate: index 0 holds income points and index 1 holds expense
      * points.
      */
     private List<ChartSeries<ChartPoint>> chartSeries;

     /**
      * 显示概要
      * 
      * @param fromDate
      *            起始日期
      * @param toDate
      *            终止日期
      * @param todayBalance
      *            结余标签
      * @param todayIn
      *            收入标签
      * @param todayOut
      *            支出标签
      */
     private void showSummary(String fromDate, String toDate, int todayBalance,
             int todayIn, int todayOut) {
          // Uses the same filter keys as the filter screen, with from and to equal for single-day
          // periods.
          EAMap filter = new EAMap();
          filter.put("recordFilterFromDate", fromDate);
          filter.put("recordFilterToDate", toDate);
          // Only the first row of the result is read; an empty result leaves the three views with
          // whatever text they already have.
          List<EAMap> statistic = this.dbHelper.queryAllRecordsSumType(filter,
                  3);
          if (!CollectionUtils.isEmpty(statistic)) {
               EAMap statisticSum = statistic.get(0);
               String sumInRecord = statisticSum
                       .getString("recordIncomeSum");
               String sumOutRecord = statisticSum
                       .getString("recordExpandSum");
               float sumIn = TextConverter.parseFloat(sumInRecord);
               float sumOut = TextConverter.parseFloat(sumOutRecord);
               // Balance is income minus expense, clamped at zero: income 100 and expense 250 give
               // -150, which is shown as 0.0 before formatNumber.
               float sumTotal = sumIn - sumOut;
               sumTotal = sumTotal > 0 ? sumTotal : 0;
               // The views are looked up by the ids passed in, and a missing view is skipped
               // instead of failing.
               TextView totalText = (TextView) findViewById(todayBalance);
               if (totalText != null) {
                    // String.format with "%.1f" rounds to one decimal in the default locale before
                    // formatNumber gets the string; 1234.56 becomes "1234.6".
                    totalText.setText(TextConverter.formatNumber(String.format(
                            "%.1f", sumTotal)));
               }
               TextView sumInText = (TextView) findViewById(todayIn);
               if (sumInText != null) {
                    sumInText.setText(TextConverter.formatNumber(String.format(
                            "%.1f", sumIn)));
               }
               TextView sumOutText = (TextView) findViewById(todayOut);
               if (sumOutText != null) {
                    sumOutText.setText(TextConverter.formatNumber(String
                            .format("%.1f", sumOut)));
               }
          }
     }

     /**
      * 点击回调
      */
     @Override
     public void onClick(View view) {
          int id = view.getId();
          switch (id) {
               case R.id.back :
                    finish();
                    break;
          }
     }

     /**
      * 实例化回调
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_record_report);

          this.dbHelper = DBHelper.getInstance(getApplicationContext());

          this.chart = (SlipAreaChart) findViewById(R.id.recordReportChart);

          this.backButton = findViewById(R.id.back);
          this.backButton.setOnClickListener(this);
          // A null filter passes no date range, so the chart rows cover whatever range
          // queryAllRecordsSumType returns for type 2.
          List<EAMap> statistic = this.dbHelper.queryAllRecordsSumType(null,
                  2);
          if (!CollectionUtils.isEmpty(statistic)) {
               List<ChartPoint> pointList1 = new ArrayList<ChartPoint>();
               List<ChartPoint> pointList2 = new ArrayList<ChartPoint>();
               for (EAMap sub : statistic) {
                    String dateText = sub.getString("recordDate");
                    String sumInRecord = sub
                            .getString("recordIncomeSum");
                    String sumOutRecord = sub
                            .getString("recordExpandSum");
                    // Each point takes the income or expense sum as its value and the recordDate
                    // string parsed as an integer; both go through TextConverter.parseInt, so
                    // decimals in the sums are not kept as floats.
                    pointList1.add(new ChartPoint(TextConverter
                            .parseInt(sumInRecord), TextConverter
                            .parseInt(dateText)));
                    pointList2.add(new ChartPoint(TextConverter
                            .parseInt(sumOutRecord), TextConverter
                            .parseInt(dateText)));
               }
               this.chartSeries = new ArrayList<ChartSeries<ChartPoint>>();
               // The income series is named HIGH and drawn in red; the expense series is named LOW
               // and drawn in blue.
               ChartSeries<ChartPoint> chartSeries1 = new ChartSeries<ChartPoint>();
               chartSeries1.setName("HIGH");
               chartSeries1.setColor(getResources().getColor(
                       R.color.material_red_A100));
               chartSeries1.setPoints(pointList1);
               this.chartSeries.add(chartSeries1);
               ChartSeries<ChartPoint> chartSeries2 = new ChartSeries<ChartPoint>();
               chartSeries2.setName("LOW");
               chartSeries2.setColor(getResources().getColor(R.color.blue));
               chartSeries2.setPoints(pointList2);
               this.chartSeries.add(chartSeries2);
               // Display start is the index of the last row when there are at least two rows, else
               // 1: five rows give 4 and a single row gives 1.
               this.chart
                       .setDisplayFrom(statistic.size() > 1 ? statistic.size() - 1 : 1);
               this.chart.initDisplayNumber();
               this.chart.initZoomBaseLine();
               this.chart.initAxisXPosition();
               this.chart.initAxisYPosition();
               this.chart.initAxisWidth();
               this.chart.initLongitudeFont();
               this.chart.initLatitudeFont();
               this.chart.setAxisColor(getResources().getColor(R.color.abc_hint_foreground_material_dark));
               this.chart.setBorderColor(getResources().getColor(R.color.abc_hint_foreground_material_dark));
               this.chart.initBorderWidth();
               // The maximum number of points shown is the full row count, so every point can be
               // in view at once.
               this.chart.setMaxDisplayNumber(pointList1.size());
               this.chart.initLongitudeColor();
               this.chart.initLatitudeColor();
               this.chart.initMaxValue();
               this.chart.initMinValue();
               this.chart.initLatitudeNum();
               this.chart.initLongitudeNum();
               this.chart.initPaddingTop();
               this.chart.initPaddingBottom();
               this.chart.initPaddingLeft();
               this.chart.initPaddingRight();
               this.chart.initDisplayLatitude();
               this.chart.initDisplayLongitude();
               this.chart.initDisplayCrossLines();
               this.chart.initTouchMode();
               // Series are attached only after all the chart settings above, and only when the
               // query returned rows; otherwise the chart gets no series.
               this.chart.setSeries(this.chartSeries);
          }
          // Type 3 with no filter gives totals over all records for the summary panel.
          statistic = this.dbHelper.queryAllRecordsSumType(null,
                  3);
          if (CollectionUtils.isEmpty(statistic)) {
               // With no totals the whole panel is hidden, while the period rows below are still
               // filled through showSummary.
               findViewById(R.id.recordReportPanel).setVisibility(View.GONE);
          } else {
               EAMap statisticSum = statistic.get(0);
               String sumInRecord = statisticSum
                       .getString("recordIncomeSum");
               String sumOutRecord = statisticSum
                       .getString("recordExpandSum");
               float sumIn = TextConverter.parseFloat(sumInRecord);
               float sumOut = TextConverter.parseFloat(sumOutRecord);
               float sumTotal = sumIn - sumOut;
               // Same clamp as in showSummary: a negative balance is shown as zero.
               sumTotal = sumTotal > 0 ? sumTotal : 0;
               TextView totalText = (TextView) findViewById(R.id.recordReportBalance);
               if (totalText != null) {
                    totalText.setText(TextConverter.formatNumber(String.format(
                            "%.1f", sumTotal)));
               }
               TextView sumInText = (TextView) findViewById(R.id.recordReportSumIn);
               if (sumInText != null) {
                    sumInText.setText(TextConverter.formatNumber(String.format(
                            "%.1f", sumIn)));
               }
               TextView sumOutText = (TextView) findViewById(R.id.recordReportSumOut);
               if (sumOutText != null) {
                    sumOutText.setText(TextConverter.formatNumber(String
                            .format("%.1f", sumOut)));
               }
          }

          // Today and yesterday are passed as both ends of the range.
          String today = DateUtils2.formatNow(true);
          this.showSummary(today, today,
                  R.id.todayBalance, R.id.todayIn, R.id.todayOut);

          String yesterday = DateUtils2.getYesterday();
          this.showSummary(yesterday, yesterday,
                  R.id.yesterdayBalance, R.id.yesterdayIn,
                  R.id.yesterdayOut);

          // Each range helper returns a two-item array of start and end date strings, used in that
          // order.
          String[] days = DateUtils2.getThisWeekRange();
          this.showSummary(days[0], days[1], R.id.thisWeekBalance,
                  R.id.thisWeekIn, R.id.thisWeekOut);

          days = DateUtils2.getLastWeekRange();
          this.showSummary(days[0], days[1], R.id.lastWeekBalance,
                  R.id.lastWeekIn, R.id.lastWeekOut);

          days = DateUtils2.getThisMonthRange();
          this.showSummary(days[0], days[1], R.id.thisMonthBalance,
                  R.id.thisMonthIn, R.id.thisMonthOut);

          days = DateUtils2.getLastMonthRange();
          this.showSummary(days[0], days[1], R.id.lastMonthBalance,
                  R.id.lastMonthIn, R.id.lastMonthOut);

          days = DateUtils2.getThisYearRange();
          this.showSummary(days[0], days[1], R.id.thisYearBalance,
                  R.id.thisYearIn, R.id.thisYearOut);

          days = DateUtils2.getLastYearRange();
          this.showSummary(days[0], days[1], R.id.lastYearBalance,
                  R.id.lastYearIn, R.id.lastYearOut);
     }
}
