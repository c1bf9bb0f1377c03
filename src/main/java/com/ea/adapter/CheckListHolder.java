package com.ea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of CheckListAdapter, kept in the row's tag.
 */
final class CheckListHolder {
	TextView nameView;
	View rowView;
	ImageView checkView;

	CheckListHolder(CheckListAdapter adapter) {
	}
}
