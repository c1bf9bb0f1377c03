/*
 * Wraps Umeng ShareAction to send a text or web-page share to one platform, or to open a share
 * panel, and routes every outcome through the single shareListener. That listener shows a toast on
 * the Activity given to the constructor and forwards 0, 1 or -1 to whatever JumShareOperationCB is
 * stored in shareOperationCB at that moment. Only the overloads that take a cb replace the stored
 * callback, and they do so after share() or open() has been called. The overloads without a cb
 * leave the previous callback in place, so their results go to it. genUMWebData builds the UMWeb
 * that the web overloads and openShareBroadWithUMWeb expect.
 */
package com.ad.yygame.shareym.core;

import android.app.Activity;
import android.widget.Toast;

import com.ad.yygame.shareym.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享运营帮助类，所有的接第三方分享需求都可以进行调用.
 *
 */
public class JumShareOperation {

    /**
     * Used only as the Context for the result toasts; the share calls use their own Activity
     * argument instead.
     */
    private Activity curActivity = null;

    /**
     * 分享回调接口.
     */
    public interface JumShareOperationCB {

        /**
         * 分享结果回调.
         * @param errCode 0 成功, 1 失败, -1 取消
         * @param platform 分享平台
         */
        void onShareResult(int errCode, SHARE_MEDIA platform);
    }

    /**
     * One instance-wide callback shared by all shares, and null means results are only toasted. A
     * later share that passes a cb overwrites it, so a result still pending from an earlier share
     * is reported to the newer callback.
     */
    private JumShareOperationCB shareOperationCB = null;

    /**
     * 绑定分享事件的回调.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(curActivity, "分享成功了" , Toast.LENGTH_LONG).show();

            if(null != shareOperationCB) {
                shareOperationCB.onShareResult(0, share_media);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            // If throwable.getMessage() returns null, string concatenation turns it into the text
            // "null" after the failure prefix.
            Toast.makeText(curActivity, "分享失败: "  + throwable.getMessage(), Toast.LENGTH_LONG).show();

            if(null != shareOperationCB) {
                shareOperationCB.onShareResult(1, share_media);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(curActivity, "分享取消了", Toast.LENGTH_LONG).show();

            if(null != shareOperationCB) {
                shareOperationCB.onShareResult(-1, share_media);
            }
        }

        // Nothing is reported when a share starts; only result, error and cancel reach the
        // callback.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    public JumShareOperation(Activity value) {
        curActivity = value;
    }

    /**
     * 最简单的文字分享接口.
     */
    public void doShareAction(Activity value, String strDes, SHARE_MEDIA shareType) {
        // 单纯的 文字分享
        new ShareAction(value)
                .setPlatform(shareType)
                .withText(strDes)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 标准web链接新分享接口.
     */
    public void doShareAction(Activity value,
                                     UMWeb umWebObj, SHARE_MEDIA shareType) {

        // Web图文, 用户可以自定义标题, 描述(可选), 跳转地址, 图标.
        new ShareAction(value)
                .setPlatform(shareType)
                .withMedia(umWebObj)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 标准web链接新分享接口.
     */
    public void doShareAction(Activity value,
                              UMWeb umWebObj, SHARE_MEDIA shareType, JumShareOperationCB cb) {

        // Web图文, 用户可以自定义标题, 描述(可选), 跳转地址, 图标.
        new ShareAction(value)
                .setPlatform(shareType)
                .withMedia(umWebObj)
                .setCallback(shareListener)
                .share();

        // This is set after share() returns, so any result the listener delivers during that call
        // goes to the previously stored callback.
        shareOperationCB = cb;

    }


    /**
     * 弹出一个分享面板，上面有不同的分享渠道.
     * @param value 当前的activity对象
     */
    public void openShareBroad(Activity value) {
        // The panel is limited to five platforms, each sharing the fixed text "hello", and the
        // stored callback is left unchanged.
        new ShareAction(value)
                .withText("hello")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .open();
    }



    /**
     * 弹出一个分享面板，上面有不同的分享渠道.
     * @param value 当前的activity对象
     */
    public void openShareBroad(Activity value, JumShareOperationCB cb) {
        new ShareAction(value)
                .withText("hello")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .open();

        shareOperationCB = cb;
    }


    /**
     * 必须是UMWeb类型的，其他类型不支持case.
     */
    public void openShareBroadWithUMWeb(Activity value,
                                               UMWeb umWeb,
                                               JumShareOperationCB cb) {
        // Only two platforms are offered, and umWeb is used as given with no null check, so a null
        // from genUMWebData reaches withMedia unchanged.
        new ShareAction(value)
                .withMedia(umWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();

        shareOperationCB = cb;
    }

    /**
     * 生成要分享的页面信息.
     * @return 标题、链接或图标为空时返回 null
     */
    public static UMWeb genUMWebData(Activity value,
                                     String strTitle,
                                     String strDes,
                                     String strWebUrl,
                                     String strICONURL) {

        // strDes is not checked, so an empty or null description is still set. For example, title
        // "T", url "u" and a blank icon give null.
        if( !StringUtils.isBlank(strTitle) &&
                !StringUtils.isBlank(strWebUrl) &&
                !StringUtils.isBlank(strICONURL)) {

            UMImage umImageIcon =
                    new UMImage(value, strICONURL);

            UMWeb umWebObj = new UMWeb(strWebUrl);
            umWebObj.setTitle(strTitle);//标题
            umWebObj.setThumb(umImageIcon);  //缩略图

            umWebObj.setDescription(strDes);//描述

            return umWebObj;
        } else {
            return null;
        }

    }

    /**
     * 生成要分享的页面信息.
     * @return 标题、链接为空或图标资源无效时返回 null
     */
    public static UMWeb genUMWebData(Activity value,
                                     String strTitle,
                                     String strDes,
                                     String strWebUrl,
                                     int iconResValue) {

        // A resource id of 0 or less counts as no icon and returns null, as a blank title or url
        // does.
        if( !StringUtils.isBlank(strTitle) &&
                !StringUtils.isBlank(strWebUrl) &&
                iconResValue > 0) {

            UMImage umImageIcon =
                    new UMImage(value, iconResValue);

            UMWeb umWebObj = new UMWeb(strWebUrl);
            umWebObj.setTitle(strTitle);//标题
            umWebObj.setThumb(umImageIcon);  //缩略图

            umWebObj.setDescription(strDes);//描述

            return umWebObj;
        } else {
            return null;
        }

    }

}
