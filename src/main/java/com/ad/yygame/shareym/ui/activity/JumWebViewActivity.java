/*
 * Shows a web page in an X5 web view and, when the caller asks for it, tracks how many pages have
 * been fully read against a maximum using a round progress bar. onCreate reads the intent extras
 * "data" (task JSON), "readprogress" (a count JSON) and "notitle", then runs initViews and
 * bindDetailData in that order. bindDetailData decodes the task's URL and title, checks the stored
 * read state, loads the URL and installs the web clients. JumWebViewClient reports page progress
 * through WebviewBrowsingProgressListener, which animates the bar and raises the read count each
 * time progress reaches the maximum. On close, back or a key press, saveReadParamInfo returns the
 * completion flag, count, URL and title to the caller as RESULT_OK.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.core.JumOTCoinAccountMgr;
import com.ad.yygame.shareym.data.bean.JumTaskInfoBean;
import com.ad.yygame.shareym.data.provider.JumLocalStorageHelper;
import com.ad.yygame.shareym.ui.view.RoundProgressBar;
import com.ad.yygame.shareym.ui.view.x5web.JumWebViewClient;
import com.ad.yygame.shareym.ui.view.x5web.X5WebView;
import com.ad.yygame.shareym.utils.LogUtils;
import com.ad.yygame.shareym.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JumWebViewActivity extends BaseJumActivity implements View.OnClickListener{

    private ImageView ivGoBack;
    private TextView tvWebViewTitle = null, tvWebViewClose = null;

    private X5WebView x5WebView = null;

    private View waitingView = null;
    private View rlProgressRead = null;
    private TextView tvWebViewReadCount = null;
    private RoundProgressBar mRoundProgress = null; //圆形进度条

    /**
     * Cleared when local storage says this user already read this page; while false, progress
     * callbacks are ignored, so neither the bar nor the count changes.
     */
    private boolean b_round_progressbar_shown = true;
    /**
     * True only when the "readprogress" extra is present; it decides whether the read-progress
     * panel stays visible.
     */
    private boolean isReadEarnView = false;
    private boolean isTitleShown = true;
    /**
     * Starts at readingindex from the "readprogress" extra, otherwise 0, and goes up by one on
     * each full-progress callback.
     */
    private int mWebViewReadCount = 0; //当前页的阅读次数
    /**
     * Stays 10 unless the extra supplies maxcount; counts at or above it are shown as finished.
     */
    private int mAvailMaxReadCount = 10;
    /**
     * Once set by a full-progress callback it stays true for the life of the activity and is
     * returned as "completepage".
     */
    private boolean b_complete_onepage_reading = false;
    private String adDetailsInfo = null; //新闻类阅读任务信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_webview);

        if(getIntent() != null) {
            if(getIntent().hasExtra("data")){
                this.adDetailsInfo = getIntent().getStringExtra("data");
            }
            // The count is parsed before initViews and bindDetailData, so updateWebviewReadCount
            // already sees the caller's values when it first sets the text.
            if(getIntent().hasExtra("readprogress")){
                parseReadProgressInfo(getIntent().getStringExtra("readprogress"));
                this.isReadEarnView = true;
            }
            if(getIntent().hasExtra("notitle")){
                // The extra is inverted, so passing "notitle" as true hides the title bar.
                this.isTitleShown = !getIntent().getBooleanExtra("notitle", false);
            }
        }

        // initViews must run first, because bindDetailData writes to tvWebViewTitle and calls the
        // web view.
        initViews();
        bindDetailData(this.adDetailsInfo);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(x5WebView != null)
            x5WebView.destroy();

        x5WebView = null;
    }

    private void initViews(){

        ivGoBack    = (ImageView)findViewById(R.id.img_back);

        tvWebViewTitle      = (TextView)findViewById(R.id.txt_title);
        tvWebViewClose      = (TextView)findViewById(R.id.text_other);

        tvWebViewClose.setText("关闭");

        if(!isTitleShown){
            findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }

        x5WebView           = (X5WebView)findViewById(R.id.webView);

        waitingView         = findViewById(R.id.waiting_view);
        rlProgressRead      = findViewById(R.id.rlProgressRead);
        tvWebViewReadCount  = (TextView) findViewById(R.id.textProgress);
        mRoundProgress      = (RoundProgressBar)findViewById(R.id.roundProgress);
        mRoundProgress.setProgress(0);

        // Without the "readprogress" extra the counter panel is hidden, although progress
        // callbacks still update its views.
        if(!isReadEarnView){
            rlProgressRead.setVisibility(View.GONE);
        }

        tvWebViewClose.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // The back arrow walks the page history first and ends the activity only on the
                // first page.
                if(x5WebView.canGoBack()){
                    x5WebView.goBack();
                }
                else{
                    saveReadParamInfo();
                    finish();
                }
                break;

            case R.id.text_other:
                saveReadParamInfo();
                finish();
                break;
        }
    }

    /**
     * Writes into the intent that started this activity and hands it back as the result; it reads
     * x5WebView, so it has to run before onDestroy sets that field to null.
     */
    private void saveReadParamInfo(){
        Intent intent = getIntent();
        intent.putExtra("completepage",b_complete_onepage_reading);
        intent.putExtra("readcount", mWebViewReadCount);
        intent.putExtra("accessurl", x5WebView.getUrl());
        intent.putExtra("accesstitle", x5WebView.getTitle());

        setResult(RESULT_OK,intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while there is page history; any other key, or back on the first page,
        // saves the result first and then falls through to the default handling, which finishes
        // the activity on back.
        if (keyCode == KeyEvent.KEYCODE_BACK && x5WebView.canGoBack()) {
            x5WebView.goBack();
            return true;
        } else {
            saveReadParamInfo();
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setWebViewSettings(){
        WebSettings webSetting = x5WebView.getSettings();
        // Each callback animates from the bar's current value to percentProgress over 1000 ms.
        // Reaching the maximum counts one read: with readingindex 4 and maxcount 10 the text
        // changes from 4/10 to 5/10.
        x5WebView.setWebViewClient(new JumWebViewClient(this, x5WebView, waitingView, new WebviewBrowsingProgressListener() {
            @Override
            public void onBrowsingProgress(int percentProgress) {
                if(mRoundProgress != null && b_round_progressbar_shown) {
                    int curreProgress = mRoundProgress.getProgress();
                    mRoundProgress.setProgressWithAnimation(curreProgress, percentProgress, 1000, true);
                    if(percentProgress >= mRoundProgress.getMax()){
                        mWebViewReadCount++;
                        LogUtils.log("WebView complete reading --- mWebViewReadCount :"+mWebViewReadCount);
                        b_complete_onepage_reading = true;
                        updateWebviewReadCount(mWebViewReadCount);
                    }
                }
            }
        }
        ));

        //支持js代码
        webSetting.setJavaScriptEnabled(true);
        // Images stay blocked while the page loads; the chrome client below unblocks them when
        // progress hits 100.
        webSetting.setBlockNetworkImage(true); //默认图片不显示

        //缩放操作
        webSetting.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放

        x5WebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress == 100) {
                    //网页加载完成
                    x5WebView.getSettings().setBlockNetworkImage(false); //页面加载完成后再加载图片
                }

            }
        });
    }

    //--------------------------------------------------------------------------------------------

    /**WebView 阅览进度监听接口*/
    public interface WebviewBrowsingProgressListener{
        /**
         * percentProgress is compared against the round bar's getMax(), so it must use the same
         * scale.
         */
        public void onBrowsingProgress(int percentProgress);
    }

    /**
     * With no task data, the activity falls back to a fixed default URL and an empty title.
     */
    private void bindDetailData(String data){
        String displayUrl = "http://www.baidu.com";
        String newsTitle = "";

        if(data != null){
            JumTaskInfoBean taskInfoBean = JSONObject.parseObject(adDetailsInfo, JumTaskInfoBean.class);
            displayUrl = taskInfoBean.getCheckurl();
            newsTitle = taskInfoBean.getName();
            try {
                // URL and title arrive URL-encoded in the task JSON and are decoded as UTF-8 only
                // when not blank.
                if(StringUtils.isNotBlank(displayUrl))
                    displayUrl = URLDecoder.decode(displayUrl, "UTF-8");
                if(StringUtils.isNotBlank(newsTitle))
                    newsTitle = URLDecoder.decode(newsTitle, "UTF-8");
                // The read state is keyed by user id, task id and the decoded URL and title, so
                // the same URL under a different task counts as unread.
                boolean bhasRead = JumLocalStorageHelper.getUserNewsReadState(this, JumOTCoinAccountMgr.getInstance().getApp_userid(), taskInfoBean.getTaskid(), displayUrl, newsTitle);
                if(bhasRead) {
                    b_round_progressbar_shown = false;
                }
                LogUtils.log("JumWebViewActivity:"+displayUrl+",   b_has_read:"+bhasRead);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        tvWebViewTitle.setText(newsTitle);
        // Shows the starting count, e.g. 4/10, before the page begins to load.
        updateWebviewReadCount(mWebViewReadCount);

        x5WebView.loadUrl(displayUrl); //WebView 加载url地址
        LogUtils.log("JumWebViewActivity ---- url:"+displayUrl);
        setWebViewSettings();
    }

    /***
     * 解析读取进度封装字符串信息：
     * 封装json格式：
     * {"readingindex":4, "maxcount":10}
     *
     * //readingindex  --已阅览次数
     * //maxcount      --可阅览满额次数
     * */
    private void parseReadProgressInfo(String readProgressJsonInfo){
        // Each field is read as a string; a blank or missing field keeps the default, and a
        // non-numeric value throws NumberFormatException.
        JSONObject object = JSONObject.parseObject(readProgressJsonInfo);
        String readingIndexStr = object.getString("readingindex");
        String maxcountStr = object.getString("maxcount");

        if(StringUtils.isNotBlank(readingIndexStr)){
            mWebViewReadCount = Integer.parseInt(readingIndexStr);
        }
        if(StringUtils.isNotBlank(maxcountStr)){
            mAvailMaxReadCount = Integer.parseInt(maxcountStr);
        }
    }

    /**更新阅览进度文本*/
    private void updateWebviewReadCount(int currReadingCount){
        // For example, 10 reads with a maximum of 10 shows 已完成, while 3 shows 3/10.
        if(currReadingCount >= mAvailMaxReadCount){
            tvWebViewReadCount.setText("已完成");
        }
        else {
            tvWebViewReadCount.setText(currReadingCount +"/"+mAvailMaxReadCount);
        }
    }
}
