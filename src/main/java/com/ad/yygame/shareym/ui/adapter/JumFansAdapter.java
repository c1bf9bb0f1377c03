/*
 * Binds a list of fan records to rows that show an avatar, nickname, registration date and
 * contribution amount. Each record is a string map. Data arrives as maps through the constructor
 * or setDataMapList, or as JumUserFansBean objects that setBeanDataList converts with the
 * inherited convertFansBeanListToDataMapList before it refreshes. onBindViewHolder reads fixed
 * keys from each map, reformats the point value and loads the avatar with Glide through the
 * inherited mCtx.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.data.bean.JumUserFansBean;
import com.ad.yygame.shareym.ui.view.CircleImageView;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 我的粉丝适配器
 */
public class JumFansAdapter extends BaseRecycleViewAdapter {

    /**
     * This may be null, and getItemCount treats null as an empty list.
     */
    private List<Map<String, String>> mDataMapList;

    public JumFansAdapter(Context mCtx, List<Map<String, String>> mDataMapList) {
        this.mCtx = mCtx;
        this.mDataMapList = mDataMapList;
    }

    /**
     * Swaps the list without notifying the RecyclerView. The caller must call notifyDataSetChanged
     * afterwards, or the rows keep showing the old data.
     */
    public void setDataMapList(List<Map<String, String>> mDataMapList) {
        this.mDataMapList = mDataMapList;
    }

    /**
     * Converts and refreshes in one step, unlike setDataMapList.
     */
    public void setBeanDataList(List<JumUserFansBean> list) {
        this.mDataMapList = convertFansBeanListToDataMapList(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_fans, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // When the map at this position is null, the recycled row keeps whatever it showed
            // last.
            Map item = mDataMapList.get(position);

            if (item != null) {
                String headpic_key = "headpic";
                String headPic = (String) item.get(headpic_key);
                String nickname_key = "nickname";
                String nickName = (String) item.get(nickname_key);
                String createdate_key = "createdate";
                String createdate = (String) item.get(createdate_key);
                String point_key = "point";
                String point = (String) item.get(point_key);

                itemViewHolder.tvUserName.setText(nickName);
                itemViewHolder.tvRegDate.setText("注册时间：" + createdate);
                // Shows "0.00" when the map has no point. A value that is present must parse as a
                // double, or Double.parseDouble throws NumberFormatException.
                String point_str = "0.00";
                if (point != null) {
                    double point_real = Double.parseDouble(point);
                    point_str = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(point_real));
                }
                itemViewHolder.tvTribute.setText("贡献￥" + point_str);

                // Glide shows the default head image while loading and again if the load fails.
                // centerCrop fills the circular view.
                Glide.with(mCtx).load(headPic)
                        .placeholder(R.mipmap.otc_user_head_img_p8)
                        .error(R.mipmap.otc_user_head_img_p8)
                        .centerCrop()
                        .into(itemViewHolder.imgHead);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter exist before any data has arrived.
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    private void viewHolderOnClickListener(View view, RecyclerView.ViewHolder viewHolder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The class is static because it holds only view references and needs no adapter state.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView imgHead;
        public TextView tvUserName;
        public ImageView ivIdentity;
        public TextView tvTribute;
        public TextView tvRegDate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imgHead = (CircleImageView) itemView.findViewById(R.id.imgHead);
            tvTribute = (TextView) itemView.findViewById(R.id.tvJingGong);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            ivIdentity = (ImageView) itemView.findViewById(R.id.ivIdentity);
            tvRegDate = (TextView) itemView.findViewById(R.id.tvDate);
        }
    }
}
