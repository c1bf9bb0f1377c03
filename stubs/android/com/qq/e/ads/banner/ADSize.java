// Stand-in for the GDT ad SDK's ADSize (com.qq.e), which can't be had here.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
