/*
 * Holds one step of a task: an int index plus description, URL and state strings, each read and
 * written through get/set pairs. Because stepidx is a primitive int, it reads as 0 until set and
 * can never be null, unlike the String stepidx in the other task beans.
 */
package com.ad.yygame.shareym.data.bean;

public class JumOTCTaskStepInfoBean {

    private int stepidx;
    private String stepdesp;
    private String stepurl;
    private String state;
    private String stepprice;

    public int getStepidx() {
        return stepidx;
    }

    public void setStepidx(int stepidx) {
        this.stepidx = stepidx;
    }

    public String getStepdesp() {
        return stepdesp;
    }

    public void setStepdesp(String stepdesp) {
        this.stepdesp = stepdesp;
    }

    public String getStepurl() {
        return stepurl;
    }

    public void setStepurl(String stepurl) {
        this.stepurl = stepurl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
