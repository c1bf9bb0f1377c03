/*
 * Keeps one row per required screenshot. Each map holds a sample image under capturedemoimg and,
 * once the user supplies one, the captured image under captureimg. Binding shows the sample with a
 * 1-based label and shows either a preview of the capture or an add area. Tapping the add area
 * first asks the optional ItemClickLisener for permission, then starts JumUploadImageActivity for
 * a result with the row index. The calling activity must store the returned image in the matching
 * map and refresh the adapter. The delete button removes captureimg from its map, and
 * addUploadedImageToVerifyContent turns all captures into a JSON array.
 */
package com.ad.yygame.shareym.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.ui.activity.JumUploadImageActivity;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JumTaskInfoCaptureItemAdapter extends BaseRecycleViewAdapter {

    // 接口类
    public interface ItemClickLisener {
        /**
         * 点击Item事件
         *
         * @param position 位置
         * @return true允许跳转，否则反之
         */
        boolean onAllowItemClick(int position);
    }

    /**
     * Optional gate on the add area. When it is null, every tap goes ahead.
     */
    private ItemClickLisener mClickListener = null;


    /**
     * getDataMapList returns this same list, so removals made by the delete button are visible to
     * the caller through it.
     */
    private List<Map<String, String>> mDataMapList;

    public JumTaskInfoCaptureItemAdapter(Context context, List<Map<String, String>> imageInfoList,
                                         ItemClickLisener clickLisener) {
        this.mCtx = context;
        this.mDataMapList = imageInfoList;
        this.mClickListener = clickLisener;
    }

    public void setDataMapList(List<Map<String, String>> dataList) {
        this.mDataMapList = dataList;
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickLisener clickListener){
        this.mClickListener = clickListener;
    }

    public List<Map<String, String>> getDataMapList(){
        return this.mDataMapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false resolves the row's layout params without attaching the
        // row; RecyclerView attaches it later.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taskinfo_upload_item, parent, false);

        ItemViewHolder holder = new ItemViewHolder(convertView);
        viewHolderOnClickListener(convertView, holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            Map<String, String> map = mDataMapList.get(position);
            if (map == null) return;

            String capturedemoimg = null;
            if (map.containsKey("capturedemoimg")) {
                capturedemoimg = map.get("capturedemoimg");
            }
            String captureimg = null;
            if (map.containsKey("captureimg")) {
                captureimg = map.get("captureimg");
            }

            if (capturedemoimg != null) {
                Glide.with(mCtx).load(capturedemoimg).centerCrop().into(itemViewHolder.ivCaptureExample);
            }
            // The label number is position + 1, so the first row gets 1.
            String s = "示例" + (position+1);
            itemViewHolder.tvCaptuerExample.setText(s);
            // Exactly one of the preview layout and the add layout is visible: the preview when a
            // capture exists, the add area otherwise.
            if (captureimg != null) {
                itemViewHolder.vCaptureCacheLayout.setVisibility(View.VISIBLE);
                itemViewHolder.vAddCaptureLayout.setVisibility(View.GONE);

                Glide.with(mCtx).load(captureimg).centerCrop().into(itemViewHolder.ivCaptureCacheImg);
            } else {
                itemViewHolder.vCaptureCacheLayout.setVisibility(View.GONE);
                itemViewHolder.vAddCaptureLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataMapList == null ? 0 : mDataMapList.size();
    }

    private void viewHolderOnClickListener(View convertView, RecyclerView.ViewHolder viewHolder) {
        convertView.findViewById(R.id.layoutAddJieTu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();
                boolean allow = true;
                // A listener that returns false cancels the tap before any activity starts.
                if(mClickListener != null) allow = mClickListener.onAllowItemClick(position);
                if(!allow) return;

                Intent intent = new Intent();
                // The "index" extra carries the row position so the returned image can be matched
                // to its map. Request code 1000 lets the activity recognise this result.
                intent.putExtra("index", position);
                intent.setClass(mCtx.getApplicationContext(), JumUploadImageActivity.class);
                ((Activity) mCtx).startActivityForResult(intent, 1000);
            }
        });
        convertView.findViewById(R.id.ivDeleteCacheImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();

                Map<String, String> map = mDataMapList.get(position);
                // Removing the key makes the next bind show the add layout again for this row, and
                // the full refresh below triggers that bind.
                map.remove("captureimg");

                notifyDataSetChanged();
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivCaptureExample;
        public TextView tvCaptuerExample;
        public View vCaptureCacheLayout;
        public View vAddCaptureLayout;
        public ImageView ivCaptureCacheImg;
        public ImageView ivDeleteCacheImg;

        public ItemViewHolder(View view) {
            super(view);

            ivCaptureExample = (ImageView) view.findViewById(R.id.ivJieTuShiLi);
            tvCaptuerExample = (TextView) view.findViewById(R.id.tvShiLiCode);
            vCaptureCacheLayout = view.findViewById(R.id.layoutJieTuCache);
            vAddCaptureLayout = view.findViewById(R.id.layoutAddJieTu);
            ivCaptureCacheImg = (ImageView) view.findViewById(R.id.ivJieTuCache);
            ivDeleteCacheImg = (ImageView) view.findViewById(R.id.ivDeleteCacheImg);
        }
    }


    /**
     * Builds one object per row, in list order. imageurl is the row's captureimg, and sort is the
     * 1-based index as a string, so three rows get "1", "2" and "3". org.json drops a key whose
     * value is null, so a row without a capture has only sort. The method returns null when the
     * list is null or a JSONException occurs.
     */
    public String addUploadedImageToVerifyContent() {
        String json = null;
        try {
            //[{"imageurl":"5555","sort":"1"},{"imageurl":"5555","sort":"2"},{"imageurl":"5555","sort":"3"}]
            JSONArray jsonArray = new JSONArray();

            if (getDataMapList() != null) {
                List<Map<String, String>> dataList = getDataMapList();
                for (int i = 0; i < dataList.size(); i++) {
                    Map<String, String> imageMap = dataList.get(i);

                    JSONObject jsonObject = new JSONObject();
                    String imgurl = imageMap.get("captureimg");
                    jsonObject.put("imageurl", imgurl);
                    String sort = String.valueOf(i + 1);
                    jsonObject.put("sort", sort);

                    jsonArray.put(i, jsonObject);
                }
                json = jsonArray.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
