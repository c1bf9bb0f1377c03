/*
 * Dismisses the export progress dialog once ExportTask posts it to the UI thread; a null dialog is
 * ignored.
 */
package com.ea.view;

import android.app.Dialog;

final class ExportDismissRunnable implements Runnable {
	private final Dialog dialog;
	final ExportTask exportTask;

	ExportDismissRunnable(ExportTask task, Dialog dialog) {
		this.exportTask = task;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
