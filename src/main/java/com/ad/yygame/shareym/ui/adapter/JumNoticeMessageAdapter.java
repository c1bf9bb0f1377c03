/*
 * Lists notice messages, showing each one's title and creation date in a single row layout. Data
 * arrives either as string maps or as JumTaskInfoBean objects, which convertToDataMapList turns
 * into maps. Each holder gets a click listener at creation. On a tap it reads the current entry
 * and opens JumNoticeMessageDetailActivity with the title, date and content, plus a fixed sender
 * string.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.ui.activity.JumNoticeMessageDetailActivity;

import java.util.List;
import java.util.Map;

public class JumNoticeMessageAdapter extends BaseRecycleViewAdapter
{

    /**
     * Entries use the keys name, content and createdate.
     */
    private List<Map<String, String>> mDataMapList;

    public JumNoticeMessageAdapter(Context ctx, List<Map<String, String>> list)
    {
        // mCtx is later used to start the detail screen.
        mCtx = ctx;
        mDataMapList = list;


    }

    public void setDataMapList(List<Map<String, String>> list)
    {
        // Only swaps the list reference without notifying, so the caller must trigger a refresh
        // for the rows to change.
        mDataMapList = list;

    }

    public void setBeanDataList(List<JumTaskInfoBean> list)
    {

        // Converts the beans into the same map form used everywhere else, then redraws all rows.
        mDataMapList = convertToDataMapList(list);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // There is only one row layout, so viewType is not consulted.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_notice_message, parent, false);

        final ItemViewHolder holder = new ItemViewHolder(view);
        // The listener is attached once per holder and resolves the position at click time, which
        // keeps recycled rows pointing at their current message.
        viewHolderOnClickListener(view, holder);
        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        RecyclerView.ViewHolder holder = viewHolder;

        if (holder instanceof ItemViewHolder)
        {
            final ItemViewHolder vHolder = (ItemViewHolder) holder;
            Map<String, String> map = mDataMapList.get(position);

            if (map != null)
            {
                String strTitle = map.get("name");
                String strContent = map.get("content");
                String strCreateDate = map.get("createdate");

                // The row shows only the title and date. The content is shown only on the detail
                // screen, where the click passes it along.
                vHolder.tvTitle.setText(strTitle);
                vHolder.tvDate.setText(strCreateDate);

            }

        }

    }


    @Override
    public int getItemCount()
    {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    /**
     * Caches the child views of the notice row layout once, so binding avoids repeated lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView ivIcon;  // 通知图片
        private View viewRedPoint;  // 通知红点
        private TextView tvTitle;   // 通知标题
        private TextView tvDate;    // 通知日期
        private ImageView ivRightMore;   // 右边的展开箭头
        private LinearLayout layoutDelete;


        public ItemViewHolder(final View view)
        {
            super(view);

            ivIcon = view.findViewById(R.id.ivIcon);
            viewRedPoint = view.findViewById(R.id.viewRedPoint);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDate = view.findViewById(R.id.tvDate);
            ivRightMore = view.findViewById(R.id.ivRightMore);
            layoutDelete = view.findViewById(R.id.layoutDelete);
        }

    }


    private void viewHolderOnClickListener(View view, final RecyclerView.ViewHolder viewHolder)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int itemPos = viewHolder.getPosition();
                // Clicks on a holder with no adapter position are dropped.
                if (itemPos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The map is read from the current list at click time, not from what was bound.
                Map<String, String> map = mDataMapList.get(itemPos);

                if (map != null)
                {
                    String name = map.get("name");
                    String strContent = map.get("content");
                    String strCreateDate = map.get("createdate");


                    // 跳转到通知详情界面
                    Intent intent = new Intent(mCtx, JumNoticeMessageDetailActivity.class);
                    // 设置标题
                    intent.putExtra("mtitle", name);
                    // 设置时间
                    intent.putExtra("msendtime", strCreateDate);
                    // 设置内容
                    intent.putExtra("mcontext", strContent);
                    //设置发送人
                    String strSender = "示例应用运营团队";
                    // Every message is sent with the same sender text, whatever the entry holds.
                    intent.putExtra("sender", strSender);

                    // The detail screen is started from mCtx, whatever kind of Context it is.
                    mCtx.startActivity(intent);

                }


            }
        });
    }
}
