/*
 * An EditText that, after every text change, strips spaces from the content and tells a listener
 * the plate number and whether it has reached its complete length. The required length depends on
 * state set by the caller, the plate colour type and the WJ input mode, and on whether the text
 * ends with the emergency suffix string. Changing that state fires no callback by itself; it is
 * used from the next text change on.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.R;

/**
 * 车牌号输入框：配合车牌键盘使用，内容变化时回调车牌号及是否输入完整
 */
public class PlateNumEditText extends AppCompatEditText {

    /** 普通车牌长度 */
    private static final int NORMAL_LENGTH = 7;
    /** 新能源、WJ、应急车牌长度 */
    private static final int LONG_LENGTH = 8;
    /** 新能源车牌颜色类型 */
    private static final int PLATE_COLOR_NEW_ENERGY = 5;

    /** 车牌颜色类型，-1 表示未指定 */
    private int plateColor = -1;
    /** 是否为 WJ 车牌输入模式 */
    private boolean wjInputMode;
    private PlateNumChangeListener plateNumChangeListener;

    public PlateNumEditText(Context context) {
        this(context, null);
    }

    public PlateNumEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PlateNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added once in the constructor; it also fires for text set from code, not just for
        // typing.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the edit is applied, so getText() already holds the new content.
                notifyPlateNumChanged();
            }
        });
    }

    /**
     * 设置车牌颜色类型（1 蓝、2 黄、3 黑、4 白、5 新能源），影响完整车牌的长度
     */
    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    /**
     * 设置是否为 WJ 车牌输入模式
     */
    public void setWJInputMode(boolean wjInputMode) {
        this.wjInputMode = wjInputMode;
    }

    public void setPlateNumChangeListener(PlateNumChangeListener listener) {
        this.plateNumChangeListener = listener;
    }

    /** 获取去掉空格的车牌号 */
    private String getPlateNum() {
        // Removes only the space character; e.g. "京A 12345" becomes "京A12345".
        return getText() == null ? "" : getText().toString().replaceAll(" ", "");
    }

    /**
     * 车牌号是否输入完整：新能源、WJ、应急车牌 8 位，其他 7 位
     */
    private boolean isComplete(String plateNum) {
        // The suffix is read from the string resource, and its characters count toward the 8.
        boolean longPlate = plateColor == PLATE_COLOR_NEW_ENERGY || wjInputMode
                || plateNum.endsWith(getResources().getString(R.string.emergency));
        // Only an exact length counts; e.g. "京A12345" with colour 1 and WJ mode off is complete at
        // 7, but the same text with colour 5 is not, since 8 is then required.
        return plateNum.length() == (longPlate ? LONG_LENGTH : NORMAL_LENGTH);
    }

    private void notifyPlateNumChanged() {
        // Without a listener nothing is computed.
        if (plateNumChangeListener != null) {
            String plateNum = getPlateNum();
            plateNumChangeListener.onPlateNumChanged(plateNum, isComplete(plateNum));
        }
    }

    /**
     * 车牌号变化监听
     */
    public interface PlateNumChangeListener {
        /**
         * @param plateNo    去掉空格的车牌号
         * @param isComplete 是否输入完整
         */
        void onPlateNumChanged(String plateNo, boolean isComplete);
    }
}
