/*
 * Fragment that lists tags in an expandable list split into income and expense groups.
 * onCreateView inflates the layout, gets the DBHelper instance, and wires up the add button and
 * the list listeners. Each onResume starts a thread running TagLoadRunnable, which fills tagGroups
 * and posts TagListUpdateRunnable to rebuild the adapter and expand every group. The add button
 * opens TagManageAddActivity.
 */
package com.ea.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ad.yygame.shareym.R;
import com.ea.adapter.TagExpandableAdapter;
import com.ea.control.FloatingGroupExpandable.FloatingGroupExpandableListView;
import com.ea.storage.DBHelper;
import com.ea.utility.EAMap;
import com.ea.wrapper.BaseFragment2;

import java.util.List;

/**
 * 标签管理视图控制类
 */
public final class TagListFragment extends BaseFragment2 implements View.OnClickListener {
	// 组件
	private View rootView;
	private View addButton;
	FloatingGroupExpandableListView tagListView;
	// 变量
	TagExpandableAdapter tagAdapter;
	/**
	 * Groups built by TagLoadRunnable, with income at index 0 and expense at index 1; null until
	 * the first load finishes.
	 */
	List<EAMap> tagGroups;
	DBHelper dbHelper;

	/**
	 * 子项点击监听器
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new TagChildClickListener(this);

	@Override
	protected final View getContentView() {
		return this.rootView;
	}

	@Override
	public final View createView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.layout_bar_red, null, false);
	}

	/**
	 * Needs tagGroups to be set first; any exception while expanding is printed and then ignored.
	 */
	public final void expandAllGroups() {
		try {
			if ((this.tagListView != null) && (this.tagListView != null)) {
				int i = 0;
				while (i < this.tagGroups.size()) {
					this.tagListView.expandGroup(i);
					i += 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onClick(View view) {
		// Only the add button's id opens TagManageAddActivity; any other click returns.
		if (view.getId() != com.yalantis.ucrop.R.dimen.abc_action_bar_stacked_tab_max_width) {
			return;
		}
		startActivity(new Intent(getHostActivity(), TagManageAddActivity.class));
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.rootView = layoutInflater.inflate(R.layout.ea_fragment_tag_list, null);
		this.dbHelper = DBHelper.getInstance(getHostActivity());
		this.addButton = findView(com.yalantis.ucrop.R.dimen.abc_action_bar_stacked_tab_max_width);
		this.addButton.setOnClickListener(this);

		this.tagListView = ((FloatingGroupExpandableListView) findView(com.ad.yygame.shareym.R.dimen.design_navigation_icon_size));
		this.tagListView.setOnChildClickListener(this.childClickListener);
		this.tagListView.setOnGroupClickListener(new TagGroupClickListener(this));
		return this.rootView;
	}

	@Override
	public final void onResume() {
		// Reloads on every resume, so tags added in TagManageAddActivity appear when the user
		// comes back.
		new Thread(new TagLoadRunnable(this)).start();
		super.onResume();
	}
}
