/*
 * Handles page navigation for a Tencent X5 WebView and turns page loads and user scrolls into
 * reading-progress reports for an optional listener. The constructor records the page's starting
 * URL and registers for scroll callbacks. onPageFinished reports 20 the first time that URL
 * finishes and moves the step from 0 to 1. onScroll then counts scrolls, at most one per 2-second
 * pause, and reports rising progress until the fifth count moves the step to 2. Any other page
 * finish sets b_loading_new_web, which stops scroll counting.
 */
package com.ad.yygame.shareym.ui.view.x5web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ad.yygame.shareym.ui.activity.JumWebViewActivity;
import com.ad.yygame.shareym.utils.LogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class JumWebViewClient extends WebViewClient implements X5WebView.OnScrollChangedCallback{
    private WebView webView = null;
    private View loadingView = null;

    private Context ctx = null;
    private int viewProgress = 0;
    private boolean b_inscroll_pause = false;
    private int userscrollcount = 0;
    private String originalUrl = null;
    private boolean b_loading_new_web=false;

    private int webviewReadingProgressStep=0;

    private JumWebViewActivity.WebviewBrowsingProgressListener browsingProgressListener=null;

    /**
     * Message 999 is posted 2000 ms after each counted scroll and clears the pause flag, so the
     * next qualifying scroll can count again.
     */
    Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                b_inscroll_pause = false;
            }
        }
    };

    public JumWebViewClient(Context ctx0, WebView wv, View loadingV) {
        this(ctx0, wv, loadingV,null);
    }
    public JumWebViewClient(Context ctx0, WebView wv, View loadingV, JumWebViewActivity.WebviewBrowsingProgressListener progressListener) {
        webView = wv;
        loadingView = loadingV;
        browsingProgressListener = progressListener;
        ctx = ctx0;
        // The URL at construction is the reference that onPageFinished compares against. With a
        // null view it stays null, so the first-load branch cannot match.
        originalUrl = (null != wv) ? wv.getUrl() : null;

        //设置webview滑动事件监听
        if (webView instanceof X5WebView) {
            ((X5WebView) webView).setOnScrollChangedCallback(this);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        LogUtils.log("webViewClient ----url: " + url + ",  hitTestResult: " + (hitTestResult != null ? hitTestResult.getType() : null));

        try {

            // A null hit-test result with a URL is treated as a redirect: the URL is reloaded in
            // the same view, and true consumes the original navigation.
            if (!TextUtils.isEmpty(url)&&hitTestResult==null) {
                //一般是重定向网址了：
                view.loadUrl(url);
                return true;
            }

            // Plain web links go to the default handling.
            if (!TextUtils.isEmpty(url) && (url.startsWith("http://") ||url.startsWith("https://") )) {
                return super.shouldOverrideUrlLoading(view, url);
            }else {
                if (!TextUtils.isEmpty(url)) {
                    // Other schemes are handed to the system through ACTION_VIEW; a failure to
                    // start an activity is caught below, and true still stops the WebView from
                    // loading them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ctx.startActivity(intent);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }



    @Override
    public void onLoadResource(WebView webview, String s) {
        super.onLoadResource(webview, s);
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
        if (null != loadingView) {
            // This stays visible until onPageFinished hides it.
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        String currUrl = view.getUrl();
        // Matches only the first completed load of the starting URL while the step is still 0.
        if (currUrl.equals(originalUrl)&&webviewReadingProgressStep==0) {
            //原始页面首次加载完成
            if (browsingProgressListener!=null) {
                browsingProgressListener.onBrowsingProgress(20);
            }

            b_loading_new_web = false;
            webviewReadingProgressStep=1;
        }else {

            // Once the step is 1, every later finish, including the starting URL again, lands
            // here. Only the branch above clears this flag.
            b_loading_new_web = true;

        }


    }


    /**
     * 给页面中的所有图片添加点击事件，点击时调用本地java接口并传递图片链接。
     */
    private void addImageClickListner() {
        // 遍历所有的图片,并添加onClick函数,函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }


    @Override
    public void onScroll(int l, int t) {
        if (b_loading_new_web==true) {
            //临时解决一下webview在webviewclient没有回调完成就滑动后进度不准的问题：
            return;
        }
        // Only a t magnitude above 80 in either direction counts.
        if (Math.abs(t)>80) {
            LogUtils.log("webView onscroll b_loading_new_web: " +b_loading_new_web + ",dy:" + t);

            if (!b_inscroll_pause&&webviewReadingProgressStep==1) {
                //如果没有在2秒内没有滑动，那么累加一次滑动数：
                userscrollcount++;

                // Counts 1 to 4 report 40, 60, 80 and 100. The fifth count reports nothing and
                // sets step 2, which ends counting.
                if (browsingProgressListener!=null&& userscrollcount<5) {
                    int readingProgress = calculateReadingProgress(20, 20, userscrollcount);
                    browsingProgressListener.onBrowsingProgress(readingProgress);
                }else if (userscrollcount>=5) {
                    //webview页面浏览完成。
                    webviewReadingProgressStep = 2;
                }

                // The pause is set even on the final count.
                b_inscroll_pause = true;
                //定时2秒：
                mHandle.sendEmptyMessageDelayed(999, 2000);
            }

        }
    }


    /**
     * Returns origNum + stepCount * scroll_step; for example (20, 20, 3) gives 80.
     */
    private int calculateReadingProgress(int origNum,int scroll_step,int stepCount) {
        int num = 0;

        origNum += stepCount * scroll_step;
        num = origNum;
        return num;
    }


    private static final int WEBVIEW_SCROLL_PAUSE_TIME=2000;//ms

}
