package com.ea.control;

import android.content.Context;
import android.view.View;

/**
 * Supplies the tab view for each page of a pager.
 */
public interface PageViewFactory {
	View getPageView(int index, Context context);
}
