// Replacement for youth banner 1.4's old click listener (com.youth.banner), which can't be had here. Positions
// start at 1, as in the library.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
