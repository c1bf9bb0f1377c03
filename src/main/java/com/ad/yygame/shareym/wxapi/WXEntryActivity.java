/*
 * Umeng WXCallbackActivity subclass for the WeChat callback; it only logs at error level before
 * the inherited onCreate runs.
 */
package com.ad.yygame.shareym.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("微信回调", "onCreate: 成功");
        super.onCreate(savedInstanceState);
    }
}
