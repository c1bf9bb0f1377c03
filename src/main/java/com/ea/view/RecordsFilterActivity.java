/*
 * Lets the user edit a record filter held in an EAMap and returns it to the caller on the same
 * Intent it was started with. onCreate reads the incoming filter, fills in a default type and
 * dates, and builds a checked tag list from the database when none is given. Type and tag choices
 * go through lazily built list dialogs. Start and end dates go through DateSelectionActivity,
 * whose results come back in onActivityResult under request codes 1 and 2. onClick checks the
 * choices, writes keyword and dates into the filter, and finishes; the clear button returns a null
 * filter instead.
 */
package com.ea.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ea.adapter.CheckListAdapter;
import com.ea.adapter.TypeListAdapter;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.DateUtils2;
import com.ea.utility.DensityUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记录筛选界面
 * 
 */
public class RecordsFilterActivity extends ActivityWrapper implements
        View.OnClickListener {

     private View backButton;

     private View clearButton;

     private View saveButton;

     private View typeLayout;

     private View tagLayout;

     private View startDateLayout;

     private View endDateLayout;

     private TextView tagText;

     private TextView typeText;

     private EditText keywordEdit;

     private TextView startDateText;

     private TextView endDateText;

     private DBHelper dbHelper;

     /**
      * Working filter, keyed by recordFilterType, recordFilterTags, recordFilterKeyword,
      * recordFilterFromDate and recordFilterToDate; onCreate makes sure it is never null before
      * the UI reads it.
      */
     EAMap filter;

     /**
      * Tag rows, each with a "name" and a "check" flag of "1" when selected; when built in
      * onCreate, the entry named 所有标签 comes first and the same list object is stored in filter
      * under recordFilterTags.
      */
     List<EAMap> tags;

     /**
      * Start and end date parts come from parseDateParts, from Calendar defaults or from
      * DateSelectionActivity results, and are always rendered through DateUtils2.formatDate with
      * the same arguments.
      */
     private int startYear;

     /**
      * When defaulted in onCreate, this holds Calendar.MONTH, which is zero-based (January is 0),
      * and is passed on unchanged.
      */
     private int startMonth;

     private int startDay;

     private int endYear;

     private int endMonth;

     private int endDay;

     /**
      * Both dialogs are built on the first click and then reused, so the adapters below keep the
      * state they were given when first created.
      */
     Dialog typeDialog;

     Dialog tagDialog;

     TypeListAdapter typeAdapter;

     CheckListAdapter tagAdapter;

     /**
      * Handlers are built at field initialisation with this activity passed in, before onCreate
      * runs.
      */
     private AdapterView.OnItemClickListener typeItemClickListener = new TypeFilterClickListener(
             RecordsFilterActivity.this);

     private AdapterView.OnItemClickListener tagItemClickListener = new TagFilterClickListener(
             RecordsFilterActivity.this);

     /**
      * 更新类型文本
      */
     final void updateTypeText() {
          // Maps the stored type code to its label: "0" gives 不限, "1" gives 支出, "2" gives 收入; any
          // other value leaves the current text as it is.
          String filterType = this.filter.getString("recordFilterType");
          if ("0".equals(filterType)) {
               this.typeText.setText("不限");
          } else {
               if ("1".equals(filterType)) {
                    this.typeText.setText("支出");
               } else {
                    if ("2".equals(filterType)) {
                         this.typeText
                                 .setText("收入");
                    }
               }
          }
     }

     /**
      * 更新标签文本
      */
     final void updateTagText() {
          // Collects the names of checked tags; the result is empty when none is checked, which
          // leaves the label blank.
          List<String> selectedTagsArr = new ArrayList<String>();
          for (EAMap tag : this.tags) {
               String tagName = tag.getString("name");
               String tagChecked = tag.getString("check");
               if ("1".equals(tagChecked)) {
                    // A checked 所有标签 entry wins over any others, so the label shows just that word
                    // and the join is skipped.
                    if ("所有标签".equals(tagName)) {
                         this.tagText.setText("所有标签");
                         return;
                    }
                    selectedTagsArr.add(tagName);
               }
          }
          // For example, checked tags "food" and "rent" are shown as "food,rent".
          this.tagText.setText(TextUtils.join(",",
                  selectedTagsArr.toArray()));
     }

     /**
      * 更新开始日期文本
      */
     private void updateStartDateText() {
          // Passes true as the last argument, matching the formatDate call used when the filter is
          // saved, so the label shows the same string that goes into recordFilterFromDate.
          String dateText = DateUtils2.formatDate(this.startYear,
                  this.startMonth, this.startDay, true);
          this.startDateText.setText(dateText);
     }

     /**
      * 更新终止日期文本
      */
     private void updateEndDateText() {
          String dateText = DateUtils2.formatDate(this.endYear, this.endMonth,
                  this.endDay, true);
          this.endDateText.setText(dateText);
     }

     /**
      * 活动回调处理
      */
     @Override
     protected void onActivityResult(int requestCode, int resultCode,
             Intent intent) {
          super.onActivityResult(requestCode, resultCode, intent);
          // A cancelled date picker returns a code other than RESULT_OK, so the stored dates stay
          // as they were.
          if (resultCode == RESULT_OK) {
               switch (requestCode) {
                    // Request code 1 is the start-date picker started from recordFilterStartDate;
                    // a missing extra sets that part to -1.
                    case 1 :
                         if (intent != null) {
                              this.startYear = intent.getIntExtra(
                                      "DateSelectionActivity.INTENT_EXTRA_YMD",
                                      -1);
                              this.startMonth = intent.getIntExtra(
                                      "DateSelectionActivity.INTENT_EXTRA_MONTH",
                                      -1);
                              this.startDay = intent.getIntExtra(
                                      "DateSelectionActivity.INTENT_EXTRA_DAY",
                                      -1);
                              this.updateStartDateText();
                         }
                         break;
                    // Request code 2 is the end-date picker started from recordFilterEndDate, read
                    // with the same extra keys.
                    case 2 :
                         if (intent != null) {
                              this.endYear = intent.getIntExtra(
                                      "DateSelectionActivity.INTENT_EXTRA_YMD",
                                      -1);
                              this.endMonth = intent.getIntExtra(
                                      "DateSelectionActivity.INTENT_EXTRA_MONTH",
                                      -1);
                              this.endDay = intent.getIntExtra(
                                      "DateSelectionActivity.INTENT_EXTRA_DAY",
                                      -1);
                              this.updateEndDateText();
                         }
                         break;
               }
          }
     }

     /**
      * 点击处理
      */
     @Override
     public void onClick(View v) {
          int id = v.getId();
          switch (id) {
               case R.id.recordFilterClear :
                    // Clearing sends back a null filter under the filter key, so the caller gets
                    // an extra with no map.
                    this.filter = null;
                    // Reuses the Intent that started this activity as the result, so its other
                    // extras go back to the caller too.
                    Intent intent = getIntent();
                    intent.putExtra(
                            "TagManageAddActivity.INTENT_EXTRA_FILTER",
                            this.filter);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
               case R.id.done :
                    // checkSomeTags records that at least one row is checked; checkAllFilterTags
                    // records that the 所有标签 row is among them.
                    boolean checkAllFilterTags = false;
                    boolean checkSomeTags = false;
                    // With an empty or null tag list, neither flag is set and the check below
                    // rejects the save.
                    if (!CollectionUtils.isEmpty(this.tags)) {
                         for (EAMap tag : this.tags) {
                              String tagName = tag
                                      .getString("name");
                              String tagChecked = tag
                                      .getString("check");
                              if ("1".equals(tagChecked)) {
                                   if (!checkSomeTags) {
                                        checkSomeTags = true;
                                   }
                                   if ("所有标签"
                                           .equals(tagName)) {
                                        checkAllFilterTags = true;
                                   }
                              }
                         }
                    }
                    // Saving with no tag checked shows a message and keeps the screen open.
                    if (!checkSomeTags) {
                         DialogUtils.showMessage(this, "请至少选择一个标签");
                         return;
                    }
                    // Dates are formatted the same way as the labels and compared as strings, so
                    // the check is chronological only as far as formatDate's output sorts
                    // lexicographically in date order.
                    String startDate = DateUtils2.formatDate(this.startYear,
                            this.startMonth, this.startDay, true);
                    String endDate = DateUtils2.formatDate(this.endYear,
                            this.endMonth, this.endDay, true);
                    if (startDate.compareTo(endDate) > 0) {
                         DialogUtils.showMessage(this, "起始时间不能大于终止时间");
                         return;
                    }
                    // When 所有标签 is checked, the tag list is dropped from the filter, even if other
                    // rows are checked too; the tags field itself keeps the list.
                    if (checkAllFilterTags) {
                         this.filter.remove("recordFilterTags");
                    }
                    // Type "0" (不限) is removed rather than saved, so a filter with no type is
                    // returned for an unrestricted type.
                    if ("0".equals(this.filter
                            .getString("recordFilterType"))) {
                         this.filter.remove("recordFilterType");
                    }
                    // Keyword and both dates are always written, even when the keyword is empty.
                    this.filter.put("recordFilterKeyword", this.keywordEdit
                            .getText().toString());
                    this.filter.put("recordFilterFromDate", startDate);
                    this.filter.put("recordFilterToDate", endDate);
                    intent = getIntent();
                    intent.putExtra(
                            "TagManageAddActivity.INTENT_EXTRA_FILTER",
                            this.filter);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
               case R.id.back :
                    onBackPressed();
                    break;
               case R.id.recordFilterStart : {
                    // The type dialog offers three fixed items whose typeId values "0", "1" and
                    // "2" match the codes read by updateTypeText.
                    if (this.typeDialog == null) {
                         View view = LayoutInflater.from(
                                 getApplicationContext())
                                 .inflate(R.layout.dialog_big_list, null);
                         TextView titleText = (TextView) view
                                 .findViewById(R.id.dialogTitle);
                         titleText.setText("选择标签类型");
                         List<EAMap> typeItems = new ArrayList<EAMap>();
                         EAMap allMap = new EAMap();
                         allMap.put("typeName",
                                 "不限");
                         allMap.put("typeId",
                                 "0");

                         EAMap outMap = new EAMap();
                         outMap.put("typeName",
                                 "支出");
                         outMap.put("typeId",
                                 "1");

                         EAMap inMap = new EAMap();
                         inMap.put("typeName",
                                 "收入");
                         inMap.put("typeId",
                                 "2");

                         typeItems.add(allMap);
                         typeItems.add(outMap);
                         typeItems.add(inMap);

                         this.typeAdapter = new TypeListAdapter(
                                 getApplicationContext());
                         this.typeAdapter.setItems(typeItems);
                         // The highlighted type is taken from the filter only when the dialog is
                         // first built; later changes to recordFilterType do not reach the adapter
                         // through this line.
                         this.typeAdapter.setSelectedTypeId(this.filter
                                 .getString("recordFilterType"));
                         ListView listView = (ListView) view
                                 .findViewById(R.id.dialogList);
                         listView.setAdapter(this.typeAdapter);
                         listView.setOnItemClickListener(this.typeItemClickListener);
                         this.typeDialog = DialogUtils
                                 .createDialog(this, view);
                    }
                    this.typeDialog.show();
                    break;
               }
               case R.id.recordFilterTag : {
                    // The tag dialog shows the tags list and reveals the dialog layout's done
                    // button, which is wired to TagDialogDoneClickListener with this activity
                    // passed in.
                    if (this.tagDialog == null) {
                         View view = LayoutInflater.from(
                                 getApplicationContext())
                                 .inflate(R.layout.dialog_big_list, null);
                         TextView titleText = (TextView) view
                                 .findViewById(R.id.dialogTitle);
                         titleText.setText("选择勾选标签");

                         this.tagAdapter = new CheckListAdapter(
                                 getApplicationContext());
                         this.tagAdapter.setItems(this.tags);
                         ListView listView = (ListView) view
                                 .findViewById(R.id.dialogList);
                         listView.setAdapter(this.tagAdapter);
                         listView.setOnItemClickListener(this.tagItemClickListener);
                         View doneButton = view.findViewById(R.id.done);
                         doneButton.setVisibility(View.VISIBLE);
                         doneButton.setOnClickListener(new TagDialogDoneClickListener(
                                 this));
                         this.tagDialog = DialogUtils
                                 .createDialog(this, view);
                    }
                    this.tagDialog.show();
                    break;
               }
               case R.id.recordFilterStartDate :
                    // Opens the date picker seeded with the current start date parts; the result
                    // arrives in onActivityResult as request code 1.
                    intent = new Intent(getApplicationContext(),
                            DateSelectionActivity.class);
                    intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD",
                            this.startYear);
                    intent.putExtra(
                            "DateSelectionActivity.INTENT_EXTRA_MONTH",
                            this.startMonth);
                    intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY",
                            this.startDay);
                    intent.putExtra("DateSelectionActivity.INTENT_EXTRA_TITLE",
                            "选择起始时间");
                    // Activity animation is switched off for the picker through this boolean
                    // extra.
                    intent.putExtra(
                            "DateSelectionActivity.INTENT_EXTRA_HAS_ACTIVITY_ANIM",
                            false);
                    startActivityForResult(intent,
                            1);
                    break;
               case R.id.recordFilterEndDate :
                    // Same as the start-date picker but seeded with the end date and sent with
                    // request code 2.
                    intent = new Intent(getApplicationContext(),
                            DateSelectionActivity.class);
                    intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD",
                            this.endYear);
                    intent.putExtra(
                            "DateSelectionActivity.INTENT_EXTRA_MONTH",
                            this.endMonth);
                    intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY",
                            this.endDay);
                    intent.putExtra("DateSelectionActivity.INTENT_EXTRA_TITLE",
                            "选择终止时间");
                    intent.putExtra(
                            "DateSelectionActivity.INTENT_EXTRA_HAS_ACTIVITY_ANIM",
                            false);
                    startActivityForResult(intent,
                            2);
                    break;
          }
     }

     /**
      * 实例化回调
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_record_filter);

          // Reads any filter passed by the caller under the same key that onClick writes back.
          if (getIntent().hasExtra("TagManageAddActivity.INTENT_EXTRA_FILTER")) {
               this.filter = (EAMap) getIntent().getSerializableExtra(
                       "TagManageAddActivity.INTENT_EXTRA_FILTER");
          }
          // A missing or empty filter is replaced with a new map, so later getString and put calls
          // have a target.
          if (CollectionUtils.isEmpty(this.filter)) {
               this.filter = new EAMap();
          }
          this.dbHelper = DBHelper.getInstance(getApplicationContext());
          this.backButton = findViewById(R.id.back);
          this.backButton.setOnClickListener(this);
          this.saveButton = findViewById(R.id.done);
          this.saveButton.setOnClickListener(this);
          this.clearButton = findViewById(R.id.recordFilterClear);
          this.clearButton.setOnClickListener(this);
          this.keywordEdit = (EditText) findViewById(R.id.recordFilterKeyword);
          DensityUtils.applyDensity(this.keywordEdit);
          this.typeLayout = findViewById(R.id.recordFilterStart);
          this.typeLayout.setOnClickListener(this);
          this.tagLayout = findViewById(R.id.recordFilterTag);
          this.tagLayout.setOnClickListener(this);
          this.tagText = (TextView) findViewById(R.id.recordFilterSelectedTags);
          this.typeText = (TextView) findViewById(R.id.recordFilterSelectedType);
          this.startDateText = (TextView) findViewById(R.id.recordFilterStartDateText);
          this.endDateText = (TextView) findViewById(R.id.recordFilterEndDateText);
          this.startDateLayout = findViewById(R.id.recordFilterStartDate);
          this.startDateLayout.setOnClickListener(this);
          this.endDateLayout = findViewById(R.id.recordFilterEndDate);
          this.endDateLayout.setOnClickListener(this);

          // The stored values are read before any defaults are written back into the filter.
          String filterType = this.filter
                  .getString("recordFilterType");
          String filterKeyword = this.filter
                  .getString("recordFilterKeyword");
          String filterFromDate = this.filter
                  .getString("recordFilterFromDate");
          String filterToDate = this.filter
                  .getString("recordFilterToDate");
          // Tags are read here, before the empty-type default is filled in; an empty or null
          // result triggers the database-built list below.
          this.tags = this.filter.getArray("recordFilterTags");
          // An empty type becomes "0", so the label shows 不限 and the type dialog starts on that
          // item.
          if (TextUtils.isEmpty(filterType)) {
               this.filter.put("recordFilterType",
                       "0");
          }
          this.updateTypeText();
          this.keywordEdit.setText(filterKeyword);
          // A date string that parseDateParts cannot split (null result) leaves the date parts at
          // 0.
          if (!TextUtils.isEmpty(filterFromDate)) {
               int[] dateParts = DateUtils2.parseDateParts(filterFromDate);
               if (dateParts != null) {
                    this.startYear = dateParts[0];
                    this.startMonth = dateParts[1];
                    this.startDay = dateParts[2];
               }
          } else {
               // 默认起始日期为一年前的今天
               Calendar calendar = Calendar.getInstance();
               // With no saved start date, the default is one year before today; for example, on
               // 15 March 2024 it is 15 March 2023, with the month stored as Calendar's zero-based
               // 2.
               calendar.add(Calendar.YEAR, -1);
               this.startYear = calendar.get(Calendar.YEAR);
               this.startMonth = calendar.get(Calendar.MONTH);
               this.startDay = calendar.get(Calendar.DAY_OF_MONTH);
          }
          this.updateStartDateText();
          if (!TextUtils.isEmpty(filterToDate)) {
               int[] dateParts = DateUtils2.parseDateParts(filterToDate);
               if (dateParts != null) {
                    this.endYear = dateParts[0];
                    this.endMonth = dateParts[1];
                    this.endDay = dateParts[2];
               }
          } else {
               // 默认终止日期为一年后的今天
               Calendar calendar = Calendar.getInstance();
               // With no saved end date, the default is one year after today, so the default range
               // spans two years around now.
               calendar.add(Calendar.YEAR, 1);
               this.endYear = calendar.get(Calendar.YEAR);
               this.endMonth = calendar.get(Calendar.MONTH);
               this.endDay = calendar.get(Calendar.DAY_OF_MONTH);
          }
          this.updateEndDateText();
          // Builds a fresh tag list: 所有标签 first, then one entry per database tag, all checked, so
          // the first save selects everything.
          if (CollectionUtils.isEmpty(this.tags)) {
               this.tags = new ArrayList<EAMap>();
               // Puts the list into the filter before filling it, so the rows added below are
               // reachable through recordFilterTags as well.
               this.filter.put("recordFilterTags", this.tags);
               EAMap allTag = new EAMap();
               allTag.put("name",
                       "所有标签");
               allTag.put("check", "1");
               this.tags.add(allTag);
               List<EAMap> allTags = this.dbHelper.queryAllTags();
               if (!CollectionUtils.isEmpty(allTags)) {
                    for (EAMap tag : allTags) {
                         EAMap subTag = new EAMap();
                         // Copies every field of the database row and then adds "name" from
                         // tagName, because the dialog and the label code both read "name".
                         subTag.putAll(tag.entry());
                         subTag.put("name",
                                 tag.getString("tagName"));
                         subTag.put("check", "1");
                         this.tags.add(subTag);
                    }
               }
          }
          // Runs after the tag list is settled, so the label reflects either the passed-in tags or
          // the freshly built list.
          this.updateTagText();
     }
}
