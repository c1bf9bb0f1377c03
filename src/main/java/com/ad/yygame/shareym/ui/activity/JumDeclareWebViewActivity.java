package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.utils.FileUtils;
import com.ad.yygame.shareym.utils.StringUtils;

public class JumDeclareWebViewActivity extends BaseJumActivity implements View.OnClickListener {

    private ImageView ivGoBack = null;
    private TextView tvWebViewTitle = null;
    private WebView x5WebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jum_ui_declare_activity_webview);

        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");

        this.initViews(title, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.x5WebView != null) {
            // The WebView is destroyed and the reference dropped so it is not used after the
            // screen closes.
            this.x5WebView.destroy();
        }

        this.x5WebView = null;

    }

    private void initViews(String title, String url) {
        this.ivGoBack = (ImageView) this.findViewById(R.id.img_back);
        this.tvWebViewTitle = (TextView) this.findViewById(R.id.txt_title);
        this.x5WebView = (WebView) this.findViewById(R.id.webView);

        this.ivGoBack.setOnClickListener(this);
        this.tvWebViewTitle.setText(title);

        WebSettings localSettings = this.x5WebView.getSettings();
        localSettings.setJavaScriptEnabled(true);
        localSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        localSettings.setBuiltInZoomControls(false);
        localSettings.setSupportZoom(false);
        localSettings.setDisplayZoomControls(false);

        String page_url = "file:///android_asset/www/unknown2.html";

        if (StringUtils.isNotBlank(url)) {
            page_url = url;
        }

        String[] url_ary = page_url.split("file:///android_asset/");
        if (url_ary.length < 2) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // 判断文件是否存在
        String filecontent = FileUtils.readFileFromAssets(this, url_ary[url_ary.length - 1]);
        if (StringUtils.isBlank(filecontent)) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        this.x5WebView.loadUrl(page_url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Same order as onKeyDown: go back through the page history first, then close the
                // screen.
                if (this.x5WebView.canGoBack()) {
                    this.x5WebView.goBack();
                } else {
                    this.finish();
                }
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent paramKeyEvent) {
        // Returning true consumes the key, so the screen stays open while the page has history.
        if ((i == KeyEvent.KEYCODE_BACK) && this.x5WebView.canGoBack()) {
            this.x5WebView.goBack();
            return true;
        }

        return super.onKeyDown(i, paramKeyEvent);
    }

}
