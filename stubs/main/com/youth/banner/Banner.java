// Stand-in for youth Banner 1.4's com.youth.banner.Banner (no registry serves 1.4): the members
// the app calls. It shows one image at a time through the ImageLoader, turns to the next every
// delay time while auto play is on, and reports a tap with the shown image's position. Style,
// indicator gravity and page animation are accepted and not drawn.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class Banner extends FrameLayout {

    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private ImageView imageView;
    private OnBannerListener listener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int current;
    private boolean started;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!images.isEmpty()) {
                show((current + 1) % images.size());
            }
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && !images.isEmpty()) {
                listener.OnBannerClick(current);
            }
        });
    }

    /**
     * The library uses this style to pick its indicator (dots, a page number or a title bar). This
     * stub ignores the value, so no indicator appears whatever is passed.
     */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        return this;
    }

    /**
     * The library turns this class into the ViewPager's page transformer. This stub drops it, so
     * the next image simply replaces the current one in the single ImageView.
     */
    public Banner setBannerAnimation(Class<?> transformer) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置完毕后调用：显示第一张并开始轮播
     */
    public Banner start() {
        imageView = imageLoader.createImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        started = true;
        show(0);
        startAutoPlay();
        return this;
    }

    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        if (started) {
            show(0);
        }
    }

    public void startAutoPlay() {
        removeCallbacks(turn);
        if (autoPlay && started) {
            postDelayed(turn, delayTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(turn);
    }

    public void releaseBanner() {
        removeCallbacks(turn);
    }

    private void show(int position) {
        current = position;
        if (!images.isEmpty()) {
            imageLoader.displayImage(getContext(), images.get(position), imageView);
        }
    }
}
