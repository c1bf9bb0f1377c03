package com.ea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of TypeListAdapter, kept in the row's tag.
 */
final class TypeListHolder {
	TextView nameView;
	ImageView selectedView;
	View lineView;

	TypeListHolder(TypeListAdapter adapter) {
	}
}
