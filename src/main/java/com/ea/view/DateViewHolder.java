package com.ea.view;

import android.view.View;
import android.widget.TextView;

/**
 * Row views of DateGridAdapter, kept in the row's tag.
 */
final class DateViewHolder {
	TextView text;
	View background;
	View divider;

	DateViewHolder(DateGridAdapter adapter) {
	}
}
