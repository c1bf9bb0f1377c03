/*
 * Holds a flattened view of one task plus one of its steps and turns it into a string map for
 * callers. getParsedSignTaskBean starts such a bean by copying task-level fields from a
 * JumOTCSignedTaskInfoBean. The step fields, taskpkgname and taskpkgDLUrl stay null, and the
 * caller must set them afterwards. convertToMap then URL-decodes most values as UTF-8 into a new
 * HashMap under renamed keys, and adds taskid, advid and exhibittype undecoded. The order of calls
 * matters: convertToMap fails if stepprice, stepdesp and stepdate have not been set, because each
 * is decoded without a blank check.
 */
package com.ad.yygame.shareym.data.bean;

import com.ad.yygame.shareym.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JumParsedSignTaskStepBean {

    /**
     * The fields from playusrid to updatedate, plus signedstatus, mirror JumOTCSignedTaskInfoBean.
     * The package and step fields have no counterpart there and are never filled by
     * getParsedSignTaskBean.
     */
    private String playusrid;
    private String fatherid;
    private String advid;
    private String exhibittype;
    private String taskid;
    private String taskdesp;
    private String steplist;
    private String channel;
    private String price;
    private String taskname;
    private String taskicon;
    private String createdate;
    private String updatedate;
    private String taskpkgname;
    private String taskpkgDLUrl;
    /**
     * stepidx is a String here, unlike the int in JumOTCTaskStepInfoBean, so copying a step index
     * in needs a conversion such as String.valueOf.
     */
    private String stepidx;
    private String stepdesp;
    private String stepprice;
    private String stepurl;
    private String stepdate;
    private String signedstatus;

    public String getPlayusrid() {
        return playusrid;
    }

    public void setPlayusrid(String playusrid) {
        this.playusrid = playusrid;
    }

    public String getFatherid() {
        return fatherid;
    }

    public void setFatherid(String fatherid) {
        this.fatherid = fatherid;
    }

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getExhibittype() {
        return exhibittype;
    }

    public void setExhibittype(String exhibittype) {
        this.exhibittype = exhibittype;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskdesp() {
        return taskdesp;
    }

    public void setTaskdesp(String taskdesp) {
        this.taskdesp = taskdesp;
    }

    public String getSteplist() {
        return steplist;
    }

    public void setSteplist(String steplist) {
        this.steplist = steplist;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTaskicon() {
        return taskicon;
    }

    public void setTaskicon(String taskicon) {
        this.taskicon = taskicon;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getTaskpkgname() {
        return taskpkgname;
    }

    public void setTaskpkgname(String taskpkgname) {
        this.taskpkgname = taskpkgname;
    }

    public String getTaskpkgDLUrl() {
        return taskpkgDLUrl;
    }

    public void setTaskpkgDLUrl(String taskpkgDLUrl) {
        this.taskpkgDLUrl = taskpkgDLUrl;
    }

    public String getStepidx() {
        return stepidx;
    }

    public void setStepidx(String stepidx) {
        this.stepidx = stepidx;
    }

    public String getStepdesp() {
        return stepdesp;
    }

    public void setStepdesp(String stepdesp) {
        this.stepdesp = stepdesp;
    }

    public String getStepprice() {
        return stepprice;
    }

    public void setStepprice(String stepprice) {
        this.stepprice = stepprice;
    }

    public String getStepurl() {
        return stepurl;
    }

    public void setStepurl(String stepurl) {
        this.stepurl = stepurl;
    }

    public String getStepdate() {
        return stepdate;
    }

    public void setStepdate(String stepdate) {
        this.stepdate = stepdate;
    }

    public String getSignedstatus() {
        return signedstatus;
    }

    public void setSignedstatus(String signedstatus) {
        this.signedstatus = signedstatus;
    }


    /**
     * Builds a fresh bean from a signed task record, copying fourteen fields by reference. The
     * source's order and status are dropped because this class has no fields for them. A null
     * argument throws NullPointerException at the first getter call, before anything is returned.
     */
    public static JumParsedSignTaskStepBean getParsedSignTaskBean(JumOTCSignedTaskInfoBean bean) {
        JumParsedSignTaskStepBean parsedSignTaskStep = new JumParsedSignTaskStepBean();
        parsedSignTaskStep.setPlayusrid(bean.getPlayusrid());
        parsedSignTaskStep.setAdvid(bean.getAdvid());
        parsedSignTaskStep.setFatherid(bean.getFatherid());
        parsedSignTaskStep.setExhibittype(bean.getExhibittype());
        parsedSignTaskStep.setTaskid(bean.getTaskid());
        parsedSignTaskStep.setTaskname(bean.getTaskname());
        parsedSignTaskStep.setTaskicon(bean.getTaskicon());
        parsedSignTaskStep.setTaskdesp(bean.getTaskdesp());
        parsedSignTaskStep.setSteplist(bean.getSteplist());
        parsedSignTaskStep.setChannel(bean.getChannel());
        parsedSignTaskStep.setPrice(bean.getPrice());
        parsedSignTaskStep.setCreatedate(bean.getCreatedate());
        parsedSignTaskStep.setUpdatedate(bean.getUpdatedate());
        parsedSignTaskStep.setPrice(bean.getPrice());
        parsedSignTaskStep.setSignedstatus(bean.getSignedstatus());
        return parsedSignTaskStep;
    }

    /**
     * Produces a new map on each call and only reads the bean, never changing it. pkgurl and
     * pkgname are added only when StringUtils.isNotBlank accepts the value. name, content, imgurl,
     * stepprice, stepdesp and stepdate are decoded unconditionally, so a null in any of them
     * throws NullPointerException from URLDecoder.decode. A call that returns normally yields ten
     * keys, or up to twelve with the package entries.
     */
    public static Map<String, String> convertToMap(JumParsedSignTaskStepBean bean) {
        Map<String, String> taskMap = new HashMap<>();

        try {
            if (StringUtils.isNotBlank(bean.getTaskpkgDLUrl())) {
                // URLDecoder.decode turns '+' and each %XX escape into characters, so "a+b%20c"
                // comes out as "a b c". A malformed escape such as a lone '%' throws
                // IllegalArgumentException, which is not caught here and leaves the method.
                taskMap.put("pkgurl", URLDecoder.decode(bean.getTaskpkgDLUrl(), "UTF-8"));
            }
            if (StringUtils.isNotBlank(bean.getTaskpkgname())) {
                taskMap.put("pkgname", URLDecoder.decode(bean.getTaskpkgname(), "UTF-8"));
            }
            // Keys are renamed on the way out: taskname becomes name, taskdesp becomes content and
            // taskicon becomes imgurl. Consumers of the map must use these key names.
            taskMap.put("name", URLDecoder.decode(bean.getTaskname(), "UTF-8"));
            taskMap.put("content", URLDecoder.decode(bean.getTaskdesp(), "UTF-8"));
            taskMap.put("imgurl", URLDecoder.decode(bean.getTaskicon(), "UTF-8"));
            taskMap.put("stepprice", URLDecoder.decode(bean.getStepprice(), "UTF-8"));
            taskMap.put("stepdesp", URLDecoder.decode(bean.getStepdesp(), "UTF-8"));
            taskMap.put("stepdate", URLDecoder.decode(bean.getStepdate(), "UTF-8"));
            // point falls back to the literal "0.00" when price is blank, so the key is present
            // whenever decoding completes. A non-blank price is decoded and kept as given, without
            // reformatting, so "5" stays "5" rather than becoming "5.00".
            if (StringUtils.isNotBlank(bean.getPrice())) {
                taskMap.put("point", URLDecoder.decode(bean.getPrice(), "UTF-8"));
            } else {
                taskMap.put("point", "0.00");
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. If it did, keys put before the failure would stay in the map and the later
            // decoded ones would be missing.
            e.printStackTrace();
        }

        // These three values are added outside the try and without decoding, so every map the
        // method returns contains them. When the bean's fields are null the keys hold null values,
        // which HashMap permits.
        taskMap.put("taskid", bean.getTaskid());
        taskMap.put("advid", bean.getAdvid());
        taskMap.put("exhibittype", bean.getExhibittype());

        return taskMap;
    }

}
