// Stand-in for the umeng SDK's WeChat callback screen (com.umeng.socialize), which can't be had here: WeChat never
// calls back in this build, so the screen just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
