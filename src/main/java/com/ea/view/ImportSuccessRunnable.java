/*
 * Reports the line count of the imported file minus the header line, so a 5-line file reports 4.
 * It then calls ExportImportActivity.onDataImported.
 */
package com.ea.view;

import com.ea.utility.DialogUtils;

final class ImportSuccessRunnable  implements Runnable {
	final ImportTask importTask;
	private final String[] rows;

	ImportSuccessRunnable(ImportTask task, String[] lines) {
		this.importTask = task;
		this.rows = lines;
	}

	@Override
	public final void run() {
		DialogUtils.showMessage(importTask.activity.handler, String.format("成功导入数据%d条", rows.length - 1));
		ExportImportActivity.onDataImported();
	}
}
