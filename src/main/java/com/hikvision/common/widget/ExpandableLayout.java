/*
 * Builds a vertical or horizontal list from a caller-supplied list of views and, when the list is
 * long enough, shows only the first few together with a grey "view more" text toggle at the end.
 * The two counts are read once from XML attributes in the constructor and stay fixed. addViews
 * appends the visible views and the toggle. The toggle's click listener then adds or removes the
 * remaining views by child index, with its tag recording the current state. The index arithmetic
 * counts from the layout's first child, so it relies on the passed views and the toggle being the
 * only children.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hikvision.common.R;
import com.hikvision.common.util.DensityUtils;

import java.util.List;

/**
 * 可展开的LinearLayout
 */
public class ExpandableLayout extends LinearLayout {

    /**
     * Tag values for the toggle view; the click handler switches on them to decide whether to add
     * or remove the extra views.
     */
    private final static int COLLAPSED = 0;

    private final static int EXPANDED = 1;

    /**
     * 展开需要的子View个数
     */
    private static final int DEFAULT_EXPANDABLE_REQUIRED_COUNT = 7;

    /**
     * 默认的展开前显示的个数
     */
    private static final int DEFAULT_DISPLAY_COUNT_IN_COLLAPSED_STATE = 5;


    /**
     * 展开需要的子View的个数
     */
    private final int mExpandableRequiredCount;

    /**
     * 展开前显示的个数
     */
    private final int mDisplayCountInCollapsedState;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads both counts from XML, falling back to 7 and 5; they are final, so a different
     * threshold needs a new instance.
     */
    public ExpandableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout, 0, 0);
        this.mDisplayCountInCollapsedState = typedArray.getInteger(R.styleable.ExpandableLayout_displayCountInCollapsedState,
                DEFAULT_DISPLAY_COUNT_IN_COLLAPSED_STATE);
        this.mExpandableRequiredCount = typedArray.getInteger(R.styleable.ExpandableLayout_expandableRequiredCount,
                DEFAULT_EXPANDABLE_REQUIRED_COUNT);
        typedArray.recycle();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The attributes are resolved with default style and resource both set to 0, so
        // defStyleAttr and defStyleRes affect only the superclass, not the two counts.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout, 0, 0);
        this.mDisplayCountInCollapsedState = typedArray.getInteger(R.styleable.ExpandableLayout_displayCountInCollapsedState,
                DEFAULT_DISPLAY_COUNT_IN_COLLAPSED_STATE);
        this.mExpandableRequiredCount = typedArray.getInteger(R.styleable.ExpandableLayout_expandableRequiredCount,
                DEFAULT_EXPANDABLE_REQUIRED_COUNT);
        typedArray.recycle();
    }


    public void addViews(final List<View> views) {
        final ExpandableLayout self = this;

        // With the defaults, 6 views are all added with no toggle, while 8 views add views 0 to 4
        // and then the toggle, giving 6 children.
        int total = views.size();
        // 如果子View的个数不少于需要展开的个数，将会计算初始需要显示几个子View
        int appendCount = total >= mExpandableRequiredCount ? mDisplayCountInCollapsedState : total;
        for (int i = 0; i < appendCount; i++) {
            self.addView(views.get(i));
        }
        // Same threshold as appendCount, so the toggle exists exactly when some views were held
        // back.
        if (views.size() >= mExpandableRequiredCount) {
            final TextView view = new TextView(getContext());
            view.setTextSize(15);
            view.setTextColor(Color.GRAY);
            view.setText(com.hikvision.common.R.string.view_more);
            view.setClickable(true);
            view.setPadding(
                    DensityUtils.dp2px(getResources(), 10),
                    DensityUtils.dp2px(getResources(), 2),
                    DensityUtils.dp2px(getResources(), 10),
                    DensityUtils.dp2px(getResources(), 2)
            );
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            // The toggle starts collapsed, matching the views appended above.
            view.setTag(COLLAPSED);
            view.setOnClickListener(view1 -> {
                Integer tag = (Integer) view1.getTag();
                switch (tag) {
                    // 如果是展开状态，点击会收起多余的子View
                    case EXPANDED:
                        view.setText(com.hikvision.common.R.string.view_more);
                        // In the 8-view example this is removeViews(5, 3): it drops children 5 to
                        // 7 and leaves the toggle right after the first five views.
                        self.removeViews(mDisplayCountInCollapsedState, views.size() - mDisplayCountInCollapsedState);
                        view1.setTag(COLLAPSED);
                        break;
                    // 如果是收起状态，点击会显示全部子View
                    case COLLAPSED:
                        view.setText(com.hikvision.common.R.string.collapse);
                        // When collapsed, the child count is the display count plus the toggle, so
                        // i starts at the first hidden view. With 8 views, views 5, 6 and 7 are
                        // inserted at indices 5 to 7, and the toggle moves to index 8.
                        for (int i = getChildCount() - 1; i < views.size(); i++) {
                            self.addView(views.get(i), i);
                        }
                        view1.setTag(EXPANDED);
                        break;
                }
            });
            // The toggle is added last, so it sits after the visible views in both states.
            self.addView(view);
        }
    }
}
