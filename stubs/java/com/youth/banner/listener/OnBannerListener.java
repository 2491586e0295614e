package com.youth.banner.listener;

/**
 * Stand-in for Banner's OnBannerListener (com.youth.banner 1.4): a click on the page at position.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
