package com.ea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of RecordExpandableAdapter, kept in the row's tag.
 */
final class RecordChildHolder {
	ImageView iconView;
	TextView nameView;
	TextView amountView;
	TextView amountSuffixView;
	TextView customNameView;
	TextView timeView;

	RecordChildHolder(RecordExpandableAdapter adapter, byte unused) {
	}
}
