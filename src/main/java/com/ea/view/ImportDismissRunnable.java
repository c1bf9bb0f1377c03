/*
 * Dismisses the import progress dialog once ImportTask's finally block posts it to the UI thread;
 * a null dialog is ignored.
 */
package com.ea.view;

import android.app.Dialog;

final class ImportDismissRunnable  implements Runnable {
	final ImportTask importTask;
	private final Dialog dialog;

	ImportDismissRunnable(ImportTask task, Dialog dialog) {
		this.importTask = task;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
