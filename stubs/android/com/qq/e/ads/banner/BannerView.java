// Stand-in for the GDT ad SDK's banner view (com.qq.e), which can't be had here: an empty view; there is never an
// ad, so loadAD reports onNoAD to the listener (posted, as the SDK answers later).
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Auto-refresh interval in seconds, 0 = off; there is nothing to refresh here. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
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

    /** Releases the banner; this stand-in holds nothing, so it only drops the listener. */
    public void destroy() {
        listener = null;
    }
}
