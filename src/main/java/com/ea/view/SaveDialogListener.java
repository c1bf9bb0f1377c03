package com.ea.view;

import android.content.DialogInterface;

/**
 * Buttons of the dialog shown after a record is saved: 1 (查看账簿) clears the form and opens the
 * records page, 2 (再记一笔) clears the form for the next record.
 */
final class SaveDialogListener implements DialogInterface.OnClickListener {
	final RecordAddFragment owner;

	SaveDialogListener(RecordAddFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.amountInput.setText("");
		owner.noteInput.setText("");
		if (which == 1) {
			((MainActivity) owner.getActivity()).showPage(1);
		}
	}
}
