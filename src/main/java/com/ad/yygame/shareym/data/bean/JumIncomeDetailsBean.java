/*
 * Carries one entry of income details as nine string fields behind get/set pairs, with no logic of
 * its own. Unlike JumAccountUseReportDetailsBean it does not implement Serializable, so writing it
 * with ObjectOutputStream throws NotSerializableException. Every field is null until its setter
 * runs, and setters store values unchanged, so price stays text that callers must parse.
 */
package com.ad.yygame.shareym.data.bean;

public class JumIncomeDetailsBean {
    /**
     * advid, usrid, taskid and incomefansid are stored as given; no format check or cross-check
     * between them is applied here.
     */
    private String advid;
    private String detailsname;
    private String usrid;
    private String taskid;
    private String price;
    private String incomesource;
    private String incomefansid;
    private String incomedate;
    private String content;

    public String getDetailsname() {
        return detailsname;
    }

    public void setDetailsname(String detailsname) {
        this.detailsname = detailsname;
    }

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIncomesource() {
        return incomesource;
    }

    public void setIncomesource(String incomesource) {
        this.incomesource = incomesource;
    }

    public String getIncomefansid() {
        return incomefansid;
    }

    public void setIncomefansid(String incomefansid) {
        this.incomefansid = incomefansid;
    }

    public String getIncomedate() {
        return incomedate;
    }

    public void setIncomedate(String incomedate) {
        this.incomedate = incomedate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
