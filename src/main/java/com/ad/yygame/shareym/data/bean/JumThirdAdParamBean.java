/*
 * Holds the third-party ad settings for one advertiser, and looks up the matching row of the
 * adunion table by advertiser ID and placement ID.
 */
package com.ad.yygame.shareym.data.bean;

import android.text.TextUtils;

public class JumThirdAdParamBean {

    private String advid;
    private String advname;
    private String channel;
    private String developerid;
    private String adspacecnt;  //adspace count of the advertisement
    /**
     * Each row is a String array whose index 0 and index 3 are the two positions getTargetAdParam
     * compares against the advertiser ID and the placement ID.
     */
    private String[][] adunion;

    public String[][] getAdunion() {
        return adunion;
    }

    public void setAdunion(String[][] adunion) {
        this.adunion = adunion;
    }

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getAdvname() {
        return advname;
    }

    public void setAdvname(String advname) {
        this.advname = advname;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeveloperid() {
        return developerid;
    }

    public void setDeveloperid(String developerid) {
        this.developerid = developerid;
    }

    public String getAdspacecnt() {
        return adspacecnt;
    }

    public void setAdspacecnt(String adspacecnt) {
        this.adspacecnt = adspacecnt;
    }

    /**
     * 根据AdvId和VideoPlaceId,返回对应的ADUnion字段的String数组
     *
     * @param adVId         String  AdvId
     * @param videoPlacedId String  VideoPlacedId
     * @return String[] ADUnion字段的String数组
     */
    public String[] getTargetAdParam(String adVId, String videoPlacedId) {
        // A null or empty ID on either side returns null before adunion is touched.
        if (TextUtils.isEmpty(adVId)) {
            return null;
        }
        if (TextUtils.isEmpty(videoPlacedId)) {
            return null;
        }
        // adunion must be set before a lookup with both IDs present. Any row whose index 0 matches
        // must have at least four elements. The first row whose [0] equals adVId and whose [3]
        // equals videoPlacedId, for example "a1" and "v9", is returned as the same array object.
        for (String[] adUnionStrList : adunion) {
            //寻找索引0为AdvId、索引3为VideoPlacedId的 adunion广告
            if (adVId.equals(adUnionStrList[0]) && videoPlacedId.equals(adUnionStrList[3])) {
                return adUnionStrList;
            }
        }
        return null;
    }

}
