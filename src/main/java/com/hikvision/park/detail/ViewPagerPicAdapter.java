/*
 * Pager adapter over a fixed list of ready-made views, one per page. A page's view is added to the
 * pager when the page is created and removed when it is destroyed.
 */
package com.hikvision.park.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 停车场图片的翻页适配器，每页一张图片
 */
public class ViewPagerPicAdapter extends PagerAdapter {

    private final List<? extends View> pageViews;

    public ViewPagerPicAdapter(List<? extends View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison
        // matches each page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pageView = pageViews.get(position);
        // A view can have only one parent, so destroyItem must remove the view before this same
        // view can be added again.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
