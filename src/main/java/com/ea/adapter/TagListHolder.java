package com.ea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of TagListAdapter, kept in the row's tag.
 */
final class TagListHolder {
	ImageView iconView;
	TextView nameView;
	TextView customNameView;
	View backgroundView;

	TagListHolder(TagListAdapter adapter) {
	}
}
