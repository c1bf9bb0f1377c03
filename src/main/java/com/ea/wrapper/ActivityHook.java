package com.ea.wrapper;

/**
 * Receives the events raised through ApplicationWrapper while its fragment is alive.
 */
public abstract class ActivityHook {

	public abstract void onEvent(int event);
}
