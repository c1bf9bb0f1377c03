/*
 * Shows a customer-service contact screen whose title comes from the launching intent's "title"
 * extra. initViews builds six views in code and places them in the RelativeLayout rlContainer.
 * They are chained top to bottom by BELOW rules that depend on ids generated before the layout
 * params are made. Only the QQ line and the service-hours line stay visible; the other four are
 * added but set to GONE. The back image is the only clickable view and closes the screen.
 */
package com.ad.yygame.shareym.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.yygame.shareym.R;

public class JumContactServiceActivity extends BaseJumActivity implements View.OnClickListener{
    private ImageView ivGoBack  = null;
    private TextView  tvWebViewTitle = null;
    RelativeLayout rlContainer = null;
    private TextView qqtext;
    private ImageView imageview;
    private TextView gzhtext;
    private TextView saotext;
    private TextView text1;
    private TextView text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_contact_service_activity);
        Intent intent = getIntent();
        // A missing extra gives null, which the title TextView shows as empty text.
        String usertitle = intent.getStringExtra("title");
        initViews(usertitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews(String title) {
        ivGoBack = (ImageView) findViewById(R.id.img_back);
        tvWebViewTitle = (TextView) findViewById(R.id.txt_title);
        rlContainer = (RelativeLayout) findViewById(R.id.layout);
        ivGoBack.setOnClickListener(this);
        tvWebViewTitle.setText(title);
        // These views are created here instead of in the layout file, so each needs an id from
        // generateViewId before other views can anchor to it.
        imageview=new ImageView(this);
        qqtext=new TextView(this);
        gzhtext = new TextView(this);
        saotext=new TextView(this);
        text1=new TextView(this);
        text2=new TextView(this);
        saotext.setText("1.扫码“识别图中二维码”");
        // Html.fromHtml makes the number bold and coloured while the label before it stays plain.
        Spanned spanned = Html.fromHtml("客服QQ号："+"<strong><font color=#ff6666>"+"123456789"+"</font></strong>");
        qqtext.setText(spanned);
        qqtext.setTextSize(25);
        // Marquee scrolling needs a single line, horizontal scrolling and focus, which the next
        // lines set; a repeat limit of -1 keeps it scrolling without end.
        qqtext.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        qqtext.setFocusableInTouchMode(true);
        qqtext.setFocusable(true);
        qqtext.setMaxLines(1);
        qqtext.setMarqueeRepeatLimit(-1);
        qqtext.setHorizontallyScrolling(true);
        gzhtext.setText("服务时间：9:00-18:00，20:30-22:30");
        Spanned spanned2 = Html.fromHtml("官方唯一游戏平台:"+"<strong><font color=#ff6666>"+"【示例乐园】"+"</font></strong>");
        text1.setText(spanned2);
        text1.setTextSize(16);
        text2.setText("2.在公众号中提出你的问题，客服为您解答");
        // Ids must be set here, before any LayoutParams call getId; otherwise the rules would get
        // View.NO_ID and anchor to nothing.
        qqtext.setId(View.generateViewId());
        gzhtext.setId(View.generateViewId());
        saotext.setId(View.generateViewId());
        imageview.setId(View.generateViewId());
        text1.setId(View.generateViewId());
        text2.setId(View.generateViewId());
        // Views are added in a different order from where they appear on screen. RelativeLayout
        // resolves BELOW by id at layout time, so the stack reads qqtext (100 px top margin),
        // gzhtext, text1, imageview, saotext, text2.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.setMargins(0,100,0,20);
        rlContainer.addView(qqtext,layoutParams1);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams4.addRule(RelativeLayout.BELOW,gzhtext.getId());
        layoutParams4.setMargins(0,30,0,20);
        rlContainer.addView(text1,layoutParams4);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(0,30,0,10);
        layoutParams5.addRule(RelativeLayout.BELOW,saotext.getId());
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainer.addView(text2,layoutParams5);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW,qqtext.getId());
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.setMargins(0,30,0,20);
        rlContainer.addView(gzhtext,layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.BELOW,imageview.getId());
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // saotext sits below imageview and is left-aligned with text2, which in turn sits below
        // saotext, so the two numbered steps share a left edge.
        layoutParams3.addRule(RelativeLayout.ALIGN_LEFT,text2.getId());
        layoutParams3.setMargins(0,30,0,10);
        rlContainer.addView(saotext,layoutParams3);
        // Fixed 500 by 500 pixel box for the image, placed below text1.
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(500,500);
        layoutParams6.addRule(RelativeLayout.BELOW,text1.getId());
        layoutParams6.setMargins(0,30,0,30);
        layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageview.setImageResource(R.drawable.xypay_kefu_code);
        // Hiding these four leaves only qqtext and gzhtext on screen, while their placement rules
        // stay in place.
        imageview.setVisibility(View.GONE);
        saotext.setVisibility(View.GONE);
        text1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
        rlContainer.addView(imageview,layoutParams6);

    }

    @Override
    public void onClick(View arg0) {
        // Only img_back has this listener, so any other id is ignored.
        if(arg0.getId() == R.id.img_back){
            finish();
        }
    }
}
