/*
 * Holds one record of per-user account values as plain strings behind get/set pairs, with no
 * logic, validation or conversion of its own. Every field starts null and changes only through its
 * setter. The setter stores the given reference unchanged, so null and empty strings are kept as
 * passed. Even fields such as fanscount, gold or livingdays are held as text, so a caller doing
 * arithmetic must parse them and handle parse failures itself. Being Serializable, instances can
 * pass through Java object serialization, and all their state is String, which is itself
 * serializable.
 */
package com.ad.yygame.shareym.data.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field therefore changes it, and bytes serialized from the earlier shape
 * fail to read back with InvalidClassException.
 */
public class JumAccountUseReportDetailsBean implements Serializable {
    /**
     * No field is required: an instance built by calling only some setters returns null from the
     * getters of the rest.
     */
    private String usrid;
    private String headpic;
    private String usrname;
    private String parentid;
    private String name;
    private String level;
    private String channel;
    private String createdate;
    private String fanscount;
    /**
     * gold, realgold and goldtotal are independent fields, and nothing here derives any of them
     * from the others, so each must be set on its own.
     */
    private String gold;
    private String realgold;
    private String goldtotal;
    /**
     * The income fields and totalincometoday are likewise stored separately; totalincometoday is
     * whatever was last passed to its setter and is never computed here.
     */
    private String incomefanstribute;
    private String incomeredbag;
    private String incomethirdparty;
    private String livingdays;
    private String pickcashcount;
    private String pickedcash;
    private String taskincome;
    private String taskcount;
    private String totalincometoday;

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getUsrname() {
        return usrname;
    }

    public void setUsrname(String usrname) {
        this.usrname = usrname;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getFanscount() {
        return fanscount;
    }

    public void setFanscount(String fanscount) {
        this.fanscount = fanscount;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRealgold() {
        return realgold;
    }

    public void setRealgold(String realgold) {
        this.realgold = realgold;
    }

    public String getGoldtotal() {
        return goldtotal;
    }

    public void setGoldtotal(String goldtotal) {
        this.goldtotal = goldtotal;
    }

    public String getIncomefanstribute() {
        return incomefanstribute;
    }

    public void setIncomefanstribute(String incomefanstribute) {
        this.incomefanstribute = incomefanstribute;
    }

    public String getIncomeredbag() {
        return incomeredbag;
    }

    public void setIncomeredbag(String incomeredbag) {
        this.incomeredbag = incomeredbag;
    }

    public String getIncomethirdparty() {
        return incomethirdparty;
    }

    public void setIncomethirdparty(String incomethirdparty) {
        this.incomethirdparty = incomethirdparty;
    }

    public String getLivingdays() {
        return livingdays;
    }

    public void setLivingdays(String livingdays) {
        this.livingdays = livingdays;
    }

    public String getPickcashcount() {
        return pickcashcount;
    }

    public void setPickcashcount(String pickcashcount) {
        this.pickcashcount = pickcashcount;
    }

    public String getPickedcash() {
        return pickedcash;
    }

    public void setPickedcash(String pickedcash) {
        this.pickedcash = pickedcash;
    }

    public String getTaskincome() {
        return taskincome;
    }

    public void setTaskincome(String taskincome) {
        this.taskincome = taskincome;
    }

    public String getTaskcount() {
        return taskcount;
    }

    public void setTaskcount(String taskcount) {
        this.taskcount = taskcount;
    }

    public String getTotalincometoday() {
        return totalincometoday;
    }

    public void setTotalincometoday(String totalincometoday) {
        this.totalincometoday = totalincometoday;
    }
}
