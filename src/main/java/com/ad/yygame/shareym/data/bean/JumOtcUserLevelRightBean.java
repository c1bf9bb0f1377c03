/*
 * Holds the values attached to one level as fourteen string fields behind get/set pairs, with no
 * logic of its own. Every value, level included, is stored as text and returned unchanged.
 * Comparing levels or adding rewards therefore means parsing them first; compared as strings, "10"
 * sorts before "9". Nothing here links this record to a JumOtcUserLevelRuleBean, although both
 * carry name and level, so any matching between them happens in callers.
 */
package com.ad.yygame.shareym.data.bean;

public class JumOtcUserLevelRightBean {
    private String name;
    private String level;
    private String taskrewards;
    private String inviterewards;
    private String freepickcash;
    private String hourlyredpacket;
    private String fanstaskrewards;
    private String fanspickrewards;
    /**
     * addtaskrewards and the extra fields are set independently of taskrewards, fanstaskrewards
     * and inviterewards. No total is derived here, so each must be filled separately.
     */
    private String addtaskrewards;
    private String extrataskrewards;
    private String extrafanstaskrewards;
    private String extrainviterewards;
    /**
     * leveltreasbox and dividendday are likewise plain strings with no default, so an unset one
     * returns null rather than an empty or zero value.
     */
    private String leveltreasbox;
    private String dividendday;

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

    public String getTaskrewards() {
        return taskrewards;
    }

    public void setTaskrewards(String taskrewards) {
        this.taskrewards = taskrewards;
    }

    public String getInviterewards() {
        return inviterewards;
    }

    public void setInviterewards(String inviterewards) {
        this.inviterewards = inviterewards;
    }

    public String getFreepickcash() {
        return freepickcash;
    }

    public void setFreepickcash(String freepickcash) {
        this.freepickcash = freepickcash;
    }

    public String getHourlyredpacket() {
        return hourlyredpacket;
    }

    public void setHourlyredpacket(String hourlyredpacket) {
        this.hourlyredpacket = hourlyredpacket;
    }

    public String getLeveltreasbox() {
        return leveltreasbox;
    }

    public void setLeveltreasbox(String leveltreasbox) {
        this.leveltreasbox = leveltreasbox;
    }

    public String getFanstaskrewards() {
        return fanstaskrewards;
    }

    public void setFanstaskrewards(String fanstaskrewards) {
        this.fanstaskrewards = fanstaskrewards;
    }

    public String getFanspickrewards() {
        return fanspickrewards;
    }

    public void setFanspickrewards(String fanspickrewards) {
        this.fanspickrewards = fanspickrewards;
    }

    public String getAddtaskrewards() {
        return addtaskrewards;
    }

    public void setAddtaskrewards(String addtaskrewards) {
        this.addtaskrewards = addtaskrewards;
    }

    public String getExtrataskrewards() {
        return extrataskrewards;
    }

    public void setExtrataskrewards(String extrataskrewards) {
        this.extrataskrewards = extrataskrewards;
    }

    public String getExtrafanstaskrewards() {
        return extrafanstaskrewards;
    }

    public void setExtrafanstaskrewards(String extrafanstaskrewards) {
        this.extrafanstaskrewards = extrafanstaskrewards;
    }

    public String getExtrainviterewards() {
        return extrainviterewards;
    }

    public void setExtrainviterewards(String extrainviterewards) {
        this.extrainviterewards = extrainviterewards;
    }

    public String getDividendday() {
        return dividendday;
    }

    public void setDividendday(String dividendday) {
        this.dividendday = dividendday;
    }
}
