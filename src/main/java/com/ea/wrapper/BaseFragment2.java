package com.ea.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the main pages. Each page supplies its content view and the tab view shown for it in
 * the main tab strip, may register a hook for module events while it exists, and refreshes in
 * onResume, which also runs when the page is brought to the front.
 */
public abstract class BaseFragment2 extends Fragment {

	private ActivityHook hook;

	protected abstract View getContentView();

	public View createBarView(Context context) {
		return createView(context);
	}

	public View createView(Context context) {
		return null;
	}

	public ActivityHook createActivityHook() {
		return null;
	}

	public View createPageView(Context context) {
		return createBarView(context);
	}

	public View findView(int id) {
		return getContentView().findViewById(id);
	}

	public Context getHostContext() {
		return getActivity();
	}

	public Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hook = createActivityHook();
		if (hook != null) {
			ApplicationWrapper.register(hook);
		}
	}

	// A page brought to the front of the pager refreshes as it does on a resume.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	@Override
	public void onDestroy() {
		if (hook != null) {
			ApplicationWrapper.unregister(hook);
		}
		super.onDestroy();
	}
}
