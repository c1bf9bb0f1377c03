/*
 * Holds one row of a task list: an id, a reward number, a description, a reward value and a
 * boolean flag. All five are set together by the constructor, and each has a plain getter and
 * setter.
 */
package com.ad.yygame.shareym.ui.adapter;

public class JumCPlTaskRecycleVIewItem {
    /**
     * The fields are package-private, so classes in this adapter package can read and write them
     * without the accessors.
     */
    String _id;
    String rawardNum;
    String rawardDesc;
    String reward;
    boolean earded;

    /**
     * Takes all five values at once. No argument is checked, so null strings are stored as given.
     */
    public JumCPlTaskRecycleVIewItem(String _id, String rawardNum, String rawardDesc, String reward, boolean earded) {
        this._id = _id;
        this.rawardNum = rawardNum;
        this.rawardDesc = rawardDesc;
        this.reward = reward;
        this.earded = earded;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getRawardNum() {
        return rawardNum;
    }

    public void setRawardNum(String rawardNum) {
        this.rawardNum = rawardNum;
    }

    public String getRawardDesc() {
        return rawardDesc;
    }

    public void setRawardDesc(String rawardDesc) {
        this.rawardDesc = rawardDesc;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public boolean isEarded() {
        return earded;
    }

    public void setEarded(boolean earded) {
        this.earded = earded;
    }
}
