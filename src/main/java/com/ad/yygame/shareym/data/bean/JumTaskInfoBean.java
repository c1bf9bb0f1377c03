/*
 * Holds one task entry as plain strings plus a rank-type array, and flattens it into a string map
 * with its display text decoded. convertToMap puts UTF-8 URL-decoded values for the image, name,
 * content, point, check URL and each rank type, then copies the identifier and type fields raw.
 * Keys match the field names, except the rank types, which become type1, type2 and so on. The
 * fields id, remark, sort, status and enddate are not put in the map.
 */
package com.ad.yygame.shareym.data.bean;

import com.ad.yygame.shareym.utils.StringUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JumTaskInfoBean implements Serializable{
    private String id;
    private String posid;
    private String taskid;
    private String entertype;
    private String advid;
    private String name;
    private String content;
    private String remark;
    private String imgurl;
    private String checkurl;
    private String sort;
    private String moduletype;
    private String moduletask;
    private String enddate;
    /**
     * convertToMap URL-decodes each element into a numbered map key, so no element may be null
     * once the array is set.
     */
    private String[] ranktypes; //任务等级
    private String msgtype;
    private String adsource;
    private String point;
    private String status;
    private String createdate;
    private String deduction_price;

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * bean.
     */
    public String[] getRanktypes() {
        return ranktypes;
    }

    public void setRanktypes(String[] ranktypes) {
        this.ranktypes = ranktypes;
    }

    public String getDeduction_price() {
        return deduction_price;
    }

    public void setDeduction_price(String deduction_price) {
        this.deduction_price = deduction_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getEntertype() {
        return entertype;
    }

    public void setEntertype(String entertype) {
        this.entertype = entertype;
    }

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCheckurl() {
        return checkurl;
    }

    public void setCheckurl(String checkurl) {
        this.checkurl = checkurl;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getModuletype() {
        return moduletype;
    }

    public void setModuletype(String moduleType) {
        this.moduletype = moduleType;
    }

    public String getModuletask() {
        return moduletask;
    }

    public void setModuletask(String moduleTask) {
        this.moduletask = moduleTask;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getAdsource() {
        return adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public static Map<String, String> convertToMap(JumTaskInfoBean taskInfoBean) {
        Map<String, String> map = new HashMap<>();
        try {
            // imgurl and name are decoded with no blank check, so both must be non-null before
            // conversion. The optional fields below are decoded only when StringUtils.isNotBlank
            // accepts them.
            map.put("imgurl", URLDecoder.decode(taskInfoBean.getImgurl(), "UTF-8"));
            map.put("name", URLDecoder.decode(taskInfoBean.getName(), "UTF-8"));
            if (StringUtils.isNotBlank(taskInfoBean.getContent())) {
                map.put("content", URLDecoder.decode(taskInfoBean.getContent(), "UTF-8"));
            }
            if (StringUtils.isNotBlank(taskInfoBean.getPoint())) {
                map.put("point", URLDecoder.decode(taskInfoBean.getPoint(), "UTF-8"));
            } else {
                // A blank point becomes "0.00", so when decoding gets this far the map has a point
                // entry.
                map.put("point", "0.00");
            }
            if (StringUtils.isNotBlank(taskInfoBean.getCheckurl())) {
                map.put("checkurl", URLDecoder.decode(taskInfoBean.getCheckurl(), "UTF-8"));
            }
            if (taskInfoBean.getRanktypes() != null) {
                // Keys are one-based while the array is zero-based: ranktypes {"A","B"} gives
                // type1=A and type2=B, and an empty array adds no type keys.
                for (int i = 1; i <= taskInfoBean.getRanktypes().length; i++) {
                    map.put("type" + i, URLDecoder.decode(taskInfoBean.getRanktypes()[i - 1], "UTF-8"));
                }
            }
            if(StringUtils.isNotBlank(taskInfoBean.getDeduction_price())){
                // Unlike the other optional text fields, deduction_price is copied without URL
                // decoding.
                map.put("deduction_price", taskInfoBean.getDeduction_price());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // These values are put even when null, whereas msgtype and adsource are left out when
        // blank. Readers must therefore handle both absent keys and null values.
        map.put("posid", taskInfoBean.getPosid());
        map.put("taskid", taskInfoBean.getTaskid());
        map.put("entertype", taskInfoBean.getEntertype());
        map.put("advid", taskInfoBean.getAdvid());
        if (StringUtils.isNotBlank(taskInfoBean.getMsgtype())) {
            map.put("msgtype", taskInfoBean.getMsgtype());
        }
        if (StringUtils.isNotBlank(taskInfoBean.getAdsource())) {
            map.put("adsource", taskInfoBean.getAdsource());
        }
        map.put("moduletype", taskInfoBean.getModuletype());
        map.put("moduletask", taskInfoBean.getModuletask());
        map.put("createdate", taskInfoBean.getCreatedate());
        return map;
    }
}
