/*
 * Describes one withdrawal method as a set of string fields. It can flatten that method into a
 * string map with URL-decoded display text, and it can map a numeric method code to a drawable
 * icon. The OTC_PICKCASH_MODE_* constants are the codes that getPickCashIconIDByPickmode
 * recognizes. Because pickmode is held as a String, a caller must parse it to int before asking
 * for an icon. Both static helpers read only their argument and keep no state.
 */
package com.ad.yygame.shareym.data.bean;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/*
 * 提现方式Bean
 */
public class JumPickedCashModeBean {

    private String id;
    private String pickmode;
    private String pickmodename;
    private String initialcash;
    private String remark;

    /**
     * 提现方式
     * 话费充值
     */
    public final static int OTC_PICKCASH_MODE_PHONE_RECHARGE = 1;
    /**
     * 提现方式
     * 流量充值
     */
    public final static int OTC_PICKCASH_MODE_PHONE_INTERNET_DATA = 2;
    /**
     * 提现方式
     * 支付宝
     */
    public final static int OTC_PICKCASH_MODE_ALIPAY = 3;
    /**
     * 提现方式
     * 微信充值
     */
    public final static int OTC_PICKCASH_MODE_WX_RECHAGE = 4;
    /**
     * 提现方式
     * qq币充值
     */
    public final static int OTC_PICKCASH_MODE_QQ_COIN = 5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPickmode() {
        return pickmode;
    }

    public void setPickmode(String pickmode) {
        this.pickmode = pickmode;
    }

    public String getPickmodename() {
        return pickmodename;
    }

    public void setPickmodename(String pickmodename) {
        this.pickmodename = pickmodename;
    }

    public String getInitialcash() {
        return initialcash;
    }

    public void setInitialcash(String initialcash) {
        this.initialcash = initialcash;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Only remark and pickmodename are URL-decoded as UTF-8, and only when StringUtils.isNotBlank
     * accepts them; for example "Ali%20pay" becomes "Ali pay". A malformed escape such as "%G1"
     * makes URLDecoder throw IllegalArgumentException, which is not caught here. id, pickmode and
     * initialcash are copied raw, and whenever the method returns they are present, even as null
     * values, which HashMap allows.
     */
    public static Map<String, String> convertToMap(JumPickedCashModeBean bean) {
        Map<String, String> map = new HashMap<>();
        try {
            if (StringUtils.isNotBlank(bean.getRemark())) {
                map.put("remark", URLDecoder.decode(bean.getRemark(), "UTF-8"));
            }
            if (StringUtils.isNotBlank(bean.getPickmodename())) {
                map.put("pickmodename", URLDecoder.decode(bean.getPickmodename(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("id", bean.getId());
        map.put("pickmode", bean.getPickmode());
        map.put("initialcash", bean.getInitialcash());
        return map;
    }


    /**
     * 静态方法：根据提现方式种类 获取 对应的Icon资源ID
     *
     * @param pickedcashmode 提现方式种类
     * @return 对应的Icon资源ID
     */
    public static int getPickCashIconIDByPickmode(int pickedcashmode) {
        // Codes outside 1 to 5 match no case and return 0, which is not a drawable ID. Codes 1 and
        // 2 share the same fee icon.
        int iconid = 0;
        switch (pickedcashmode) {
            case JumPickedCashModeBean.OTC_PICKCASH_MODE_ALIPAY:
                iconid = R.drawable.icon_zfb;
                break;
            case JumPickedCashModeBean.OTC_PICKCASH_MODE_PHONE_INTERNET_DATA:
            case JumPickedCashModeBean.OTC_PICKCASH_MODE_PHONE_RECHARGE:
                iconid = R.drawable.icon_fee;
                break;
            case JumPickedCashModeBean.OTC_PICKCASH_MODE_WX_RECHAGE:
                iconid = R.drawable.invite_weixinhaoyou;
                break;
            case JumPickedCashModeBean.OTC_PICKCASH_MODE_QQ_COIN:
                iconid = R.drawable.invite_qqhaoyou;
                break;
        }
        return iconid;
    }
}
