/*
 * Mutable holder for one task record from the user's task lists, with no logic: each getter
 * returns its field as last set, each setter stores its argument unchanged, and every field starts
 * null. Unlike the other beans, it also carries an array of rank types, stored and returned by
 * reference, so changes made through either side show in the bean.
 */
package com.ad.yygame.shareym.data.bean;

/**
 * 用户参与的任务记录（cpltasklist / attendedtasklist），字段均为服务端返回的原始字符串
 */
public class JumUserPlayTaskReskRecdsBean {
    private String taskid;
    private String taskname;
    private String name;
    private String advid;
    private String content;
    private String imgurl;
    private String entertype;
    /**
     * Held as a String here; it must be parsed to an int before it is passed as the moduletask
     * argument of the feedback builders.
     */
    private String moduletask;
    private String moduletype;
    private String point;
    private String sort;
    private String deduction_price;
    private String createdate;
    /**
     * begindate and enddate are raw strings; nothing here compares or parses them.
     */
    private String begindate;
    private String enddate;
    private String startserverid;
    private String endserverid;
    /**
     * The array is copied neither on set nor on get, so a caller changing its elements changes the
     * bean.
     */
    private String[] ranktypes;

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

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getEntertype() {
        return entertype;
    }

    public void setEntertype(String entertype) {
        this.entertype = entertype;
    }

    public String getModuletask() {
        return moduletask;
    }

    public void setModuletask(String moduletask) {
        this.moduletask = moduletask;
    }

    public String getModuletype() {
        return moduletype;
    }

    public void setModuletype(String moduletype) {
        this.moduletype = moduletype;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDeduction_price() {
        return deduction_price;
    }

    public void setDeduction_price(String deduction_price) {
        this.deduction_price = deduction_price;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getStartserverid() {
        return startserverid;
    }

    public void setStartserverid(String startserverid) {
        this.startserverid = startserverid;
    }

    public String getEndserverid() {
        return endserverid;
    }

    public void setEndserverid(String endserverid) {
        this.endserverid = endserverid;
    }

    public String[] getRanktypes() {
        return ranktypes;
    }

    /**
     * null is stored as given, so getRanktypes can return null and callers must check before
     * iterating.
     */
    public void setRanktypes(String[] ranktypes) {
        this.ranktypes = ranktypes;
    }
}
