/*
 * Base activity that the app's screens extend. On creation it registers the activity with
 * JumActivityCollector, opens the private preferences file and caches the support fragment
 * manager, and on destruction it unregisters the activity. Every resume asks VersionCheckFragment
 * for a delayed version-check dialog, and activity results are passed to UMShareAPI. switchContent
 * swaps fragments inside R.id.fragment_container. requestLatestUserInfo fetches the account from
 * the server, stores the parsed beans in the JumOTCoinAccountMgr singleton, then calls the
 * onAccountInfoUpdated hook, which subclasses override to refresh their views.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRightBean;
import com.ad.yygame.shareym.data.bean.JumOtcUserLevelRuleBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.fragment.BaseFragment;
import com.ad.yygame.shareym.ui.fragment.VersionCheckFragment;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class BaseJumActivity extends FragmentActivity {
    /**
     * Assigned in onCreate, so switchContent only works after super.onCreate has run.
     */
    protected FragmentManager mFragmentManager = null;
    /**
     * Holds the last fragment passed as the target of switchContent; popping the back stack does
     * not update it.
     */
    protected Fragment mCurrentFragment = null;
    protected SharedPreferences sharePrefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the collector's list that finishAll walks at
        // logout only holds activities that have not been destroyed.
        JumActivityCollector.addActivity(this);
        // Every subclass opens the same file name, so a value written on one screen can be read on
        // any other.
        sharePrefs = this.getSharedPreferences("TN_SHAREYM_SP_FILE", MODE_PRIVATE);
        mFragmentManager = getSupportFragmentManager();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subclasses that override this must call super, as JumAppSettingActivity does, or share
        // flows started through UMShareAPI lose their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, not only on first
        // creation.
        VersionCheckFragment.showDelayVersionCheckDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JumActivityCollector.removeActivity(this);
    }

    public void switchContent(Fragment from, Fragment to, boolean showAnim) {
        // Passing the same instance twice queues no transaction and leaves mCurrentFragment
        // unchanged.
        if (to != from) {
            mCurrentFragment = to;
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (showAnim) {
                // The very first fragment, with from null, appears without animation even when
                // showAnim is true.
                if (from != null) {
                    transaction.setCustomAnimations(R.anim.anim_activity_enter_in,
                            android.R.anim.fade_out, android.R.anim.fade_in,
                            R.anim.anim_activity_exit_out);
                }
            }
            // The back-stack entry is named by BaseFragment.getCurFragmentName, or null for other
            // fragments. commitAllowingStateLoss does not throw if called after state is saved,
            // but such a change may not survive a restore.
            transaction.replace(R.id.fragment_container, to)
                    .addToBackStack(to instanceof BaseFragment ? ((BaseFragment) to).getCurFragmentName() : null)
                    .commitAllowingStateLoss();

        }

    }



    public void requestLatestUserInfo() {
        // Asynchronous; the listener runs later with the server reply for the current app user id.
        JumNetworkExecuter.requestUserAccountInfo(this, JumOTCoinAccountMgr.getInstance()
                .getApp_userid(), new PluginHttpListener() {

            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("requestUserAccountInfo ------ onCompleted recvStr:" + recvStr
                        + ",eventCode:" + eventCode + ",mode:" + mode);
                // Only event code 1 is handled; any other code, or an empty body, ends the
                // callback with no message to the user.
                if (eventCode == 1) {
                    if (recvStr == null || recvStr.length() == 0) {
                        return;
                    }

                    Map<String, Object> dataMap = PluginHttpProtocol
                            .parseAccountInfoRespone(recvStr);
                    // The parsed map must hold an Integer under "result"; the cast and unboxing
                    // need it to be present.
                    int resultCode = (Integer) dataMap.get("result");
                    if (resultCode == 0) {
                        // success
                        JumAccountDetailsBean accBean = null;
                        if (dataMap.containsKey("accountdetails")) {
                            accBean = (JumAccountDetailsBean) dataMap.get("accountdetails");
                        }
                        if (accBean != null) {
                            JumOTCoinAccountMgr.getInstance()
                                    .setUserAccountDetailsBean(accBean);
                        }
                        JumOtcUserLevelRightBean levelRightBean = null;
                        if (dataMap.containsKey("levelrights")) {
                            levelRightBean = (JumOtcUserLevelRightBean) dataMap
                                    .get("levelrights");
                        }
                        if (levelRightBean != null) {
                            JumOTCoinAccountMgr.getInstance()
                                    .setUserLevelRightBean(levelRightBean);
                        }
                        JumOtcUserLevelRuleBean nextLevelBean = null;
                        if (dataMap.containsKey("nextlevelrules")) {
                            nextLevelBean = (JumOtcUserLevelRuleBean) dataMap
                                    .get("nextlevelrules");
                        }
                        if (nextLevelBean != null) {
                            JumOTCoinAccountMgr.getInstance()
                                    .setUserNextLevelRuleBean(nextLevelBean);
                        }
                        JumOtcUserLevelRuleBean curLevelUpgradeProgress = null;
                        if (dataMap.containsKey("levelupgradeprogress")) {
                            curLevelUpgradeProgress = (JumOtcUserLevelRuleBean) dataMap
                                    .get("levelupgradeprogress");
                        }
                        if (curLevelUpgradeProgress != null) {
                            JumOTCoinAccountMgr.getInstance().setUserCurLevelUpgradeProgressBean(
                                    curLevelUpgradeProgress);
                        }

                        // Called only on result 0, after every bean has been stored, so overrides
                        // read fresh values from the manager.
                        onAccountInfoUpdated();

                    } else {
                        // On a non-zero result the server's "msg" is shown as a centred toast and
                        // the manager is left untouched.
                        String msg = (String) dataMap.get("msg");
                        ToastUtils.showToast(BaseJumActivity.this, msg,0,Gravity.CENTER);

                    }
                }
            }
        });
    }

    /**
     * Empty by default; subclasses override it to react to a successful refresh.
     */
    protected void onAccountInfoUpdated(){

    }

}
