package com.ea.adapter;

import android.widget.TextView;

/**
 * Row views of TagExpandableAdapter, kept in the row's tag.
 */
final class TagGroupHolder {
	TextView nameView;

	TagGroupHolder(TagExpandableAdapter adapter, byte unused) {
	}
}
