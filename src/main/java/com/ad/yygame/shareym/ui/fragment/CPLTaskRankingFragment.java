/*
 * Shows a ranking list whose rows come from TestDataGenerator.testGenInviteRankingData when the
 * view is created. Each row map supplies index, name and awardbonus. The adapter puts image badges
 * on ranks one to three, shows the rank followed by 服 as the server name, and shows awardbonus cut
 * to a whole number as the level. No code here passes new data to the adapter after it is created.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.TestDataGenerator;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;

import java.util.List;
import java.util.Map;

public class CPLTaskRankingFragment extends BaseFragment {
    private ImageView ivGoBack = null;
    private TextView tvCenterTitle = null;
    private RecyclerView rvRoleRankingList = null;
    private TextView tvMyRanking = null;

    /**
     * Uses the plain constructor and sets no arguments bundle.
     */
    public static CPLTaskRankingFragment newInstance() {
        CPLTaskRankingFragment view = new CPLTaskRankingFragment();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unlike a cached view, this inflates a new layout and creates a new adapter on every
        // call.
        currentView = inflater.inflate(R.layout.jum_ui_fragment_cpltask_ranking_layout, container, false);
        initView(currentView);
        return currentView;
    }


    private void initView(View v) {
        ivGoBack = (ImageView) v.findViewById(R.id.img_back);
        tvMyRanking = (TextView) v.findViewById(R.id.tvPaiMing);

        rvRoleRankingList = (RecyclerView) v.findViewById(R.id.rvRoleRankingInfo);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvRoleRankingList.setLayoutManager(manager);
        rvRoleRankingList.setHasFixedSize(true);
        rvRoleRankingList.setNestedScrollingEnabled(false);

        //Test Data
        List<Map<String, String>> dataMapList = TestDataGenerator.testGenInviteRankingData();
        // The adapter is held only by the RecyclerView, so nothing here can call setDataMapList
        // later.
        JumRoleRankingItemAdapter adapter = new JumRoleRankingItemAdapter(getContext(), dataMapList);
        rvRoleRankingList.setAdapter(adapter);
    }

    public class JumRoleRankingItemAdapter extends BaseRecycleViewAdapter {
        private List<Map<String, String>> mDataMapList;

        public JumRoleRankingItemAdapter(Context mCtx, List<Map<String, String>> mDataMapList) {
            super();
            this.mCtx = mCtx;
            this.mDataMapList = mDataMapList;
        }

        public void setDataMapList(List<Map<String, String>> mDataMapList) {
            this.mDataMapList = mDataMapList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cpltask_ranking, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            //点击事件
            viewHolderOnClickListener(view, viewHolder);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // A null list gives zero items, so this line runs only with data present.
                Map<String, String> map = mDataMapList.get(position);
                if (map != null) {
                    String id = map.get("index");
                    String rolename = map.get("name");
                    String rolelevel = map.get("peoplecnt");
                    String servername = map.get("awardbonus");
                    itemHolder.tvRank.setText(id);
                    // index must be an integer string. Ranks 1 to 3 get a badge and white text.
                    // Other ranks get dark text on a transparent background, which also clears a
                    // badge left on a recycled row.
                    int rankId = Integer.parseInt(id);
                    if (rankId == 1) {
                        itemHolder.tvRank.setBackgroundResource(R.mipmap.top_1);
                        itemHolder.tvRank.setTextColor(mCtx.getResources().getColor(R.color.white));
                    } else if (rankId == 2) {
                        itemHolder.tvRank.setBackgroundResource(R.mipmap.top_2);
                        itemHolder.tvRank.setTextColor(mCtx.getResources().getColor(R.color.white));
                    } else if (rankId == 3) {
                        itemHolder.tvRank.setBackgroundResource(R.mipmap.top_3);
                        itemHolder.tvRank.setTextColor(mCtx.getResources().getColor(R.color.white));
                    } else {
                        itemHolder.tvRank.setTextColor(Color.parseColor("#ff333333"));
                        itemHolder.tvRank.setBackgroundColor(mCtx.getResources().getColor(R.color.transparent));
                    }

                    itemHolder.tvRolename.setText(rolename);

                    // The rank is reused as the server label, for example rank 7 shows "7服".
                    String serverName = rankId + "服";
                    itemHolder.tvRolename.setText(rolename);
                    itemHolder.tvServerName.setText(serverName);
                    // awardbonus is parsed as a float and cut toward zero, for example "12.9"
                    // shows "12". A non-numeric value throws.
                    String level = String.valueOf(Float.valueOf(servername).intValue());
                    itemHolder.tvLevel.setText(level);
                }
            }
        }



        @Override
        public int getItemCount() {
            return mDataMapList == null ? 0 : mDataMapList.size();
        }

        /**
         * Called once per created view, so each row view gets exactly one listener.
         */
        private void viewHolderOnClickListener(View v, final RecyclerView.ViewHolder viewHolder) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.getPosition();
                }
            });
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvRank;
            TextView tvRolename;
            TextView tvServerName;
            TextView tvLevel;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tvRank = (TextView) itemView.findViewById(R.id.tvRank);
                tvRolename = (TextView) itemView.findViewById(R.id.tvRolename);
                tvServerName = (TextView) itemView.findViewById(R.id.tvServerName);
                tvLevel = (TextView) itemView.findViewById(R.id.tvLevel);
            }
        }
    }
}
