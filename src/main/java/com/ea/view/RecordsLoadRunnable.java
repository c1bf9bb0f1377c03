package com.ea.view;

import com.ea.adapter.RecordExpandableAdapter;
import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Worker-thread half of reloadRecords. It builds the day groups, then posts the UI update.
 */
final class RecordsLoadRunnable implements Runnable {
	final RecordsListFragment owner;

	RecordsLoadRunnable(RecordsListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.recordsAdapter == null) {
			owner.recordsAdapter = new RecordExpandableAdapter(owner.getHostContext());
		}
		
		// A fresh list is filled here and assigned only once complete, so the UI thread never
		// sees it half-built, and an empty result leaves records empty and the empty view shown.
		List<EAMap> records = new ArrayList<EAMap>();
		List<EAMap> items = owner.dbHelper.queryAllRecords(owner.filter);
		// One sum row per recordDate. Each row becomes a group header, and its records are
		// collected under "recordItems".
		List<EAMap> sums  = owner.dbHelper.queryAllRecordsSumType(owner.filter, 1);
		
		if (!CollectionUtils.isEmpty(items)) {
			// group the records by date, using the daily sums as group headers
			EAMap ht = new EAMap();
			for (EAMap item : sums) {
				ht.put(item.getString("recordDate"), item);
			}

			for (EAMap item : items) {
				// Every record's recordDate needs a matching sum row; the looked-up group is used
				// without a check.
				EAMap group = ht.getMap(item.getString("recordDate"));
				List<EAMap> group_items = group.getArray("recordItems");
				if (CollectionUtils.isEmpty(group_items)) {
					group_items = new ArrayList<EAMap>();
					group.put("recordItems", group_items);
				}
				group_items.add(item);
			}
			
			Collection<EAMap> cs = ht.getValues();
			for (EAMap item : cs) {
				records.add(item);
			}
			
			// Group order comes only from this comparator, not from the map's iteration order.
			Collections.sort(records, new RecordGroupComparator(owner));
		}
		else {
			Logger.debug("记录未空");
		}
		
		owner.records = records;
		// Posting to the list view runs the update on the UI thread.
		owner.expandableList.post(new RecordsUpdateRunnable(owner));
	}
}
