/*
 * Holds a task record as sixteen string fields behind get/set pairs, with no logic of its own.
 * JumParsedSignTaskStepBean.getParsedSignTaskBean reads it and copies fourteen of those values
 * into a new JumParsedSignTaskStepBean. Only order and status are left behind, so values set in
 * them stay on this bean. The copy passes String references, and since strings are immutable the
 * two beans can share them without one changing the other.
 */
package com.ad.yygame.shareym.data.bean;

public class JumOTCSignedTaskInfoBean {
    private String playusrid;
    private String fatherid;
    private String advid;
    private String exhibittype;
    private String taskid;
    private String taskdesp;
    /**
     * steplist is kept as one undivided string; neither this bean nor the copy made by
     * getParsedSignTaskBean splits it into steps, so any parsing of it happens in callers.
     */
    private String steplist;
    private String channel;
    private String price;
    /**
     * order and status have no counterpart in JumParsedSignTaskStepBean. A new field added here
     * that should carry over must also be added there and copied in getParsedSignTaskBean.
     */
    private String order;
    private String status;
    private String taskname;
    private String taskicon;
    private String createdate;
    private String updatedate;
    /**
     * signedstatus, unlike status, is one of the values getParsedSignTaskBean copies across.
     */
    private String signedstatus;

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

    public String getSteplist() {
        return steplist;
    }

    public void setSteplist(String steplist) {
        this.steplist = steplist;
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

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTaskicon() {
        return taskicon;
    }

    public void setTaskicon(String taskicon) {
        this.taskicon = taskicon;
    }

    public String getSignedstatus() {
        return signedstatus;
    }

    public void setSignedstatus(String signedstatus) {
        this.signedstatus = signedstatus;
    }
}
