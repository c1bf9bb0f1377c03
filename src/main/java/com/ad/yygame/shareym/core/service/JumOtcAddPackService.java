/*
 * An IntentService whose onHandleIntent has an empty body, so no intent sent to it has any effect.
 */
package com.ad.yygame.shareym.core.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Otc 安装服务，目前不处理任何请求
 */
public class JumOtcAddPackService extends IntentService {

    public JumOtcAddPackService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
