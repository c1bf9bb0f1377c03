/*
 * Item click handler for the record editor's tag grid. An item whose tagType is "0" makes the
 * activity reload its tags instead of being selected, and any other item becomes the adapter's
 * selected index.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

final class RecordTypeClickListener implements AdapterView.OnItemClickListener {

    /**
     * 记录编辑活动
     */


    final RecordEditActivity activity;

    /**
     * 构造函数
     */
    RecordTypeClickListener(RecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        EAMap tagDetail = (EAMap) activity.tagAdapter.getItems().get(position);
        if ("0".equals(tagDetail.getString("tagType"))) {
            activity.loadTags();
            return;
        }

        this.activity.tagAdapter.setSelectedIndex(position);
        // Needed so the grid redraws with the new selection.
        this.activity.tagAdapter.notifyDataSetChanged();
    }
}
