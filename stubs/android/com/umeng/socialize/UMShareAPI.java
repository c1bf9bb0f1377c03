// Stand-in for the umeng share SDK's UMShareAPI (com.umeng.socialize), which can't be had here: no share or sign-in
// screen is ever started, so there are no activity results to take.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
