/*
 * Holds one record of picked-cash details as seven string fields behind get/set pairs, with no
 * logic of its own. pickcash, status and applydate are stored as text and returned unchanged, so
 * any numeric or date reading of them is left to callers. Any field never set returns null.
 */
package com.ad.yygame.shareym.data.bean;

public class JumPickedCashDetailsBean {

    private String pickcash;
    private String pickpaymode;
    private String status;
    private String applydate;
    /**
     * useraccount and userexaccount are separate fields; nothing here derives one from the other
     * or checks their format.
     */
    private String useraccount;
    private String userexaccount;
    private String notices;

    public String getPickcash() {
        return pickcash;
    }

    public void setPickcash(String pickcash) {
        this.pickcash = pickcash;
    }

    public String getPickpaymode() {
        return pickpaymode;
    }

    public void setPickpaymode(String pickpaymode) {
        this.pickpaymode = pickpaymode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUserexaccount() {
        return userexaccount;
    }

    public void setUserexaccount(String userexaccount) {
        this.userexaccount = userexaccount;
    }

    public String getNotices() {
        return notices;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }
}
