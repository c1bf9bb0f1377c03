package com.ea.wrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module-wide event bus: fragments register hooks, screens raise events after changing data
 * (1 = records changed, 2 = tags changed).
 */
public final class ApplicationWrapper {

	private static final List<ActivityHook> hooks = new CopyOnWriteArrayList<ActivityHook>();

	static void register(ActivityHook hook) {
		hooks.add(hook);
	}

	static void unregister(ActivityHook hook) {
		hooks.remove(hook);
	}

	public static void notifyEvent(int event) {
		for (ActivityHook hook : hooks) {
			hook.onEvent(event);
		}
	}

	public static void setChangeFlag(int flag) {
		notifyEvent(flag);
	}
}
