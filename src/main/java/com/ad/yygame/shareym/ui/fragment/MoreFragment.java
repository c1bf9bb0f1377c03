package com.ad.yygame.shareym.ui.fragment;

/**
 * 更多 —— 没有单独页面的模块索引对应的空白页
 */
public class MoreFragment extends BaseFragment {
}
