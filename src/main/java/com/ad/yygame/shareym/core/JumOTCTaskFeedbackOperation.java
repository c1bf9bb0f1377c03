/*
 * Three builders share genAccountFeedbackBean, which fills the device, user, master and channel
 * ids from JumOTCoinAccountMgr plus the step fields and a local timestamp; each builder then adds
 * task fields from its own source. uploadTaskOperationFeedback chains the detail-based builder
 * into uploadOperationFeedback, which hands the bean to JumNetworkExecuter and only logs the
 * reply. A null detailBean therefore ends the chain with nothing sent.
 */
package com.ad.yygame.shareym.core;

import android.content.Context;

import com.ad.yygame.shareym.data.bean.JumOTCTaskExhibitDetailBean;
import com.ad.yygame.shareym.data.bean.JumOTCTaskFeedbackBean;
import com.ad.yygame.shareym.data.bean.JumRedbagRewardsInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.utils.DeviceUtils;
import com.ad.yygame.shareym.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 任务操作反馈：把用户对任务/红包的每一步操作（步骤序号 stepidx、步骤描述 stepdesp、结果 status）
 * 连同账号信息组装成 JumOTCTaskFeedbackBean，并上报服务器（uploadJumTaskOptFeedbackInfo）
 */
public class JumOTCTaskFeedbackOperation {

    /** 红包/宝箱奖励操作：rewardtype 作为 exhibittype，orderinfo 作为 order，awards 作为 price */
    public static JumOTCTaskFeedbackBean genJumOTCTaskOptFeedbackBean(Context context, JumRedbagRewardsInfoBean rewardsBean,
                                                                     String stepidx, String stepdesp, String status) {
        // Fields the reward bean has no source for (advid, entertype, taskdesp) stay unset; with a
        // null rewardsBean, only the account, step, IP and time fields are filled.
        JumOTCTaskFeedbackBean bean = genAccountFeedbackBean(stepidx, stepdesp, status);
        bean.setIp(DeviceUtils.getIPAddress(context));
        if (rewardsBean != null) {
            bean.setTaskid(rewardsBean.getTaskid());
            bean.setExhibittype(rewardsBean.getRewardtype());
            bean.setOrder(rewardsBean.getOrderinfo());
            bean.setPrice(rewardsBean.getAwards());
        }
        return bean;
    }

    /** 签到任务等以字段直接给出的操作；entertype 为模块索引 */
    public static JumOTCTaskFeedbackBean genJumOTCTaskOptFeedbackBean(String advid, String entertype, String exhibittype,
                                                                     String taskid, String taskdesp, String stepidx,
                                                                     String stepdesp, String order, String price,
                                                                     String ip, String status) {
        // Every argument is copied as given, nulls included, so the caller decides which fields
        // stay empty.
        JumOTCTaskFeedbackBean bean = genAccountFeedbackBean(stepidx, stepdesp, status);
        bean.setAdvid(advid);
        bean.setEntertype(entertype);
        bean.setExhibittype(exhibittype);
        bean.setTaskid(taskid);
        bean.setTaskdesp(taskdesp);
        bean.setOrder(order);
        bean.setPrice(price);
        bean.setIp(ip);
        return bean;
    }

    /** 任务详情页的操作；moduletask（模块索引）作为 entertype。detailBean 为空时返回 null */
    public static JumOTCTaskFeedbackBean genJumOTCTaskOptFeedbackBeanViaTaskExhibitDetailInfo(Context context, JumOTCTaskExhibitDetailBean detailBean,
                                                                                             String stepidx, String stepdesp, String status,
                                                                                             int moduletask) {
        if (detailBean == null) {
            return null;
        }
        // taskdesp takes the detail's name and price takes tprice, while order is always null for
        // detail-page steps; moduletask 3 becomes entertype "3".
        return genJumOTCTaskOptFeedbackBean(detailBean.getAdvid(), String.valueOf(moduletask), detailBean.getExhibittype(),
                detailBean.getTaskid(), detailBean.getName(), stepidx, stepdesp, null, detailBean.getTprice(),
                DeviceUtils.getIPAddress(context), status);
    }

    /**
     * Builds and sends in one call; a null detailBean makes the builder return null, which
     * uploadOperationFeedback then skips.
     */
    public static void uploadTaskOperationFeedback(Context context, JumOTCTaskExhibitDetailBean detailBean,
                                                   String stepidx, String stepdesp, String status, int moduletask) {
        uploadOperationFeedback(context, genJumOTCTaskOptFeedbackBeanViaTaskExhibitDetailInfo(context, detailBean, stepidx, stepdesp, status, moduletask));
    }

    /** 上报一条操作反馈；feedbackBean 为空时不上报 */
    public static void uploadOperationFeedback(Context context, JumOTCTaskFeedbackBean feedbackBean) {
        if (feedbackBean == null) {
            return;
        }
        // The reply is only logged: nothing here checks eventCode or retries.
        JumNetworkExecuter.uploadJumTaskOptFeedbackInfo(context, feedbackBean, new PluginHttpListener() {
            @Override
            public void onCompleted(String recvStr, int eventCode, int mode) {
                LogUtils.log("uploadJumTaskOptFeedbackInfo ------ onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
            }
        });
    }

    /**
     * Account fields are read at call time, so a bean built after accountLogout carries an empty
     * user id, and the master id is null until something sets it.
     */
    private static JumOTCTaskFeedbackBean genAccountFeedbackBean(String stepidx, String stepdesp, String status) {
        JumOTCoinAccountMgr accountMgr = JumOTCoinAccountMgr.getInstance();
        JumOTCTaskFeedbackBean bean = new JumOTCTaskFeedbackBean();
        bean.setDevid(accountMgr.getDeviceId());
        bean.setPlayusrid(accountMgr.getApp_userid());
        bean.setFatherid(accountMgr.getApp_masterid());
        bean.setChannel(accountMgr.getApp_channelid());
        bean.setStepidx(stepidx);
        bean.setStepdesp(stepdesp);
        bean.setStatus(status);
        // A new formatter on each call avoids sharing a SimpleDateFormat between threads; the
        // pattern gives device-local time to the second in 24-hour form.
        bean.setOptdatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return bean;
    }
}
