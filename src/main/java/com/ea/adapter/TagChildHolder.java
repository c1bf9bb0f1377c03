package com.ea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of TagExpandableAdapter, kept in the row's tag.
 */
final class TagChildHolder {
	ImageView iconView;
	TextView nameView;
	TextView commentView;
	TextView customNameView;

	TagChildHolder(TagExpandableAdapter adapter, byte unused) {
	}
}
