package com.ea.view;

import android.widget.CompoundButton;

/**
 * The expense/income toggle: checked lists income tags ("2"), unchecked expense tags ("1").
 */
final class TypeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final RecordAddFragment owner;

	TypeToggleListener(RecordAddFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.tagType = isChecked ? "2" : "1";
		owner.refreshTagGrid();
	}
}
