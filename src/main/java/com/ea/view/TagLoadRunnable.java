/*
 * Loads all tags on the thread that TagListFragment.onResume starts, sorts them into an income
 * group and an expense group, and hands the result to the fragment.
 */
package com.ea.view;

import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;

import java.util.ArrayList;
import java.util.List;

final class TagLoadRunnable implements Runnable {
	final TagListFragment fragment;

	TagLoadRunnable(TagListFragment tagListFragment) {
		this.fragment = tagListFragment;
	}

	@Override
	public final void run() {
		List<EAMap> tags = this.fragment.dbHelper.queryAllTags();
		// A null or empty result becomes an empty list, so both groups still appear, just empty.
		if (CollectionUtils.isEmpty(tags)) {
			Logger.debug("标签未空");
			tags = new ArrayList<>();
		}
		ArrayList<EAMap> groups = new ArrayList<>();
		List<EAMap> incomeTags = new ArrayList<>();
		List<EAMap> expenseTags = new ArrayList<>();
		for (EAMap tag : tags) {
			String str = tag.getString("tagType");
			// tagType "1" means expense and "2" means income; tags of any other type go into
			// neither group.
			if ("1".equals(str)) {
				expenseTags.add(tag);
				continue;
			}
			if ("2".equals(str)) {
				incomeTags.add(tag);
			}
		}
		EAMap incomeGroup = new EAMap();
		incomeGroup.put("tagItems", incomeTags);
		incomeGroup.put("tagTypeName", "收入标签");
		groups.add(incomeGroup);
		EAMap expenseGroup = new EAMap();
		expenseGroup.put("tagItems", expenseTags);
		expenseGroup.put("tagTypeName", "支出标签");
		groups.add(expenseGroup);
		// Set before posting, so TagListUpdateRunnable reads the new groups.
		this.fragment.tagGroups = groups;
		this.fragment.tagListView.post(new TagListUpdateRunnable(this.fragment));
	}
}
