/*
 * Shows a list of news articles in a RecyclerView, one string map per article, and gives each row
 * either a three-image or a one-image layout. getItemViewType picks the layout from whether the
 * article has a second picture, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills whichever holder it receives. A click listener is attached once per
 * holder. When tapped, it builds a JSON item and a JSON extra and launches the web view screen for
 * a result. The extra carries the reading index and the maximum read count, both read at click
 * time.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.JumModuleIndexConfig;
import com.ad.yygame.shareym.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JumNewpaperViewerItemAdapter extends BaseRecycleViewAdapter
{

    /**
     * One map per article. The keys read here are title, author_name, date, thumb_pic,
     * photo_pics2, photo_pics3 and url, plus taskid and advid when present. The list may be null,
     * and getItemCount then reports 0 rows.
     */
    private List<Map<String, String>> mDataMapList;


    /**
     * Evaluates to 2, so it never collides with the one-image type value of 1.
     */
    private static final int NEWSPAPER_ITEMVIEW_TYPE_MULTI = 1 + 1;

    private static final int NEWSPAPER_ITEMVIEW_TYPE_ONE = 1;

    /**
     * Neither counter affects binding. Both are only sent, as strings, in the extra JSON when a
     * row is tapped, with defaults of 0 and 10.
     */
    private int curReadingPageIndex = 0;
    private int mAvailReadMaxCount = 10;


    public JumNewpaperViewerItemAdapter(Context ctx, List<Map<String, String>> dataMapList)
    {
        // mCtx is used for Glide loads and must be an Activity for clicks to open anything.
        mCtx = ctx;
        mDataMapList = dataMapList;
    }

    // 设置资讯列表
    public void setDataMapList(List<Map<String, String>> dataMapList)
    {
        mDataMapList = dataMapList;
        // The whole list reference is replaced, so a full refresh is the only notification that
        // matches.
        notifyDataSetChanged();
    }


    // 设置初次阅读序号
    public void setReadingPageIndex(int readingPageIndex)
    {
        // No refresh is needed because the value is read only when a row is clicked.
        curReadingPageIndex = readingPageIndex;
    }

    // 设置最大阅读条数
    public void setAvailReadMaxCount(int readingMaxCount)
    {
        mAvailReadMaxCount = readingMaxCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // getItemViewType returns only 1 or 2, so the final else branch is not reached for this
        // adapter's own types.
        if (viewType == NEWSPAPER_ITEMVIEW_TYPE_MULTI)
        {
            // 显示多个图片的资讯展示窗口
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_news, parent, false);

            final MultiImgsItemViewHolder holder = new MultiImgsItemViewHolder(view);
            // The listener is bound once per holder and looks up the position on each click, so a
            // recycled holder opens whatever article it currently shows.
            viewHolderOnClickListener(view, holder);
            return holder;
        } else if (viewType == NEWSPAPER_ITEMVIEW_TYPE_ONE)
        {
            // 显示单个图片的资讯展示窗口
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_news_onepic, parent, false);
            final OneImgsItemViewHolder holder = new OneImgsItemViewHolder(view);
            viewHolderOnClickListener(view, holder);
            return holder;
        } else
        {
            return null;
        }


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        RecyclerView.ViewHolder holder = viewHolder;

        // Dispatches on the holder class, which onCreateViewHolder already chose from the view
        // type.
        if (holder instanceof MultiImgsItemViewHolder)
        {
            MultiImgsItemViewHolder vholder = (MultiImgsItemViewHolder) holder;
            Map<String, String> map = mDataMapList.get(position);

            // A null entry skips binding entirely, so the row keeps whatever a previous binding
            // put into it.
            if (map != null)
            {
                vholder.tvTxtTitle.setText(map.get("title"));
                vholder.tvTxtTag.setText(map.get("author_name"));
                vholder.tvTxtDate.setText(map.get("date"));
                // Glide loads asynchronously, tied to mCtx. thumb_pic goes into the first image
                // slot, and photo_pics2 and photo_pics3 fill the other two.
                Glide.with(mCtx).load(map.get("thumb_pic")).into(vholder.ivImage1);
                Glide.with(mCtx).load(map.get("photo_pics2")).into(vholder.ivImage2);
                Glide.with(mCtx).load(map.get("photo_pics3")).into(vholder.ivImage3);

            }
        } else if (holder instanceof OneImgsItemViewHolder)
        {
            OneImgsItemViewHolder vholder = (OneImgsItemViewHolder) holder;
            Map<String, String> map = mDataMapList.get(position);

            if (map != null)
            {
                vholder.tvTxtTitle.setText(map.get("title"));
                vholder.tvTxtTag.setText(map.get("author_name"));
                vholder.tvTxtDate.setText(map.get("date"));
                Glide.with(mCtx).load(map.get("thumb_pic")).into(vholder.ivImage1);
            }

        }


    }

    @Override
    public int getItemViewType(int position)
    {

        // Out-of-range positions or a null list fall back to the one-image type instead of
        // indexing the list.
        if (mDataMapList != null && position < mDataMapList.size())
        {
            Map<String, String> map = mDataMapList.get(position);
            // Only photo_pics2 decides the layout. For example, an article with photo_pics2
            // "a.jpg" and no photo_pics3 still gets the three-image row, and its third image is
            // loaded from a null value.
            if (!StringUtils.isBlank(map.get("photo_pics2")))
            {
                return NEWSPAPER_ITEMVIEW_TYPE_MULTI;
            }
        }

        return NEWSPAPER_ITEMVIEW_TYPE_ONE;
    }

    @Override
    public int getItemCount()
    {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }


    /**
     * Holds the views of the three-image layout. The fields are public so the outer adapter can
     * bind them directly.
     */
    static class MultiImgsItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTxtTitle;
        public ImageView ivImage1;
        public ImageView ivImage2;
        public ImageView ivImage3;
        public TextView tvTxtTag;
        public TextView tvTxtDate;

        public MultiImgsItemViewHolder(View view)
        {
            super(view);

            tvTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
            ivImage1 = view.findViewById(R.id.img1);
            ivImage2 = view.findViewById(R.id.img2);
            ivImage3 = view.findViewById(R.id.img3);
            tvTxtTag = view.findViewById(R.id.txtTag);
            tvTxtDate = view.findViewById(R.id.txtDate);
        }
    }

    /**
     * Uses the same view ids as the three-image holder (txtTitle, img1, txtTag, txtDate), so both
     * layouts must define them.
     */
    static class OneImgsItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvTxtTitle;
        public ImageView ivImage1;
        public TextView tvTxtTag;
        public TextView tvTxtDate;

        public OneImgsItemViewHolder(View view)
        {
            super(view);

            tvTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
            ivImage1 = view.findViewById(R.id.img1);
            tvTxtTag = view.findViewById(R.id.txtTag);
            tvTxtDate = view.findViewById(R.id.txtDate);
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
                // A holder that is not bound to any adapter position reports NO_POSITION, and such
                // a click is ignored.
                if (itemPos == RecyclerView.NO_POSITION)
                {
                    return;
                }
                Map<String, String> map = mDataMapList.get(itemPos);

                if (map != null)
                {
                    String strTitle = map.get("title");
                    String strUrl = map.get("url");
                    // taskid and advid are optional and become null in the outgoing map when the
                    // article lacks them.
                    String strTaskId = map.containsKey("taskid") ? map.get("taskid") : null;
                    String strAdvId = map.containsKey("advid") ? map.get("advid") : null;

                    Map<String, String> itemMap = new HashMap<>();
                    // Keys are renamed for the web view screen: title becomes name, and url
                    // becomes checkurl.
                    itemMap.put("name", strTitle);
                    itemMap.put("checkurl", strUrl);
                    itemMap.put("taskid", strTaskId);
                    itemMap.put("advid", strAdvId);

                    JSONObject jsonExtra = new JSONObject();
                    try
                    {
                        // Both values are sent as strings. With the defaults, this gives
                        // readingindex "0" and maxcount "10".
                        jsonExtra.put("readingindex", String.valueOf(curReadingPageIndex));
                        jsonExtra.put("maxcount", String.valueOf(mAvailReadMaxCount));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }


                    // Launching for a result needs an Activity. With any other Context the click
                    // does nothing.
                    if (mCtx instanceof Activity)
                    {
                        // The item map is serialised with fastjson and the extras with org.json.
                        // 10010 is the request code the result returns under.
                        JumModuleIndexConfig.launchWebViewActivityForResult((Activity) mCtx, JSON.toJSONString(itemMap).toString(), jsonExtra.toString(), 10010);

                    }


                }


            }
        });
    }

}
