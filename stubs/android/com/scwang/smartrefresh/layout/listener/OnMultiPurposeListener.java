// Replacement for SmartRefreshLayout's OnMultiPurposeListener (com.scwang.smartrefresh.layout), which can't be had
// here; only the refresh and load-more callbacks the app uses.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnMultiPurposeListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
