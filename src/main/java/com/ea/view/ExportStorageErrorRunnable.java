/*
 * Posted by ExportTask when external storage is not mounted; shows the storage-unavailable message
 * through the activity's handler.
 */
package com.ea.view;

import com.ea.utility.DialogUtils;

final class ExportStorageErrorRunnable implements Runnable {
	final ExportTask exportTask;

	ExportStorageErrorRunnable(ExportTask task) {
		this.exportTask = task;
	}

	@Override
	public final void run() {
		DialogUtils.showMessage(exportTask.activity.handler, "外部存储不可用。");
	}
}
