/*
 * Marks the hook's records fragment as stale, so its next onResume reloads the records once.
 */
package com.ea.view;

final class RecordsRefreshRunnable implements Runnable {
	final RecordsListHook owner;

	RecordsRefreshRunnable(RecordsListHook owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.fragment.needsRefresh = true;
	}
}
