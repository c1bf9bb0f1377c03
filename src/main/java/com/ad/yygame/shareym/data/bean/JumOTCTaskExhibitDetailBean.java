/*
 * Mutable holder for one task's display details, with no logic: each accessor pair reads or writes
 * one String field unchanged, and every field starts null. JumOTCTaskFeedbackOperation reads
 * advid, exhibittype, taskid, name and tprice from it when it reports a step taken on the detail
 * page.
 */
package com.ad.yygame.shareym.data.bean;

/**
 * 任务展示详情（details），字段均为服务端返回的原始字符串；steplist为URL编码的JSON
 */
public class JumOTCTaskExhibitDetailBean {
    private String taskid;
    private String taskname;
    /**
     * The feedback reports name, not taskname, as its taskdesp.
     */
    private String name;
    private String title;
    private String author;
    /**
     * advid and exhibittype are copied into the feedback unchanged.
     */
    private String advid;
    /**
     * This entertype is not the one reported in feedback; the detail builder puts the caller's
     * moduletask there instead.
     */
    private String entertype;
    private String exhibittype;
    private String icon;
    private String imgshot;
    private String content;
    private String remark;
    /**
     * Stored exactly as set; the getter does no decoding.
     */
    private String steplist;
    /**
     * The feedback takes tprice, not this field, as the reported price.
     */
    private String price;
    private String tprice;
    private String tcount;
    private String fcount;
    private String pkgsize;
    private String saft;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String createtime;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getEntertype() {
        return entertype;
    }

    public void setEntertype(String entertype) {
        this.entertype = entertype;
    }

    public String getExhibittype() {
        return exhibittype;
    }

    public void setExhibittype(String exhibittype) {
        this.exhibittype = exhibittype;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImgshot() {
        return imgshot;
    }

    public void setImgshot(String imgshot) {
        this.imgshot = imgshot;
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

    public String getSteplist() {
        return steplist;
    }

    public void setSteplist(String steplist) {
        this.steplist = steplist;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getTcount() {
        return tcount;
    }

    public void setTcount(String tcount) {
        this.tcount = tcount;
    }

    public String getFcount() {
        return fcount;
    }

    public void setFcount(String fcount) {
        this.fcount = fcount;
    }

    public String getPkgsize() {
        return pkgsize;
    }

    public void setPkgsize(String pkgsize) {
        this.pkgsize = pkgsize;
    }

    public String getSaft() {
        return saft;
    }

    public void setSaft(String saft) {
        this.saft = saft;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
