/*
 * Holds one fan record and converts it into a string map for display, URL-decoding its text fields
 * as UTF-8. convertToMap renames some keys: usrid becomes userid, usrname becomes nickname and
 * rewards becomes point. headpic and createdate keep their names.
 */
package com.ad.yygame.shareym.data.bean;

import com.ad.yygame.shareym.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JumUserFansBean {

    private String usrid;
    private String usrname;
    private String headpic;
    private String rewards;
    private String createdate;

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

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * 将Bean实体类转成map
     *
     * @param userFansBean JumUserFansBean
     * @return Map<String,String> map
     */
    public static Map<String, String> convertToMap(JumUserFansBean userFansBean) {
        Map<String, String> map = new HashMap<>();
        try {
            // The user ID is put raw, even when it is null. It is the only value placed before any
            // decoding happens.
            map.put("userid", userFansBean.getUsrid());
            if (StringUtils.isNotBlank(userFansBean.getUsrname())) {
                map.put("nickname", URLDecoder.decode(userFansBean.getUsrname(), "UTF-8"));
            }
            if (StringUtils.isNotBlank(userFansBean.getRewards())) {
                map.put("point", URLDecoder.decode(userFansBean.getRewards(), "UTF-8"));
            } else {
                // A blank rewards value becomes "0.00", so the map holds a point key unless an
                // earlier decoding step fails.
                map.put("point", "0.00");
            }
            if (StringUtils.isNotBlank(userFansBean.getHeadpic())) {
                map.put("headpic", URLDecoder.decode(userFansBean.getHeadpic(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("createdate", userFansBean.getCreatedate());
        return map;
    }
}
