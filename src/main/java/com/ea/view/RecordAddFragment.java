/*
 * Lets the user enter one record: an amount, a tag picked from a grid filtered by tagType, a date
 * and a time from picker activities, and a note. onCreateView binds the views and seeds the date
 * and time from the clock. onResume reloads tags and rebuilds the grid, and onActivityResult
 * applies picker results. onClick validates the input and inserts the record. Helper listeners
 * read and write the package-private fields.
 */
package com.ea.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ad.yygame.shareym.R;
import com.ea.adapter.TagListAdapter;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.DateUtils2;
import com.ea.utility.DensityUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;
import com.ea.utility.MessageUtils;
import com.ea.utility.PrefUtils;
import com.ea.wrapper.ApplicationWrapper;
import com.ea.wrapper.BaseFragment2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RecordAddFragment 
extends BaseFragment2 
implements View.OnClickListener 
{
	/**
	 * Pixel sizes and the color used by AmountTextWatcher2; onCreateView sets them before
	 * attaching that watcher.
	 */
	int decimalTextSize;
	ColorStateList amountColor;
	public int integerTextSize;

	private View contentView;
	EditText amountInput;
	private GridView tagGrid;
	private ToggleButton typeToggle;
	private TextView dateView;
	private TextView timeView;
	private View timeRow;
	EditText noteInput;
	
	/**
	 * Month is zero-based, as Calendar.MONTH returns it, and is passed unchanged to
	 * DateUtils2.formatDate and to the pickers.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	
	/**
	 * Reread from the database on every resume; refreshTagGrid shows only the tags whose tagType
	 * matches tagType.
	 */
	private List<EAMap> tagList;
	TagListAdapter tagAdapter;
	private DBHelper dbHelper;
	
	/**
	 * Shared with AmountTextWatcher2 as the amount text it last styled.
	 */
	String lastAmountText = "";
	/**
	 * Record type being entered and tag type shown, starting as "1" and saved with the record; the
	 * value "0" marks the grid placeholder.
	 */
	String tagType = "1";
	
	private AdapterView.OnItemClickListener tagItemClickListener = new TagGridClickListener(this);

    private DialogInterface.OnClickListener saveDialogListener = new SaveDialogListener(this);

	private void updateDateText() {
		String dateText;
		dateText = DateUtils2.formatDate(year, month, day, true);
		dateView.setText(dateText);
	}

	/**
	 * Zero-padded 24-hour form; for example, hour 9 and minute 5 give "09:05".
	 */
	private void updateTimeText() {
		timeView.setText(String.format("%02d:%02d", hour, minute));
	}

	
    final void initDate() {
		Calendar now;
		now = Calendar.getInstance();
		this.year  = now.get(Calendar.YEAR);
		this.month = now.get(Calendar.MONTH);
		this.day   = now.get(Calendar.DAY_OF_MONTH);
		updateDateText();
	}

	final void initTime() {
		Calendar now;
		now = Calendar.getInstance();
		this.hour   = now.get(Calendar.HOUR_OF_DAY);
		this.minute = now.get(Calendar.MINUTE);
		updateTimeText();
	}

	/**
	 * For example, with tagType "1" and tags of types 1, 2 and 1, the grid lists the two type-1
	 * tags plus the placeholder, three cells in all. If tagList or tagType is empty, nothing
	 * happens.
	 */
	final void refreshTagGrid() {
		if (CollectionUtils.isEmpty(this.tagList)
		||  TextUtils.isEmpty(this.tagType)) {
			return;
		}
		
		List<EAMap> items = new ArrayList<EAMap>();
		for (EAMap tag : this.tagList) {
			String type = tag.getString("tagType");
			if (this.tagType.equals(type)) {
				items.add(tag);
			}
		}
		
		{
			// The placeholder is appended last. TagGridClickListener opens the tag editor when it
			// is tapped instead of selecting it.
			EAMap tag = new EAMap();
			tag.put("tagType", "0");	// 填入空数据
			items.add(tag);
		}
		
		// A new adapter has no earlier selection; an existing one supplies the tag id chosen
		// before this rebuild.
		String selectedTagId = null;
		if (tagAdapter == null) {
			tagAdapter = new TagListAdapter(getHostContext());
		} else {
			selectedTagId = tagAdapter.getSelectedItem().getString("tagId");
		}
		tagAdapter.setItems(items);
		// The tapped tag stays selected while it is listed (e.g. on return from a picker); otherwise,
		// as after a type toggle, the first item is. When no tag matches the type, that item is the
		// placeholder.
		tagAdapter.setSelectedIndex(0);
		for (int i = 0; selectedTagId != null && i < items.size(); i++) {
			if (selectedTagId.equals(items.get(i).getString("tagId"))) {
				tagAdapter.setSelectedIndex(i);
			}
		}
		tagGrid.setAdapter(tagAdapter);
		tagGrid.setOnItemClickListener(tagItemClickListener);
	}
	
	
	@Override
	protected View getContentView() {
		return this.contentView;
	}

	@Override
	public View createBarView(Context arg0) {
		return LayoutInflater.from(arg0).inflate(R.layout.layout_bar_blue, null, false);
	}

	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	/**
	 * Request code 0 is the date picker and 1 is the time picker, as started from onClick. Non-OK
	 * results change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 0:
			if (data != null) {
				// If an extra is missing, the date fields fall back to -1 and the time fields to
				// 0.
				this.year  = data.getIntExtra("DateSelectionActivity.INTENT_EXTRA_YMD",   -1);
				this.month = data.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", -1);
				this.day   = data.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY",   -1);
				updateDateText();
			}
			break;

		case 1:
			if (data != null) {
				this.hour   = data.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR",   0);
				this.minute = data.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", 0);
				updateTimeText();
			}
			break;
		}	
	}

	
	/**
	 * Each case matches a view registered under the same id constant in onCreateView. The view
	 * held in timeRow saves; the date and time texts open pickers.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case com.ad.yygame.shareym.R.dimen.bottom_navigation_icon: {
			// Saving needs a non-empty amount and a built tag adapter. tagAdapter stays null until
			// onResume finds at least one tag.
			if (TextUtils.isEmpty(this.amountInput.getText().toString())) {
				DialogUtils.showMessage(getHostActivity(), "请输入 [金额]");
				this.amountInput.requestFocus();
				return;
			}

			if (this.tagAdapter == null) {
				DialogUtils.showMessage(getHostActivity(), "请选择标签");
				return;
			}
			String tagId      = this.tagAdapter.getSelectedItem().getString("tagId");
			String amount     = this.amountInput.getText().toString();
			String type       = this.tagType;
			// recordDate is the formatted date and the HH:mm time joined by one space.
			String date       = DateUtils2.formatDate(this.year, this.month, this.day, true);
			String time       = String.format("%02d:%02d", this.hour, this.minute);
			String recordDate = String.format("%s %s", date, time);
			String note       = this.noteInput.getText().toString();
			String accountId  = PrefUtils.getString(getHostContext(), "SP_DIR_SETTING", "SP_FIELD_ACCOUNTID");

			this.dbHelper.insertRecord(type, amount, recordDate, tagId, note, accountId);
			ApplicationWrapper.notifyEvent(1);

			// After the insert and notifyEvent, a confirm dialog offers two choices, which
			// saveDialogListener handles.
			DialogUtils.showConfirmDialog(getHostActivity(), "保存成功", MessageUtils.getMessage(), "查看账簿", "再记一笔", this.saveDialogListener, true);

			break;
		}
		
		// Opens the date picker with the current date; the result comes back under request code 0.
		case com.yalantis.ucrop.R.dimen.abc_dialog_min_width_minor: {
			Intent intent = new Intent(getHostContext(), DateSelectionActivity.class);
			intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD",   this.year);
			intent.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", this.month);
			intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY",   this.day);
			startActivityForResult(intent, 0);
			((MainActivity)getActivity()).slideIn();
			break;
		}
		
		// Passes the full date and time, but only the hour and minute are read back, under request
		// code 1.
		case com.ad.yygame.shareym.R.dimen.bottom_navigation_elevation: {
			Intent intent = new Intent(getHostContext(), TimeSelectionActivity.class);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_YEAR",   this.year);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MONTH",  this.month);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_DAY",    this.day);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR",   this.hour);
			intent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", this.minute);
			startActivityForResult(intent, 1);
			((MainActivity)getActivity()).slideOut();
			break;
		}
		} // end switch
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are found and wired before initDate and initTime run, because those methods write
		// into dateView and timeView.
		this.contentView = inflater.inflate(R.layout.fragment_record_add, null);
		this.dbHelper    = DBHelper.getInstance(getHostContext());

		this.amountInput = (EditText)findView(com.ad.yygame.shareym.R.dimen.alert_subtitle_text_size);
		DensityUtils.initEditText(this.amountInput);
		
		this.tagGrid = (GridView)findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_height);
		this.tagGrid.setOnTouchListener(new TagGridTouchListener(this));
		
		this.typeToggle = (ToggleButton)findView(com.ad.yygame.shareym.R.dimen.alert_title_text_size);
		this.typeToggle.setOnCheckedChangeListener(new TypeToggleListener(this));
		
		this.dateView = (TextView)findView(com.yalantis.ucrop.R.dimen.abc_dialog_min_width_minor);
		this.dateView.setOnClickListener(this);
		
		this.timeView = (TextView)findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_elevation);
		this.timeView.setOnClickListener(this);
		
		this.timeRow = findView(com.ad.yygame.shareym.R.dimen.bottom_navigation_icon);
		this.timeRow.setOnClickListener(this);
		
		this.noteInput = (EditText)findView(com.ad.yygame.shareym.R.dimen.alert_content_vertical_space);
		DensityUtils.initEditText(this.noteInput);
		
		// 38 dp for the integer part and 28 dp for the decimals, converted to pixels.
		integerTextSize = DensityUtils.dipToPx(getHostContext(), 38.0F);
		decimalTextSize = DensityUtils.dipToPx(getHostContext(), 28.0F);
		amountColor     = ColorStateList.valueOf(getResources().getColor(R.color.ea_theme));
		
		// Attached only after the sizes and color exist, because the watcher reads them on every
		// change.
		this.amountInput.addTextChangedListener(new AmountTextWatcher2(this));
		
		initDate();
		initTime();

		return this.contentView;
	}

	
	/**
	 * Tags are reread on each resume, so a tag added through the placeholder appears on return.
	 * With no tags, the grid and adapter are left as they were.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		this.tagList = this.dbHelper.queryAllTags();
		if (CollectionUtils.isEmpty(this.tagList)) {
			Logger.debug("标签为空");
			return;
		}

		refreshTagGrid();
	}
}
