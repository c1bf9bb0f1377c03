/*
 * Toggles tag checks in RecordsFilterActivity. Tapping the all-tags entry, named by a fixed
 * literal, sets every tag, including itself, to the opposite of its old check. Tapping any other
 * tag flips only that tag and keeps the all-tags entry in step. Afterwards the tag text and the
 * list are refreshed.
 */
package com.ea.view;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

final class TagFilterClickListener implements AdapterView.OnItemClickListener {
	final RecordsFilterActivity activity;

	TagFilterClickListener(RecordsFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = (Adapter)parent.getAdapter();
		EAMap item   = (EAMap)adapter.getItem(position);
		String name  = item.getString("name");
		String check = item.getString("check");
		if ("所有标签".equals(name)) {
			for (EAMap t : activity.tags) {
				t.put("check", "1".equals(check) ? "0" : "1");
			}
		}
		else {
			item.put("check", "1".equals(check) ? "0" : "1");

			EAMap tagAll = null;
			int checkCount   = 0;
			int unCheckCount = 0;
			
			for (EAMap t : activity.tags) {
				String tn = t.getString("name");
				String tc = t.getString("check");
				if ("所有标签".equals(tn)) {
					tagAll      = t;
				}
				else if ("1".equals(tc)) {
					checkCount++;
				}
				else {
					unCheckCount++;
				}
			}
			
			// For example, with the all entry plus three tags, checking the last unchecked tag
			// gives checkCount 3 = size - 1, so the all entry becomes "1". Unchecking any tag
			// later sets it to "0".
			if (checkCount == (activity.tags.size() - 1) ||
			    unCheckCount == (activity.tags.size() - 1)) {
				tagAll.put("check", "1".equals(check) ? "0" : "1");
			}
			else if ("1".equals(check)) {
				tagAll.put("check", "0");				
			}
		}

		activity.updateTagText();
		activity.tagAdapter.notifyDataSetChanged();
	}
}
