package com.ea.view;

import android.content.DialogInterface;

import com.ea.wrapper.ApplicationWrapper;

/**
 * On 删除 (which = 1) removes the tag and every record filed under it, then closes the screen.
 */
final class DeleteTagConfirmListener implements DialogInterface.OnClickListener {
	final TagManageDetailActivity activity;

	DeleteTagConfirmListener(TagManageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which != 1) {
			return;
		}
		activity.dbHelper.deleteRecordsByTagId(activity.detail.getString("tagId"));
		activity.dbHelper.deleteTag(activity.detail);
		ApplicationWrapper.setChangeFlag(2);
		activity.finish();
	}
}
