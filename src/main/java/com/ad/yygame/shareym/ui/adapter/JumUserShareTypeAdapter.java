/*
 * Renders a list of share targets. Each target is a map with name, imgurl, moduletype and
 * moduletask, normally built by genDefaultShareTypeData. An icon is a URL when imgurl starts with
 * http, and otherwise a drawable resource id stored as decimal text. A tap on an item whose
 * moduletype is 1000 switches on moduletask. Cases 1 and 2 share through JumShareOperation to
 * WEIXIN and WEIXIN_CIRCLE, using the web media from setShareMediaData, or a fixed text when none
 * is set. Cases 3 to 5 only show a toast. The context must be an Activity, because sharing casts
 * it.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumUserShareTypeAdapter extends BaseRecycleViewAdapter{

    private List<Map<String, String>> shareTypeDataList = null;
    /**
     * Web content for cases 1 and 2. While it is null, those cases share fixed text instead.
     */
    private UMWeb taskshareUMImage = null;
    public JumUserShareTypeAdapter(Context context, List<Map<String, String>> dataList) {
        this.mCtx = context;
        this.shareTypeDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_home_menu, parent, false);

        ItemViewHolder holder = new ItemViewHolder(convertView);
        viewHolderOnClickListener(convertView, holder);
        return holder;
    }

    /**
     * The click handler reads this field at tap time, so it can be set or replaced at any point
     * before a tap.
     */
    public void setShareMediaData(UMWeb image){
        this.taskshareUMImage = image;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            Map<String, String> map = shareTypeDataList.get(position);
            if (map == null) return;

            String name = map.get("name");
            String imgurl = map.get("imgurl");

            itemViewHolder.tvName.setText(name);

            // Any other value is parsed as an int resource id and boxed, so Glide uses its
            // resource overload. A blank or non-numeric imgurl throws NumberFormatException there.
            if(StringUtils.isNotBlank(imgurl) && imgurl.startsWith("http")){
                Glide.with(mCtx).load(imgurl).error(R.mipmap.ic_launcher)
                        .centerCrop().into(itemViewHolder.ivIcon);
            }else{
                Glide.with(mCtx).load(Integer.valueOf(Integer.parseInt(imgurl))).error(R.mipmap.ic_launcher)
                        .centerCrop().into(itemViewHolder.ivIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shareTypeDataList == null ? 0 : shareTypeDataList.size();
    }

    private void viewHolderOnClickListener(View convertView, RecyclerView.ViewHolder viewHolder) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();
                Map<String, String> map = shareTypeDataList.get(position);

                if(null == map) return;

                String name = map.get("name");
                String imgurl = map.get("imgurl");
                String moduletype = map.get("moduletype");
                String moduletask = map.get("moduletask");
                // Only moduletype 1000 triggers an action. moduletask must parse as an int, and
                // values outside 1 to 5 do nothing.
                if(StringUtils.isNotBlank(moduletype) && moduletype.equals("1000")){
                    int moduletaskInt = Integer.parseInt(moduletask);
                    switch (moduletaskInt){
                        case 1:

                            if(taskshareUMImage != null){
                                // Each tap builds a new JumShareOperation over the same Activity
                                // that receives the share.
                                new JumShareOperation((Activity)mCtx).doShareAction((Activity)mCtx, taskshareUMImage ,
                                        SHARE_MEDIA.WEIXIN);
                            }else{
                                new JumShareOperation((Activity)mCtx).doShareAction((Activity)mCtx, "享有米分享", SHARE_MEDIA.WEIXIN);
                            }
                            break;
                        case 2:
                            if(taskshareUMImage != null){
                                new JumShareOperation((Activity)mCtx).doShareAction((Activity)mCtx, taskshareUMImage,
                                        SHARE_MEDIA.WEIXIN_CIRCLE );
                            }else{
                                new JumShareOperation((Activity)mCtx).doShareAction((Activity)mCtx, "享有米分享",
                                        SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            break;
                        case 3:
                            ToastUtils.showToast(mCtx, "进入QQ分享,尚未开启");
                            break;
                        case 4:
                            ToastUtils.showToast(mCtx, "进入QQ空间分享,尚未开启");
                            break;
                        case 5:
                            ToastUtils.showToast(mCtx, "进入新浪微博分享,尚未开启");
                            break;
                    }
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public ImageView ivIcon;

        public ItemViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvHomeMenuName);
            ivIcon = (ImageView) view.findViewById(R.id.ivHomeMenuIcon);
        }
    }


    /**
     * 分享的类型
     * */
    public static List<Map<String, String>> genDefaultShareTypeData(Context context){
        // Builds one map per entry of share_type_icon. Names and actions are read at the same
        // index, so share_type_name and share_type_act need at least as many entries. An icon
        // entry with no resource stores "0" as its id. moduletype 1000 marks each entry for the
        // click handler, and moduletask is kept as text and parsed at tap time.
        List<Map<String, String>> shareTypeList = new ArrayList<Map<String, String>>();
        // 分享的应用入口
        TypedArray menuIconsArray = context.getResources().obtainTypedArray(R.array.share_type_icon);
        TypedArray menuNamesArray = context.getResources().obtainTypedArray(R.array.share_type_name);
        TypedArray menuActionArray = context.getResources().obtainTypedArray(R.array.share_type_act);

        int length = menuIconsArray.length();
        for (int i = 0; i < length; i++) {
            Map<String, String>temp = new HashMap<String, String>();
            int resouseId = menuIconsArray.getResourceId(i, 0);
            String typeId = String.valueOf(resouseId);
            temp.put("imgurl", typeId);
            temp.put("name", menuNamesArray.getString(i));
            temp.put("moduletype", "1000");
            temp.put("moduletask", menuActionArray.getString(i));
            shareTypeList.add(temp);
        }
        // TypedArrays must be recycled after use. Their values have already been copied into the
        // maps as strings.
        menuIconsArray.recycle();
        menuNamesArray.recycle();
        menuActionArray.recycle();
        return shareTypeList;
    }
}
