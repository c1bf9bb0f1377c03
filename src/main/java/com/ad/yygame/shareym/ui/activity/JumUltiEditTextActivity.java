/*
 * Shows a single-field text editor and returns the edited text to the caller as an activity
 * result. A caller starts it through launchUltiEditAcivity, which packs the title, description,
 * initial content, hint and optional input type into Intent extras. onCreate reads those extras
 * back, and initViews applies each one only when it is present. The save label runs saveAndExit,
 * which puts the text under "result" with RESULT_OK; the back icon just finishes.
 */
package com.ad.yygame.shareym.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.yygame.shareym.R;
import com.ad.yygame.shareym.utils.StringUtils;

public class JumUltiEditTextActivity extends BaseJumActivity implements View.OnClickListener{



    private TextView tvTitleBarContent = null;
    private EditText et_contentinfo = null;
    private TextView tv_description = null;
    private TextView tv_registonekey = null;
    private ImageView ivTitleBarBack = null;
    private TextView tvTitleSave = null;

    private Button btn_login = null;

    private String titleString = null;                                                         //标题
    private String editContent = null;                                                        //内容值
    private String editContentHintString = null;                                       //内容值得提示
    private  String desciptionStr = null;                                                    //描述
    private  String regexRuleStr = null;

    /**
     * Stays -1 when the extra is absent, which initViews reads as "keep the layout's own input
     * type"; the launcher only writes this extra for values above zero, so passing 0 also keeps
     * the layout's type.
     */
    private int inputtype = -1;                                                          //输入框的控制


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jum_ui_activity_ulti_edittext);

        //接受Intent值
        if (getIntent() != null) {

            Intent intent = getIntent();
            titleString = intent.getStringExtra("_title");//String 类型
            editContent = intent.getStringExtra("_content");
            editContentHintString = intent.getStringExtra("_contentHint");
            desciptionStr = intent.getStringExtra("_description");
            inputtype = intent.getIntExtra("_inputtype", -1);

            // Left null unless the launcher stored a non-blank rule.
            regexRuleStr =  intent.hasExtra("_regexRuleStr") ? intent.getStringExtra("_regexRuleStr") : null;
        }
        initViews();
    }

    private void initViews(){
        tvTitleBarContent = (TextView)findViewById(R.id.txt_title);
        ivTitleBarBack = (ImageView) findViewById(R.id.img_back);
        tvTitleSave =  (TextView) findViewById(R.id.text_other);
        // The title bar's spare text view is reused as the save button, so it is made visible and
        // labelled here, and its clicks go to saveAndExit.
        tvTitleSave.setText("保存");
        tvTitleSave.setVisibility(View.VISIBLE);

            if (StringUtils.isNotBlank(titleString)) {
                tvTitleBarContent.setText(titleString);
            }

        et_contentinfo = (EditText) findViewById(R.id.ed_contentinfo);
        tv_description = (TextView) findViewById(R.id.tv_description);

        if (StringUtils.isNotBlank(editContentHintString)){
          et_contentinfo.setHint(editContentHintString);//内容hint
        }

        if (StringUtils.isNotBlank(editContent)){
            et_contentinfo.setText(editContent);
        }

        if (StringUtils.isNotBlank(desciptionStr)){
            tv_description.setText(desciptionStr);
        }

        if (inputtype != -1) {
            et_contentinfo.setInputType(inputtype);
        }

        ivTitleBarBack.setOnClickListener(this);
        tvTitleSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                // Finishing without setResult leaves the default RESULT_CANCELED, so the caller
                // sees the edit as abandoned.
                finish();
                break;
            case R.id.text_other:
                saveAndExit();
                break;
        }
    }


    private void saveAndExit() {
        String tmpInputString = et_contentinfo.getText().toString();
        String saveContent = editContent;
        // Whitespace-only input counts as no input, so typing "   " returns the original _content
        // value (null if none was passed). Any other text is returned untrimmed; for example " abc
        // " stays " abc ".
        if (et_contentinfo.getText().toString().trim().length() == 0) {
            saveContent = editContent;
        } else {
            saveContent = tmpInputString;
        }

        Intent returnIntent_ = new Intent();
        returnIntent_.putExtra("result", saveContent);
        setResult(RESULT_OK, returnIntent_);
        finish();
    }

    /**
     * Starts the editor for a result that arrives in the caller's onActivityResult with the given
     * requestCode. Blank strings are still stored as extras, but initViews ignores them.
     */
    public static void launchUltiEditAcivity( Activity activity,String title,String description,String content ,String contentHint,String regexRule ,int inputtype,int requestCode){
        Intent intent = new Intent();
        intent.putExtra("_title", title);
        intent.putExtra("_description", description);
        intent.putExtra("_content", content);
        intent.putExtra("_contentHint", contentHint);
        if(inputtype > 0 ){
            intent.putExtra("_inputtype",inputtype);
        }
        if(StringUtils.isNotBlank(regexRule)){
            intent.putExtra("_regexRuleStr",regexRule);
        }
        intent.setClass(activity.getApplicationContext(), JumUltiEditTextActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


}
