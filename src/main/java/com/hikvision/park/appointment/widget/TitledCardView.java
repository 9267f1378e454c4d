/*
 * Card container with a title row (icon, title, arrow) and a close button, inflated from a layout
 * and drawn on a white rounded background. XML attributes set the title text, size and colour, the
 * icon, and which parts are shown. Setters let callers attach close and title click listeners and
 * show or hide the close button and title row at runtime.
 */
package com.hikvision.park.appointment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.jiangmen.R;

/**
 * 自定义的 带标题的 卡片。
 */
public class TitledCardView extends LinearLayout {

    private ImageView iconView;

    private TextView titleView;

    private ViewGroup titleLayout;

    private Button closeButton;

    private TextView arrowView;

    public TitledCardView(Context context) {
        this(context, null);
    }

    public TitledCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitledCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_card_view, this, true);

        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        titleLayout = view.findViewById(R.id.title_layout);
        closeButton = view.findViewById(R.id.btn_close);
        arrowView = view.findViewById(R.id.tv_arrow);

        // Set here, so it replaces any background given in the layout XML.
        setBackgroundResource(R.drawable.bg_white_with_r5_s5);

        applyAttributes(context, attributeSet);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Views built in code pass null attributes, so the inflated layout's own settings are
        // kept.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitledCardView);
        // 标题
        String title = typedArray.getString(R.styleable.TitledCardView_cardTitle);
        titleView.setText(title);
        // 标题字号
        int titleSize = typedArray.getDimensionPixelSize(R.styleable.TitledCardView_cardTitleSize,
                DensityUtils.dp2px(context.getResources(), 15));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        //普通文字颜色
        int textColor = typedArray.getColor(R.styleable.TitledCardView_cardColor, ContextCompat.getColor(context, com.hikvision.common.R.color.txt_black_color));
        titleView.setTextColor(textColor);
        //左侧图标id
        int imgId = typedArray.getResourceId(R.styleable.TitledCardView_cardIcon, 0);
        iconView.setImageResource(imgId);
        //左侧图标
        boolean removeIcon = typedArray.getBoolean(R.styleable.TitledCardView_cardRemoveIcon, false);
        iconView.setVisibility(removeIcon ? View.GONE : View.VISIBLE);
        //标题
        boolean removeTitle = typedArray.getBoolean(R.styleable.TitledCardView_cardRemoveTitle, false);
        titleLayout.setVisibility(removeTitle ? GONE : VISIBLE);
        //删除按钮
        boolean removeCloseBtn = typedArray.getBoolean(R.styleable.TitledCardView_cardRemoveClose, false);
        closeButton.setVisibility(removeCloseBtn ? GONE : VISIBLE);
        //箭头
        boolean showArrow = typedArray.getBoolean(R.styleable.TitledCardView_cardArrow, true);
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);

        typedArray.recycle();
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleLayout.setOnClickListener(listener);
    }

    /**
     * Used when edit mode changes to hide or show the close button on each card.
     */
    public void setShowClose(boolean showClose) {
        closeButton.setVisibility(showClose ? VISIBLE : GONE);
    }

    public void setShowTitle(boolean showTitle) {
        titleLayout.setVisibility(showTitle ? VISIBLE : GONE);
    }
}
