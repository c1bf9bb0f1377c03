/*
 * Holds one red-bag reward record as plain strings, with getters and setters and no logic of its
 * own.
 */
package com.ad.yygame.shareym.data.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record go through Java serialization. Every field is a
 * String, so a day count such as signeddaycnt and an amount such as awards must be parsed by
 * whoever reads them.
 */
public class JumRedbagRewardsInfoBean implements Serializable {
    private String taskid;
    private String orderinfo;
    private String rewardtype;
    private String awards;
    private String signeddaycnt;  //累计几日成功
    private String remark;
    private String content;
    private String createdate;
    private String receivetime;
    private String receivedStatus;

    /**
     * The accessors store and return references without validation or conversion, so a null from
     * the source stays null.
     */
    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public String getSigneddaycnt() {
        return signeddaycnt;
    }

    public void setSigneddaycnt(String signeddaycnt) {
        this.signeddaycnt = signeddaycnt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRewardtype() {
        return rewardtype;
    }

    public String getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(String receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public void setRewardtype(String rewardtype) {
        this.rewardtype = rewardtype;
    }

}
