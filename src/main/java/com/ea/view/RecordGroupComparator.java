package com.ea.view;

import com.ea.utility.EAMap;

import java.util.Comparator;

/**
 * Orders day groups newest first by their "recordDate" (yyyy-MM-dd).
 */
final class RecordGroupComparator implements Comparator<EAMap> {
	final RecordsListFragment owner;

	RecordGroupComparator(RecordsListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(EAMap a, EAMap b) {
		return b.getString("recordDate").compareTo(a.getString("recordDate"));
	}
}
