/*
 * Shows plate numbers in the formatted style from PlateNumUtils: setText(String) formats text that
 * InspectionUtils accepts as a plate and passes other text unchanged. onTextChanged catches text
 * set through other paths. The plateNumText XML attribute is applied through setText when the view
 * is inflated.
 */
package com.hikvision.park.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.common.util.PlateNumUtils;

public class PlateNumTextView extends AppCompatTextView {

    public PlateNumTextView(Context context) {
        super(context);
    }

    public PlateNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlateNumTextView, 0, 0);
        String plate = a.getString(R.styleable.PlateNumTextView_plateNumText);
        a.recycle();
        if (!TextUtils.isEmpty(plate)) {
            setText(plate);
        }
    }

    public String formatPlateNum(String src) {
        return PlateNumUtils.formatPlateNumber(getResources(), src);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        final String src = text.toString();
        // 防止死循环
        if (!src.contains("·") && InspectionUtils.isVehiclePlateNum(src)) {
            super.setText(formatPlateNum(src));
        }
    }

    /**
     * This overload catches only String arguments; CharSequence calls go to the base setText and
     * are reformatted by onTextChanged instead.
     */
    public void setText(String text) {
        // 判断是否是车牌号
        if (TextUtils.isEmpty(text) || !InspectionUtils.isVehiclePlateNum(text)) {
            super.setText(text);
        } else {
            super.setText(formatPlateNum(text));
        }
    }
}
