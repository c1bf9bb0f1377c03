/*
 * Shows one user's task verification records for a single review state in a pull-to-refresh list,
 * with an empty-state view when the list is empty. The state chosen in newInstance is kept both in
 * a field and in the arguments Bundle, so onCreate can restore it after the fragment is recreated,
 * and it is sent with every list request. Each onResume and each pull-to-refresh asks the server
 * for the list. The response callback parses the reply, turns the beans into string maps and hands
 * them to the inner adapter, which URL-decodes text fields and picks a status label and extra
 * views for each row.
 */
package com.ad.yygame.shareym.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumTaskVerifyInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskVerifyListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = TaskVerifyListFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerView rvVerfyTaskList;
    private View layoutNoData = null;

    /**
     * The value goes to the server as its decimal string through String.valueOf, so 2 is sent as
     * "2".
     */
    private int mVerfiyState = 0;   //0：审核中；1：审核成功；2：审核失败； 默认 审核中；

    /**
     * The state is written to the field and to the arguments Bundle. It must be set
     * before onResume sends the first request.
     */
    public static TaskVerifyListFragment newInstance(int verfiyState) {
        TaskVerifyListFragment fragment = new TaskVerifyListFragment();
        // The empty Bundle has to be attached before setVerifyState, because setVerifyState writes
        // into the arguments only when they are non-null; swapping these two lines would keep the
        // state in the field alone and lose it on recreation.
        fragment.setArguments(new Bundle());
        fragment.setVerifyState(verfiyState);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The containsKey check keeps the default 0 when no state was stored, since getInt would
        // also return 0 but only by chance.
        if (args != null && args.containsKey("verifyState")) {
            mVerfiyState = args.getInt("verifyState");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.jum_ui_fragment_of_verify, container, false);
        initView(currentView);

        return currentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request runs on every resume, not only the first, so coming back to this screen
        // reloads the list for the current state.
        requestTaskVerifyInfoDetailsList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Changing the state does not send a new request by itself; the new value is used by the next
     * onResume or refresh. Without arguments only the field changes, and the value does not
     * survive recreation.
     */
    public void setVerifyState(int verifyState) {
        this.mVerfiyState = verifyState;
        Bundle args = getArguments();
        if (args != null) {
            args.putInt("verifyState", verifyState);
        }
    }

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);

        rvVerfyTaskList = (RecyclerView)view.findViewById(R.id.rvOftaskverify);
        layoutNoData = view.findViewById(R.id.layoutNoRecord);
        rvVerfyTaskList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts with a null list, which getItemCount reports as zero rows; the
        // callback later replaces the list through setDataMapList.
        VerifyItemAdapter adapter = new VerifyItemAdapter(getContext(), null);
        rvVerfyTaskList.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_rect));
        rvVerfyTaskList.addItemDecoration(itemDecoration);

        // Until a non-empty reply arrives, the empty-state layout is shown in place of the list.
        rvVerfyTaskList.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 请求数据
     */
    private void requestTaskVerifyInfoDetailsList() {
        String appuserid = JumOTCoinAccountMgr.getInstance().getApp_userid();
        JumNetworkExecuter.getUserTaskVerifyListInfoRequest(getContext(), appuserid, String.valueOf(mVerfiyState), new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int errorCode) {
                LogUtils.log("getUserTaskVerifyInfoRequest ---onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + errorCode);
                // Only eventCode 1 with a non-empty body is handled; any other outcome leaves the
                // views as they were and shows no message.
                if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
                    Map<String, Object> resultMap = PluginHttpProtocol.parseTaskVerifyListDetailsInfoRespone(recvStr);

                    int result = (int) resultMap.get("result");
                    // A result of 0 takes the data path; any other value shows the server's msg as
                    // a toast and leaves the list unchanged.
                    if (result == 0) {
                        List<JumTaskVerifyInfoBean> taskverifylist = (List<JumTaskVerifyInfoBean>) resultMap.get("verifylist");
                        // A missing or empty list switches back to the empty-state layout, so a
                        // refresh that returns nothing hides rows shown earlier.
                        if (taskverifylist != null && taskverifylist.size() != 0) {
                            layoutNoData.setVisibility(View.GONE);
                            rvVerfyTaskList.setVisibility(View.VISIBLE);

                            // The adapter is read back from the RecyclerView instead of being kept
                            // in a field, so the one created in initView is reused.
                            VerifyItemAdapter adapter = (VerifyItemAdapter) rvVerfyTaskList.getAdapter();
                            if (adapter != null) {
                                List<Map<String, String>> ll = verifyInfoBeansListConvert2ListMap(taskverifylist);//List<JumTaskVerifyInfoBean>转 List<Map<>>
                                adapter.setDataMapList(ll);
                            }
                        } else {
                            layoutNoData.setVisibility(View.VISIBLE);
                            rvVerfyTaskList.setVisibility(View.GONE);
                        }


                    } else {
                        String msg = (String) resultMap.get("msg");
                        // The reply can arrive after the fragment has been detached, when
                        // getContext returns null; the toast is skipped in that case.
                        Context ctx = getContext();
                        if (ctx != null) {
                            ToastUtils.showToast(ctx.getApplicationContext(), msg, 0, Gravity.CENTER);
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies each bean into a map under the keys the adapter reads; note that the task description
     * is stored under "taskname". A null or empty input gives null rather than an empty list,
     * which the adapter treats as zero rows.
     */
    private List<Map<String, String>> verifyInfoBeansListConvert2ListMap(List<JumTaskVerifyInfoBean> taskVerifyInfoBeanList) {

        if (taskVerifyInfoBeanList == null || taskVerifyInfoBeanList.size() == 0) {
            return null;
        }
        List<Map<String, String>> rlist = new ArrayList<>();
        for (JumTaskVerifyInfoBean bean : taskVerifyInfoBeanList) {
            Map<String, String> map = new HashMap<>();

            map.put("icon", bean.getIcon());
            map.put("taskname", bean.getTaskdesp());
            map.put("createdate", bean.getCreatedate());
            map.put("verifystatus", bean.getVerifystatus());
            map.put("price", bean.getPrice());
            map.put("taskid", bean.getTaskid());
            map.put("reason", bean.getReason()); //失败原因

            rlist.add(map);
        }
        return rlist;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once instead of when the reply arrives, so it never stays
        // visible while the request is pending.
        swipeRefreshLayout.setRefreshing(false);
        requestTaskVerifyInfoDetailsList();
    }

    /**
     * Holds the rows as string maps; setDataMapList swaps the whole list reference and calls
     * notifyDataSetChanged, so every visible row is rebound.
     */
    class VerifyItemAdapter extends BaseRecycleViewAdapter {
        private List<Map<String, String>> mDataMapList;//viewHolder显示的数据

        public VerifyItemAdapter(Context ctx, List<Map<String, String>> dataMapList) {
            // mCtx is the context field inherited from the base adapter; Glide and the upload
            // toast both use it.
            this.mCtx = ctx;
            this.mDataMapList = dataMapList;
        }

        public void setDataMapList(List<Map<String, String>> dataMapList) {
            this.mDataMapList = dataMapList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_shenghe_record, parent, false);
            RecyclerView.ViewHolder viewHolder = new GenItemViewHolder(view);

            // The upload click listener is attached once when the holder is created, not on each
            // bind, so recycled rows keep the same listener.
            viewHolderOnClickListener(view, viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GenItemViewHolder) {
                GenItemViewHolder itemHolder = (GenItemViewHolder) holder;
                // A null map at this position skips every view update for the row.
                Map<String, String> map = mDataMapList.get(position);

                String taskname = "";
                String icon = "";
                String creatdate = "";
                String verifystatus = "";
                String price = "";
                String reason = "";


                if (map != null) {
                    taskname = map.get("taskname");
                    icon = map.get("icon");
                    creatdate = map.get("createdate");
                    verifystatus = map.get("verifystatus");
                    price = map.get("price");
                    reason = map.get("reason");

                    // Only non-blank values are decoded, which avoids decoding null; URLDecoder
                    // also turns "+" into a space, so "a+b" is shown as "a b". Date, status and
                    // price are used as received.
                    try {
                        if (StringUtils.isNotBlank(taskname))
                            taskname = URLDecoder.decode(taskname, "utf-8");
                        if (StringUtils.isNotBlank(icon))
                            icon = URLDecoder.decode(icon, "utf-8");
                        if (StringUtils.isNotBlank(reason))
                            reason = URLDecoder.decode(reason, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // price must be a numeric string, because Double.valueOf is called without a
                    // guard here; the parsed number is then formatted by ToolsUtils for tvPoint.
                    String strNum = ToolsUtils.getTwoDecimalDoubleString(Double.valueOf(price));

                    itemHolder.tvName.setText(taskname);
                    itemHolder.tvDate.setText(creatdate);
                    itemHolder.tvPoint.setText(strNum);
                    itemHolder.tvFailReason.setText(reason);

                    // Status "0" and "1" hide the upload button and failure-reason block; only "2"
                    // shows them. Any other value leaves the label and both visibilities as they
                    // were set before.
                    if("0".equals(verifystatus)){
                        itemHolder.tvState.setText("审核中");
                        itemHolder.tvUpload.setVisibility(View.GONE);
                        itemHolder.ll_faildesp.setVisibility(View.GONE);
                    }else if("1".equals(verifystatus)){
                        itemHolder.tvState.setText("审核成功");
                        itemHolder.tvUpload.setVisibility(View.GONE);
                        itemHolder.ll_faildesp.setVisibility(View.GONE);
                    }else if("2".equals(verifystatus)){
                        itemHolder.tvState.setText("审核失败");
                        itemHolder.tvUpload.setVisibility(View.VISIBLE);
                        itemHolder.ll_faildesp.setVisibility(View.VISIBLE);
                    }

                    // The decoded icon string is loaded as the image source, cropped to fill
                    // ivLogo.
                    Glide.with(mCtx).load(icon).centerCrop().into(itemHolder.ivLogo);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list, as set at construction or by an empty conversion, counts as zero rows.
            return mDataMapList == null ? 0 : mDataMapList.size();
        }

        /**
         * Looks up tvUpload in the freshly inflated item view and attaches a handler that only
         * shows a fixed toast through mCtx.
         */
        private void viewHolderOnClickListener(View view, RecyclerView.ViewHolder viewHolder) {
            TextView textView = (TextView) view.findViewById(R.id.tvUpload);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(mCtx, "上传");
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Finds every child view once per holder, so onBindViewHolder only sets text and
         * visibility.
         */
        class GenItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivLogo;
            public TextView tvPoint;
            public TextView tvName;
            public TextView tvState;
            public TextView tvUpload;
            public TextView tvDate; //上传时间
            public TextView tvFailReason;//失败原因
            public View ll_faildesp;//失败原因

            public GenItemViewHolder(View itemView) {
                super(itemView);
                ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
                tvPoint = (TextView) itemView.findViewById(R.id.tvPoint);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvState = (TextView) itemView.findViewById(R.id.tvState);
                tvUpload = (TextView) itemView.findViewById(R.id.tvUpload);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                tvFailReason = (TextView) itemView.findViewById(R.id.tvFailReason);
                ll_faildesp = itemView.findViewById(R.id.ll_faildesp);
            }
        }
    }
}
