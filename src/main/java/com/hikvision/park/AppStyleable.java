package com.hikvision.park;

import com.hikvision.park.jiangmen.R;

/**
 * 自定义控件的属性数组，与 res/values/attrs.xml 中的 declare-styleable 对应，按下标读取。
 * obtainStyledAttributes 要求数组按属性 id 升序，attrs.xml 中各属性按此处顺序首次声明，
 * 生成的 id 即为升序。
 */
public final class AppStyleable {

    /** 车牌号文本框：0 车牌号 */
    public static final int[] PlateNumTextView = {
            R.attr.plateNumText
    };

    /**
     * 标题 + 输入框：0 内容、1 内容颜色、2 内容字号、3 提示、4 提示颜色、5 最大长度、
     * 6 标题、7 标题颜色、8 标题字号
     */
    public static final int[] TextInputView = {
            R.attr.textInputText,
            R.attr.textInputTextColor,
            R.attr.textInputTextSize,
            R.attr.textInputHint,
            R.attr.textInputHintColor,
            R.attr.textInputMaxLength,
            R.attr.textInputTitle,
            R.attr.textInputTitleColor,
            R.attr.textInputTitleSize
    };

    /** 车主、取车人信息：0 是否显示照片、1 类型（0 车主，1 取车人） */
    public static final int[] PersonInfoView = {
            R.attr.personShowPhoto,
            R.attr.personType
    };

    /**
     * 带标题的卡片：0 是否显示箭头、1 去掉删除按钮、2 去掉图标、3 去掉标题、4 图标、5 标题、
     * 6 标题颜色、7 标题字号
     */
    public static final int[] TitledCardView = {
            R.attr.cardArrow,
            R.attr.cardRemoveClose,
            R.attr.cardRemoveIcon,
            R.attr.cardRemoveTitle,
            R.attr.cardIcon,
            R.attr.cardTitle,
            R.attr.cardColor,
            R.attr.cardTitleSize
    };

    private AppStyleable() {
    }
}
