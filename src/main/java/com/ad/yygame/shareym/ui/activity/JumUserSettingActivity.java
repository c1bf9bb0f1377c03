/*
 * Shows the signed-in user's profile as a list of setting rows, lets the user edit them, and sends
 * the edits to the server. initData fills the rows from the cached account bean. Taps open an edit
 * screen, a gender dialog, a date picker or phone binding, and each result writes the new value
 * into its row and into the shared pending-edit map accModifiedInfoMap. The commit button
 * validates the required rows and sends that map, while nickname edits and head pictures are sent
 * at once. A head picture goes from camera or gallery to a system crop at cropImgUri and then to
 * upload; after a successful upload, the account refresh closes the screen with RESULT_OK.
 */
package com.ad.yygame.shareym.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumCoreManager;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.dialog.JumUserGenderSelectDialog;
import com.ad.yygame.shareym.ui.dialog.JumWarnDialog;
import com.ad.yygame.shareym.ui.view.CircleImageView;
import com.ad.yygame.shareym.ui.view.datepick.CustomDatePicker;
import com.ad.yygame.shareym.utils.AlertControllereses;
import com.ad.yygame.shareym.utils.FileProviderUtils;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.hybridsquad.android.library.BitmapUtil;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONObject;

//Setting
public class JumUserSettingActivity extends BaseJumActivity implements CropHandler, View.OnClickListener {


    /**
     * The three permissions needed before the camera is opened; all three are requested together
     * even when only some are missing.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };   //组要的权限

    /**
     * Rebuilt on each camera choice with the permissions not yet granted; only its size is used,
     * to choose between requesting permissions and taking the photo.
     */
    List<String> mPermissionList = new ArrayList<>();


    /**
     * Created on first use by showPermissionDialog and reused on later denials.
     */
    AlertDialog mPermissionDialog;


    /**
     * 相机权限
     **/
    private static final int Manifest_CWR = 2080;

    /**
     * Set together with date each time the head picture row is tapped; takePhoto formats date with
     * it into the photo file name, and onRequestPermissionsResult takes the photo only when both
     * are set.
     */
    SimpleDateFormat simpleDateFormat;
    Date date;

    /**
     * Request codes for camera, gallery and crop; they sit apart from the 1000 to 1005 edit codes,
     * so one switch in onActivityResult can tell them apart.
     */
    public static final int RC_TAKE_PHOTO = 11;
    public static final int RC_CHOOSE_PHOTO = 10;
    public static final int RC_CROP_PHOTO = 12;
    /**
     * Target file of the crop step; set by takePhoto or by a gallery result before cropPhoto runs,
     * and read again when the crop result arrives to find the file to upload.
     */
    public Uri cropImgUri;
    /**
     * Absolute path of the full-size camera file, handed to cropPhoto after the camera returns.
     */
    public String tempPhotoPath;


    /**
     * Request codes for the edit screens; in onActivityResult each one selects a server field
     * name, the row to update and a masking type.
     */
    private static final int USER_ACTIVE_RESULT_REQCODE_NICKNAME = 1000;
    private static final int USER_ACTIVE_RESULT_REQCODE_REALNAME = 1001;
    private static final int USER_ACTIVE_RESULT_REQCODE_ALIPAY = 1002;
    private static final int USER_ACTIVE_RESULT_REQCODE_WEIXIN = 1003;
    private static final int USER_ACTIVE_RESULT_REQCODE_QQ = 1004;
    private static final int USER_ACTIVE_RESULT_REQCODE_PHONE = 1005;



    // 相关控件
    private ImageView ivGoBack = null;
    private TextView tvCenterTitle = null;
    private CircleImageView civUserHeadImage = null;

    //用户ID
    private View s_userid = null;
    private TextView tvUseridValue = null;

    //用户昵称
    private View s_userNickName = null;
    private TextView tvNickNameValue = null;

    //用户真实姓名
    private View s_userRealName = null;
    private TextView tvRealNameValue = null;

    //用户性别
    private View s_userSex = null;
    private TextView tvGenderValue = null;

    //用户出生年月
    private View s_userDateOfBirth = null;
    private TextView tvBirthValue = null;
    private CustomDatePicker userBirthDatePicker = null;


    //用户支付宝账号
    private View s_userAlipay = null;
    private TextView tvAlipayValue = null;

    //用户微信账号
    private View s_userWeixin = null;
    private TextView tvWeixinValue = null;

    //用户QQ号
    private View s_userQQ = null;
    private TextView tvQQValue = null;

    //用户联系电话
    private View s_userPhone = null;
    private TextView tvUserPhoneValue = null;

    //提交用户用户信息修改
    private TextView tvCommitPersonInfo = null;


    /**
     * Built once in onCreate and shared with the crop library through getCropParams; onDestroy
     * deletes the cached file at its URI.
     */
    private CropParams mCropParams = null;
    private String userAliAccount = null;
    private String userWxAccount = null;

    /**
     * Copies of the bound Alipay, QQ and WeChat values, taken in initData only when the account
     * holds a non-blank value.
     */
    private String org_user_ali = null;
    private String org_user_qq = null;
    private String org_user_wx = null;


    /**
     * Pending edits keyed by server field names (usrname, name, gender, birthday, alipay, wxnum,
     * qq), each holding the raw unmasked value. Null means nothing is pending: the first edit
     * creates it, and it returns to null once every key has been sent successfully.
     */
    private Map<String, String> accModifiedInfoMap = null;

    /**
     * True only after a head picture upload succeeded; onAccountInfoUpdated then closes the screen
     * instead of redrawing the rows.
     */
    private boolean b_goto_finish = false;
    /**
     * Makes goToFinish return RESULT_OK even on a plain back press, so the caller learns the head
     * picture changed.
     */
    private boolean b_headpic_updated = false;

    /**
     * Shown for an unset gender or birthday. The birthday click checks for it, because it cannot
     * be parsed as a date.
     */
    private static final String STR_CONST_UNKOWN = "未知";
    /**
     * Shown for an unset real name or an unbound Alipay or WeChat account. It is mapped back to ""
     * before the text is used as input, so it is never edited or submitted.
     */
    private static final String STR_CONST_PLS_BIND = "请绑定";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_user_setting);

        getIntent();

        // Built before the views exist, so getCropParams has a value before any crop flow can
        // begin.
        mCropParams = buildCropParams();
        initViews();
        initData();
    }



    /**
     * Binds every row. Each row uses the same included layout, so its title, value, arrow and
     * asterisk are found through the row view by shared ids, and the labels are set here. The user
     * ID row hides its arrow and gets no click listener, so it is read-only.
     */
    private void initViews(){
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvCenterTitle = (TextView) findViewById(R.id.txt_title);
        tvCenterTitle.setText("完善资料");

        FrameLayout layoutUserIcon = (FrameLayout) findViewById(R.id.layoutUserIcon);
        civUserHeadImage = (CircleImageView) findViewById(R.id.imgHead);

        s_userid = findViewById(R.id.s_userid);
        TextView tvUseridLeftTip = (TextView) s_userid.findViewById(R.id.tvSettingLeftTitle);
        tvUseridValue = (TextView) s_userid.findViewById(R.id.tvSettingRightTitle);
        ImageView ivUseridRightArrow = (ImageView) s_userid.findViewById(R.id.iv_right);
        ivUseridRightArrow.setVisibility(View.GONE);
        tvUseridLeftTip.setText("用户ID");

        s_userNickName = findViewById(R.id.s_userNickName);
        TextView tvNickNameLeftTip = (TextView) s_userNickName.findViewById(R.id.tvSettingLeftTitle);
        tvNickNameValue = (TextView) s_userNickName.findViewById(R.id.tvSettingRightTitle);
        tvNickNameLeftTip.setText("昵称");


        s_userRealName = findViewById(R.id.s_userRealName);
        TextView tvRealNameLeftTip = (TextView) s_userRealName.findViewById(R.id.tvSettingLeftTitle);
        TextView tvRealNameRequest = (TextView) s_userRealName.findViewById(R.id.tvSettingRequestSymbol);
        // The asterisk marks a required row; initData hides it again once the value is bound.
        tvRealNameRequest.setVisibility(View.VISIBLE);
        tvRealNameValue = (TextView) s_userRealName.findViewById(R.id.tvSettingRightTitle);
        tvRealNameLeftTip.setText("真实姓名");


        s_userSex = findViewById(R.id.s_userSex);
        TextView tvGenderLeftTip = (TextView) s_userSex.findViewById(R.id.tvSettingLeftTitle);
        tvGenderValue = (TextView) s_userSex.findViewById(R.id.tvSettingRightTitle);
        tvGenderLeftTip.setText("性别");
        // Placeholder until initData sets the stored gender; the birthday row below uses the same
        // placeholder until a date is known.
        tvGenderValue.setText(STR_CONST_UNKOWN);


        s_userDateOfBirth = findViewById(R.id.s_userDateOfBirth);
        TextView tvDateOfBirthLeftTip = (TextView) s_userDateOfBirth.findViewById(R.id.tvSettingLeftTitle);
        tvBirthValue = (TextView) s_userDateOfBirth.findViewById(R.id.tvSettingRightTitle);
        tvDateOfBirthLeftTip.setText("出生年月");
        tvBirthValue.setText(STR_CONST_UNKOWN);
        // The picker is built once here and reused for every birthday tap.
        initDatePicker();


        s_userAlipay = findViewById(R.id.s_userAlipayAccount);
        TextView tvAlipayLeftTip = (TextView) s_userAlipay.findViewById(R.id.tvSettingLeftTitle);
        TextView tvAliPayRequest = (TextView) s_userAlipay.findViewById(R.id.tvSettingRequestSymbol);
        tvAliPayRequest.setVisibility(View.VISIBLE);
        tvAlipayValue = (TextView) s_userAlipay.findViewById(R.id.tvSettingRightTitle);
        tvAlipayLeftTip.setText("提现支付宝帐号");


        s_userWeixin = findViewById(R.id.s_userWxAccount);
        TextView tvWeixinLeftTip = (TextView) s_userWeixin.findViewById(R.id.tvSettingLeftTitle);
        TextView tvWeixinRequest = (TextView) s_userWeixin.findViewById(R.id.tvSettingRequestSymbol);
        tvWeixinRequest.setVisibility(View.VISIBLE);
        tvWeixinValue = (TextView) s_userWeixin.findViewById(R.id.tvSettingRightTitle);
        tvWeixinLeftTip.setText("提现微信帐号");

        s_userQQ = findViewById(R.id.s_userQQAccount);
        TextView tvQQLeftTip = (TextView) s_userQQ.findViewById(R.id.tvSettingLeftTitle);
        tvQQValue = (TextView) s_userQQ.findViewById(R.id.tvSettingRightTitle);
        tvQQLeftTip.setText("QQ号");


        s_userPhone = findViewById(R.id.s_userPhone);
        TextView tvPhoneLeftTip = (TextView) s_userPhone.findViewById(R.id.tvSettingLeftTitle);
        TextView tvPhoneRequest = (TextView) s_userPhone.findViewById(R.id.tvSettingRequestSymbol);
        tvPhoneRequest.setVisibility(View.VISIBLE);
        tvUserPhoneValue = (TextView) s_userPhone.findViewById(R.id.tvSettingRightTitle);
        tvPhoneLeftTip.setText("手机号");



        // The required rows (Alipay, WeChat, real name, phone) show their value in red.
        tvAlipayValue.setTextColor(getResources().getColor(R.color.red_1));
        tvWeixinValue.setTextColor(getResources().getColor(R.color.red_1));
        tvRealNameValue.setTextColor(getResources().getColor(R.color.red_1));
        tvUserPhoneValue.setTextColor(getResources().getColor(R.color.red_1));


        tvCommitPersonInfo = (TextView) findViewById(R.id.tvCommitPersonInfo);

        ivGoBack.setOnClickListener(this);
        layoutUserIcon.setOnClickListener(this);
        s_userNickName.setOnClickListener(this);
        s_userRealName.setOnClickListener(this);
        s_userSex.setOnClickListener(this);
        s_userDateOfBirth.setOnClickListener(this);
        s_userPhone.setOnClickListener(this);
        s_userQQ.setOnClickListener(this);

        s_userAlipay.setOnClickListener(this);
        s_userWeixin.setOnClickListener(this);
        tvCommitPersonInfo.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: {
                goToFinish(false);
            }
            break;

            case R.id.layoutUserIcon: {
                // The timestamp is fixed at tap time, so a photo taken after a later permission
                // grant still uses this name.
                simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                date = new Date(System.currentTimeMillis());
                // Position 0 of the sheet is the camera, position 1 the gallery.
                AlertControllereses alertControllereses = AlertControllereses.buildActionSheet(this, null,"拍照", "从手机相册选择");
                alertControllereses.setOnItemClickListener(new AlertControllereses.OnItemClickListener() {
                    @Override
                    public void onItemClick(AlertControllereses actionSheet, int position) {
                        switch (position) {
                            case 0: {
                                // 相机权限
                                mPermissionList.clear();

                                // Only missing permissions are counted, but the request below asks
                                // for the whole array; the answer arrives in
                                // onRequestPermissionsResult, which takes the photo if nothing was
                                // denied.
                                for (int i = 0; i < permissions.length; i++) {
                                    if (ContextCompat.checkSelfPermission(JumUserSettingActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                        mPermissionList.add(permissions[i]);
                                    }
                                }
                                if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                                    ActivityCompat.requestPermissions(JumUserSettingActivity.this, permissions, Manifest_CWR);
                                } else {
                                    //说明权限都已经通过，可以做你想做的事情去
                                    takePhoto();
                                }
                            } /*跳转到拍照界面*/
                            break;

                            case 1: {
                                choosePhoto(); } /*跳转到相册*/
                            break;

                            default:
                                break;
                        }
                    }
                });
                alertControllereses.show();
            }
            break;

            case R.id.s_userNickName: {
                String strNickNameValue = tvNickNameValue.getText().toString();
                // The edit screen sends the new text back under the "result" extra, which
                // onActivityResult reads.
                JumUltiEditTextActivity.launchUltiEditAcivity(JumUserSettingActivity.this,
                        "修改昵称", "1-20个中英文字符长度", strNickNameValue, "请输入用户昵称", null, -1, USER_ACTIVE_RESULT_REQCODE_NICKNAME);
            }
            break;

            case R.id.s_userRealName: {
                String strRealName = tvRealNameValue.getText().toString();
                // The placeholder is turned into an empty string so the edit box starts empty
                // instead of showing the placeholder as a value.
                strRealName = STR_CONST_PLS_BIND.equals(strRealName)?"":strRealName;
                JumUltiEditTextActivity.launchUltiEditAcivity(JumUserSettingActivity.this,
                        "修改真实姓名", "1-20个中英文字符长度", strRealName, "请输入用户真实姓名", null, -1, USER_ACTIVE_RESULT_REQCODE_REALNAME);
            }
            break;

            case R.id.s_userSex: {
                // The dialog receives the gender text now shown as its current choice.
                JumUserGenderSelectDialog genderDlg = JumUserGenderSelectDialog.createDialog(this, tvGenderValue.getText().toString(), new JumUserGenderSelectDialog.GenderSelectCallback() {
                    @Override
                    public void onSelected(int sex, String strSexText) {
                        tvGenderValue.setText(strSexText);
                        if (accModifiedInfoMap == null) {
                            accModifiedInfoMap = new HashMap<>();
                        }
                        // The dialog code is mapped to the server value: 0 is stored as "2" and
                        // any other code as "1". initData reads "1" back as 女 and "2" as 男, so a 0
                        // from the dialog shows as 男 after a refresh.
                        accModifiedInfoMap.put("gender", sex == 0 ? "2" : "1");
                    }
                });

                genderDlg.show();
            }
            break;

            case R.id.s_userDateOfBirth: {
                String strBirth = tvBirthValue.getText().toString();
                // The placeholder cannot be parsed as a date, so the picker opens at 1980-01-01
                // instead; otherwise it opens at the shown yyyy-MM-dd value.
                if(STR_CONST_UNKOWN.equals(strBirth)){
                    userBirthDatePicker.show("1980-01-01");
                } else {
                    userBirthDatePicker.show(tvBirthValue.getText().toString());
                }
            }
            break;

            case R.id.s_userPhone: {
                String strPhone = tvUserPhoneValue.getText().toString();
                // Binding opens only while no number is shown; once bound the row shows a masked
                // number and a tap does nothing.
                if(StringUtils.isBlank(strPhone)){
                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), JumBindPhonenumActivity.class);
                    startActivityForResult(i, USER_ACTIVE_RESULT_REQCODE_PHONE);
                }
            }
            break;


            case R.id.s_userQQAccount: {
                String strQQAccount = tvQQValue.getText().toString();
                JumUltiEditTextActivity.launchUltiEditAcivity(JumUserSettingActivity.this,
                        "绑定QQ号", "QQ号仅支持数字", strQQAccount, "请输入用户的QQ号", null, 2, USER_ACTIVE_RESULT_REQCODE_QQ);
            }
            break;


            case R.id.s_userAlipayAccount: {
                String strAliAccount = tvAlipayValue.getText().toString();
                // As with the real name, the placeholder becomes an empty string before the edit
                // screen opens; the WeChat row below does the same.
                strAliAccount = STR_CONST_PLS_BIND.equals(strAliAccount)?"":strAliAccount;
                JumUltiEditTextActivity.launchUltiEditAcivity(JumUserSettingActivity.this,
                        "绑定提现支付宝帐号", "该支付宝帐号为提现所必须的转账账号，请确保账号的正确。", strAliAccount, "请输入您的支付宝帐号", null, 1, USER_ACTIVE_RESULT_REQCODE_ALIPAY);
            }
            break;


            case R.id.s_userWxAccount: {
                String strWxAccount = tvWeixinValue.getText().toString();
                strWxAccount = STR_CONST_PLS_BIND.equals(strWxAccount)?"":strWxAccount;
                JumUltiEditTextActivity.launchUltiEditAcivity(JumUserSettingActivity.this,
                        "绑定提现微信帐号", "该微信帐号为提现所必须的转账账号，请确保账号的正确。", strWxAccount, "请输入您的微信帐号", null, 1, USER_ACTIVE_RESULT_REQCODE_WEIXIN);
            }
            break;


            case R.id.tvCommitPersonInfo: {
                // Placeholders become empty strings so that unbound fields count as blank in the
                // checks below. Bound fields show masked text, which is not blank, so they pass.
                String phoneNum = tvUserPhoneValue.getText().toString();
                String name = tvRealNameValue.getText().toString();
                name = STR_CONST_PLS_BIND.equals(name)?"":name;
                String wxAccount = tvWeixinValue.getText().toString();
                wxAccount = STR_CONST_PLS_BIND.equals(wxAccount)?"":wxAccount;
                String aliPayAccount = tvAlipayValue.getText().toString();
                aliPayAccount = STR_CONST_PLS_BIND.equals(aliPayAccount)?"":aliPayAccount;
                // A bound phone number is required in every run mode.
                if(StringUtils.isBlank(phoneNum)){
                    ToastUtils.showToast(JumUserSettingActivity.this, "请先绑定手机号码！", Toast.LENGTH_SHORT);
                    return;
                }

                // Outside run mode 1 the real name, Alipay and WeChat must also be filled; in run
                // mode 1 initData hides those rows and this check is skipped.
                if(JumCoreManager.getInstance().getOtcAppRunMode() != 1 && (StringUtils.isBlank(name) || StringUtils.isBlank(aliPayAccount)
                        || StringUtils.isBlank(wxAccount))){
                    ToastUtils.showToast(JumUserSettingActivity.this, "带*为必填，请完善资料后再提交!", Toast.LENGTH_SHORT);
                    return;
                }


                // The confirm dialog appears only when the real name, Alipay or WeChat account was
                // edited; other edits are sent at once.
                if(accModifiedInfoMap != null){
                    if(accModifiedInfoMap.containsKey("wxnum") || accModifiedInfoMap.containsKey("alipay") || accModifiedInfoMap.containsKey("name")){
                        JumWarnDialog warnDialog = JumWarnDialog.createDialog(JumUserSettingActivity.this, new JumWarnDialog.WarnDialogCB() {
                            @Override
                            public void onDialogPositive() {
                                // Confirming sends the whole pending map, not only the three
                                // sensitive keys; cancelling leaves everything pending.
                                updateUserAccountInfoRequest(accModifiedInfoMap);
                            }

                            @Override
                            public void onDialogCancel() {

                            }
                        });
                        warnDialog.show();
                    } else {
                        updateUserAccountInfoRequest(accModifiedInfoMap);
                    }
                } else {
                    // With nothing pending the screen closes; goToFinish still returns RESULT_OK
                    // if a head picture was uploaded earlier.
                    ToastUtils.showToast(this, "无修改内容");
                    goToFinish(false);
                }
            }
            break;
        }
    }


    @Override
    protected void onDestroy() {
        // Deletes the crop library's cached file at the URI chosen in buildCropParams.
        if (mCropParams != null) {
            CropHelper.clearCachedCropFile(mCropParams.uri);
        }
        super.onDestroy();
    }


    @Override
    protected void onAccountInfoUpdated() {
        super.onAccountInfoUpdated();

        if(!b_goto_finish){
            initData();
        } else {
            goToFinish(true);
        }
    }


    /**
     * Sets RESULT_OK with an empty intent when a head picture was uploaded or the caller forces
     * it; otherwise no result is set here, so the caller gets the default canceled result.
     */
    private void goToFinish(boolean b_ForceNotify){

        if(b_headpic_updated || b_ForceNotify){
            Intent data = new Intent();
            setResult(RESULT_OK, data);
        }

        finish();
    }


    /**
     * Copies the cached account bean into the rows. Text fields stored URL-encoded are decoded as
     * UTF-8, sensitive values are shown masked, and a row that already holds a value is disabled
     * with its arrow and asterisk hidden, so it cannot be edited again. With no cached bean, the
     * latest info is requested and the rows stay as they are; onAccountInfoUpdated calls this
     * method again while b_goto_finish is false.
     */
    private void initData() {
        JumAccountDetailsBean userAccountDetailsBean = JumOTCoinAccountMgr.getInstance().getUserAccountDetailsBean();
        if (userAccountDetailsBean != null) {
            try {
                String strUserId = userAccountDetailsBean.getUsrid();
                tvUseridValue.setText(strUserId);


                String strNickName = URLDecoder.decode(userAccountDetailsBean.getUsrname(), "UTF-8");
                tvNickNameValue.setText(strNickName);


                String strRealName = userAccountDetailsBean.getName();
                if(StringUtils.isNotBlank(strRealName)) {
                    strRealName = URLDecoder.decode(strRealName, "UTF-8");
                    // Masking type 3 is used for the real name; this masked text is what the
                    // commit check reads, while the pending map keeps raw values only.
                    String strModifiedRealName = ToolsUtils.getHidenModeStringByType(3, strRealName);
                    tvRealNameValue.setText(strModifiedRealName);
                    // A disabled row delivers no clicks, so a stored real name cannot be changed
                    // from this screen.
                    s_userRealName.setEnabled(false);
                    ((TextView) s_userRealName.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.GONE);
                    ((ImageView) s_userRealName.findViewById(R.id.iv_right)).setVisibility(View.GONE);
                } else {
                    tvRealNameValue.setText(STR_CONST_PLS_BIND);
                    s_userRealName.setEnabled(true);
                    ((ImageView) s_userRealName.findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
                    ((TextView) s_userRealName.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.VISIBLE);
                }



                String strGender = userAccountDetailsBean.getGender();
                // Server codes: "1" shows 女, "2" shows 男, and anything else, blank included, shows
                // the placeholder.
                if (StringUtils.isNotBlank(strGender) && strGender.equals("1")) {
                    tvGenderValue.setText("女");
                } else if(StringUtils.isNotBlank(strGender) && strGender.equals("2")) {
                    tvGenderValue.setText("男");
                } else {
                    tvGenderValue.setText(STR_CONST_UNKOWN);
                }

                String strBirthday = userAccountDetailsBean.getBirthday();
                // The stored birthday is shown as given; the birthday click later hands this text
                // to the picker as its start value.
                if (StringUtils.isNotBlank(strBirthday)) {
                    tvBirthValue.setText(strBirthday);
                } else {
                    tvBirthValue.setText(STR_CONST_UNKOWN);
                }



                String strAlipayValue = userAccountDetailsBean.getAlipay();
                // A bound Alipay account is masked with type 1 and locked; an unbound one shows
                // the placeholder and stays editable. WeChat below follows the same pattern with
                // type 2.
                if (StringUtils.isNotBlank(strAlipayValue)) {
                    userAliAccount = strAlipayValue;
                    org_user_ali = strAlipayValue;
                    String strModifiedAliPayValue = ToolsUtils.getHidenModeStringByType(1, strAlipayValue);
                    tvAlipayValue.setText(strModifiedAliPayValue);
                    s_userAlipay.setEnabled(false);
                    ((ImageView) s_userAlipay.findViewById(R.id.iv_right)).setVisibility(View.GONE);
                    ((TextView) s_userAlipay.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.GONE);
                } else {
                    s_userAlipay.setEnabled(true);
                    tvAlipayValue.setText(STR_CONST_PLS_BIND);
                    ((ImageView) s_userAlipay.findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
                    ((TextView) s_userAlipay.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.VISIBLE);
                }


                String strWxnum = userAccountDetailsBean.getWxnum();
                if (StringUtils.isNotBlank(strWxnum)) {
                    userWxAccount = strWxnum;
                    org_user_wx = strWxnum;

                    String strModifiedWxValue = ToolsUtils.getHidenModeStringByType(2, strWxnum);
                    tvWeixinValue.setText(strModifiedWxValue);
                    s_userWeixin.setEnabled(false);
                    ((ImageView) s_userWeixin.findViewById(R.id.iv_right)).setVisibility(View.GONE);
                    ((TextView) s_userWeixin.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.GONE);
                } else {
                    s_userWeixin.setEnabled(true);
                    tvWeixinValue.setText(STR_CONST_PLS_BIND);
                    ((ImageView) s_userWeixin.findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
                    ((TextView) s_userWeixin.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.VISIBLE);
                }


                String strQQnum = userAccountDetailsBean.getQq();
                // A blank QQ number leaves the row text untouched, so after a refresh the row
                // keeps whatever it showed before.
                if (StringUtils.isNotBlank(strQQnum)) {
                    tvQQValue.setText(strQQnum);
                    org_user_qq = strQQnum;
                }


                String strPhone = userAccountDetailsBean.getPhone();
                // A bound number is masked with type 0. Only the value view is disabled here; the
                // row stays clickable, but its click handler acts only on a blank value.
                if (StringUtils.isNotBlank(strPhone)) {
                    String strPhoneModified = ToolsUtils.getHidenModeStringByType(0, strPhone);
                    tvUserPhoneValue.setText(strPhoneModified);
                    tvUserPhoneValue.setEnabled(false);
                    ((ImageView) s_userPhone.findViewById(R.id.iv_right)).setVisibility(View.GONE);
                    ((TextView) s_userPhone.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.GONE);
                } else {
                    tvUserPhoneValue.setEnabled(true);
                    ((ImageView) s_userPhone.findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
                    ((TextView) s_userPhone.findViewById(R.id.tvSettingRequestSymbol)).setVisibility(View.VISIBLE);
                }


                String strHeadpic = userAccountDetailsBean.getHeadpic();
                // The head picture URL is URL-decoded before Glide loads it, center-cropped to
                // fill the circular view.
                if (StringUtils.isNotBlank(strHeadpic)) {
                    strHeadpic = URLDecoder.decode(strHeadpic, "UTF-8");


                    Glide.with(this)
                            .load(strHeadpic)
                            .centerCrop()
                            .into(civUserHeadImage);
                }


                // Run mode 1 hides the real name, Alipay and WeChat rows, matching the commit
                // check that stops requiring them in that mode.
                if(JumCoreManager.getInstance().getOtcAppRunMode() == 1){
                    s_userRealName.setVisibility(View.GONE);
                    s_userAlipay.setVisibility(View.GONE);
                    s_userWeixin.setVisibility(View.GONE);

                    s_userRealName.setVisibility(View.GONE);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            LogUtils.log("JumUserSettingActivity --- initData--- account info is null");
            requestLatestUserInfo();
            // Cleared so that the refreshed data redraws the rows instead of closing the screen.
            b_goto_finish = false;
        }
    }



    private boolean isRequireContent(Map<String, String> infoMap){
        if(infoMap == null){
            return false;
        }

        boolean bNoWxValue = STR_CONST_PLS_BIND.equals(tvWeixinValue.getText().toString());
        boolean bNoAliAccount = STR_CONST_PLS_BIND.equals(tvAlipayValue.getText().toString());
        boolean bNoRealName = STR_CONST_PLS_BIND.equals(tvRealNameValue.getText().toString());
        String strPhoneNum = tvUserPhoneValue.getText().toString();

        return false;
    }




    /**
     * Builds the birthday picker once, limited from 1900-01-01 up to the current time, with hours
     * and minutes hidden and wrap-around scrolling off.
     */
    private void initDatePicker() {
        // The upper bound is the current time, so no future birthday can be picked.
        String nowText = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        userBirthDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String s) { //回调接口，获得选中的时间
                // The picker returns text in yyyy-MM-dd HH:mm form; the part before the space is
                // the yyyy-MM-dd date, which is both shown and queued as the birthday edit.
                String dateString = s.split(" ")[0];
                tvBirthValue.setText(dateString);

                if (accModifiedInfoMap == null) {
                    accModifiedInfoMap = new HashMap<>();
                }
                accModifiedInfoMap.put("birthday", dateString);
            }
        }, "1900-01-01 00:00", nowText); //初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行


        userBirthDatePicker.showSpecificTime(false); //不显示时和分
        userBirthDatePicker.setIsLoop(false); //不允许循环滚动
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasPermissionDismiss = false;//有权限没有通过

        if (Manifest_CWR == requestCode && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }

        if (hasPermissionDismiss) {
            showPermissionDialog();
        } else if (Manifest_CWR == requestCode && grantResults.length > 0 && simpleDateFormat != null && date != null) {
            takePhoto();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        CropHelper.handleResult(this, requestCode, resultCode, intent);

        String strResultValue = "";
        String strResultCode = null;
        TextView targetView = null;
        // Masking type for the target row; -1 means the value is shown as typed, as for nickname
        // and QQ.
        int nHideType = -1;


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case USER_ACTIVE_RESULT_REQCODE_NICKNAME:
                    strResultCode = "usrname";
                    targetView = tvNickNameValue;
                    break;


                case USER_ACTIVE_RESULT_REQCODE_REALNAME:
                    strResultCode = "name";
                    targetView = tvRealNameValue;
                    nHideType = 3;
                    break;


                case USER_ACTIVE_RESULT_REQCODE_ALIPAY:
                    strResultCode = "alipay";
                    targetView = tvAlipayValue;
                    nHideType = 1;
                    break;


                case USER_ACTIVE_RESULT_REQCODE_WEIXIN:
                    strResultCode = "wxnum";
                    targetView = tvWeixinValue;
                    nHideType = 2;
                    break;


                case USER_ACTIVE_RESULT_REQCODE_QQ:
                    strResultCode = "qq";
                    targetView = tvQQValue;
                    break;


                case USER_ACTIVE_RESULT_REQCODE_PHONE:
                    // The bind screen returns the number under "bindphone"; here it is only shown
                    // masked and is not added to the pending map.
                    if (intent != null) {
                        String strPhoneNum = intent.getStringExtra("bindphone");
                        if (StringUtils.isNotBlank(strPhoneNum)) {
                            String strPhoneModified = ToolsUtils.getHidenModeStringByType(0, strPhoneNum);
                            tvUserPhoneValue.setText(strPhoneModified);
                            tvUserPhoneValue.setEnabled(false);
                        }
                    }
                    break;


                case RC_TAKE_PHOTO: //拍照
                    // The camera wrote the full-size image to tempPhotoPath through EXTRA_OUTPUT;
                    // it is now cropped to a 200 by 200 square written to the cropImgUri set in
                    // takePhoto.
                    cropPhoto(tempPhotoPath, 200);
                    break;


                //从相册中选取
                case RC_CHOOSE_PHOTO: {
                    // Both early returns happen before the shared block, which would skip this
                    // case anyway because no key is set.
                    if (intent == null) {
                        Toast.makeText(this, "没有拿到图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri data = intent.getData();
                    if (data == null) {
                        Log.d("sfsauri", "onActivityResult: " + data);
                        Toast.makeText(this, "没有拿到图片路径", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Gallery crops are written to a fixed photo_copy.jpg at the external
                        // storage root, so each pick overwrites the last one; the picked content
                        // URI is turned into a file path for cropPhoto.
                        cropImgUri = Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/photo_copy.jpg");
                        cropPhoto(FileProviderUtils.getFilePathByUri(JumUserSettingActivity.this, data), 200);
                    }
                }
                break;


                //裁剪图片的回调
                case RC_CROP_PHOTO: {
                    Log.e("23245", "onActivityResult: " + cropImgUri + "wqfsd" + cropImgUri.getPath());
                    // The crop wrote its output to cropImgUri, so that file path is what gets
                    // uploaded.
                    uploadUserHeadPicture(cropImgUri.getPath());
                }
                break;
            }


            // Runs only for edit-screen results that carry a non-blank "result" extra; a blank one
            // leaves the row and the pending map unchanged. The row shows the masked value while
            // the map keeps the raw text, so a later commit sends what the user typed.
            if(intent != null && strResultCode != null && targetView != null){
                strResultValue = intent.getStringExtra("result");

                if (StringUtils.isNotBlank(strResultValue)) {
                    if(nHideType > 0){
                        targetView.setText(ToolsUtils.getHidenModeStringByType(nHideType, strResultValue));
                    } else {
                        targetView.setText(strResultValue);
                    }


                    //save in cache map
                    if (accModifiedInfoMap == null) {
                        accModifiedInfoMap = new HashMap<>();
                    }
                    accModifiedInfoMap.put(strResultCode, strResultValue);


                    // A nickname is also sent at once in its own one-key map. Success removes it
                    // from the pending map, and failure leaves it there to go out with the next
                    // commit.
                    if(strResultCode == "usrname"){
                        Map<String, String> nickNameMap = new HashMap<>();
                        nickNameMap.put(strResultCode, strResultValue);
                        updateUserAccountInfoRequest(nickNameMap);
                    }
                }
            }
        }
    }

    /**
     * Builds the denial dialog on first use. "设置" opens this app's system details page so the user
     * can grant permissions by hand; "取消" only closes the dialog.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // A "package:" URI naming this app makes the settings action open this
                            // app's own page.
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }




    /**
     * Sends infoMap as an account update for the current app user. Success needs event 1, a
     * non-empty response, and parsed JSON with status 0 and resultcode 0; a response that fails to
     * parse shows no message. Keys from a failed request stay pending.
     */
    private void updateUserAccountInfoRequest(final Map<String, String> infoMap) {
        JumNetworkExecuter.requestUpdateUserAccountInfo(
                this,
                JumOTCoinAccountMgr.getInstance().getApp_userid(),
                infoMap,
                new PluginHttpListener() {
                    @Override
                    public void onCompleted(String responses, int event, int flag) {
                        LogUtils.log("requestUpdateUserAccountInfo -----recvStr: " + responses + " ----eventCode:" + event + "--- mode: " + flag);

                        if (event == 1 && responses != null && responses.length() != 0) {
                            JSONObject jsonObject = PluginHttpProtocol.parseResponeToJson(responses);
                            if (jsonObject != null) {
                                int status = jsonObject.optInt("status");
                                String strMsg = jsonObject.optString("msg");
                                int nResultCode = jsonObject.optInt("resultcode");

                                if (status == 0 && nResultCode == 0) {
                                    ToastUtils.showToast(JumUserSettingActivity.this, "帐户更新成功");
                                    if (accModifiedInfoMap != null) {
                                        // The sent keys are removed from the pending map, whether
                                        // infoMap is that map itself (a commit) or a separate
                                        // nickname map; edits made in the meantime stay. An
                                        // emptied map is set to null, so the next commit reports
                                        // no changes.
                                        accModifiedInfoMap.keySet().removeAll(new ArrayList<>(infoMap.keySet()));
                                        if (accModifiedInfoMap.isEmpty()) {
                                            accModifiedInfoMap = null;
                                        }
                                    }
                                    // b_goto_finish stays false, so the refreshed account redraws
                                    // the rows instead of closing the screen.
                                    requestLatestUserInfo();
                                    b_goto_finish = false;
                                } else {
                                    // -30 and -31 report that the Alipay or WeChat account is
                                    // already registered; the edit stays pending so the user can
                                    // enter another account and commit again.
                                    if (nResultCode == -30) {
                                        ToastUtils.showToast(JumUserSettingActivity.this, "该支付宝帐户已经被注册，请输入其他帐号");
                                    } else if(nResultCode == -31){
                                        ToastUtils.showToast(JumUserSettingActivity.this, "该微信帐户已经被注册，请输入其他帐号");
                                    } else {
                                        ToastUtils.showToast(JumUserSettingActivity.this, "帐户更新失败");
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast(JumUserSettingActivity.this, "帐户更新请求失败");
                        }
                    }
                });

    }


    /**
     * Uploads the cropped file for the current app user; success uses the same event, status and
     * resultcode test as the account update.
     */
    private void uploadUserHeadPicture(String strPath){
        JumNetworkExecuter.uploadJumUserHeadPicRequest(
            this,
            JumOTCoinAccountMgr.getInstance().getApp_userid(),
            strPath,
            new PluginHttpListener() {
                @Override
                public void onCompleted(String responses, int event, int flag) {
                    LogUtils.log("uploadJumUserHeadPicRequest -----recvStr: " + responses + " ----eventCode:" + event + "--- mode: " + flag);

                    if (event == 1 && responses != null && responses.length() != 0) {
                        JSONObject jsonObject = PluginHttpProtocol.parseResponeToJson(responses);
                        if (jsonObject != null) {
                            int status = jsonObject.optInt("status");
                            String strMsg = jsonObject.optString("msg");
                            int nResultCode = jsonObject.optInt("resultcode");

                            if (status == 0 && nResultCode == 0) {
                                ToastUtils.showToast(JumUserSettingActivity.this, "头像上传成功");
                                // The account is refreshed first, so the caller reloads the new head
                                // picture; the screen then closes with RESULT_OK.
                                b_headpic_updated = true;
                                b_goto_finish = true;
                                requestLatestUserInfo();
                            } else {
                                ToastUtils.showToast(JumUserSettingActivity.this, "头像上传失败");
                                // Clears the flag so that goToFinish does not report a head
                                // picture change.
                                b_headpic_updated = false;
                            }
                        }
                    } else {
                        ToastUtils.showToast(JumUserSettingActivity.this, "头像上传请求失败");
                        b_headpic_updated = false;
                    }
                }
            });
    }




    @Override
    public void onPhotoCropped(Uri uri) {
        LogUtils.log("aaaabbbcccc ----onPhotoCropped uri:" + uri.getPath());
        if (!mCropParams.compress) {
            Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
            civUserHeadImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        LogUtils.log("aaaaabbbcccc onCompressed uri:" + uri);
    }

    @Override
    public void onCancel() {
        LogUtils.log("aaaaabbbcccc onCropCancel msg:");
    }

    @Override
    public void onFailed(String msg) {
        LogUtils.log("aaaaabbbcccc onFailed msg:" + msg);
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    /**
     * Both branches set a 120 by 120 output. From Android 7.0 on, the library's file URI is
     * replaced by a FileProvider content URI under this app's authority, because file URIs cannot
     * be shared with other apps on those versions.
     */
    private CropParams buildCropParams() {
        CropParams cropParams = new CropParams(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0及以上通过 FileProvider 生成裁剪文件的 Uri
            String path = cropParams.uri.getPath();
            File file = new File(path);
            cropParams.uri = FileProvider.getUriForFile(JumUserSettingActivity.this, "com.ad.yygame.shareym.fileprovider",file);
            cropParams.outputX = 120;
            cropParams.outputY = 120;
        } else {
            cropParams.outputX = 120;
            cropParams.outputY = 120;
        }
        return cropParams;
    }



    //拍照并保存图片
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), simpleDateFormat.format(date) + "photo.jpg");
        tempPhotoPath = file.getAbsolutePath();
        cropImgUri = Uri.parse("file://" + tempPhotoPath.replace("photo.jpg","photo_crop.jpg"));
        Uri imageUri = FileProviderUtils.getUriForFile(this, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RC_TAKE_PHOTO);
    }



    //从相册中选择图片
    public void choosePhoto() {
        // Picks from the external image store; the chosen item's URI returns as the result's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }



    //裁剪图片
    public void cropPhoto(String path, int size) {
        // Uses the system crop action with a fixed 1:1 aspect and a size by size output, written
        // as JPEG to cropImgUri. With return-data false, no bitmap comes back in the intent and
        // the result is read from that file, so cropImgUri must be set before this call.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File imageFile = new File(path);
        FileProviderUtils.setIntentDataAndType(this, intent, "image/*", imageFile, true);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RC_CROP_PHOTO);
    }


    /**
     * Queries the MediaStore DATA column for uri, reads the value from the first row and closes
     * the cursor before returning the path.
     */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver contentResolver) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};//获取图片的列
        Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();
        return filePath;
    }
}
