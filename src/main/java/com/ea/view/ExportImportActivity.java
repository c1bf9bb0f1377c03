package com.ea.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ad.yygame.shareym.R;
import com.ea.storage.DBHelper;
import com.ea.utility.DialogUtils;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.ApplicationWrapper;

/**
 * Exports all records to the CSV file in the external-storage root, or imports them back from it.
 */
public class ExportImportActivity extends ActivityWrapper implements View.OnClickListener {
	/** Context the tasks show their messages on. */
	final Context handler = this;
	DBHelper dbHelper;
	View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ea_activity_export_import);
		dbHelper = DBHelper.getInstance(getApplicationContext());
		backButton = findViewById(com.yalantis.ucrop.R.dimen.abc_action_bar_content_inset_with_nav);
		backButton.setOnClickListener(this);
		findViewById(R.id.ea_export).setOnClickListener(this);
		findViewById(R.id.ea_import).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ea_export) {
			Dialog dialog = DialogUtils.createProgressDialog(this, "正在导出...");
			dialog.show();
			new Thread(new ExportTask(this, dialog)).start();
		} else if (v.getId() == R.id.ea_import) {
			Dialog dialog = DialogUtils.createProgressDialog(this, "正在导入...");
			dialog.show();
			// ImportTask shows its messages itself, so it runs on the UI thread after the dialog.
			backButton.post(new ImportTask(this, dialog));
		} else {
			finish();
		}
	}

	static void onDataImported() {
		ApplicationWrapper.notifyEvent(1);
	}
}
