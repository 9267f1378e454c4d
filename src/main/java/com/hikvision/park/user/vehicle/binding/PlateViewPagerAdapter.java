/*
 * Pager adapter that builds one plate-shaped page per colour code in the supplied list. Each page
 * takes its background and text colour from PlateNumUtils for that code. The root layout returned
 * by instantiateItem is also the page key, which isViewFromObject compares by identity and
 * destroyItem removes from the container.
 */
package com.hikvision.park.user.vehicle.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.jiangmen.R;

import java.util.List;

public class PlateViewPagerAdapter extends PagerAdapter {

    private List<Integer> plateColors;

    /**
     * The list is stored as given, not copied, so later changes to it show up after
     * notifyDataSetChanged.
     */
    public PlateViewPagerAdapter(List<Integer> plateColors) {
        this.plateColors = plateColors;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final View layout = (View) object;
        container.removeView(layout);
        if (object != null) {
            layout.setTag(null);
        }
    }

    @Override
    public int getCount() {
        // Page count follows the list size, so an empty list gives zero pages.
        return plateColors.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 数据变化时重建所有页面
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.plate_text_view, null);
        AutoScalingTextView tv = layout.findViewById(R.id.plate_tv);
        int plateColor = plateColors.get(position);
        // Background and text colour both come from the same code, e.g. position 0 uses
        // plateColors.get(0) for both.
        layout.setBackgroundResource(PlateNumUtils.getPlateBackground(plateColor));
        tv.setTextColor(PlateNumUtils.getPlateTextColor(container.getResources(), plateColor));
        tv.setTag(position);
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
