// Stand-in for the GDT ad SDK's interstitial ad (com.qq.e), which can't be had here: there is never an ad, so
// loadAD reports onNoAD to the listener (posted, as the SDK answers later) and there is nothing to show or close.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(AdError.noAd());
                }
            }
        });
    }

    public void show() {
    }

    public void closePopupWindow() {
    }

    public void destroy() {
    }
}
