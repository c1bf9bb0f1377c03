/*
 * Holds one level record, made of name, level and four further values, as six string fields behind
 * get/set pairs, with no logic of its own. Because validfans, passedtaskcnt, continuelogindays and
 * passedtaskdaycnt are text, a caller comparing numbers against them must parse each one. A null
 * from an unset field, or non-numeric text, makes Integer.parseInt throw, and nothing here
 * supplies a default.
 */
package com.ad.yygame.shareym.data.bean;

public class JumOtcUserLevelRuleBean {
    private String name;
    private String level;
    private String validfans;
    private String passedtaskcnt;
    private String continuelogindays;
    private String passedtaskdaycnt;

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

    public String getValidfans() {
        return validfans;
    }

    public void setValidfans(String validfans) {
        this.validfans = validfans;
    }

    public String getPassedtaskcnt() {
        return passedtaskcnt;
    }

    public void setPassedtaskcnt(String passedtaskcnt) {
        this.passedtaskcnt = passedtaskcnt;
    }

    public String getContinuelogindays() {
        return continuelogindays;
    }

    public void setContinuelogindays(String continuelogindays) {
        this.continuelogindays = continuelogindays;
    }

    public String getPassedtaskdaycnt() {
        return passedtaskdaycnt;
    }

    public void setPassedtaskdaycnt(String passedtaskdaycnt) {
        this.passedtaskdaycnt = passedtaskdaycnt;
    }
}
