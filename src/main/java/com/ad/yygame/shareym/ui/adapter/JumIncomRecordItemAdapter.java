/*
 * Binds income records to rows that show a title, time, details name and a signed amount. Each
 * record is a string map. setDataMapList replaces the list and refreshes the view in one call.
 * Binding URL-decodes the content as UTF-8 and rewrites the price as "+amount元" text.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * 收益记录适配器
 */
public class JumIncomRecordItemAdapter extends BaseRecycleViewAdapter {

    private List<Map<String, String>> mDataMapList;

    public JumIncomRecordItemAdapter(Context mCtx, List<Map<String, String>> mDataMapList) {
        this.mCtx = mCtx;
        this.mDataMapList = mDataMapList;
    }

    /**
     * Unlike the setters of the other adapters, this one calls notifyDataSetChanged itself, so
     * callers need not.
     */
    public void setDataMapList(List<Map<String, String>> mDataMapList) {
        this.mDataMapList = mDataMapList;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_income, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        viewHolderOnClickListener(view, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            Map item = mDataMapList.get(position);
            if (item != null) {
                String contentKey = "content";
                String content = (String) item.get(contentKey);
                String priceKey = "price";
                String price = (String) item.get(priceKey);
                String incomeDateKey = "incomedate";
                String incomeDate = (String) item.get(incomeDateKey);
                String detailsnameKey = "detailsname";
                String detailsname = (String) item.get(detailsnameKey);

                // URLDecoder turns %XX sequences into UTF-8 characters and '+' into spaces. Blank
                // content skips decoding. If UnsupportedEncodingException is thrown, its stack
                // trace is printed and the raw content is shown.
                try {
                    if (StringUtils.isNotBlank(content)) {
                        content = URLDecoder.decode(content, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                itemHolder.tvInComeTitle.setText(content);
                itemHolder.tvIncomeTime.setText(incomeDate);
                // The formatted text set below overwrites this raw price, so only the second
                // setText is visible.
                itemHolder.tvAddMoney.setText(price);
                itemHolder.tv_detailsname.setText(detailsname);

                // For example, price "12.5" is parsed to 12.5, passed to
                // ToolsUtils.getTwoDecimalDoubleString, and shown as "+" plus that string plus
                // "元". A price that is not numeric throws NumberFormatException.
                String price_str = price;
                if (price != null) {
                    double price_real = Double.parseDouble(price);
                    price_str = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(price_real));
                }
                itemHolder.tvAddMoney.setText("+" + price_str + "元");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    private void viewHolderOnClickListener(View view, RecyclerView.ViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The fields are private but still reachable from onBindViewHolder, since Java lets an
     * enclosing class read the private members of its nested classes.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvInComeTitle;
        private TextView tvIncomeTime;
        private TextView tvAddMoney;
        private TextView tv_detailsname;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvInComeTitle = (TextView) itemView.findViewById(R.id.tvInComeTitle);
            tvIncomeTime = (TextView) itemView.findViewById(R.id.tvIncomeTime);
            tvAddMoney = (TextView) itemView.findViewById(R.id.tvAddMoney);
            tv_detailsname = (TextView) itemView.findViewById(R.id.tv_detailsname);
        }
    }

    /**
     * Delegates to the default, so every row has the same view type and onCreateViewHolder ignores
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
