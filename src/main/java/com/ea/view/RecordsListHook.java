package com.ea.view;

import android.os.Handler;
import android.os.Looper;

import com.ea.wrapper.ActivityHook;

/**
 * Marks the records list stale whenever records or tags change elsewhere.
 */
final class RecordsListHook extends ActivityHook {
	final RecordsListFragment fragment;

	RecordsListHook(RecordsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onEvent(int event) {
		new Handler(Looper.getMainLooper()).post(new RecordsRefreshRunnable(this));
	}
}
