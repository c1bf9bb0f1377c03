/*
 * Handles taps in RecordAddFragment's tag grid. A real tag becomes the adapter's selection and the
 * grid redraws. The tagType "0" placeholder opens TagManageAddActivity for the fragment's current
 * type.
 */
package com.ea.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

import java.util.List;

final class TagGridClickListener implements AdapterView.OnItemClickListener {
	final RecordAddFragment owner;

	TagGridClickListener(RecordAddFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<EAMap> items = owner.tagAdapter.getItems();
		EAMap tag = items.get(position);
		String tagType = tag.getString("tagType");
		// No result is awaited; the new tag shows up when the fragment's onResume reloads the
		// tags.
		if ("0".equals(tagType)) {
			Intent intent = new Intent(owner.getHostContext(), TagManageAddActivity.class);
			intent.putExtra("TagManageAddActivity.INTENT_EXTRA_TYPE", owner.tagType);
			owner.startActivity(intent);
		}
		else {
			owner.tagAdapter.setSelectedIndex(position);
			owner.tagAdapter.notifyDataSetChanged();
		}
	}
}
