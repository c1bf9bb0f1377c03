/*
 * Shows a user's withdrawal records, one string map per row, with a collapsible details panel.
 * Binding fills in the pay mode, date, status text and amount. The amount is prefixed with "+" and
 * suffixed with a currency character, and the hidden details hold the URL-decoded notice (or the
 * status text) and the account. openedItemIndex is shared between binding and the header click
 * listener in the inner holder. It allows at most one row to be expanded, and a tap toggles it by
 * refreshing only the affected rows.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class JumPickcashRecordItemAdapter extends BaseRecycleViewAdapter
{

    private List<Map<String, String>> mDataMapList;
    /**
     * Position of the expanded row, or -1 when every row is collapsed.
     */
    private int openedItemIndex = -1;

    public JumPickcashRecordItemAdapter(Context ctx, List<Map<String, String>> list)
    {
        mCtx = ctx;
        mDataMapList = list;

    }

    public void setDataMapList(List<Map<String, String>> list)
    {
        mDataMapList = list;
        // A full refresh after swapping the list. openedItemIndex is kept, so the same position
        // stays expanded.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_pickcash, parent, false);

        final ItemViewHolder holder = new ItemViewHolder(view);
        viewHolderOnClickListener(view, holder);
        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        RecyclerView.ViewHolder holder = viewHolder;

        if (holder instanceof ItemViewHolder)
        {
            ItemViewHolder vHolder = (ItemViewHolder) holder;
            Map<String, String> map = mDataMapList.get(position);

            if (map != null)
            {
                // status is a code such as "0" or "-1", turned into text by
                // getPickedCashStateDecp. cash is a decimal string, and notices may be
                // URL-encoded.
                String status = map.get("status");
                String cash = map.get("cash");
                String applydate = map.get("applydate");

                String pickpaymode = map.get("pickpaymode");
                String notices = map.get("notices");
                String useraccount = map.get("useraccount");

                //"提现方式，目前有支付宝或者微信等方式"
                vHolder.tvPickedDescription.setText(pickpaymode);
                vHolder.tvPickedTime.setText(applydate);
                vHolder.tvPickedState.setText(getPickedCashStateDecp(status));

                if (StringUtils.isNotBlank(notices))
                {
                    try
                    {
                        // URL decoding turns, for example, "a%20b+c" into "a b c". UTF-8 is a
                        // charset every Java runtime supports, so the catch is not expected to
                        // run.
                        String decode = URLDecoder.decode(notices, "UTF-8");
                        vHolder.tvResultdetails.setText(decode);
                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    // With no notice, the details show the status text instead. For example,
                    // status "-2" gives the same payout-failed text as the status field.
                    vHolder.tvResultdetails.setText(getPickedCashStateDecp(status));
                }

                if (StringUtils.isNotBlank(useraccount))
                {
                    vHolder.tvUserpickaccount.setText(useraccount);
                } else
                {
                    // Explicitly clears the text so a recycled row does not keep another record's
                    // account.
                    vHolder.tvUserpickaccount.setText("");
                }


                // A blank cash value counts as 0. A non-blank, non-numeric value makes parseDouble
                // throw NumberFormatException.
                double dValue = Double.parseDouble(StringUtils.isBlank(cash) ? "0" : cash);

                String sMoneyDecp = String.valueOf(ToolsUtils.getTwoDecimalDoubleString(dValue));


                // For example, cash "12.5" is parsed to 12.5 and passed to
                // getTwoDecimalDoubleString, and the result is shown between "+" and the currency
                // suffix.
                vHolder.tvPickedMoney.setText("+" + sMoneyDecp + "元");

                // Both branches set the arrow tint, the icon and the panel visibility, so a
                // recycled holder never shows another row's expanded state.
                if (position == openedItemIndex){
                    vHolder.ivExpandArrow.setColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimary));
                    vHolder.ivExpandArrow.setImageResource(R.mipmap.otc_page_btn_up);
                    vHolder.ll_pickdetails.setVisibility(View.VISIBLE);
                }else {
                    vHolder.ivExpandArrow.setColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimary));
                    vHolder.ivExpandArrow.setImageResource(R.mipmap.otc_page_btn_down);
                    vHolder.ll_pickdetails.setVisibility(View.GONE);
                }


            }

        }

    }


    @Override
    public int getItemViewType(int position)
    {
        // Every row uses the same layout, so the base type is returned unchanged.
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount()
    {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    /**
     * A non-static inner class, so the header listener can read and write openedItemIndex and
     * notify the outer adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvPickedDescription;
        public TextView tvPickedTime;
        public TextView tvPickedMoney;
        public TextView tvPickedState;
        public TextView tvResultdetails;
        public TextView tvUserpickaccount;
        public ImageView ivExpandArrow;
        public LinearLayout ll_pickdetails;
        public LinearLayout ll_genral_info;

        public ItemViewHolder(View view)
        {
            super(view);

            tvPickedDescription = view.findViewById(R.id.tvPickedDescription);
            tvPickedTime = view.findViewById(R.id.tvPickedTime);
            tvPickedMoney = view.findViewById(R.id.tvPickedMoney);
            tvPickedState = view.findViewById(R.id.tvPickedState);
            tvResultdetails = view.findViewById(R.id.tv_resultdetails);
            tvUserpickaccount = view.findViewById(R.id.tv_userpickaccount);
            ivExpandArrow = view.findViewById(R.id.ivExpandArrow);
            ll_pickdetails = view.findViewById(R.id.ll_pickdetails);
            ll_genral_info = (LinearLayout) view.findViewById(R.id.ll_genral_info);

            // Only the general info area toggles expansion. Tapping the rest of the row does
            // nothing.
            ll_genral_info.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {


                    // Tapping the open row collapses it and refreshes only that row. With row 3
                    // open, tapping row 5 sets the index to 5 and refreshes 3 (to collapse it) and
                    // 5 (to expand it).
                    if (openedItemIndex == ItemViewHolder.this.getAdapterPosition()){
                        openedItemIndex = -1;

                        JumPickcashRecordItemAdapter.this.notifyItemChanged(ItemViewHolder.this.getAdapterPosition());
                    } else {
                        int lastOpenedIndex = openedItemIndex;
                        openedItemIndex = ItemViewHolder.this.getAdapterPosition();
                        JumPickcashRecordItemAdapter.this.notifyItemChanged(lastOpenedIndex);
                        JumPickcashRecordItemAdapter.this.notifyItemChanged(openedItemIndex);
                    }

                }
            });

        }


    }


    private void viewHolderOnClickListener(View view, final RecyclerView.ViewHolder viewHolder)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }


    /**
     * Maps pay mode "0", "1" or "2" to a description. Any other non-blank code gives the error
     * text, and a blank code gives the unknown-mode text.
     */
    private String getPickedCashRecordDescription(String pickpaymode)
    {
        String sDecp = "";

        if (StringUtils.isNotBlank(pickpaymode))
        {
            if (pickpaymode.equals("0"))
            {
                sDecp = "未知提现方式提现";
            } else if (pickpaymode.equals("1"))
            {
                sDecp = "支付宝提现";
            } else if (pickpaymode.equals("2"))
            {
                sDecp = "微信提现";
            } else
            {
                sDecp = "错误";
            }
        } else
        {
            sDecp = "未知提现方式";
        }

        return sDecp;
    }

    /**
     * Maps status codes "0", "1", "2", "-1" and "-2" to display text. Any other non-blank code
     * gives the error text, and a blank or null code gives the unknown text.
     */
    private String getPickedCashStateDecp(String cashstate)
    {
        String sDecp = "";

        if (StringUtils.isNotBlank(cashstate))
        {
            if (cashstate.equals("0"))
            {
                sDecp = "发放成功";
            } else if (cashstate.equals("1"))
            {
                sDecp = "提交申请";
            }
            else if (cashstate.equals("2"))
            {
                sDecp = "审核中";
            }
            else if (cashstate.equals("-1"))
            {
                sDecp = "审核失败";
            }
            else if (cashstate.equals("-2"))
            {
                sDecp = "发放失败";
            }
            else
            {
                sDecp = "错误";
            }
        } else
        {
            sDecp = "未知";
        }

        return sDecp;
    }


}
