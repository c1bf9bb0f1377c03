/*
 * Screen where the user picks a fixed amount to withdraw or exchange, for phone credit, data,
 * Alipay, WeChat or Q coins, and submits it. onCreate reads a JSON "data" extra, initViews wires
 * the views and an amount grid with a selection callback, and bindData loads the account balance,
 * builds a per-mode map of texts and amounts, and fills the labels and grid. Picking a grid item
 * stores the amount and enables the apply button only when the balance covers it; the button sends
 * a request, and on success a flag makes onAccountInfoUpdated close the screen. The shared state
 * is mUserRestCash, mUserWantPickCashValue, shownDataMap and curPickcashModeBean, so initViews
 * must run before bindData.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.app.JumApplication;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumPickedCashModeBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.adapter.BaseRecycleViewAdapter;
import com.ad.yygame.shareym.utils.FastClickUtils;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: onClick dispatches on the view id for both the back arrow and the apply
 * button.
 */
public class JumGeneralApplyPickcashActivity extends BaseJumActivity implements View.OnClickListener {

    private ImageView img_back = null;
    private TextView tvTitleInfo = null;
    /**
     * Starts as a placeholder balance string, replaced by bindData with the real balance once the
     * account bean is available.
     */
    private TextView tvAvailCashInfo = null; //可用现金额度

    private TextView tvUserPickAccountLabel = null; //! 全局跟微信、支付宝、话费提现等是公用，统一为账号类别

    private EditText ed_1st_inputArea = null;
    private EditText ed_2nd_inputArea = null;

    private TextView tvUserPickAccount = null;  //! 账户地址/如支付宝号/手机号/微信号等
    private TextView tvUserRealName = null;

    private TextView tv_pickedcash_value = null; //当前已经选中的提现的值
    private TextView tv_pickcash_desp = null;
    private RecyclerView rvPickedcashValueList = null;
    private Button btn_apply = null;

    /**
     * Parsed from the account's gold field in bindData. Both the initial button check and the
     * selection callback compare against it.
     */
    private Double mUserRestCash = 0.0; //用户所剩金额
    /**
     * Stays 0.0 until a grid item is selected; it is then sent as String.valueOf, so a choice of
     * "10" goes out as "10.0".
     */
    private Double mUserWantPickCashValue =0.0; //用户本次想提现的值


    //一个页面管理当前多个种类的提现-根据pickmode不同显示不同的内容
    private int pickmode = 1;
    /**
     * Keys read later are title, accountname, pickdesp, pickcashunit and pickcashvaluearray. It
     * stays null when parsing fails or the mode is unknown, and bindData then stops.
     */
    private Map<String, Object> shownDataMap = null;

    /**
     * Set only after the server reports success; onAccountInfoUpdated finishes the activity when
     * it is true.
     */
    private boolean b_pickcash_succ = false;


    /**
     * Its id, not pickmode, is sent as the pay mode. While it is null, applyUserPickcashRequest
     * returns without sending anything.
     */
    private JumPickedCashModeBean curPickcashModeBean = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jum_ui_activity_general_apply_pickcash);

        // Stays null when there is no intent; bindData then returns after showing the balance,
        // leaving the grid empty.
        String inputData = null;
        if( this.getIntent() != null)
        {
            inputData = this.getIntent().getStringExtra("data");
        }

        // Reset on each creation so that an account update arriving before any new withdrawal does
        // not close the screen.
        b_pickcash_succ = false;

        // Must come first: bindData writes into these views and looks up the adapter that
        // initViews attaches.
        initViews();

        bindData(inputData);
    }

    private void initViews(){
        //初始化跟初始值无关的部分，如提价格式等
        img_back = (ImageView) findViewById(R.id.img_back);
        tvTitleInfo = findViewById(R.id.txt_title);
        tvAvailCashInfo = findViewById(R.id.text_other);

        // Placeholder texts that bindData overwrites when valid data is present.
        tvTitleInfo.setText("兑换支付宝");
        tvAvailCashInfo.setVisibility(View.VISIBLE);
        tvAvailCashInfo.setText("余额为2.20元");

        tvUserPickAccountLabel = findViewById(R.id.tv_account_name_label);
        tvUserPickAccount = findViewById(R.id.tv_pick_account_name);
        tvUserRealName = findViewById(R.id.tv_user_realname);

        tv_pickedcash_value = findViewById(R.id.tv_pickcask_value);
        tv_pickcash_desp = findViewById(R.id.tv_pickcash_desp);
        rvPickedcashValueList = findViewById(R.id.rvPickedcashValueList);
        // The amount grid has three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvPickedcashValueList.setLayoutManager(layoutManager);


        // Empty at first; bindData swaps in the filtered list through setDataList.
        List<String> tempList = new ArrayList<>();

        PickcashAdapter adatper = new PickcashAdapter("元", tempList, new PickcashSelectCB() {
            @Override
            public void onSelectItem(int position, String value) {
                if( value == null)
                    return;


                // The value string is one entry from pickcash_valuelist, so "10" becomes 10.0.
                Double wanttoSell_money = Double.parseDouble(value);

                //转换成两位小数处理
                String strFormat = ToolsUtils.getTwoDecimalDoubleString(wanttoSell_money);
                tv_pickedcash_value.setText(strFormat);

                mUserWantPickCashValue = wanttoSell_money;
                // Strict comparison, so the full balance may be withdrawn. With a balance of
                // 10.00, picking "10" enables the button and picking "20" disables it with the
                // insufficient-balance text.
                if(mUserWantPickCashValue > mUserRestCash){
                    btn_apply.setText("余额不足");
                    btn_apply.setBackgroundResource(R.drawable.shape_pickcash_act_btn_invalid_bg);
                    btn_apply.setEnabled(false);
                }else {
                    btn_apply.setText("提现");
                    btn_apply.setBackgroundResource(R.drawable.shape_pickcash_act_btn_valid_bg);
                    btn_apply.setEnabled(true);
                }
            }
        });
        rvPickedcashValueList.setAdapter(adatper);


        // Assigned after the adapter is created, which works because the callback that uses
        // btn_apply only runs on a later tap.
        btn_apply = findViewById(R.id.btn_pickcash_action);
        btn_apply.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void bindData(String str){
        JumAccountDetailsBean tmpUserbean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
        // Without an account bean nothing is bound and the placeholder title and balance remain.
        if(tmpUserbean == null) {
            return;
        }

        // A blank gold value counts as zero, so the balance becomes 0.0 and every amount reads as
        // unaffordable.
        String goldstr = StringUtils.isBlank(tmpUserbean.getGold())?"0.00":tmpUserbean.getGold();
        mUserRestCash = Double.parseDouble(goldstr);
        String strCash = ToolsUtils.getTwoDecimalDoubleString(mUserRestCash);
        tvAvailCashInfo.setText("余额为"+strCash+"元");

        if(StringUtils.isNotBlank(str)) {
            try {
                // Any failure in this block, such as bad JSON or a non-numeric pickmode or
                // initialcash, is caught and leaves shownDataMap null, which ends binding at the
                // null check below.
                curPickcashModeBean = JSONObject.parseObject(str, JumPickedCashModeBean.class);
                if(curPickcashModeBean == null)
                    return;

                pickmode = Integer.parseInt(curPickcashModeBean.getPickmode()); //服务器的提现类型对应
                // The smallest amount to offer; genDataInfoByPickmode drops every list entry below
                // it.
                int initialcash = Integer.parseInt(curPickcashModeBean.getInitialcash());
                shownDataMap = genDataInfoByPickmode(this, this.pickmode, initialcash);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            return;

        if(shownDataMap == null)
            return;

        String titlestr = (String) shownDataMap.get("title");
        String accountNamestr = (String) shownDataMap.get("accountname");
        String pickdesc = (String) shownDataMap.get("pickdesp");
        String pickcashunit = (String) shownDataMap.get("pickcashunit");

        try {
            // URLDecoder also turns '+' into a space, so "a+b" displays as "a b".
            String decodeName = URLDecoder.decode(tmpUserbean.getName(), "UTF-8");
            tvUserRealName.setText(decodeName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This displayed text is what the apply button later sends as the account, so the account
        // sent is whatever this field shows.
        String userPhoneNum = getAccountInfoByPaymode(tmpUserbean, pickmode);
        tvUserPickAccount.setText(userPhoneNum);
        tvTitleInfo.setText(titlestr);
        tvUserPickAccountLabel.setText(accountNamestr);


        List<String> cashvaluelist = (List<String>) shownDataMap.get("pickcashvaluearray");
        // Treats the first entry as the smallest amount, which holds only if pickcash_valuelist is
        // in ascending order. An empty list gives infinity, which is always above the balance, so
        // the button shows insufficient balance.
        Double minCasValue = cashvaluelist.isEmpty() ? Double.valueOf(Double.POSITIVE_INFINITY) : Double.valueOf( Double.parseDouble(cashvaluelist.get(0)));
        if(minCasValue > mUserRestCash){
            btn_apply.setText("余额不足");
            btn_apply.setBackgroundResource(R.drawable.shape_pickcash_act_btn_invalid_bg);
            btn_apply.setEnabled(false);
        }else {
            // Stays off until an amount is chosen; the select callback turns it on.
            btn_apply.setText("提现");
            btn_apply.setBackgroundResource(R.drawable.shape_pickcash_act_btn_invalid_bg);
            btn_apply.setEnabled(false);
        }


        // Before any selection the {money} placeholder is removed, so mode 3 reads
        // "充值到支付宝，审核后立即到账".
        tv_pickcash_desp.setText(pickdesc.replace("{money}", ""));
        // This is the adapter created in initViews; the unit and filtered amounts replace its
        // empty list.
        PickcashAdapter adatper = (PickcashAdapter)rvPickedcashValueList.getAdapter();
        if(adatper != null){
            adatper.setDataList(pickcashunit, cashvaluelist);
        }
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_pickcash_action: {
                // Repeated taps inside FastClickUtils' window only show a toast, which keeps
                // duplicate withdrawal requests from being sent.
                if(FastClickUtils.isDoubleClick()) {
                    ToastUtils.showToast(JumApplication.getContext().getApplicationContext(), "请求过于频繁啦，请稍等", Toast.LENGTH_SHORT, Gravity.CENTER);
                }else {
                    // Sends the on-screen account and name texts together with the chosen amount.
                    applyUserPickcashRequest(tvUserPickAccount.getText().toString(), tvUserRealName.getText().toString(), String.valueOf(mUserWantPickCashValue));
                }
            }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAccountInfoUpdated() { //账户信息更新后回调
        // The parent's handling runs first; the screen closes only after a successful withdrawal
        // has triggered this refresh.
        super.onAccountInfoUpdated();
        if(b_pickcash_succ){
            finish(); //提现成功了，就直接退出来吧
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView tvPickcashItem = null;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a TextView, otherwise this cast fails.
            tvPickcashItem = (TextView)itemView;
        }
    }

    public interface PickcashSelectCB{
        /**
         * Gets the adapter position and the raw value string of the tapped entry.
         */
        void onSelectItem(int position, String selectedvalue);
    }

    class PickcashAdapter extends BaseRecycleViewAdapter{

        /**
         * -1 means no item is highlighted. setDataList keeps this index, so a highlight stays at
         * the same position after the list changes.
         */
        private int focus_position = -1;
        private String itemunit = "元";
        private List<String> availCashList = null;
        private PickcashSelectCB pickcashCb = null;
        public PickcashAdapter(String unitstr, List<String>datalist, PickcashSelectCB selCb){
            availCashList = datalist;
            itemunit = unitstr;
            pickcashCb = selCb;
        }

        public void setDataList(String unitstr, List<String> datalist){
            availCashList = datalist;
            itemunit = unitstr;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jum_ui_item_pick_cash, parent, false);
            RecyclerView.ViewHolder holder = new ItemViewHolder(itemView);
            viewHolderOnClickListener(itemView, holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof ItemViewHolder) {
                ItemViewHolder exitemholder = (ItemViewHolder)holder;

                // Appends the unit directly, so "10" with unit "个" shows "10个".
                String cashvalue = availCashList.get(position);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(cashvalue).append(itemunit);
                exitemholder.tvPickcashItem.setText(String.valueOf(stringBuilder));

                // Only the focused position gets the selected background; rebinding every other
                // row resets its background.
                if(focus_position == position){
                    exitemholder.tvPickcashItem.setBackgroundResource(R.drawable.shape_pickcash_text_f_bg);
                }else{
                    exitemholder.tvPickcashItem.setBackgroundResource(R.drawable.shape_pickcash_text_n_bg);
                }

            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the grid stays empty.
            return availCashList != null?availCashList.size():0;
        }


        private void viewHolderOnClickListener(final View itemView, final RecyclerView.ViewHolder viewHolder) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's position at tap time, so the index matches the current
                    // list.
                    int pos = viewHolder.getPosition();
                    ItemViewHolder exholder = (ItemViewHolder)viewHolder;
                    String selectedValue = availCashList.get(pos);
                    focus_position = pos;
                    // Rebinds all rows so that the old highlight is cleared and the new one is
                    // drawn.
                    notifyDataSetChanged();

                    if(pickcashCb != null)
                        pickcashCb.onSelectItem(pos, selectedValue);



                    // A list is only present after bindData built shownDataMap, so the map is set
                    // by now. Picking "10" in mode 3 shows "充值10到支付宝，审核后立即到账".
                    String onChangeDesp = (String) shownDataMap.get("pickdesp");
                    tv_pickcash_desp.setText(onChangeDesp.replace("{money}", String.valueOf(selectedValue)));
                }
            });
        }
    }

    /**
     * Builds the display map for a mode from a fixed resource list of amounts filtered by
     * initialcash. Unknown modes return null.
     */
    private static Map<String, Object> genDataInfoByPickmode(Activity activity, int pickmode, int initialcash){
        Map<String, Object> datamap = new HashMap<>();
        List<String> strList = Arrays.asList(activity.getResources().getStringArray(R.array.pickcash_valuelist));
        List<String> filteredPickCashValueList = new ArrayList<>();
        // Each entry must parse as an int, otherwise a NumberFormatException reaches bindData's
        // catch. With initialcash 10, entries 5, 10 and 50 keep 10 and 50.
        for(int i=0; i < strList.size(); ++i){
            if(Integer.parseInt(strList.get(i)) >= initialcash)
                filteredPickCashValueList.add(strList.get(i));
        }


        switch (pickmode){
            case 1:
                datamap.put("title", "兑换话费");
                datamap.put("accountname", "手机号码");
                datamap.put("inputhint1", "请输入手机号");
                datamap.put("inputimg1", "");
                datamap.put("inputhint2", "请再次输入手机号");
                datamap.put("inputimg2", "");
                datamap.put("pickmode", pickmode);
                datamap.put("pickdesp", "兑换话费{money}，审核后立即到账");
                datamap.put("pickcashvaluearray", filteredPickCashValueList);
                datamap.put("pickcashunit", "元");
                break;
            case 2:
                datamap.put("title", "兑换流量");
                datamap.put("accountname", "手机号码");
                datamap.put("inputhint1", "请输入手机号");
                datamap.put("inputimg1", "");
                datamap.put("inputhint2", "请再次输入手机号");
                datamap.put("inputimg2", "");
                datamap.put("pickmode", pickmode);
                datamap.put("pickdesp", "兑换流量{money}，审核后立即到账");
                datamap.put("pickcashvaluearray", filteredPickCashValueList);
                datamap.put("pickcashunit", "元");
                break;
            case 3:
                datamap.put("title", "兑换支付宝");
                datamap.put("accountname", "支付宝帐号");
                datamap.put("inputhint1", "请输入支付宝帐号");
                datamap.put("inputimg1", "");
                datamap.put("inputhint2", "请输入支付宝认证的姓名");
                datamap.put("inputimg2", "");
                datamap.put("pickmode", pickmode);
                datamap.put("pickdesp", "充值{money}到支付宝，审核后立即到账");
                datamap.put("pickcashvaluearray", filteredPickCashValueList);
                datamap.put("pickcashunit", "元");
                break;
            case 4:
                datamap.put("title", "微信兑换");
                datamap.put("accountname", "微信帐号");
                datamap.put("inputhint1", "请输入微信号");
                datamap.put("inputimg1", "");
                datamap.put("inputhint2", "请再次确认微信号");
                datamap.put("inputimg2", "");
                datamap.put("pickmode", pickmode);
                datamap.put("pickdesp", "充值{money}到微信，审核后立即到账");
                datamap.put("pickcashvaluearray", filteredPickCashValueList);
                datamap.put("pickcashunit", "元");
                break;
            // Q coins use the unit "个"; every other mode uses "元".
            case 5:
                datamap.put("title", "兑换Q币");
                datamap.put("accountname", "QQ号码");
                datamap.put("inputhint1", "请输入QQ号");
                datamap.put("inputimg1", "");
                datamap.put("inputhint2", "请再次输入QQ号");
                datamap.put("inputimg2", "");
                datamap.put("pickmode", pickmode);
                datamap.put("pickdesp", "兑换腾讯Q币{money}，审核后立即到账");
                datamap.put("pickcashvaluearray", filteredPickCashValueList);
                datamap.put("pickcashunit", "个");
                break;
                default:
                    // A null map makes bindData stop before filling any labels or the grid.
                    datamap = null;
        }

        return datamap;
    }


    /**
     * Modes 1 and 2 both use the phone number. An unknown mode yields null, which the account
     * field then displays as empty.
     */
    private String getAccountInfoByPaymode(JumAccountDetailsBean userBean, int paymode){
        String accountInfo = "";

        switch (paymode){
            case 1:
                accountInfo = userBean.getPhone();
                break;
            case 2:
                accountInfo = userBean.getPhone();
                break;
            case 3: //支付宝
                accountInfo = userBean.getAlipay();
                break;
            case 4: //微信
                accountInfo = userBean.getWxnum();
                break;
            case 5: //腾讯Q币
                accountInfo = userBean.getQq();
                break;
            default:
                accountInfo = null;
        }

        return accountInfo;
    }



    //发出提现请求
    private void applyUserPickcashRequest(String account, String username, String pickAmount){
        String userAppId = JumOTCoinAccountMgr.getInstance().getApp_userid();

        if(curPickcashModeBean == null)
            return;

        String selectedPayMode =  String.valueOf(curPickcashModeBean.getId());
        JumNetworkExecuter.userPickcashApplyRequest(this, userAppId, selectedPayMode, account, username, pickAmount, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvstr, int eventCode, int mode) {
                LogUtils.log("userPickcashApplyRequest ---onCompleted recvStr:"+recvstr+",eventCode:"+eventCode+",mode:"+mode);
                // Only eventCode 1 with a non-empty body counts as a delivered response.
                if(eventCode != 1 || (recvstr == null || recvstr.length() == 0)) {
                    ToastUtils.showToast(getApplicationContext(), "提现请求失败", Toast.LENGTH_SHORT, Gravity.CENTER);
                    return;
                }

                Map<String, Object> dataMap = PluginHttpProtocol.parseCommoneRespone(recvstr);
                // A result of 0 means success; anything else is shown to the user through the msg
                // field.
                if(((int)dataMap.get("result")) == 0){
                    ToastUtils.showToast(getApplicationContext(), "提现成功", Toast.LENGTH_SHORT, Gravity.CENTER);
                    b_pickcash_succ = true; //提现成功
                    // Requests fresh account info; the resulting onAccountInfoUpdated sees the
                    // flag and closes the screen.
                    requestLatestUserInfo();
                }else{
                    String tipstr = (String) dataMap.get("msg");
                    ToastUtils.showToast(getApplicationContext(), tipstr, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        });

    }


    /**
     * Maps 0 to 4 and leaves every other value unchanged, so 1 stays 1 and 4 stays 4.
     */
    private int convert2PickmodeInServer(int pickmode_inner){
        int convert_mode_sever = -1;
        switch (pickmode_inner){ //用户自己定义的pickmode转换成服务器上对应的mode
            case 1:
                convert_mode_sever = 1;
                break;
            case 2:
                convert_mode_sever = 2;
                break;
            case 3:
                convert_mode_sever = 3;
                break;
            case 0:
                convert_mode_sever = 4;
                break;
            default:
                convert_mode_sever = pickmode_inner; //其他值保持不变
        }
        return convert_mode_sever;
    }



}
