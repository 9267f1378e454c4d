// Stand-in for youth Banner 1.4's com.youth.banner.listener.OnBannerListener (no registry serves 1.4).
package com.youth.banner.listener;

/**
 * 轮播图点击回调，position为图片在setImages/update列表中的下标
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
