/*
 * A share panel that inflates a board layout and fills its RecyclerView, as a three-column grid,
 * with rows built from three parallel resource arrays. Tapping a row maps its numeric task code to
 * a UMeng share platform and runs JumShareOperation with the media given through setShareUMMedia,
 * or with a default web item. After that the optional SelectViewClickListener is notified. Callers
 * must set the activity with setCurActivity before taps, or no share starts.
 */
package com.ad.yygame.shareym.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumShareOperation;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtcShareSelectView extends LinearLayout {

    /**
     * Grid of share targets, found in the inflated board layout.
     */
    private RecyclerView rvShareSelectView = null;

    /**
     * Activity used to run shares; goShare returns at once while this is null.
     */
    private Activity curActivity = null;

    /**
     * Content to share; when it is null, goShare builds a default web item instead.
     */
    private UMWeb shareUMMedia = null;

    /**
     * Passed unchanged to every share, so it may be null.
     */
    private JumShareOperation.JumShareOperationCB    shareCB = null;

    private SelectViewClickListener selectViewClickListener = null;

    /**
     * All constructors chain here. It inflates the layout, while the adapter is attached later in
     * onFinishInflate.
     */
    public OtcShareSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OtcShareSelectBoard);
        initView(context);
        a.recycle();
    }

    public OtcShareSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtcShareSelectView(Context context) {
        this(context, null);
    }

    private void initView(Context context){
        // attachToRoot is true, so the board's views become children of this LinearLayout and
        // findViewById can find the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.jum_ui_view_otc_share_select_board,this,true);
        rvShareSelectView = (RecyclerView)findViewById(R.id.rv_share_select);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ShareTypeAdapter shareTypeAdapter_first = new ShareTypeAdapter(getContext(), genDefaultShareTypeData(getContext()));
        rvShareSelectView.setAdapter(shareTypeAdapter_first);
        // Three columns: five entries, for example, fill one row of three and a second row of two.
        rvShareSelectView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    public void setCurActivity(Activity activity) {
        this.curActivity = activity;
    }

    public void setShareOperationCB(JumShareOperation.JumShareOperationCB cb) {
        this.shareCB =cb;
    }

    public void setSelectViewClickListener(SelectViewClickListener selectViewClickListener) {
        this.selectViewClickListener = selectViewClickListener;
    }

    public void setShareUMMedia(UMWeb media) {
        this.shareUMMedia = media;
    }

    /**
     * With a null activity nothing is shared; a null umShareMedia is replaced by a web item built
     * from the app name, a fixed text and URL, and the launcher icon.
     */
    private void goShare(Activity mActivity, UMWeb umShareMedia, SHARE_MEDIA share_media){
        if(mActivity==null)
            return ;

        JumShareOperation  shareOperation = new JumShareOperation(mActivity);
        shareOperation.doShareAction(mActivity, (umShareMedia==null ? JumShareOperation.genUMWebData(mActivity, "享有米", "一拾一钱，积少成多，金山银山，指日可待。", "http://203.0.113.10",  R.mipmap.ic_launcher) : umShareMedia), share_media, shareCB);
    }

    public interface SelectViewClickListener {
        /**
         * 选择分享类型时回调
         */
        void onSelectedViewClick(View view);
    }

    /**
     * Builds one map per entry with keys imgurl, name, moduletype and moduletask. The icon array
     * sets the row count, so the name and act arrays need at least as many entries.
     */
    public static List<Map<String, String>> genDefaultShareTypeData(Context ctx){
        final List<Map<String, String>>   dataSet = new ArrayList<Map<String, String>>();

        TypedArray typedArrayImg = ctx.getResources().obtainTypedArray(R.array.share_type_icon);
        TypedArray typedArrayName = ctx.getResources().obtainTypedArray(R.array.share_type_name);
        TypedArray typedArrayAct = ctx.getResources().obtainTypedArray(R.array.share_type_act);

        int[] dataImgs = new int[typedArrayImg.length()];
        for(int i=0; i<dataImgs.length; i++)
        {
            Map<String, String>    rowData = new HashMap<String, String>();

            {
                dataImgs[i] = typedArrayImg.getResourceId(i, 0);
                // The icon is stored as its resource id in decimal text, or "0" when the entry is
                // not a resource.
                rowData.put("imgurl", String.valueOf(dataImgs[i]));
            }

            {
                String curName = typedArrayName.getString(i);
                rowData.put("name", curName);
            }
            {
                // Every default row gets type "1000", the only type the click handler turns into a
                // share.
                String act = "1000";
                rowData.put("moduletype",act);
            }

            {
                // Task code text, parsed as an int when the row is tapped.
                String task = typedArrayAct.getString(i);
                rowData.put("moduletask", task);
            }
            dataSet.add(rowData);
        }

        // TypedArrays are recycled once all values have been copied into the maps.
        typedArrayImg.recycle();
        typedArrayName.recycle();
        typedArrayAct.recycle();

        return dataSet;
    }

    /**
     * Binds share rows to item views and handles taps using the enclosing view's activity, media
     * and callback.
     */
    class ShareTypeAdapter extends BaseRecycleViewAdapter{

        private List<Map<String, String>>  shareTypeDataList = null;

        /**
         * Keeps the given list itself, not a copy.
         */
        public ShareTypeAdapter(Context ctx, List<Map<String, String>> healIDs){
            mCtx = ctx;
            shareTypeDataList = healIDs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Items reuse the home menu item layout and its name and icon ids.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_home_menu, parent, false);
            ItemViewHolder myViewHolder = new ItemViewHolder(view);
            // The click listener is attached once per holder and reads the holder's position at
            // tap time, so recycled holders open the right row.
            viewHolderOnClickListener(view, myViewHolder);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;

                Map<String, String>  curShareTypeData = shareTypeDataList.get(position);
                if(curShareTypeData!=null)
                {
                    String shareTypeLabel = curShareTypeData.get("name");
                    String shareTypeImgId = curShareTypeData.get("imgurl");

                    viewHolder.tvName.setText(shareTypeLabel);

                    // Values starting with http load as a URL; anything else must be a numeric
                    // resource id, as genDefaultShareTypeData always produces.
                    if(StringUtils.isNotBlank(shareTypeImgId) && shareTypeImgId.startsWith("http")){
                        Glide.with(mCtx)
                                .load(shareTypeImgId)
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher)
                                .centerCrop()
                                .into(viewHolder.ivIcon);
                    }else{
                        Glide.with(mCtx)
                                .load(Integer.parseInt(shareTypeImgId))
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher)
                                .centerCrop()
                                .into(viewHolder.ivIcon);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return shareTypeDataList == null ? 0 : shareTypeDataList.size();
        }

        private void viewHolderOnClickListener(final View itemView, RecyclerView.ViewHolder ocHolder){
            final RecyclerView.ViewHolder viewHolder = ocHolder;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getPosition();

                    Map<String, String>  curShareTypeData = shareTypeDataList .get(position);
                    if(curShareTypeData==null ){
                        return ;
                    }

                    String module_type = curShareTypeData.get("moduletype");
                    String module_task = curShareTypeData.get("moduletask");
                    // Only rows with moduletype "1000" start a share, and their moduletask must be
                    // numeric or parseInt throws.
                    if(StringUtils.isNotBlank(module_type) && module_type.equals("1000")) {
                        int taskCode = Integer.parseInt(module_task);
                        // Codes 1 to 4 map to WEIXIN, WEIXIN_CIRCLE, QQ and QZONE; 5 only shows a
                        // toast; any other code does nothing.
                        switch (taskCode) {
                            case 1://微信分享
                            {
                                goShare(curActivity, shareUMMedia, SHARE_MEDIA.WEIXIN);
                            }
                            break;

                            case 2://微信朋友圈分享
                            {
                                goShare(curActivity, shareUMMedia, SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            break;

                            case 3://QQ好友分享
                            {
                                goShare(curActivity, shareUMMedia, SHARE_MEDIA.QQ);
                            }
                            break;

                            case 4://QQ空间分享
                            {
                                goShare(curActivity, shareUMMedia, SHARE_MEDIA.QZONE);
                            }
                            break;

                            case 5://新浪微博分享
                            {
                                ToastUtils.showToast(mCtx,"进入新浪微博分享,尚未开启");
                            }
                            break;

                            default:
                                break;
                        }
                    }

                    // The listener fires on every tap whose row is non-null, after any share has
                    // been started, including taps on unknown codes or types.
                    if(selectViewClickListener != null)
                        selectViewClickListener.onSelectedViewClick(v);
                }
            });
        }
    }

    /**
     * Holds the name text and icon image of one grid item.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public ImageView ivIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvHomeMenuName);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivHomeMenuIcon);
        }
    }
}
