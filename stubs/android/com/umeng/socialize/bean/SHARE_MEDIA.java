// Stand-in for the umeng share SDK's platform list (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
