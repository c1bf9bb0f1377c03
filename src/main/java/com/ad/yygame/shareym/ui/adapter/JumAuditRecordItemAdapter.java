/*
 * Lists audit records in a RecyclerView, with a layout type fixed at construction that decides how
 * every row looks. Types 0 and 1 hide the upload button, clear the margins, set a white background
 * and show one of two status labels. Any other type keeps the inflated layout and shows a third
 * label. The map list only sets the row count, because binding reads each entry but puts none of
 * its values into the views.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

import java.util.List;
import java.util.Map;

public class JumAuditRecordItemAdapter extends BaseRecycleViewAdapter {
    private List<Map<String, String>> mDataMapList = null;
    /**
     * 0 and 1 select the hidden-upload form with different labels, and any other value selects the
     * third form.
     */
    private int itemLayoutType = 0;

    public JumAuditRecordItemAdapter(Context ctx,int iltype,List<Map<String, String>> dataMapList) {
        super();
        mCtx = ctx;
        mDataMapList = dataMapList;
        itemLayoutType = iltype;
    }

    /**
     * Does not notify the adapter, so the caller has to trigger the redraw.
     */
    public void setDataMapList(List<Map<String, String>> dataMapList) {
        mDataMapList = dataMapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_audit_record, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // Every created holder gets a listener, though the listener only reads the position.
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            //审核列表不显示上传按钮
            if(itemLayoutType == 0 || itemLayoutType ==1){
                // The cast holds only if rlAuditRecord's parent in jum_ui_item_audit_record is a
                // RelativeLayout, because a view's params come from its parent.
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)viewHolder.rlAuditRecord.getLayoutParams();
                // Clears all four margins on the existing params object.
                relativeParams.setMargins(0,0,0,0);
                viewHolder.rlAuditRecord.setBackgroundColor(mCtx.getResources().getColor(R.color.white));

                viewHolder.tvUpload.setVisibility(View.GONE);
                viewHolder.tvState.setText(itemLayoutType == 0?"审核通过":"审核中");
            }else{
                viewHolder.tvState.setText("审核失败");
            }

            Map<String, String> dataMap = mDataMapList.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return (null == mDataMapList) ? 0 : mDataMapList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row reports the default view type, so a single holder kind serves all rows.
        return super.getItemViewType(position);
    }

    private void viewHolderOnClickListener(View itemView, final RecyclerView.ViewHolder viewHolder) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked row's position is read. Nothing further happens on click.
                int position = viewHolder.getPosition();
            }
        });
    }

    /**
     * Caches the views of jum_ui_item_audit_record, including the container whose margins and
     * background binding may change.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvDate,tvState,tvPoint,tvUpload;
        public ImageView ivLogo;
        public RelativeLayout rlAuditRecord;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlAuditRecord = (RelativeLayout)itemView.findViewById(R.id.rlShengHeRecord);
            ivLogo = (ImageView)itemView.findViewById(R.id.ivLogo);
            tvPoint = (TextView)itemView.findViewById(R.id.tvPoint);
            tvState = (TextView)itemView.findViewById(R.id.tvState);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            tvDate = (TextView)itemView.findViewById(R.id.tvDate);
            tvUpload = (TextView)itemView.findViewById(R.id.tvUpload);
        }
    }
}
