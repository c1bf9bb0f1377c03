/*
 * Holds the given label array as passed, without copying, and serves its length and entries to
 * WheelView; the context is unused.
 */
package com.ea.adapter;

import android.content.Context;

/**
 * Fixed text labels for a WheelView.
 */
public final class WheelLabelAdapter {
	private final String[] labels;

	public WheelLabelAdapter(Context context, String[] labels) {
		this.labels = labels;
	}

	public int getItemsCount() {
		return labels.length;
	}

	public CharSequence getItemText(int index) {
		return labels[index];
	}
}
