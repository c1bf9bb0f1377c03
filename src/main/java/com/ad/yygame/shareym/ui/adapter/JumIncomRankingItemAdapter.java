/*
 * Binds income-ranking rows to a rank badge, a name and an amount. Each row is a string map with
 * index, name and awardbonus keys. The rank number decides the styling: ranks 1 to 3 get their own
 * badge image with white text, and any other rank gets a transparent background with dark text.
 * Data is supplied through the constructor or setDataMapList, and getItemCount treats a null list
 * as empty.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

import java.util.List;
import java.util.Map;

/**
 * 收益排行适配器
 */
public class JumIncomRankingItemAdapter extends BaseRecycleViewAdapter {

    private List<Map<String, String>> mDataMapList;

    public JumIncomRankingItemAdapter(Context mCtx, List<Map<String, String>> mDataMapList) {
        this.mCtx = mCtx;
        this.mDataMapList = mDataMapList;
    }

    /**
     * Does not notify the RecyclerView, so the caller must call notifyDataSetChanged for the rows
     * to update.
     */
    public void setDataMapList(List<Map<String, String>> mDataMapList) {
        this.mDataMapList = mDataMapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_ranking, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Values are read by fixed keys. A missing key gives null, which TextView shows as
            // empty text.
            Map addreessBookMap = mDataMapList.get(position);
            if (addreessBookMap != null) {
               String indexKey="index";
                String index = (String) addreessBookMap.get(indexKey);
                String nameKey="name";
                String name = (String) addreessBookMap.get(nameKey);
                String peoplecntKey="peoplecnt";
                String peoplecnt = (String) addreessBookMap.get(peoplecntKey);
                String awardBonusKey="awardbonus";
                String awardBonus = (String) addreessBookMap.get(awardBonusKey);

                itemHolder.tvPaiHangNub.setText(index);


//                1 第1名设置背景图片top1显示
//                2 第2名设置背景图片top2显示
//                3 第3名设置背景图片top3显示
//                4 否则使用透明背景
                int indexInt=Integer.parseInt(index);
                // index must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException on null or other text. For example, "2" selects top_2 with
                // white text, and "7" falls through to the transparent style.
                if(indexInt==1){
                    itemHolder.tvPaiHangNub.setBackgroundResource(R.mipmap.top_1);
                    itemHolder.tvPaiHangNub.setTextColor(mCtx.getResources().getColor(R.color.white));
                }else if(indexInt==2){
                    itemHolder.tvPaiHangNub.setBackgroundResource(R.mipmap.top_2);
                    itemHolder.tvPaiHangNub.setTextColor(mCtx.getResources().getColor(R.color.white));
                }else if(indexInt==3){
                    itemHolder.tvPaiHangNub.setBackgroundResource(R.mipmap.top_3);
                    itemHolder.tvPaiHangNub.setTextColor(mCtx.getResources().getColor(R.color.white));
                }else{
                    // Both the text colour and the background are reset here because holders are
                    // recycled. Without this, a row that last showed rank 1 would keep the top_1
                    // image and white text.
                    itemHolder.tvPaiHangNub.setTextColor(Color.parseColor("#ff333333"));
                    itemHolder.tvPaiHangNub.setBackgroundColor(mCtx.getResources().getColor(R.color.transparent));
                }
                itemHolder.tvIncomeRankingName.setText(name);
                // The amount is shown exactly as received, with no numeric reformatting.
                itemHolder.tvIncomeRankingMoney.setText(awardBonus);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    private void viewHolderOnClickListener(View view, RecyclerView.ViewHolder viewHolder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();

            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIncomeRankingIcon;
        public TextView tvPaiHangNub;
        public TextView tvIncomeRankingName;
        public TextView tvIncomeRankingMoney;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvPaiHangNub = (TextView) itemView.findViewById(R.id.tvPaiHangNub);
            tvIncomeRankingName = (TextView) itemView.findViewById(R.id.tvIncomeRankingName);
            tvIncomeRankingMoney = (TextView) itemView.findViewById(R.id.tvIncomeRankingMoney);
        }
    }
}
