package com.ea.adapter;

import android.widget.TextView;

/**
 * Row views of RecordExpandableAdapter, kept in the row's tag.
 */
final class RecordGroupHolder {
	TextView dateView;
	TextView countView;
	TextView incomeView;
	TextView expenseView;

	RecordGroupHolder(RecordExpandableAdapter adapter, byte unused) {
	}
}
