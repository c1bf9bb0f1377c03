/*
 * Holds one task feedback record as twenty-two string fields behind get/set pairs, with no
 * behaviour beyond storing and returning values. The fields are declared in one order and their
 * accessors appear in another, so member order carries no meaning here. Each value starts null and
 * is stored exactly as passed, with no trimming, parsing or checking. stepidx, price and the
 * status fields therefore stay text that callers must interpret.
 */
package com.ad.yygame.shareym.data.bean;

public class JumOTCTaskFeedbackBean {
    private String taskdesp;
    private String verifyreason;
    private String fatherid;
    private String playusrid;
    private String updatedate;
    /**
     * optdatetime, createdate and updatedate are independent strings. No date format is enforced,
     * and none is filled automatically when another changes.
     */
    private String optdatetime;
    private String advid;
    private String channel;
    private String taskid;
    private String createdate;
    private String stepdesp;
    /**
     * ip and devid are stored as received; nothing here validates their format.
     */
    private String ip;
    /**
     * verifystatus, rewardissuestatus and status are three separate fields, and setting one never
     * changes the others.
     */
    private String verifystatus;
    private String exhibittype;
    private String entertype;
    private String rewardissuestatus;
    /**
     * verifycontent and verifyreason are free text kept as passed, so an empty string and null
     * remain distinct values.
     */
    private String verifycontent;
    private String price;
    /**
     * stepidx is a String here, while JumOTCTaskStepInfoBean holds it as an int. Matching a
     * feedback entry to a step therefore needs an explicit parse, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String stepidx;
    private String order;
    private String devid;
    private String status;

    public String getPlayusrid() {
        return playusrid;
    }

    public void setPlayusrid(String playusrid) {
        this.playusrid = playusrid;
    }

    public String getFatherid() {
        return fatherid;
    }

    public void setFatherid(String fatherid) {
        this.fatherid = fatherid;
    }

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getExhibittype() {
        return exhibittype;
    }

    public void setExhibittype(String exhibittype) {
        this.exhibittype = exhibittype;
    }

    public String getEntertype() {
        return entertype;
    }

    public void setEntertype(String entertype) {
        this.entertype = entertype;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getStepidx() {
        return stepidx;
    }

    public void setStepidx(String stepidx) {
        this.stepidx = stepidx;
    }

    public String getTaskdesp() {
        return taskdesp;
    }

    public void setTaskdesp(String taskdesp) {
        this.taskdesp = taskdesp;
    }

    public String getStepdesp() {
        return stepdesp;
    }

    public void setStepdesp(String stepdesp) {
        this.stepdesp = stepdesp;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getOptdatetime() {
        return optdatetime;
    }

    public void setOptdatetime(String optdatetime) {
        this.optdatetime = optdatetime;
    }

    public String getRewardissuestatus() {
        return rewardissuestatus;
    }

    public void setRewardissuestatus(String rewardissuestatus) {
        this.rewardissuestatus = rewardissuestatus;
    }

    public String getVerifystatus() {
        return verifystatus;
    }

    public void setVerifystatus(String verifystatus) {
        this.verifystatus = verifystatus;
    }

    public String getVerifycontent() {
        return verifycontent;
    }

    public void setVerifycontent(String verifycontent) {
        this.verifycontent = verifycontent;
    }

    public String getVerifyreason() {
        return verifyreason;
    }

    public void setVerifyreason(String verifyreason) {
        this.verifyreason = verifyreason;
    }
}
