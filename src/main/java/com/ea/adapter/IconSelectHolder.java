package com.ea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of IconSelectAdapter, kept in the row's tag.
 */
final class IconSelectHolder {
	ImageView iconView;
	TextView customNameView;

	IconSelectHolder(IconSelectAdapter adapter) {
	}
}
