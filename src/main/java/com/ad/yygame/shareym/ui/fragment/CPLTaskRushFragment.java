/*
 * Shows a list of task rows, each with a decoded description and a price, and marks the rows the
 * user has reached with a role name and time. Task rows arrive through resetTaskData and user
 * progress through resetUserData, and both feed the inner adapter, which holds the two lists and
 * matches them while binding. If task rows arrive before the view is built, they are parked in
 * mTaskListMapReguest and picked up by initView. The header label gets a generated prefix, and
 * tapping it shows a toast.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.TestDataGenerator;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPLTaskRushFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivGoBack = null;
    private RecyclerView rvRoleRankingList = null;
    private static CPLTaskRushFragment fragment;

    private JumRoleRankingItemAdapter adapter = null;

    /**
     * Task rows handed to resetTaskData before any adapter exists; initView gives them to the new
     * adapter, or null if none arrived.
     */
    List<Map<String, String>> mTaskListMapReguest;
    /**
     * Written by onBindViewHolder with an empty map keyed by adapter position, but only once the
     * user task list is non-empty.
     */
    HashMap<Integer,HashMap<String,String>> czbkMaps = new HashMap<Integer, HashMap<String, String>>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call; later calls return the same
        // view, so initView and adapter creation run once per fragment instance.
        if(currentView == null){
            currentView = inflater.inflate(R.layout.jum_ui_fragment_cpltask_rush_layout,container,false);
            initView(currentView);
        }
        return currentView;
    }

    private void initView(View view) {
        ivGoBack = (ImageView) view.findViewById(R.id.img_back);
        rvRoleRankingList = (RecyclerView) view.findViewById(R.id.rvRoleRankingInfo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvRoleRankingList.setLayoutManager(layoutManager);
        // A fixed size lets RecyclerView skip re-measuring itself when its contents change; with
        // nested scrolling off, the list does not take part in a parent's nested scrolling.
        rvRoleRankingList.setHasFixedSize(true);
        rvRoleRankingList.setNestedScrollingEnabled(false);

        // Both branches build the same kind of adapter; a null list just makes getItemCount report
        // 0 until resetTaskData supplies rows.
        if(mTaskListMapReguest!=null){
            adapter = new JumRoleRankingItemAdapter(getContext(),mTaskListMapReguest);
        }else{
            adapter = new JumRoleRankingItemAdapter(getContext(),null);
        }

        rvRoleRankingList.setAdapter(adapter);

        TextView tvPaimingFlag = (TextView) view.findViewById(R.id.tvPaiMingFlag);
        // The prefix comes from TestDataGenerator, so the label shows that generated text followed
        // by the fixed suffix.
        String rdm1 = TestDataGenerator.testGenCplTaskMoniRankLevelData();
        tvPaimingFlag.setText(rdm1+"冲级赛");
        view.findViewById(R.id.tvPaiMingFlag).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the label registers this fragment as its click listener, so other ids fall through
        // with no effect.
        if(id == R.id.tvPaiMingFlag){
            Toast.makeText(getContext(),"判断领取奖励",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Replaces the task rows. With an adapter, the list is swapped and fully redrawn; before
     * initView has looked up the list view, the rows are stored so initView can build the adapter
     * with them; in any other state the call has no effect.
     */
    public void resetTaskData(List<Map<String, String>> taskListMapReguest) {

        if(adapter!=null){
            adapter.setDataMapList(taskListMapReguest);
            adapter.notifyDataSetChanged();
        }else{
            if(rvRoleRankingList == null){
                mTaskListMapReguest = taskListMapReguest;
            }
        }

    }


    /**
     * Supplies the user's reached tasks that fill the role name and time columns; without an
     * adapter the list is not stored, so the call has no effect.
     */
    public void resetUserData(List<Map<String, String>> userTaskMapList) {

        if(adapter!=null){
            adapter.refreshData(userTaskMapList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Adapter over two lists: mDataMapList sets the row count and content, while mUserTaskMapList
     * only adds match details. Both setters just swap references, so callers must call
     * notifyDataSetChanged afterwards, as the fragment's reset methods do.
     */
    public class JumRoleRankingItemAdapter extends BaseRecycleViewAdapter {

        private List<Map<String, String>> mDataMapList;
        private List<Map<String, String>> mUserTaskMapList;

        public JumRoleRankingItemAdapter(Context ctx, List<Map<String, String>> dataMapList) {
            mCtx = ctx;
            mDataMapList = dataMapList;
        }



        public void setDataMapList(List<Map<String, String>> dataMapList) {
            mDataMapList = dataMapList;
        }

        public void refreshData(List<Map<String, String>> userTaskMapList) {
            mUserTaskMapList = userTaskMapList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cpltask_rush, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            setListener(view,holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // Without task rows there is nothing to bind; getItemCount already reports 0 in
                // this case.
                if (mDataMapList == null) {
                    return;
                }
                Map<String, String> dataMap = mDataMapList.get(position);

                if (dataMap != null) {
                    String explain = null;
                    try {
                        // The description arrives URL-encoded, e.g. "a%20b" decodes to "a b". The
                        // catch only runs if UTF-8 is unsupported, and then the raw text is shown.
                        explain = URLDecoder.decode(dataMap.get("explain"), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        explain = dataMap.get("explain");
                    }
                    viewHolder.tvRank.setText(explain);
                    // Account and time start as "-", so a recycled holder does not keep another
                    // row's match; the loop below overwrites them when a match is found.
                    viewHolder.tvAccount.setText("-");
                    // The price string is parsed and divided by 100 before formatting, e.g. "1250"
                    // becomes 12.5.
                    viewHolder.tvMoney.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(dataMap.get("price")) / 100.0));
                    viewHolder.tvrankTime.setText("-");
                }



                // With no user progress, every row keeps the dashes set above.
                if (mUserTaskMapList == null || mUserTaskMapList.size() == 0) {
                    return;
                }

                // 匹配用户已达成的任务，显示角色名和达成时间
                for (int i = 0; i < mUserTaskMapList.size(); i++) {
                    Map<String, String> dataMap1 = mUserTaskMapList.get(i);

                    HashMap<String, String> map = new HashMap<String, String>();
                    // A row matches when its "code" equals the user entry's "rwdscode". The first
                    // match fills the columns and breaks, so later entries cannot reset them;
                    // mismatches before it only rewrite the dashes.
                    if(dataMap.get("code").equals(dataMap1.get("rwdscode"))){
                        czbkMaps.put(position,map);
                        viewHolder.tvAccount.setText(dataMap1.get("rolename"));
                        viewHolder.tvrankTime.setText(dataMap1.get("rwdstime"));
                        break;
                    }else{
                        viewHolder.tvAccount.setText("-");
                        viewHolder.tvrankTime.setText("-");
                    }
                    // Reached only on a mismatch; together with the put before the break, every
                    // bound position gets an entry whenever the user list is non-empty.
                    czbkMaps.put(position,map);

                }

            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the task list only; user entries never add rows.
            return mDataMapList == null?0:mDataMapList.size();
        }

        private void setListener(View view, RecyclerView.ViewHolder holder) {

        }


        /**
         * Holds the four column views so that binding does not repeat the findViewById lookups.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView tvRank;
            TextView tvAccount;
            TextView tvMoney;
            TextView tvrankTime;


            public ItemViewHolder(View itemView) {
                super(itemView);
                tvRank = (TextView) itemView.findViewById(R.id.tvRank);
                tvAccount = (TextView) itemView.findViewById(R.id.tvAccount);
                tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
                tvrankTime = (TextView) itemView.findViewById(R.id.tvRankTime);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fragment field outlives the instance, so it is cleared, along with the
        // adapter, when the instance is destroyed.
        fragment = null;
        adapter = null;
    }

}
