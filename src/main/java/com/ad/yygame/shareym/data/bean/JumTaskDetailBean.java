/*
 * Holds the detail record of one app task and splits two packed string fields into parts.
 * appPresentUrl and signArr each pack several entries separated by ";", and parsePresentUrlToList
 * and parseSignAttrInfoList cut them into lists. Each sign entry from the second list can then be
 * passed to the static parserSignAttrStepInfo, which splits it on ":" into a five-key map. The
 * parse methods read the current field values on every call and cache nothing, so a setter called
 * later changes the next result.
 */
package com.ad.yygame.shareym.data.bean;

import com.ad.yygame.shareym.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Being Serializable, a whole task detail, including the raw packed strings and the stateJson
 * list, can go through Java serialization. That only succeeds if the list's elements are
 * themselves serializable.
 */
public class JumTaskDetailBean implements Serializable {
    /**
     * {@link #appPresentUrl} 和 {@link #signArr} 中多个条目的分隔符
     */
    private final String DIVIDER_SYMBOL = ";";

    private String id;
    private String appSize;
    private String appType;
    private String appName;
    private String adTitle;
    private String appPackageName;
    /**
     * {@link #DIVIDER_SYMBOL}
     */
    private String appPresentUrl;
    private String appPresent;
    private String appDownUrl;
    private String appIcon;
    private String appVersion;
    private String appGuide;
    private String allPoint;

    private String signArr; //签到详情
    private String installCue;
    private String installHowDo;
    private String installCount;    //安装达成人数
    private String installTaste;
    private String installPoint;
    private String depthExamplePic;
    private String depthArr;
    private String finish;
    private String depthFinish;
    private String depthSumPoint;
    private String gameJson;
    /**
     * The element type is left open as a wildcard, so readers must cast each element themselves.
     */
    private List<?> stateJson;//签到结果记录

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppPresentUrl() {
        return appPresentUrl;
    }

    public void setAppPresentUrl(String appPresentUrl) {
        this.appPresentUrl = appPresentUrl;
    }

    public String getAppPresent() {
        return appPresent;
    }

    public void setAppPresent(String appPresent) {
        this.appPresent = appPresent;
    }

    public String getAppDownUrl() {
        return appDownUrl;
    }

    public void setAppDownUrl(String appDownUrl) {
        this.appDownUrl = appDownUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppGuide() {
        return appGuide;
    }

    public void setAppGuide(String appGuide) {
        this.appGuide = appGuide;
    }

    public String getAllPoint() {
        return allPoint;
    }

    public void setAllPoint(String allPoint) {
        this.allPoint = allPoint;
    }

    public String getSignArr() {
        return signArr;
    }

    public void setSignArr(String signArr) {
        this.signArr = signArr;
    }

    public String getInstallCue() {
        return installCue;
    }

    public void setInstallCue(String installCue) {
        this.installCue = installCue;
    }

    public String getInstallHowDo() {
        return installHowDo;
    }

    public void setInstallHowDo(String installHowDo) {
        this.installHowDo = installHowDo;
    }

    public String getInstallTaste() {
        return installTaste;
    }

    public void setInstallTaste(String installTaste) {
        this.installTaste = installTaste;
    }

    public String getInstallPoint() {
        return installPoint;
    }

    public void setInstallPoint(String installPoint) {
        this.installPoint = installPoint;
    }

    public String getDepthExamplePic() {
        return depthExamplePic;
    }

    public void setDepthExamplePic(String depthExamplePic) {
        this.depthExamplePic = depthExamplePic;
    }

    public String getDepthArr() {
        return depthArr;
    }

    public void setDepthArr(String depthArr) {
        this.depthArr = depthArr;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getDepthFinish() {
        return depthFinish;
    }

    public void setDepthFinish(String depthFinish) {
        this.depthFinish = depthFinish;
    }

    public String getDepthSumPoint() {
        return depthSumPoint;
    }

    public void setDepthSumPoint(String depthSumPoint) {
        this.depthSumPoint = depthSumPoint;
    }

    public String getGameJson() {
        return gameJson;
    }

    public void setGameJson(String gameJson) {
        this.gameJson = gameJson;
    }

    public String getInstallCount() {
        return installCount;
    }

    public void setInstallCount(String installCount) {
        this.installCount = installCount;
    }

    public List<?> getStateJson() {
        return stateJson;
    }

    public void setStateJson(List<?> stateJson) {
        this.stateJson = stateJson;
    }


    /**
     * 解析{@link #appPresentUrl}成单个App的PresentUrl列表
     *
     * @return 单个App的PresentUrl列表
     */
    public List<String> parsePresentUrlToList() {
        // Returns null rather than an empty list when appPresentUrl is unset, so callers must
        // check for null.
        if (this.appPresentUrl != null) {
            List<String> presetUrlList = new ArrayList<>();
            // An empty appPresentUrl contains no divider, so it yields a one-element list holding
            // "".
            if (this.appPresentUrl.contains(DIVIDER_SYMBOL)) {
                //链接是夹杂在一起的（即含有DIVIDER_SYMBOL）
                String[] tempStr = this.appPresentUrl.split(DIVIDER_SYMBOL);
                // Arrays.asList returns a fixed-size view, so a multi-URL result rejects add and
                // remove, while the single-URL ArrayList accepts them. split drops trailing empty
                // parts: "u1;u2;" gives [u1, u2], while "u1;;u2" keeps an empty middle entry.
                presetUrlList = Arrays.asList(tempStr);
            } else {
                //只有一个链接
                presetUrlList.add(this.appPresentUrl);
            }
            return presetUrlList;
        }
        return null;
    }

    /**
     * 解析{@link #signArr}成单个App的签到步骤信息列表
     *
     * @return 单个App的签到步骤信息列表
     */
    public List<String> parseSignAttrInfoList() {
        // Follows the same splitting rules as parsePresentUrlToList: null in gives null out, no
        // divider gives a mutable one-element list, and a divider gives a fixed-size list from
        // split.
        if (this.signArr != null) {
            List<String> signAttrInfoList = new ArrayList<>();
            if (this.signArr.contains(DIVIDER_SYMBOL)) {
                //多个签到步骤夹杂在一起（即含有DIVIDER_SYMBOL）
                String[] tempStr = this.signArr.split(DIVIDER_SYMBOL);
                signAttrInfoList = Arrays.asList(tempStr);
            } else {
                //只有一个签到步骤
                signAttrInfoList.add(this.signArr);
            }
            return signAttrInfoList;
        }
        return null;
    }

    /**
     * 解析单个签到步骤的内容
     *
     * @param signAttrStepInfo String 单个签到步骤的内容
     * @return Map 单个签到步骤的信息
     */
    public static Map<String, String> parserSignAttrStepInfo(String signAttrStepInfo) {
        if (signAttrStepInfo != null) {
            // Example: "1:2:0.50:desc:x" splits into five parts and maps to stepDay=1, stepNum=2,
            // stepPoint=0.50, stepDescp=desc and stepUnkown=x. The values stay raw strings and are
            // not URL-decoded.
            String[] stepInfoArray = signAttrStepInfo.split(":");
            // Exactly five parts are required. A description containing ":" produces more parts,
            // and a trailing empty field such as "1:2:3:d:" produces only four because split drops
            // it; both cases are logged and return null.
            if (stepInfoArray.length == 5) {//一共5个字段
                HashMap<String, String> stepInfoMap = new HashMap<>();
                stepInfoMap.put("stepDay", stepInfoArray[0]);
                stepInfoMap.put("stepNum", stepInfoArray[1]);
                stepInfoMap.put("stepPoint", stepInfoArray[2]);
                stepInfoMap.put("stepDescp", stepInfoArray[3]);
                stepInfoMap.put("stepUnkown", stepInfoArray[4]);
                return stepInfoMap;
            } else {//错误
                LogUtils.log("JumTaskDetailBean ---- parserSignAttrStepInfo --- unkown step information: " + signAttrStepInfo);
            }
        }
        // A null argument also returns null, but without logging, so the return value alone cannot
        // tell a missing step from a malformed one.
        return null;
    }
}
