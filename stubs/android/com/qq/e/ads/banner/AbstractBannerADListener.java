// Stand-in for the GDT ad SDK's AbstractBannerADListener (com.qq.e), which can't be had here.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
