/*
 * Imports records from the CSV file in the external storage root, using the column layout that
 * ExportTask writes. The first line is treated as a header. Each following line with at least 12
 * columns gets its tag and account looked up or inserted by the database helper, then becomes a
 * record linked to their ids, with all inserts placed between beginTransaction and endTransaction.
 * Messages go through the activity's handler, and the success and dismiss runnables are posted to
 * backButton.
 */
package com.ea.view;

import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;

import com.ea.utility.DialogUtils;
import com.ea.utility.TextConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 导入任务
 */
final class ImportTask implements Runnable {
	final ExportImportActivity activity;
	private final Dialog dialog;

	ImportTask(ExportImportActivity exportImportActivity, Dialog dialog) {
		this.activity = exportImportActivity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			DialogUtils.showMessage(activity.handler, "外部存储不可用。");
			return;
		}

		File file = new File(Environment.getExternalStorageDirectory(), "壹拾钱.csv");
		if (!file.exists()) {
			DialogUtils.showMessage(activity.handler, "导入失败，请确认SD卡根目录下是否有\"壹拾钱.csv\"文件。");
			return;
		}

		try {
			String str = TextConverter.readStreamToString(new FileInputStream(file));
			if (TextUtils.isEmpty(str)) {
				DialogUtils.showMessage(activity.handler, "没有发现新数据");
				return;
			}
			// A file that holds only the header line is reported as having no new data.
			String[] lines = str.split("\\n");
			if ((lines == null) || (lines.length <= 1)) {
				DialogUtils.showMessage(activity.handler, "没有发现新数据");
				return;
			}
			activity.dbHelper.beginTransaction();
			for (int i = 1; i < lines.length; i++) {
				// The limit -1 keeps trailing empty fields, so a row whose last columns are empty
				// still counts 12 columns.
				String[] columns = lines[i].split(",", -1);
				// 跳过列数不足的行
				if ((columns == null) || (columns.length <= 11)) {
					continue;
				}
				// Column 0, the exported record number, is never read.
				final String amount = columns[1];
				final String date = columns[2];
				final String remark = columns[3];
				final String recordType = columns[4];
				final String tagName = columns[5];
				final String tagIcon = columns[6];
				final String tagType = columns[7];
				final String tagRemark = columns[8];
				final String accountName = columns[9];
				final String accountType = columns[10];
				final String accountPassword = columns[11];
				// The helper returns a map, and its tagId entry links the record to the tag that
				// was found or inserted.
				String tagId = activity.dbHelper.insertTagIfNotExist(tagName, tagIcon, tagType,
	                               tagRemark).getString("tagId");
				String accountId = activity.dbHelper.insertAccountIfNotExist(accountType, accountName, accountPassword).getString("accountId");
				activity.dbHelper.insertRecord(recordType, amount, date, tagId, remark, accountId);

			}
			activity.dbHelper.endTransaction();
			activity.backButton.post(new ImportSuccessRunnable(this, lines));
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
			DialogUtils.showMessage(activity.handler, "导入失败，无法读取\"壹拾钱.csv\"文件。");
		} finally {
			// Runs on every exit from the try, including the no-data returns, so the dialog is
			// dismissed in those cases too.
			activity.backButton.post(new ImportDismissRunnable(this, dialog));
		}
	}
}
