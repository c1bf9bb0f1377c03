/*
 * Opens an advert task's page in an X5WebView. The "data" extra holds the task as JSON, which is
 * parsed into JumTaskInfoBean; its check URL and name are URL-decoded, and the advert id and check
 * URL are sent to the server. The server replies with a "finalurl", which is decoded and loaded.
 * Every failure on that path shows a toast and closes the screen. The back image and the back key
 * walk the page history before finishing, while the close text finishes at once.
 */
package com.ad.yygame.shareym.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.net.http.JumNetworkExecuter;
import com.ad.yygame.shareym.net.http.PluginHttpListener;
import com.ad.yygame.shareym.net.http.PluginHttpProtocol;
import com.ad.yygame.shareym.ui.view.x5web.JumWebViewClient;
import com.ad.yygame.shareym.ui.view.x5web.X5WebView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.ad.yygame.shareym.utils.ToastUtils;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JumAdvIntegralWallActivity extends BaseJumActivity implements View.OnClickListener {
    private ImageView ivGoBack;
    private TextView tvWebViewTitle = null;
    private TextView tvWebViewClose = null;
    private X5WebView x5WebView = null;
    private View waitingView = null;
    /**
     * Starts true; a "notitle" extra set to true turns it off and hides the whole title bar.
     */
    private boolean isTitleShown = true;
    /**
     * Raw task JSON from the intent. When it is null no request is sent and the title stays empty.
     */
    private String adDetailsInfo = null;

    /**
     * 网页加载进度监听者
     */
    public interface WebviewBrowsingProgressListener {
        public void onBrowsingProgress(int progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_adv_integralwall);
        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                adDetailsInfo = getIntent().getStringExtra("data");
            }

            if (getIntent().hasExtra("notitle")) {
                isTitleShown = !getIntent().getBooleanExtra("notitle", false);
            }
        }
        // initViews must run first because bindDetailData writes to tvWebViewTitle.
        initViews();
        bindDetailData(adDetailsInfo);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed with the activity and the field is cleared, so later callbacks
        // here see null.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
        x5WebView = null;
    }

    private void initViews() {
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvWebViewTitle = (TextView) findViewById(R.id.txt_title);
        tvWebViewClose = (TextView) findViewById(R.id.text_other);
        tvWebViewClose.setText("关闭");
        // Hiding the title layout also hides the back and close controls; the hardware back key
        // still works through onKeyDown.
        if (!isTitleShown) {
            findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
        x5WebView = (X5WebView) findViewById(R.id.webView);
        waitingView = (View) findViewById(R.id.waiting_view);
        tvWebViewClose.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The back image steps back through page history and finishes only when there is
                // none left.
                if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    JumAdvIntegralWallActivity.this.finish();
                }
                break;
            case R.id.text_other:
                JumAdvIntegralWallActivity.this.finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while the page has history; otherwise the default handling
        // runs, which normally finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && x5WebView.canGoBack()) {
            x5WebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Applied only after a final URL has been loaded. Network images stay blocked until progress
     * reaches 100, then they are unblocked so text renders first.
     */
    private void setWebViewSettings() {
        WebSettings settings = x5WebView.getSettings();
        x5WebView.setWebViewClient(new JumWebViewClient(this, x5WebView, waitingView, null));
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(true);
        settings.setBuiltInZoomControls(true);
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    x5WebView.getSettings().setBlockNetworkImage(false);
                }
            }
        });
    }

    private void bindDetailData(String data) {
        String adName = "";
        if (data != null) {
            // Parses the field adDetailsInfo, not the parameter; both hold the same value because
            // onCreate passes the field.
            JumTaskInfoBean taskInfoBean = JSONObject.parseObject(adDetailsInfo, JumTaskInfoBean.class);
            String checkUrl = taskInfoBean.getCheckurl();
            adName = taskInfoBean.getName();
            String advId = taskInfoBean.getAdvid();
            try {
                // Only non-blank values are decoded. For example, a check URL "a%20b+c" decodes to
                // "a b c", since URLDecoder turns '+' into a space too.
                if (StringUtils.isNotBlank(checkUrl)) {
                    checkUrl = URLDecoder.decode(checkUrl, "UTF-8");
                }
                if (StringUtils.isNotBlank(adName)) {
                    adName = URLDecoder.decode(adName, "UTF-8");
                }

                // The request runs inside the try block, so a decoding failure skips it; UTF-8 is
                // a charset every Java platform must support.
                requestFuzzyURLCombineResult(advId, checkUrl);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Set even when data is null, in which case the title is the empty string.
        tvWebViewTitle.setText(adName);
    }

    private void requestFuzzyURLCombineResult(String advId, String checkUrl) {
        JumNetworkExecuter.requestAdvFuzzyURLCombineResult(this,
                JumOTCoinAccountMgr.getInstance().getApp_userid(), advId, checkUrl,
                new PluginHttpListener() {

                    @Override
                    public void onCompleted(String recvStr, int eventCode, int mode) {
                        LogUtils.log("requestAdvFuzzyURLCombineResult ------ onCompleted recvStr:"
                                + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
                        // Success needs event code 1, a non-empty body, parseable JSON, status 0
                        // and resultcode 0, plus a data object with "finalurl". optInt returns 0
                        // for a missing key, so a reply without "status" or "resultcode" still
                        // passes this check.
                        if (eventCode == 1 && recvStr != null && recvStr.length() != 0) {
                            org.json.JSONObject jsonObject = PluginHttpProtocol.parseResponeToJson(recvStr);
                            if (jsonObject != null) {
                                int status = jsonObject.optInt("status");
                                String msg = jsonObject.optString("msg");
                                int resultCode = jsonObject.optInt("resultcode");
                                if (status == 0 && resultCode == 0) {
                                    org.json.JSONObject dataObj = jsonObject.optJSONObject("data");
                                    if (dataObj != null && dataObj.has("finalurl")) {
                                        String finalUrl = dataObj.optString("finalurl");
                                        try {
                                            finalUrl = URLDecoder.decode(finalUrl, "UTF-8");
                                            x5WebView.loadUrl(finalUrl);
                                            LogUtils.log("JumWebViewActivity ---- finalurl:" + finalUrl);
                                            setWebViewSettings();
                                            // Returning here is the only way to skip the error
                                            // toast and finish below.
                                            return;
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // Every failure path falls through to here, including a decoding error in
                        // the final URL.
                        ToastUtils.showToast(JumAdvIntegralWallActivity.this, "参数错误，请联系客服");
                        JumAdvIntegralWallActivity.this.finish();
                    }
                });
    }
}
