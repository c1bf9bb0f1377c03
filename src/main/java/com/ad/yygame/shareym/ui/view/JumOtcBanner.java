/*
 * Shows a promotional strip for one menu inside an Activity. The strip is either an image carousel
 * built from server banner records or, when the third-party ad config has a placement for the
 * module index, a GDT BannerView in a separate container. A factory or constructor attaches the
 * views and registers the carousel click listener. Nothing loads until refreshBannerData sends the
 * request, and its callback decides which of the two views is visible. Carousel clicks read the
 * sorted record list stored by that callback and open the chosen record in JumWebViewActivity.
 */
package com.ad.yygame.shareym.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.core.ThirdPartyConfigData;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.activity.JumWebViewActivity;
import com.ad.yygame.shareym.ui.tools.GlideImageLoader;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.ad.yygame.shareym.utils.ToolsUtils;
import com.alibaba.fastjson.JSON;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class JumOtcBanner implements OnBannerClickListener{

    /**
     * Carousel height in dp; the constructor converts it to pixels with ToolsUtils.dp2px for
     * whichever layout params it builds.
     */
    private final float  OTC_BANNER_DEFAULT_HEIGHT = 75F;

    private Activity            mActivity = null;
    /**
     * Records behind the carousel images, in the same sorted order; set to null when the server
     * returns none, and OnBannerClick ignores clicks while it is null.
     */
    private List<JumTaskInfoBean>  bannerInfoBeanList = null;

    private Banner              adBanner = null;
    /**
     * Menu id, sent with each request as its decimal string and used to look up the ad placement;
     * the factories only build an instance when it is above zero.
     */
    private int                 moduleIdx = -1;

    /**
     * Holds the GDT ad view, and its visibility is toggled against adBanner; it may be null for
     * reused banners, which then never take the ad path.
     */
    private ViewGroup           gdtBannerContainer = null;
    /**
     * Last BannerView added to the container, kept so the next refresh can remove and destroy it
     * before adding a new one.
     */
    private BannerView          gdtBannerView = null;

    /**
     * BANNER在页面顶部显示/底部显示的常量
     */
    public static final int OTC_BANNER_POS_TOP    = 1;
    public static final int OTC_BANNER_POS_BOTTOM = 2;

    /**
     * Creates the ad container when none is given, then the carousel inside container. The ad
     * container is added first, so in a LinearLayout it sits before the carousel, and in a
     * RelativeLayout both views align to the same edge and overlap, with only visibility deciding
     * which one shows.
     */
    public JumOtcBanner(Activity activity, ViewGroup container, int moduleIdx, int bannerPos, FrameLayout gdtViewContainer)
    {
        this.mActivity = activity;
        this.moduleIdx = moduleIdx;

        if(gdtViewContainer != null)
            this.gdtBannerContainer = gdtViewContainer;
        else {
            this.gdtBannerContainer = new RelativeLayout(this.mActivity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any value other than OTC_BANNER_POS_TOP, not only OTC_BANNER_POS_BOTTOM, places the
            // view at the bottom.
            if (bannerPos == OTC_BANNER_POS_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            container.addView(this.gdtBannerContainer, layoutParams);
        }

        this.adBanner = new Banner(this.mActivity);
        this.adBanner.setBackgroundColor( this.mActivity.getResources().getColor(R.color.white));

        if(container instanceof RelativeLayout){

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolsUtils.dp2px(this.mActivity, OTC_BANNER_DEFAULT_HEIGHT));
            if(bannerPos == OTC_BANNER_POS_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            container.addView(this.adBanner, layoutParams);
        }else if(container instanceof LinearLayout){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolsUtils.dp2px(this.mActivity, OTC_BANNER_DEFAULT_HEIGHT));

            if(bannerPos == OTC_BANNER_POS_TOP)
                layoutParams.gravity = Gravity.TOP;
            else
                layoutParams.gravity = Gravity.BOTTOM;

            // Besides the fixed height, weight 1 lets the carousel take a share of spare space
            // along the LinearLayout's axis.
            layoutParams.weight = 1.0f;
            adBanner.setLayoutParams(layoutParams);
            container.addView(this.adBanner);
        }else{
            // Other container types get plain params with no edge placement.
            adBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolsUtils.dp2px(this.mActivity, OTC_BANNER_DEFAULT_HEIGHT)));
            container.addView(this.adBanner);
        }

        this.adBanner.setOnBannerClickListener(this);
    }

    /**
     * Wraps a Banner that already exists, without adding or sizing any view. gdtViewContainer is
     * used as given, so passing null turns the ad path off.
     */
    public JumOtcBanner(Activity activity, Banner  adBanner, int moduleIdx, FrameLayout gdtViewContainer)
    {
        this.mActivity = activity;
        this.moduleIdx = moduleIdx;
        this.gdtBannerContainer = gdtViewContainer;
        this.adBanner = adBanner;
        this.adBanner.setOnBannerClickListener(this);
    }

    /**
     * 创建轮播广告条
     * @param activity
     * @param container
     * @param moduleIdx
     * @param bannerPos
     * @return
     */
    public static JumOtcBanner createBanner(Activity activity, ViewGroup container, int moduleIdx, int bannerPos)
    {
        // Returns null instead of building when the activity or container is missing or moduleIdx
        // is not positive. It passes null for the ad container, so this path always creates its
        // own.
        if(activity == null || moduleIdx <= 0 || container == null)
            return null;

        return new JumOtcBanner(activity, container, moduleIdx, bannerPos, null);
    }

    /**
     * reuse the created banner
     * @param activity
     * @param adBanner
     * @param moduleIdx
     * @param gdtBannerContainer
     * @return
     */
    public static JumOtcBanner  fillBanner(Activity activity, Banner adBanner, int moduleIdx, FrameLayout gdtBannerContainer){
        // Same guards as createBanner, but checks the existing Banner instead of a container; the
        // ad container may be null here.
        if(activity == null || moduleIdx <= 0 || adBanner == null)
            return null;

        return new JumOtcBanner(activity, adBanner, moduleIdx, gdtBannerContainer);
    }

    /**
     * 广告条点击处理
     * @param position 位置
     */
    @Override
    public void OnBannerClick(int position) {
        LogUtils.log("JumOtcBanner --- onBannerClick ---- position:" + position);
        if(this.bannerInfoBeanList == null)
            return;

        // The position is taken as one-based, so position 1 opens the first record of the sorted
        // list; an index that reaches the list size shows a toast with index and size instead of
        // starting the activity.
        if(position -1 < this.bannerInfoBeanList.size()) {
            // The record is converted to a string map and passed as a JSON string in the extra
            // named data.
            Map<String, String> clickBannerConf = JumTaskInfoBean.convertToMap(this.bannerInfoBeanList.get(position-1));
            Intent intent = new Intent();
            intent.putExtra("data", JSON.toJSONString(clickBannerConf).toString());
            intent.setClass(mActivity, JumWebViewActivity.class);
            mActivity.startActivity(intent);
        }else{
            ToastUtils.showToast(this.mActivity, "出错啦， index=" + (position -1) + ", bannerSize =" + this.bannerInfoBeanList.size());
        }
    }

    /**
     * 刷新banner数据
     */
    public void refreshBannerData() {
        // Only public way to load content; call it after construction and again to reload, since
        // each call sends a fresh request.
        requestBannerData();
    }

    /**
     * 查询Banner数据
     */
    private void requestBannerData() {
        // The current app user id is sent together with the module index as the menu id.
        String user_id = JumOTCoinAccountMgr.getInstance().getApp_userid();

        JumNetworkExecuter.requestBannerConfigByMenuid(this.mActivity, user_id, String.valueOf(this.moduleIdx), new PluginHttpListener(){
            @Override
            public void onCompleted(String resStr, int event, int time) {

                LogUtils.log("requestBannerConfigByMenuid ------ onCompleted recvStr:" + resStr+ ",eventCode:" + event + ",mode:" + time);
                // Only event code 1 with a non-empty body counts as success; any failure hides the
                // carousel but leaves the ad container's visibility as it was.
                if(event != 1 || resStr==null|| resStr.length()==0) {
                    adBanner.setVisibility(View.GONE);
                    return ;
                }

                Map<String, Object> result = PluginHttpProtocol.parseTaskInfoRespone(resStr);
                // The parsed map must hold an Integer under result; a nonzero value hides the
                // carousel the same way.
                int retCode = (Integer)result.get("result");

                if(retCode != 0) {
                    String retMsg = (String) result.get("msg");
                    adBanner.setVisibility(View.GONE);
                    return;
                }

                List<JumTaskInfoBean> banners = (List<JumTaskInfoBean>)result.get("banner");
                // A missing or empty list clears the stored records, so later clicks are ignored,
                // and hides both views.
                if(banners==null || banners.size()==0){
                    bannerInfoBeanList = null;
                    adBanner.setVisibility(View.GONE);
                    if(gdtBannerContainer!=null)
                        gdtBannerContainer.setVisibility(View.GONE);

                    return;
                }else{
                    // String.valueOf of an int is never empty, so only the container, config and
                    // ad param checks decide this branch.
                    String bannerPos = String.valueOf(moduleIdx);

                    // The ad branch wins whenever it applies, even though banner data arrived. If
                    // no ad param matches, the carousel is shown instead.
                    String[] content = ((gdtBannerContainer!=null) && (ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN!=null ) && !TextUtils.isEmpty(bannerPos)) ? ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getTargetAdParam("2", bannerPos) : null;//2 广告类型
                    if(content != null) {
                        //获取APPID参数
                        String appId = ThirdPartyConfigData.AP_3RD_CONF_GDTBEAN.getDeveloperid();
                        if(content!=null){
                            // Ad path: the carousel is hidden and the ad container shown before
                            // the ad loads.
                            adBanner.setVisibility(View.GONE);
                            gdtBannerContainer.setVisibility(View.VISIBLE);

                            // The second element of the matched ad param array is taken as the
                            // placement id, so the config must supply at least two entries.
                            String placementId = content[1];
                            BannerView bv = new BannerView(JumOtcBanner.this.mActivity, ADSize.BANNER, appId, placementId);
                            // 关闭自动刷新
                            bv.setRefresh(0);
                            bv.setADListener(new AbstractBannerADListener() {

                                @Override
                                public void onNoAD(AdError error) {
                                    Log.i(
                                            "AD_DEMO",
                                            String.format("Banner onNoAD，eCode = %d, eMsg = %s",
                                                    error.getErrorCode(),
                                                    error.getErrorMsg()));
                                }

                                @Override
                                public void onADReceiv() {
                                    Log.i("AD_DEMO", "ONBannerReceive");
                                }
                            });
                            // Each refresh replaces the BannerView added by the previous one.
                            if(gdtBannerView != null) {
                                gdtBannerContainer.removeView(gdtBannerView);
                                gdtBannerView.destroy();
                            }
                            gdtBannerView = bv;
                            gdtBannerContainer.addView(bv);
                            // The ad is requested only after the view is attached to the
                            // container.
                            bv.loadAD();
                        }
                    }else {
                        //根据排序字段进行排序
                        Collections.sort(banners, new Comparator<JumTaskInfoBean>() {
                            @Override
                            public int compare(JumTaskInfoBean o1, JumTaskInfoBean o2) {
                                int orderId1 = StringUtils.isBlank(o1.getSort()) ? 0 : Integer.parseInt(o1.getSort());
                                int orderId2 = StringUtils.isBlank(o2.getSort()) ? 0 : Integer.parseInt(o2.getSort());
                                if (orderId1 > orderId2) {
                                    return 1;
                                } else if (orderId1 < orderId2) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        List<String> bannerImgs = new ArrayList<>();
                        // Storing this sorted list keeps click positions aligned with the image
                        // order built next.
                        bannerInfoBeanList = banners;

                        for (JumTaskInfoBean bannerBean : bannerInfoBeanList) {
                            try {
                                // Image URLs arrive percent-encoded and are decoded as UTF-8
                                // before being handed to the carousel, so %2F becomes a slash.
                                bannerImgs.add(URLDecoder.decode(bannerBean.getImgurl(), "UTF-8"));
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The carousel starts with the decoded URLs through a GlideImageLoader and
                        // is then shown, while the ad container is hidden.
                        adBanner.setImages(bannerImgs).setImageLoader(new GlideImageLoader(1)).start();
                        adBanner.setVisibility(View.VISIBLE);

                        if(gdtBannerContainer!=null)
                            gdtBannerContainer.setVisibility(View.GONE);
                    }

                }
            }
        });
    }
}
