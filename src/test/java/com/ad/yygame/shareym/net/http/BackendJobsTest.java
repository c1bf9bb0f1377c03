/*
 * Drives the app's request helpers against the in-process backend and checks the parsed answers.
 * It covers registration and login result codes, a sign-in reward paid once even when reported
 * twice, and a cash-out above the balance being refused. Each request gets a fresh answer()
 * listener and is read with await(), which runs the main looper until the reply lands, so sends
 * and reads must stay paired. Each test registers its own phone number.
 */
package com.ad.yygame.shareym.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.ad.yygame.shareym.AppTestBase;
import com.ad.yygame.shareym.core.JumOTCTaskFeedbackOperation;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumAccountDetailsBean;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The app's own requests (JumNetworkExecuter, PluginHttpProtocol) against the backend's replacement. */
public class BackendJobsTest extends AppTestBase {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Logs in through the app and returns the parsed envelope, where result is 0 on success and
     * userid names the account.
     */
    private Map<String, Object> login(String phone, String password) {
        JumNetworkExecuter.loginRequestByNamePwd(ctx, phone, password, answer());
        return PluginHttpProtocol.parseCheckPluginLibRespone(await());
    }

    /**
     * Reads the account of the user id stored in JumOTCoinAccountMgr, so the caller must set that
     * id first, as dailySignPaysOncePerDay does.
     */
    private JumAccountDetailsBean account() {
        JumNetworkExecuter.requestUserAccountInfo(ctx, JumOTCoinAccountMgr.getInstance().getApp_userid(), answer());
        return (JumAccountDetailsBean) PluginHttpProtocol.parseAccountInfoRespone(await()).get("accountdetails");
    }

    @Test
    public void registerWithLoggedSmsCodeThenLogin() {
        String usrid = registerThroughApp("13600000001", "pw-one");
        Map<String, Object> m = login("13600000001", "pw-one");
        assertEquals(0, m.get("result"));
        assertEquals(usrid, m.get("userid"));

        // A wrong password yields -12, and a phone that never registered yields -19.
        assertEquals(-12, login("13600000001", "wrong").get("result"));
        assertEquals(-19, login("13600000999", "pw-one").get("result"));
        // the same phone cannot register twice
        JumNetworkExecuter.autoRegisterRequest(ctx, "13600000001", "000000", "x", answer());
        assertNotEquals(0, PluginHttpProtocol.parseCheckPluginLibRespone(await()).get("result"));
    }

    @Test
    public void dailySignPaysOncePerDay() {
        JumOTCoinAccountMgr.getInstance().setApp_userid(registerThroughApp("13600000002", "pw"));
        JumNetworkExecuter.requestUserDailySignState(ctx, JumOTCoinAccountMgr.getInstance().getApp_userid(), answer());
        JumRedbagRewardsInfoBean sign = (JumRedbagRewardsInfoBean) PluginHttpProtocol.parseRedbagRewardsInfoRespone(await()).get("redbaginfo");
        // This is the baseline balance. The sign is then reported twice, and the balance must rise
        // by the award only once: for example, 10.0 with an award of 0.5 must end at 10.5, not
        // 11.0.
        double before = Double.parseDouble(account().getGold());

        for (int i = 0; i < 2; i++) {
            JumNetworkExecuter.uploadJumTaskOptFeedbackInfo(ctx,
                    JumOTCTaskFeedbackOperation.genJumOTCTaskOptFeedbackBean(ctx, sign, "1", "sign", "0"), answer());
            await();
        }
        assertEquals(before + Double.parseDouble(sign.getAwards()), Double.parseDouble(account().getGold()), 0.001);
    }

    @Test
    public void pickCashBeyondTheBalanceIsRefused() {
        String usrid = registerThroughApp("13600000003", "pw");
        JumNetworkExecuter.getUserPickcashModeRequest(ctx, usrid, answer());
        Map<String, Object> modes = PluginHttpProtocol.parsePickcashModeListRespone(await());
        // Takes the first offered cash-out mode. A freshly registered account then asks to
        // withdraw 10, which the test expects to exceed its balance.
        String modeId = String.valueOf(((java.util.List<com.ad.yygame.shareym.data.bean.JumPickedCashModeBean>) modes.get("pickcashmode")).get(0).getId());

        JumNetworkExecuter.userPickcashApplyRequest(ctx, usrid, modeId, "a@b.c", "Zhang", "10", answer());
        Map<String, Object> refused = PluginHttpProtocol.parseCommoneRespone(await());
        assertEquals(-1, refused.get("result"));
        assertEquals("余额不足，提现失败", refused.get("msg"));
        JumNetworkExecuter.requestUserPickcashDetailsList(ctx, usrid, "0", "P", answer());
        // nothing was deducted, nothing is listed
        java.util.List<?> history = (java.util.List<?>) PluginHttpProtocol.parsePickedcashDetailsInfoRespone(await()).get("pickcashhistory");
        // A missing history list counts as empty.
        assertEquals(0, history == null ? 0 : history.size());
    }
}
