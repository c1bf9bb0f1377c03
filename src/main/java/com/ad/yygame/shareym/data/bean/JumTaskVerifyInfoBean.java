/*
 * Holds one task verification record as eighteen String fields, each with a plain getter and
 * setter and no logic, validation or conversion.
 */
package com.ad.yygame.shareym.data.bean;

/**
 * Unlike the task and reward beans that implement Serializable, this class does not. Passing an
 * instance to Java serialization therefore throws NotSerializableException.
 */
public class JumTaskVerifyInfoBean {
    private String playusrid;
    private String fatherid;
    private String channelid;
    private String advid;
    private String exhibittype;
    private String entertype;
    private String taskid;
    private String taskdesp;
    private String icon;
    /**
     * stepidx and price are held as Strings, so any ordering by step or arithmetic on price
     * requires the caller to parse them. A malformed value only surfaces at that point.
     */
    private String stepidx;
    private String stepdesp;
    private String order;
    private String price;
    private String verifycontent;
    /**
     * verifystatus and reason are stored exactly as given. This class defines no set of allowed
     * status values, so checking them is left to whoever reads the record.
     */
    private String verifystatus;
    private String reason;
    /**
     * updatetime and createdate are kept as raw strings with no parsing, so their format is
     * whatever the supplier sends.
     */
    private String updatetime;
    private String createdate;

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

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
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

    public String getTaskdesp() {
        return taskdesp;
    }

    public void setTaskdesp(String taskdesp) {
        this.taskdesp = taskdesp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStepidx() {
        return stepidx;
    }

    public void setStepidx(String stepidx) {
        this.stepidx = stepidx;
    }

    public String getStepdesp() {
        return stepdesp;
    }

    public void setStepdesp(String stepdesp) {
        this.stepdesp = stepdesp;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVerifycontent() {
        return verifycontent;
    }

    public void setVerifycontent(String verifycontent) {
        this.verifycontent = verifycontent;
    }

    public String getVerifystatus() {
        return verifystatus;
    }

    public void setVerifystatus(String verifystatus) {
        this.verifystatus = verifystatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

}
