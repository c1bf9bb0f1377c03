// Replacement for SmartRefreshLayout's SimpleMultiPurposeListener (com.scwang.smartrefresh.layout), which can't be
// had here: empty callbacks to override.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
