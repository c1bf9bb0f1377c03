/*
 * Shows a list of level-based tasks, each with a description, a price and a reward icon, and lets
 * the user claim a reward by tapping that icon. The fragment hands task data and user progress to
 * the inner adapter through resetTaskData and resetUserData. onBindViewHolder matches each task's
 * code against the user's records to choose the icon, and stores the matched record in czbkMaps
 * under the row position. A tap on the icon reads that record back by adapter position, sends it
 * through JumNetworkExecuter, and updates the icon from the parsed reply, so a row must be bound
 * with user data before it can send a claim.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.ui.dialog.WaitProgressBarDialog;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPLTaskNormalLevelFragment extends BaseFragment {
    private ImageView ivGoBack = null;
    private TextView tvCenterTitle = null;
    private RecyclerView rvRoleRankingList = null;
    /**
     * Created in initView; the claim reply handler dismisses it.
     */
    public WaitProgressBarDialog mWaitingDialog = null;
    //奖励状态值
    private static final int REWARD_TYPE_UNREACH = 0x0;
    private static final int REWARD_TYPE_REACH = 0x1;
    private static final int REWARD_TYPE_RECEIVE = 0x2;

    /**
     * Claim record for each row, keyed by list position. onBindViewHolder writes it and the icon
     * click handler reads it with getAdapterPosition. Entries are never removed, only overwritten
     * when the same position is bound again.
     */
    HashMap<Integer,HashMap<String,String>> czbkMaps =  new HashMap<Integer, HashMap<String, String>>();

    /**
     * List that resetTaskData keeps when it is called before the view exists; initView gives it to
     * the new adapter.
     */
    List<Map<String, String>> mTaskListMapReguest;
    List<Map<String, String>> chargeinfoListMap = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and initView run only on the first call. Later calls return the same cached
        // view, which keeps the adapter and its data.
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.jum_ui_fragment_cpltask_normallevel_layout, container, false);
            initView(currentView);
        }
        return currentView;
    }

    private void initView(View v) {
        ivGoBack = (ImageView) v.findViewById(R.id.img_back);
        mWaitingDialog = WaitProgressBarDialog.createDialog(getActivity());


        rvRoleRankingList = (RecyclerView) v.findViewById(R.id.rvRoleRankingInfo);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvRoleRankingList.setLayoutManager(manager);
        rvRoleRankingList.setHasFixedSize(true);
        rvRoleRankingList.setNestedScrollingEnabled(false);

        // Uses a task list that resetTaskData stored early, if there is one; otherwise the adapter
        // starts empty until resetTaskData supplies data.
        if (mTaskListMapReguest != null) {
            adapter = new JumRoleRankingItemAdapter(getContext(), mTaskListMapReguest);
        } else {
            adapter = new JumRoleRankingItemAdapter(getContext(), null);
        }
        rvRoleRankingList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, both reset methods skip the adapter. resetTaskData also stores nothing,
        // because rvRoleRankingList is still set.
        adapter = null;
    }

    /**
     * Null until initView runs and again after onDestroy; both reset methods check it before use.
     */
    private JumRoleRankingItemAdapter adapter = null;

    /**
     * Swaps the task list in place when an adapter exists. Otherwise, before the first
     * onCreateView, the list is kept for initView.
     */
    public void resetTaskData(List<Map<String, String>> mTaskListMapRequest) {

        if (adapter != null) {
            this.adapter.setDataMapList(mTaskListMapRequest);
            this.adapter.notifyDataSetChanged();
        } else {
            // The list is stored only while the view has not been built. If the view exists but
            // the adapter was cleared, the call has no effect.
            if (rvRoleRankingList == null) {
                this.mTaskListMapReguest = mTaskListMapRequest;
            }
        }
    }

    /**
     * Passes the user's task records and both levels to the adapter and redraws every row. When no
     * adapter exists the values are dropped rather than kept, so this must run after the view is
     * created.
     */
    public void resetUserData(List<Map<String,String>> mUserTaskMapList,int rolespLevel,int roleLevel, Boolean isRest)
    {

        if (adapter != null) {
            this.adapter.refreshData(mUserTaskMapList,rolespLevel,roleLevel,isRest);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row per task map and decides the claim icon from the user records given to
     * refreshData. Its fields are shared by all rows, so per-row claim data lives in czbkMaps.
     */
    public class JumRoleRankingItemAdapter extends BaseRecycleViewAdapter {
        private List<Map<String, String>> mTaskListMap;

        private List<Map<String, String>> mUserTaskMapList;

        /**
         * Holds the most recently created holder; each onCreateViewHolder call replaces it.
         */
        ItemViewHolder viewHolder;

        private int rolespLevel = 0;
        private int roleLevel = 0;

        /**
         * State of the user record matched in the current bind. It is set and read within that one
         * bind call.
         */
        private  String state;

        /**
         * These request fields are filled from czbkMaps on each icon click and then sent. All rows
         * share them, so each click overwrites the values from the previous click.
         */
        private String advid = null;
        private String gaccountid = null;
        private String groleid = null;
        private String grolename = null;
        private String gserverid = null;
        private String gservername = null;
        private String rwdscode = null;
        private String rwdsdsp = null;
        private String rwdtype = null;
        private String taskid = null;

        private String order = null;
        private String   taskdesp = null;
        private String   datetime= null;
        private Boolean isRest = false;

        public JumRoleRankingItemAdapter(Context mCtx, List<Map<String, String>> mTaskListMap) {
            super();
            this.mCtx = mCtx;
            this.mTaskListMap = mTaskListMap;
        }

        public void setDataMapList(List<Map<String, String>> mTaskListMap) {
            this.mTaskListMap = mTaskListMap;
        }

        /**
         * Only replaces the data. The caller must call notifyDataSetChanged, as resetUserData
         * does.
         */
        public void refreshData(List<Map<String,String>> mUserTaskMapList,int rolespLevel,int roleLevel,Boolean isRest)
        {
            //数据重新赋值
             this.mUserTaskMapList = mUserTaskMapList;
             this.rolespLevel = rolespLevel;
            this.roleLevel = roleLevel;
            this.isRest = isRest;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cpltask_normallevel, parent, false);
            this.viewHolder = new ItemViewHolder(view);
            return this.viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                 final ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // With no task list the row is left exactly as it was; getItemCount returns 0 in
                // this case anyway.
                if (mTaskListMap == null) {
                    return;
                }

                final Map<String, String> map = mTaskListMap.get(position);

                if (map != null) {

                            try {
                                // The explain text is URL-encoded and decoded as UTF-8. The catch
                                // falls back to the single-argument decode, which uses the
                                // platform default encoding.
                                itemHolder.tvDesc.setText(URLDecoder.decode(map.get("explain"),"utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                itemHolder.tvDesc.setText(URLDecoder.decode(map.get("explain")));
                            }
                            // Price is in hundredths: for example "1250" becomes 12.5 before
                            // ToolsUtils formats it. A missing or non-numeric price throws here.
                            itemHolder.tvMoney.setText(ToolsUtils.getTwoDecimalDoubleString(Double.parseDouble(map.get("price")) / 100.0));

                            String reward_code = map.get("code");
                            itemHolder.rewardid = reward_code;
                            // target must be an integer string. It is the level compared with
                            // roleLevel to choose the icon when no user record matches.
                            int  mrole_level = Integer.valueOf(map.get("target"));
                            itemHolder.target = mrole_level;
                            // A null user list leaves the icon untouched, so a recycled row keeps
                            // the icon from its previous bind.
                            if(mUserTaskMapList != null)
                            {
                                   if(mUserTaskMapList.size() != 0)
                                   {
                                       // The first record whose rwdscode equals the task code
                                       // decides the icon and ends the bind with return. Each
                                       // non-matching record sets the level-based icon and stores
                                       // an empty map for this row. So with no match the row looks
                                       // the same as in the empty-list case, and czbkMaps holds an
                                       // empty map for it.
                                       for(int i = 0; i<mUserTaskMapList.size();i++)
                                       {
                                           Map<String,String> iCheckedMap = mUserTaskMapList.get(i);
                                           HashMap<String,String> mCurrentMap = new HashMap<String,String>();
                                           // The task's "code" must be present, since equals is
                                           // called on it.
                                           if(map.get("code").equals(iCheckedMap.get("rwdscode"))) {
                                               mCurrentMap.put("order", iCheckedMap.get("order"));
                                               mCurrentMap.put("advid", iCheckedMap.get("advid"));
                                               mCurrentMap.put("accountid", iCheckedMap.get("accountid"));
                                               mCurrentMap.put("roleid", iCheckedMap.get("roleid"));
                                               mCurrentMap.put("rolename", iCheckedMap.get("rolename"));
                                               mCurrentMap.put("gserverid", iCheckedMap.get("gserverid"));
                                               mCurrentMap.put("taskdesp", iCheckedMap.get("taskdesp"));
                                               try {

                                                   // gservername is the only value here that is
                                                   // URL-decoded. If decoding fails, the key is left
                                                   // out of the map.
                                                   mCurrentMap.put("gservername", URLDecoder.decode((String) iCheckedMap.get("gservername"), "utf-8"));
                                               } catch (UnsupportedEncodingException e) {
                                                   e.printStackTrace();
                                               }
                                               // The source key rwdsdesp is stored as rwdsdsp, the
                                               // key the click handler reads.
                                               mCurrentMap.put("rwdsdsp", iCheckedMap.get("rwdsdesp"));
                                               mCurrentMap.put("rwdstype", iCheckedMap.get("rwdstype"));
                                               mCurrentMap.put("taskid", iCheckedMap.get("taskid"));
                                               mCurrentMap.put("rwdscode", iCheckedMap.get("rwdscode"));
                                               mCurrentMap.put("verifystate", iCheckedMap.get("verifystate"));
                                               mCurrentMap.put("state", iCheckedMap.get("state"));
                                               state = (String) iCheckedMap.get("state");
                                               // Stored before the icon is chosen, so a later click
                                               // on this row finds the full record.
                                               czbkMaps.put(position,mCurrentMap);
                                               {
                                                   // A blank task code shows the unreached icon,
                                                   // disabled, and stops the bind.
                                                   if (StringUtils.isBlank(reward_code)) {
                                                       itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
                                                       itemHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
                                                       itemHolder.tvMoneyIcon.setText("");
                                                       itemHolder.tvMoneyIcon.setEnabled(false);
                                                       return;
                                                   } else {
                                                       if (reward_code.equals(iCheckedMap.get("rwdscode"))) {
                                                           // verifystate must be an integer string. 0 shows the
                                                           // under-review icon, disabled. Values other than 0
                                                           // and 1 show the unreached icon, disabled.
                                                           itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
                                                           itemHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
                                                           itemHolder.tvMoneyIcon.setText("");
                                                           itemHolder.tvMoneyIcon.setEnabled(false);
                                                           if (Integer.valueOf(iCheckedMap.get("verifystate")) == 0) {
                                                               itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreview);
                                                               itemHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
                                                               itemHolder.tvMoneyIcon.setText("");
                                                               itemHolder.tvMoneyIcon.setEnabled(false);
                                                           } else if (Integer.valueOf(iCheckedMap.get("verifystate")) == 1) {
                                                               // Negative levels show the unreached icon even for a
                                                               // verified record. For example, roleLevel -1 gives
                                                               // unreached whatever the state is.
                                                               if(rolespLevel < 0||roleLevel < 0){
                                                                   itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
                                                                   itemHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
                                                                   itemHolder.tvMoneyIcon.setText("");
                                                                   itemHolder.tvMoneyIcon.setEnabled(false);
                                                                   return;
                                                               }
                                                                    // Only this branch enables the icon, so only a state
                                                                    // of "1" or empty allows a claim click. A null state
                                                                    // matches neither branch, and the icon stays
                                                                    // unreached and disabled.
                                                                    if ("1".equals(state)||"".equals(state)) {
                                                                           itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_reached);
                                                                           itemHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
                                                                           itemHolder.tvMoneyIcon.setText("");
                                                                           itemHolder.tvMoneyIcon.setEnabled(true);
                                                                   } else if ("0".equals(state)) {
                                                                       // State "0" shows the same disabled icon that a
                                                                       // successful claim sets, so the row appears already
                                                                       // claimed.
                                                                       itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
                                                                       itemHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
                                                                       itemHolder.tvMoneyIcon.setText("");
                                                                       itemHolder.tvMoneyIcon.setEnabled(false);
                                                                   }
                                                           }
                                                       } else {
                                                           itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
                                                           itemHolder.tvMoneyIcon.setVisibility(View.VISIBLE);
                                                           itemHolder.tvMoneyIcon.setText("");
                                                           itemHolder.tvMoneyIcon.setEnabled(false);
                                                           return;
                                                       }
                                                       // Ends the bind after the first matching record, so
                                                       // later records in the list are never checked for
                                                       // this task.
                                                       return;
                                                   }
                                               }
                                           }

                                           // No match in this record: compare the level with the
                                           // task target. For example, with target 30, roleLevel
                                           // 45 shows the receive icon and roleLevel 20 shows
                                           // unreached; both are disabled.
                                           if (roleLevel >= mrole_level) {
                                               itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
                                           } else {
                                               itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
                                           }
                                           itemHolder.tvMoneyIcon.setText("");
                                           itemHolder.tvMoneyIcon.setEnabled(false);
                                           // Stores the empty map made for this record. A later
                                           // matching record overwrites it before returning.
                                           czbkMaps.put(position,mCurrentMap);

                                       }
                                   }else{
                                       // With an empty user list, the same level rule applies and
                                       // nothing is stored in czbkMaps.
                                       if (roleLevel >= mrole_level) {
                                           itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
                                       } else {
                                           itemHolder.tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_unreached);
                                       }
                                       itemHolder.tvMoneyIcon.setText("");
                                       itemHolder.tvMoneyIcon.setEnabled(false);
                                   }
                            }
                }
            }
        }

        /**
         * Holds one row's views and handles the claim tap on tvMoneyIcon.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
            public TextView tvDesc;
            public TextView tvMoney;
            public TextView tvMoneyIcon;

            /**
             * Copies of the row's task code and target level, set on each bind.
             */
            String rewardid;
            int target;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
                tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
                tvMoneyIcon = (TextView) itemView.findViewById(R.id.tvMoneyIcon);
                // A disabled view receives no clicks. The icon is enabled only in the reached
                // branch of onBindViewHolder, so only those rows can send a claim.
                tvMoneyIcon.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                Log.d("FastClickUtils", "onClick: 123213");
                // Disabled at once so further taps cannot send more requests while this one is
                // pending; onCompleted enables it again.
                tvMoneyIcon.setEnabled(false);

                final String userid = JumOTCoinAccountMgr.getInstance().getApp_userid();
                // money is the displayed text, that is the price divided by 100 after formatting,
                // not the raw price value.
                String money = (String)tvMoney.getText();
                // datetime is the device's local time at the click, formatted with this pattern
                // and sent with the claim.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());

                // Each field is read from the record stored for this row's current adapter
                // position during bind.
                order = czbkMaps.get(this.getAdapterPosition()).get("order");
                advid = czbkMaps.get(this.getAdapterPosition()).get("advid");
                gaccountid = czbkMaps.get(this.getAdapterPosition()).get("accountid");
                groleid = czbkMaps.get(this.getAdapterPosition()).get("roleid");
                grolename = czbkMaps.get(this.getAdapterPosition()).get("rolename");
                gserverid = czbkMaps.get(this.getAdapterPosition()).get("gserverid");
                gservername = czbkMaps.get(this.getAdapterPosition()).get("gservername");
                rwdscode = czbkMaps.get(this.getAdapterPosition()).get("rwdscode");
                rwdsdsp = czbkMaps.get(this.getAdapterPosition()).get("rwdsdsp");
                rwdtype = czbkMaps.get(this.getAdapterPosition()).get("rwdstype");
                taskdesp = czbkMaps.get(this.getAdapterPosition()).get("taskdesp");
                taskid = czbkMaps.get(this.getAdapterPosition()).get("taskid");
                datetime = simpleDateFormat.format(date);

                Long time = System.currentTimeMillis();

                // The task description and the amount are taken from the row's visible text. The
                // listener below receives the reply.
                JumNetworkExecuter.uploadJumGetStateRequest(getContext(),  (String) tvDesc.getText(),
                                                             userid,
                                                             advid,
                                                             "20",
                                                             "10",
                                                              gaccountid,
                                                             groleid,
                                                             grolename,
                                                             gserverid,
                                                             gservername,
                                                             "203.0.113.10:81",
                                                             order,
                                                             money,
                                                             "-1",
                                                             rwdscode,
                                                             rwdsdsp,
                                                             rwdtype,
                                                             "0",
                                                             "",
                                                             "",
                                                             taskdesp,//任务描述
                                                             taskid, //任务编号
                                                             datetime,
                                new PluginHttpListener() {
                        @Override
                     public void onCompleted(String resultString, int responseCode, int arg2) {
                      Long time = System.currentTimeMillis();
                      // The icon is enabled again for every reply, so a failed claim can be
                      // retried.
                      mWaitingDialog.dismiss();
                      tvMoneyIcon.setEnabled(true);
                      Log.d("getdata120：",""+resultString);
                        // Only responseCode 1 with a non-empty body is parsed. Any other reply
                        // leaves the icon enabled and shows no message.
                        if (responseCode == 1 && resultString != null && resultString.length() != 0) {

                            Map<String,Object> resultMap = PluginHttpProtocol.parsegetstateInfoRespone(resultString);

                            int result = (Integer)resultMap.get("result");
                            int status = (Integer)resultMap.get("status");
                            // result 0 with status 0 means the claim succeeded: the icon switches
                            // to receive and stays disabled.
                            if(result == 0 && status == 0)
                            {
                                tvMoneyIcon.setBackgroundResource(R.mipmap.taskreward_receive);
                                tvMoneyIcon.setVisibility(View.VISIBLE);
                                tvMoneyIcon.setText("");
                                tvMoneyIcon.setEnabled(false);
                            }
                            else
                            {
                                // Otherwise the server's msg is shown as a centered toast, and the
                                // icon stays enabled.
                                String message = (String)resultMap.get("msg");
                                ToastUtils.showToast(tvMoneyIcon.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                        }

                     }
                });
            }
        }

        @Override
        public int getItemCount() {
             // Zero rows while no task list is set, which is also why onBindViewHolder's null
             // check normally never triggers.
             return mTaskListMap == null ? 0 : mTaskListMap.size();
        }
    }
}
