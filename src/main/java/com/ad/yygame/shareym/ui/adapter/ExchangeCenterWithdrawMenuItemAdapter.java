/*
 * Lists cash withdrawal modes from maps holding "pickmode", "initialcash" and "pickmodename", each
 * shown with an icon, a name and a minimum-amount line. Tapping an item checks the signed-in
 * account's details: if a field the chosen mode needs is blank, a dialog asks the user to complete
 * it; otherwise local module 10025 opens with the item's map as JSON. Account details come from
 * the shared JumOTCoinAccountMgr instance.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumPickedCashModeBean;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.ui.dialog.JumCompletePersonInfoWarnDialog;
import com.ad.yygame.shareym.utils.StringUtils;
import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class ExchangeCenterWithdrawMenuItemAdapter extends BaseRecycleViewAdapter {

    private static final int HOME_RECOMMEND_APPS_MAX_COUNT = 10;

    private List<Map<String,String>> mDataMapList;

    public ExchangeCenterWithdrawMenuItemAdapter(Context ctx, List<Map<String,String>> dataSource){
        this.mCtx = ctx;
        // The caller's list is stored as given, so later changes to it show up on the next bind or
        // notify.
        this.mDataMapList = dataSource;
    }

    public void setDataMapList(List<Map<String,String>> dataSource){
        this.mDataMapList = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(rootView);

        viewHolderOnClickListener(rootView, itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            Map<String,String> dataMap = mDataMapList.get(position);
            if(dataMap != null){
                String pickCashModeType = dataMap.get("pickmode");
                String initCash = dataMap.get("initialcash");
                String pickModeName = dataMap.get("pickmodename");
                // pickmode must be integer text here; the icon id comes from the mode number.
                int resId = JumPickedCashModeBean.getPickCashIconIDByPickmode(Integer.parseInt(pickCashModeType));

                viewHolder.tvname.setText(pickModeName);
                // For example, initialcash "10" shows 10元起提, and a blank value shows ?元起提.
                if(StringUtils.isNotBlank(initCash)){
                    viewHolder.tvDescription.setText(initCash+"元起提");
                }
                else{
                    viewHolder.tvDescription.setText("?元起提");
                }
                // When no icon is known for the mode, the view keeps whatever image it already
                // had, which may be one from a recycled item.
                if(resId > 0){
                    viewHolder.ivIcon.setImageResource(resId);
                }
                // Items 0, 3, 4 and 7 get the gray selector. Every other position puts back the
                // background saved when the holder was created, so a recycled holder does not keep
                // the gray.
                if(position==0 || position==3 || position ==4 || position==7) {
                    viewHolder.vRoot.setBackgroundResource(R.drawable.selector_recycleview_item_gray);
                }
                else {
                    viewHolder.vRoot.setBackgroundDrawable(viewHolder.defaultBackground);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null?0:mDataMapList.size();
    }



    /**封装ViewHolder-自定义*/
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        public View vRoot;
        private Drawable defaultBackground;
        public ImageView ivIcon;
        public TextView tvname,tvDescription;
        public ItemViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.root);
            // The layout's own background is saved once, so onBindViewHolder can restore it on
            // positions that are not gray.
            defaultBackground = vRoot.getBackground();
            ivIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            tvname = (TextView) itemView.findViewById(R.id.title);
            tvDescription = (TextView) itemView.findViewById(R.id.subTitle);
        }
    }

    /**自定义封装 - 设置ViewHolder Item的点击监听事件*/
    private void viewHolderOnClickListener(View rootView, final RecyclerView.ViewHolder viewHolder) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemIndex = viewHolder.getPosition();
                Map<String,String> dataMap = mDataMapList.get(itemIndex);
                // pickmode has to be integer text here too, or the click throws.
                int pickModeType = Integer.parseInt(dataMap.get("pickmode"));

                JumAccountDetailsBean accountDetailsBean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
                // Name and phone are needed for every mode, plus wxnum for mode 4, alipay for mode
                // 3 and qq for mode 5; for example, mode 3 with a blank alipay shows the dialog.
                // If no account details are loaded, the check is skipped and the module opens.
                if(accountDetailsBean != null && (StringUtils.isBlank(accountDetailsBean.getName()) ||
                        StringUtils.isBlank(accountDetailsBean.getPhone())                           ||
                            (pickModeType==4 && StringUtils.isBlank(accountDetailsBean.getWxnum()))  ||
                                (pickModeType==3 && StringUtils.isBlank(accountDetailsBean.getAlipay())) ||
                                    (pickModeType==5 && StringUtils.isBlank(accountDetailsBean.getQq())))){
                    JumCompletePersonInfoWarnDialog.createDialog(mCtx, pickModeType).show();
                }
                else{
                    Intent intent = new Intent();
                    String datastr = JSON.toJSONString(dataMap).toString();
                    // Task index 10025 opens a local module, which receives the tapped mode's map
                    // as JSON.
                    JumModuleIndexConfig.launchLocalModuleByTaskIndex(mCtx, 10025, datastr);
                }
            }
        });
    }

}
