package com.ea.view;

import android.widget.ImageView;

/**
 * Row views of GesturePointAdapter, kept in the row's tag.
 */
final class GesturePointViewHolder {
	ImageView image;

	GesturePointViewHolder(GesturePointAdapter adapter) {
	}
}
