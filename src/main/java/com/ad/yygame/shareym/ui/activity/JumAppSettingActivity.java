/*
 * Settings screen built from repeated row layouts, each holding a left and a right title. initData
 * fills the avatar and version from the account held by JumOTCoinAccountMgr, and onClick sends
 * each row to its own screen: user settings, password change, version check, disclaimer, about or
 * customer service. Logout clears the account, finishes every activity registered with
 * JumActivityCollector and starts the login screen in a new task. Returning from user settings
 * with RESULT_OK runs initData again, so a changed avatar appears.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.ui.fragment.VersionCheckFragment;
import com.ad.yygame.shareym.ui.view.CircleImageView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumAppSettingActivity extends BaseJumActivity implements View.OnClickListener {

    private ImageView ivGoBack = null;
    private CircleImageView civUserHeadImage = null;

    private View s_updateUserPwd = null;
    private TextView tvUpdateuserPswLab = null;

    private View s_CheckUpdate = null;
    private TextView tvCheckUpdateLab = null;
    private TextView tvCurVersion = null;

    private View s_Contactus = null;
    private View s_Disclaimer = null;

    private View s_About = null;
    private TextView tvAboutLab = null;


    private View s_Declare = null;
    private TextView tvDeclare = null;


    private View s_ContactUs = null;
    private TextView tvContactUs = null;

    private TextView tvAvailRemainSum = null;
    private RecyclerView rvRemainSumExchange = null;
    private RecyclerView rvActivityBenefits = null;

    private String availRemainSumData = null;
    private String activityBenefitData = null;

    private ArrayList<HashMap<String, String>> listData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_app_setting);
        Intent intent = getIntent();
        // Both extras are optional; a missing key leaves its field null.
        if (intent != null) {
            if (intent.hasExtra("activityBenefitData")) {
                activityBenefitData = intent.getStringExtra("activityBenefitData");
            }

            if (intent.hasExtra("availRemainSum")) {
                availRemainSumData = intent.getStringExtra("availRemainSum");
            }
        }
        initViews();
        initData();
    }

    private void initViews() {
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        TextView tvTitleBarTitle = (TextView) findViewById(R.id.txt_title);
        tvTitleBarTitle.setText("设置");

        FrameLayout layoutUserIcon = (FrameLayout) findViewById(R.id.layoutUserIcon);
        civUserHeadImage = (CircleImageView) findViewById(R.id.imgHead);

        s_updateUserPwd = findViewById(R.id.s_updateUserPwd);
        // Every row includes the same layout, so its children are looked up inside the row view. A
        // lookup on the activity would return only the first tvSettingLeftTitle in the view tree.
        tvUpdateuserPswLab = (TextView) s_updateUserPwd.findViewById(R.id.tvSettingLeftTitle);
        TextView tvUpdateuserPswData = (TextView) s_updateUserPwd.findViewById(R.id.tvSettingRightTitle);
        tvUpdateuserPswData.setVisibility(View.GONE);
        tvUpdateuserPswLab.setText("修改密码");

        s_CheckUpdate = findViewById(R.id.s_CheckUpdate);
        tvCheckUpdateLab = (TextView) s_CheckUpdate.findViewById(R.id.tvSettingLeftTitle);
        tvCheckUpdateLab.setText("检查更新");

        tvCurVersion = (TextView) s_CheckUpdate.findViewById(R.id.tvSettingRightTitle);
        // Cleared here and filled by initData only when account details exist.
        tvCurVersion.setText("");

        s_About = findViewById(R.id.s_About);
        tvAboutLab = (TextView) s_About.findViewById(R.id.tvSettingLeftTitle);
        TextView tvAboutData = (TextView) s_About.findViewById(R.id.tvSettingRightTitle);
        tvAboutData.setVisibility(View.GONE);
        tvAboutLab.setText("关于");


        s_Declare = findViewById(R.id.s_Declare);
        tvDeclare = (TextView) s_Declare.findViewById(R.id.tvSettingLeftTitle);
        TextView tvDeclareData = (TextView) s_Declare.findViewById(R.id.tvSettingRightTitle);
        tvDeclareData.setVisibility(View.GONE);
        tvDeclare.setText("免责声明");


        s_ContactUs = findViewById(R.id.s_ContactUs);
        tvContactUs = (TextView) s_ContactUs.findViewById(R.id.tvSettingLeftTitle);
        TextView tvContactUsData = (TextView) s_ContactUs.findViewById(R.id.tvSettingRightTitle);
        tvContactUsData.setVisibility(View.GONE);
        tvContactUs.setText("联系客服");

        TextView tvLogout = (TextView) findViewById(R.id.tvLogout);
        ivGoBack.setOnClickListener(this);
        layoutUserIcon.setOnClickListener(this);
        s_updateUserPwd.setOnClickListener(this);
        s_CheckUpdate.setOnClickListener(this);
        s_About.setOnClickListener(this);
        s_Declare.setOnClickListener(this);
        s_ContactUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    /**
     * Builds one map per menu entry from three parallel typed arrays read by position. The count
     * comes from the icon array, so the name and index arrays need at least that many items. For
     * example, entry 2 gets the third icon's resource id as a string, or "0" when that item is not
     * a resource, plus the third name and index.
     */
    private List<Map<String, String>> initWithdrawMenuData() {
        List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
        TypedArray typedIconArr = getResources().obtainTypedArray(
                R.array.exchange_center_withdraw_menu_icon);
        TypedArray typedNameArr = getResources().obtainTypedArray(
                R.array.exchange_center_withdraw_menu_name);

        TypedArray typedIndexArr = getResources().obtainTypedArray(
                R.array.exchange_center_withdraw_menu_optindex);
        int size = typedIconArr.length();
        for (int i = 0; i < size; i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("itemIcon", String.valueOf(typedIconArr.getResourceId(i, 0)));
            item.put("itemName", (String) typedNameArr.getString(i));
            item.put("itemTaskIdx", (String) typedIndexArr.getString(i));
            retList.add(item);
        }
        // 回收TypedArray
        typedIconArr.recycle();
        // Recycled typed arrays go back to a shared pool and must not be read afterwards.
        typedNameArr.recycle();
        typedIndexArr.recycle();
        return retList;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.ivTitleBarBack:
                finish();
                break;

            case R.id.layoutUserIcon:
                intent = new Intent(JumAppSettingActivity.this, JumUserSettingActivity.class);
                // Request code 10000 is matched in onActivityResult to reload the avatar.
                startActivityForResult(intent, 10000);
                break;

            case R.id.s_updateUserPwd:
                JumAccountDetailsBean accountDetailsBean = JumOTCoinAccountMgr.getInstance()
                        .getUserAccountDetailsBean();
                // Without account details the tap does nothing. A blank phone number blocks the
                // password screen and shows a toast instead.
                if (accountDetailsBean != null) {
                    if (StringUtils.isBlank(accountDetailsBean.getPhone())) {
                        ToastUtils.showToast(JumAppSettingActivity.this,
                                "请先绑定手机号码，才可设置密码！", 0, Gravity.CENTER);

                    } else {
                        intent = new Intent(JumAppSettingActivity.this, JumModifyPswActivity.class);
                        startActivity(intent);
                    }
                }

                break;

            case R.id.s_CheckUpdate:
                VersionCheckFragment.requestLatestVersion(this, true, true);
                break;

            case R.id.s_Declare: {
                intent = new Intent(this, JumDeclareWebViewActivity.class);
                String title = "免责声明";
                intent.putExtra("title", title);
                // The disclaimer is a page bundled in the app's assets, passed as the "url" extra
                // together with the title.
                String url = "file:///android_asset/www/declare.html";
                intent.putExtra("url", url);
                startActivity(intent);
            }
            break;
            case R.id.s_About:
                intent = new Intent(this, JumAboutActivity.class);

                startActivity(intent);
                break;

            case R.id.s_ContactUs: {
                intent = new Intent(this, JumContactServiceActivity.class);
                intent.putExtra("title", "联系客服");
                startActivity(intent);
            }
            break;



            case R.id.tvLogout:
                // The account is logged out before finishAll closes every registered activity,
                // this one included. Starting the login activity afterwards still works because
                // finish takes effect asynchronously. FLAG_ACTIVITY_NEW_TASK lets the start
                // proceed while the old stack is being torn down.
                JumOTCoinAccountMgr.getInstance().accountLogout();
                JumActivityCollector.finishAll();
                intent = new Intent(JumAppSettingActivity.this, JumLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                ToastUtils.showToast(this, "注销成功！");
                break;

            default:
                break;
        }
    }

    private void initData() {
        JumAccountDetailsBean account = JumOTCoinAccountMgr.getInstance()
                .getUserAccountDetailsBean();
        // With no account the avatar is left alone and the version text stays empty, since the
        // version is also set only inside this branch.
        if (account != null) {
            try {
                if (StringUtils.isNotBlank(account.getHeadpic())) {
                    // The stored head picture URL is encoded; it is decoded once and loaded with
                    // Glide, cropped to the circle view, and a blank result is skipped.
                    String headpic = URLDecoder.decode(account.getHeadpic(), "UTF-8");
                    if (StringUtils.isNotBlank(headpic)) {
                        Glide.with(this).load(headpic).centerCrop().into(civUserHeadImage);
                    }
                }

                String version = ToolsUtils.getVersionStr(this);
                // For example, a version string "1.2.0" is shown as "V1.2.0".
                tvCurVersion.setText("V" + version);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            LogUtils.log("JumAppSettingActivity --- initData--- account info is null");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 10000 reloads the data; a cancel keeps what is shown.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    /**
     * Parses the activityBenefitData JSON and round-trips it into a map of string values. The same
     * map instance is added six times, so the list holds six entries and a change made through one
     * of them shows in all.
     */
    private List<Map<String, String>> parseActivityBenefitData() {
        List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
        JSONObject jsonObject = JSON.parseObject(activityBenefitData);
        String dataString = jsonObject.toJSONString();
        Map<String, String> dataMap = JSONObject.parseObject(dataString,
                new TypeReference<Map<String, String>>() {
                });
        retList.add(dataMap);
        retList.add(dataMap);
        retList.add(dataMap);
        retList.add(dataMap);
        retList.add(dataMap);
        retList.add(dataMap);
        return retList;
    }
}
