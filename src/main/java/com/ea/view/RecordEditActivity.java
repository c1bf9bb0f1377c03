/*
 * Loads a record by the id in the intent and fills the amount, note, date, time and type toggle
 * from it. It then lists the tags whose tagType matches the current type. Flipping the toggle
 * switches the type between "1" and "2" and reloads the tag grid. Date and time come back from
 * DateSelectionActivity and TimeSelectionActivity through request codes 0 and 1. Save checks the
 * input, rebuilds the record map and passes it to modifyRecord. Delete goes through a confirm
 * dialog whose callback is this activity. Both save and delete raise event 1 and close the screen.
 */
package com.ea.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ad.yygame.shareym.R;
import com.ea.adapter.TagListAdapter;
import com.ea.storage.DBHelper;
import com.ea.utility.DateUtils2;
import com.ea.utility.DensityUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits or deletes one record: amount, type, tag, date, time and note.
 */
public class RecordEditActivity extends ActivityWrapper
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DialogInterface.OnClickListener {
	/**
	 * Created on the first loadTags call and reused when the type is toggled.
	 */
	TagListAdapter tagAdapter;
	/** Last amount text styled by AmountTextWatcher. */
	String selectedTagId = "";
	/** Text sizes of the amount's integer and decimal parts. */
	int gridItemSize;
	int gridSpacing;
	ColorStateList toggleTextColor;
	EditText amountInput;

	private EditText noteInput;
	private GridView tagGrid;
	private TextView dateView;
	private TextView timeView;
	private DBHelper dbHelper;
	/**
	 * The stored record. Its recordId is the key for both modifyRecord and deleteRecord.
	 */
	private EAMap record;
	private String recordType;
	private int year;
	/**
	 * Zero-based month, the convention DateSelectionActivity reads and returns in its MONTH extra.
	 */
	private int month;
	private int day;
	private int hour;
	private int minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = DBHelper.getInstance(getApplicationContext());
		// A missing or unknown id gives null. The screen then closes before any layout or view is
		// touched.
		record = dbHelper.queryRecordById(getIntent().getStringExtra("RecordEditActivity.INTENT_EXTRA_RECORD_ID"));
		if (record == null) {
			finish();
			return;
		}
		setContentView(R.layout.ea_activity_record_edit);
		amountInput = (EditText) findViewById(com.ad.yygame.shareym.R.dimen.alert_subtitle_text_size);
		noteInput = (EditText) findViewById(com.ad.yygame.shareym.R.dimen.alert_content_vertical_space);
		tagGrid = (GridView) findViewById(com.ad.yygame.shareym.R.dimen.bottom_navigation_height);
		dateView = (TextView) findViewById(com.yalantis.ucrop.R.dimen.abc_dialog_min_width_minor);
		timeView = (TextView) findViewById(com.ad.yygame.shareym.R.dimen.bottom_navigation_elevation);
		ToggleButton typeToggle = (ToggleButton) findViewById(com.ad.yygame.shareym.R.dimen.alert_title_text_size);
		for (int id : new int[] { com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav,
				com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light, com.ad.yygame.shareym.R.dimen.alert_corner_radius,
				com.yalantis.ucrop.R.dimen.abc_dialog_min_width_minor, com.ad.yygame.shareym.R.dimen.bottom_navigation_elevation }) {
			findViewById(id).setOnClickListener(this);
		}
		DensityUtils.initEditText(amountInput);
		DensityUtils.initEditText(noteInput);

		gridItemSize = DensityUtils.dipToPx(this, 38.0F);
		gridSpacing = DensityUtils.dipToPx(this, 28.0F);
		toggleTextColor = ColorStateList.valueOf(getResources().getColor(R.color.ea_theme));
		// The watcher is attached before setText, so the record's initial amount also passes
		// through it.
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
		amountInput.setText(record.getString("recordAmount"));
		noteInput.setText(record.getString("recordComment"));

		int[] date = DateUtils2.parseDateParts(record.getString("recordDate"));
		year = date[0];
		month = date[1];
		day = date[2];
		// recordTime is split as "HH:mm", so "08:05" gives hour 8 and minute 5. A value without
		// ":" or with non-numeric parts throws here.
		String[] time = record.getString("recordTime").split(":");
		hour = Integer.parseInt(time[0]);
		minute = Integer.parseInt(time[1]);
		updateDateTime();

		recordType = record.getString("recordType");
		// Only "2" shows as checked. The listener is attached after setChecked so the initial
		// state does not trigger onCheckedChanged and a second loadTags.
		typeToggle.setChecked("2".equals(recordType));
		typeToggle.setOnCheckedChangeListener(this);
		tagGrid.setOnItemClickListener(new RecordTypeClickListener(this));
		loadTags();
	}

	private void updateDateTime() {
		dateView.setText(DateUtils2.formatDate(year, month, day, true));
		// Pads both fields to two digits: hour 8 and minute 5 show as "08:05".
		timeView.setText(String.format("%02d:%02d", hour, minute));
	}

	/**
	 * Lists the tags of the current type, the record's own tag selected when it is among them.
	 */
	final void loadTags() {
		List<EAMap> items = new ArrayList<EAMap>();
		List<EAMap> tags = dbHelper.queryAllTags();
		// A null tag list is treated as no tags, leaving the grid empty.
		if (tags != null) {
			for (EAMap tag : tags) {
				if (recordType.equals(tag.getString("tagType"))) {
					items.add(tag);
				}
			}
		}
		if (tagAdapter == null) {
			tagAdapter = new TagListAdapter(this);
		}
		tagAdapter.setItems(items);
		// Index 0 is the fallback when the record's tag is not among the listed tags, for example
		// after the type was toggled.
		tagAdapter.setSelectedIndex(0);
		for (int i = 0; i < items.size(); i++) {
			// The record's tag id is compared with each listed tag, and the last matching position
			// wins.
			if (items.get(i).getString("tagId").equals(record.getString("recordTagId"))) {
				tagAdapter.setSelectedIndex(i);
			}
		}
		tagGrid.setAdapter(tagAdapter);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means income type "2", unchecked means "1". The tag list is rebuilt so only tags
		// of that type can be picked.
		recordType = isChecked ? "2" : "1";
		loadTags();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.yalantis.ucrop.R.dimen.abc_disabled_alpha_material_light: {
			if (TextUtils.isEmpty(amountInput.getText().toString())) {
				DialogUtils.showMessage(this, "请输入 [金额]");
				return;
			}
			// An empty tag list means there is no selected item to take a tagId from, so saving
			// stops here.
			if (tagAdapter.getCount() == 0) {
				DialogUtils.showMessage(this, "请选择标签");
				return;
			}
			EAMap newRecord = new EAMap();
			newRecord.put("recordAmount", amountInput.getText().toString());
			newRecord.put("recordTagId", tagAdapter.getSelectedItem().getString("tagId"));
			// Date and time are saved together in recordDatetime as the formatted date plus "
			// HH:mm", for example " 08:05" for hour 8 and minute 5.
			newRecord.put("recordDatetime", String.format("%s %02d:%02d", DateUtils2.formatDate(year, month, day, true), hour, minute));
			newRecord.put("recordType", recordType);
			newRecord.put("recordComment", noteInput.getText().toString());
			dbHelper.modifyRecord(record.getString("recordId"), newRecord);
			// Event 1 is the same event ExportImportActivity raises after an import.
			ApplicationWrapper.notifyEvent(1);
			finish();
			break;
		}
		case com.ad.yygame.shareym.R.dimen.alert_corner_radius:
			// The dialog calls back into onClick(DialogInterface, int) below.
			DialogUtils.showConfirmDialog(this, "删除记录", "确定删除这条记录？", "删除", "取消", this, false);
			break;
		case com.yalantis.ucrop.R.dimen.abc_dialog_min_width_minor: {
			Intent intent = new Intent(this, DateSelectionActivity.class);
			intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", year);
			intent.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", month);
			intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", day);
			// false makes the date picker skip its slide-out transition when it finishes.
			intent.putExtra("DateSelectionActivity.INTENT_EXTRA_HAS_ACTIVITY_ANIM", false);
			// Request code 0 marks a date result in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		}
		case com.ad.yygame.shareym.R.dimen.bottom_navigation_elevation: {
			Intent intent = new Intent(this, TimeSelectionActivity.class);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_YEAR", year);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MONTH", month);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_DAY", day);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", hour);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", minute);
			// Request code 1 marks a time result in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
		default:
			finish();
			break;
		}
	}

	// Button 1 of the delete confirmation.
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button leaves the record untouched and the screen open.
		if (which == 1) {
			dbHelper.deleteRecord(record.getString("recordId"));
			ApplicationWrapper.notifyEvent(1);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no intent, keeps the current date and time.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 0) {
			// Each extra falls back to its current value, so a missing key changes nothing.
			year = data.getIntExtra("DateSelectionActivity.INTENT_EXTRA_YMD", year);
			month = data.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", month);
			day = data.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY", day);
		} else if (requestCode == 1) {
			hour = data.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", hour);
			minute = data.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", minute);
		}
		// Both labels are redrawn for either request code.
		updateDateTime();
	}
}
