/*
 * Exports every record from the database helper's query to a CSV file in the external storage
 * root, writing a header line and then one comma-joined line per cursor row. The file work happens
 * inside run. Results reach the UI thread through backButton.post, which queues
 * ExportStorageErrorRunnable, ExportSuccessRunnable or a failure toast. ExportDismissRunnable,
 * queued in the finally block, closes the progress dialog.
 */
package com.ea.view;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class ExportTask implements Runnable {
	final ExportImportActivity activity;
	private final Dialog dialog;

	ExportTask(ExportImportActivity exportImportActivity, Dialog dialog) {
		this.activity = exportImportActivity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// 获取数据
		Cursor cursor = activity.dbHelper.queryAllRecords();
		if (cursor == null) {
			return;
		}
		final int count = cursor.getCount();

		if (!"mounted".equals(Environment.getExternalStorageState())) {
			activity.backButton.post(new ExportStorageErrorRunnable(this));
			cursor.close();
			return;
		}

		FileWriter writer = null;
		BufferedWriter writer2 = null;
		File file = new File(Environment.getExternalStorageDirectory(), "壹拾钱.csv");
		try {
			int rows = cursor.getCount();
			int cols = cursor.getColumnCount();

			writer = new FileWriter(file);
			writer2 = new BufferedWriter(writer);
			// An empty cursor writes no header, which leaves an empty file that is still reported
			// as 0 records exported.
			if (rows > 0) {
				cursor.moveToFirst();
				writer2.write(
					"账目号,"+
					"金额,"+
					"时间,"+
					"备注,"+
					"收支类型,"+
					"标签名称,"+
					"标签图标,"+
					"标签类型,"+
					"标签备注,"+
					"账户名称,"+
					"账户类型,"+
					"账户密码");
				writer2.newLine();

				for (int i = 0; i < rows; i++) {
					cursor.moveToPosition(i);
					for (int j = 0; j < cols; j++) {
						// Every column except the last gets a trailing comma; in those columns
						// String.valueOf turns a null value into the text null.
						String str = (j == cols - 1) ? cursor.getString(j)
								: new StringBuilder(String.valueOf(cursor.getString(j))).append(',').toString();
						writer2.write(str);
					}
					writer2.newLine();
				}

			}
			writer2.flush();
			activity.backButton.post(new ExportSuccessRunnable(this, count));
		} catch (IOException ex) {
			ex.printStackTrace();
			activity.backButton.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "导出失败", Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			// Posted whether writing succeeded or failed, so the dialog closes in both cases.
			activity.backButton.post(new ExportDismissRunnable(this, dialog));
			cursor.close();
			try {
				if (writer != null) {
					writer.close();
				}
				if (writer2 != null) {
					writer2.close();
				}
			} catch (Exception ex) {
			}
		}
	}
}
