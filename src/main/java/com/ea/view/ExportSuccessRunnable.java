/*
 * Shows, through the activity's handler, how many records ExportTask wrote to the CSV file; the
 * count is the cursor's row count, taken before writing.
 */
package com.ea.view;

import com.ea.utility.DialogUtils;

final class ExportSuccessRunnable implements Runnable {
	final ExportTask exportTask;
	private final int count;

	ExportSuccessRunnable(ExportTask task, int count) {
		this.exportTask = task;
		this.count = count;
	}

	@Override
	public final void run() {
		DialogUtils.showMessage(exportTask.activity.handler,
	                String.format("成功导出数据%d条到[壹拾钱.csv]", this.count));
	}
}
