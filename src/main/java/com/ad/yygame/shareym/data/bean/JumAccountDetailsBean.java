/*
 * Mutable value object with no logic: each getter returns its field as last set, and each setter
 * stores the given value without checks, null included. Only usrname and the three figure fields
 * start non-null, and JumOTCoinAccountMgr creates a fresh instance both at start and on logout, so
 * those defaults are what an empty account shows.
 */
package com.ad.yygame.shareym.data.bean;

/**
 * 用户账号详情（accinfo），字段均为服务端返回的原始字符串
 */
public class JumAccountDetailsBean {
    /**
     * Separate from the user id persisted by JumOTCoinAccountMgr; nothing here keeps the two in
     * step.
     */
    private String usrid;
    // Decoded by the screens: an account not yet loaded shows no name.
    private String usrname = "";
    private String name;
    private String phone;
    private String headpic;
    private String gender;
    private String birthday;
    private String level;
    // The figures are parsed as numbers by the screens: an account not yet loaded shows 0.
    private String gold = "0";
    private String goldtotal = "0";
    /**
     * Unlike the neighbouring figures, pickedcash has no default and stays null until set; level
     * and fanscount likewise start null.
     */
    private String pickedcash;
    private String totalincometoday = "0";
    private String fanscount;
    private String alipay;
    private String wxnum;
    private String qq;

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public String getUsrname() {
        return usrname;
    }

    public void setUsrname(String usrname) {
        this.usrname = usrname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        // Passing null here replaces the "0" default, so readers then get null instead of a
        // parsable figure.
        this.gold = gold;
    }

    public String getGoldtotal() {
        return goldtotal;
    }

    public void setGoldtotal(String goldtotal) {
        this.goldtotal = goldtotal;
    }

    public String getPickedcash() {
        return pickedcash;
    }

    public void setPickedcash(String pickedcash) {
        this.pickedcash = pickedcash;
    }

    public String getTotalincometoday() {
        return totalincometoday;
    }

    public void setTotalincometoday(String totalincometoday) {
        this.totalincometoday = totalincometoday;
    }

    public String getFanscount() {
        return fanscount;
    }

    public void setFanscount(String fanscount) {
        this.fanscount = fanscount;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getWxnum() {
        return wxnum;
    }

    public void setWxnum(String wxnum) {
        this.wxnum = wxnum;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
