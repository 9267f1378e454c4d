/*
 * Builds a labelled text field: it inflates a layout holding a title TextView and an
 * AdvancedEditText into itself, then configures both from XML attributes. Inflation has to run
 * before the attributes are read, because several defaults (colors, sizes, hint color) come from
 * the inflated views' current values. After construction, public setters change the title,
 * content, hint, length limit and key handling. The getters read the field text, optionally with
 * spaces removed.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.hikvision.common.R;
import com.hikvision.common.base.PhoneTextWatcher;
import com.hikvision.common.util.EditCharFilter;
import com.hikvision.common.util.EditSizeFilter;
import com.hikvision.common.util.SpanStringUtils;

/**
 * @Description：自定义View
 */
public class NingGuoTextInputView extends LinearLayout {

    /**
     * Title label from the inflated layout; it is null until initView runs.
     */
    private TextView mTextTtitle;
    /**
     * Input field from the inflated layout; every content, hint and filter setter writes to it.
     */
    private AdvancedEditText mEditContent;

    public NingGuoTextInputView(Context context) {
        this(context, null);
    }

    public NingGuoTextInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NingGuoTextInputView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        initData(context, attrs);
    }

    /**
     * 设置 金额 颜色
     *
     * @param text 金额
     * @return 着色后的 金额
     */
    private SpannableString getSSBAmountText(String text) {
        // The whole amount text is colored, from index 0 to its length.
        return SpanStringUtils.getColorSpanStr(text,
                getResources().getColor(R.color.invoice_statistics), 0, text.length());
    }

    /**
     * 设置 标题 颜色
     *
     * @param text 标题
     * @return 着色后的 标题
     */
    private SpannableString getSSBStartText(String text) {
        // A null or empty title yields an empty span, so the length - 1 below never goes negative.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        int length = text.length();
        // Only the last character is colored; for a 3-character title, that is the span from 2 to
        // 3.
        return SpanStringUtils.getColorSpanStr(text,
                getResources().getColor(R.color.text_start), length - 1, length);
    }

    /**
     * 初始化数据
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    private void initData(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NingGuoTextInputView);
        // When attributes are missing, the view keeps the inflated layout's own styling and no
        // filters or flags are changed.
        if (typedArray == null) {
            return;
        }
        String titleText = typedArray.getString(R.styleable.NingGuoTextInputView_titleText);
        boolean hasTextStart = typedArray.getBoolean(R.styleable.NingGuoTextInputView_hasTextStart, false);
        // The title is set before its color and size, so those then apply to whatever text or span
        // was set.
        setTitleText(hasTextStart, titleText);

        @ColorInt int titleTextColor = typedArray.getColor(R.styleable.NingGuoTextInputView_titleTextColor,
                mTextTtitle.getCurrentTextColor());
        mTextTtitle.setTextColor(titleTextColor);

        float titleTextSize = typedArray.getDimension(R.styleable.NingGuoTextInputView_titleTextSize,
                mTextTtitle.getTextSize());
        mTextTtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        String hintText = typedArray.getString(R.styleable.NingGuoTextInputView_hintText);
        setHintText(hintText);

        @ColorInt int hintInputTextColor = typedArray.getColor(R.styleable.NingGuoTextInputView_hintTextColor,
                mEditContent.getCurrentHintTextColor());
        mEditContent.setHintTextColor(hintInputTextColor);

        String contentText = typedArray.getString(R.styleable.NingGuoTextInputView_inputText);
        mEditContent.setText(contentText);

        @ColorInt int inputTextColor = typedArray.getColor(R.styleable.NingGuoTextInputView_inputTextColor,
                mEditContent.getCurrentTextColor());
        mEditContent.setTextColor(inputTextColor);

        float inputTextSize = typedArray.getDimension(R.styleable.NingGuoTextInputView_inputTextSize,
                mEditContent.getTextSize());
        mEditContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);

        // 50 is both the default and the value setMaxLength ignores, so leaving the attribute
        // unset keeps the field's existing filters untouched.
        setMaxLength(typedArray.getInteger(R.styleable.NingGuoTextInputView_maxLength, 50));

        // 是否允许输入特殊字符
        boolean allowSpecialChar = typedArray.getBoolean(R.styleable.NingGuoTextInputView_allowSpecialChar, false);
        // The EditCharFilter is replaced in the existing filter array at its own position, so
        // other filters and their order are kept. Nothing is replaced when the array is empty.
        if(allowSpecialChar){
            InputFilter[] filters = mEditContent.getFilters();
            if (filters.length > 0) {
                int absolutePosition = 0;
                for (InputFilter filterAbsolute : filters) {
                    if (filterAbsolute instanceof EditCharFilter) {
                        break;
                    } else {
                        absolutePosition++;
                    }
                }
                filters[absolutePosition] = new EditCharFilter(null);
                mEditContent.setFilters(filters);
            }
        }

        // 是否允许换行
        boolean allowNewline = typedArray.getBoolean(R.styleable.NingGuoTextInputView_allowNewline, false);
        if(allowNewline){
            // Multi-line input needs all three calls: the multi-line input type, turning off
            // single-line mode and turning off horizontal scrolling so text wraps.
            mEditContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mEditContent.setSingleLine(false);
            mEditContent.setHorizontallyScrolling(false);
        }

        // 省略号方式
        String ellipsize = typedArray.getString(R.styleable.NingGuoTextInputView_ellipsize);
        // Only the exact value "end" is recognised; any other value, or none, leaves ellipsizing
        // and key input as they were.
        if (TextUtils.equals(ellipsize, "end")) {
            mEditContent.setEllipsize(TextUtils.TruncateAt.END);
            // 特别注意：设置为null，此行代码很重要，否则输入框会变成可输入
            mEditContent.setKeyListener(null);
        }
        // 是否可以编辑
        boolean hasFocusable = typedArray.getBoolean(R.styleable.NingGuoTextInputView_hasFocusable, true);
        // Focus, touch focus and clicks are all disabled together, so the field can be neither
        // focused nor clicked.
        if (!hasFocusable) {
            mEditContent.setFocusable(false);
            mEditContent.setFocusableInTouchMode(false);
            mEditContent.setClickable(false);
        }

        typedArray.recycle();
    }

    /**
     * 初始化布局
     *
     * @param context Context
     */
    private void initView(Context context) {
        // The layout is attached to this view as its parent, so the returned view is this instance
        // and the lookups search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.ning_guo_text_input_view, this, true);
        mTextTtitle = view.findViewById(R.id.title_tv);
        mEditContent = view.findViewById(R.id.content_et);
    }

    /**
     * 获取 输入框字符
     *
     * @return String 输入框字符
     */
    public String getEditInputText() {
        Editable text = mEditContent.getText();
        // The text is returned exactly as stored, including any spaces.
        return text.toString();
    }

    /**
     * 获取 手机号码
     *
     * @return String 手机号码
     */
    public String getEditPhoneInputText() {
        Editable text = mEditContent.getText();
        // Every space is removed, so "138 1234 5678" becomes "13812345678".
        return text.toString().replace(" ", "");
    }

    /**
     * 设置 文本金额
     *
     * @param text 文本金额
     */
    public void setAmountContentText(String text) {
        mEditContent.setText(getSSBAmountText(text));
    }

    /**
     * 设置 文本
     *
     * @param text 文本
     */
    public void setContentText(String text) {
        mEditContent.setText(text);
    }

    /**
     * 设置 提示文本
     *
     * @param text 提示文本
     */
    public void setHintText(String text) {
        mEditContent.setHint(text);
    }


    /**
     * 设置 输入框 自动大写
     */
    public void setInputLowerToUpper() {
        // The capitalisation logic lives in AdvancedEditText; this only passes the call on.
        mEditContent.setCapMode();
    }

    /**
     * 设置 输入框字符长度
     */
    public void setMaxLength(int maxLength) {
        // Any value except 50 replaces the EditSizeFilter where it sits in the filter array,
        // leaving other filters in place. Nothing happens when the array is empty.
        if(maxLength != 50) {
            InputFilter[] filters = mEditContent.getFilters();
            if (filters.length > 0) {
                int absolutePosition = 0;
                for (InputFilter filterAbsolute : filters) {
                    if (filterAbsolute instanceof EditSizeFilter) {
                        break;
                    } else {
                        absolutePosition++;
                    }
                }
                filters[absolutePosition] = new EditSizeFilter(maxLength);
                mEditContent.setFilters(filters);
            }
        }
    }

    /**
     * 设置 手机号输入监听
     */
    public void setOnInputPhoneTextChangedListener(OnInputTextChangedListener listener) {
        // Keys are limited to digits before the watcher is attached. Each call adds another
        // watcher and does not replace an earlier one.
        mEditContent.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        mEditContent.addTextChangedListener(new PhoneTextWatcher(mEditContent) {
            @Override
            public void afterTextChanged(Editable s) {
                // The PhoneTextWatcher handling runs first, so the listener sees the text after it
                // has been processed. A null listener is allowed.
                super.afterTextChanged(s);
                if (listener != null) {
                    listener.afterInputTextChanged(s);
                }
            }
        });
    }

    /**
     * 设置 输入框字符或数字，不可输入表情等特殊字符
     */
    public void setOnlyInputCharOrNum() {
        // This replaces any earlier key listener, including the digits-only one set for phone
        // input; only ASCII letters and digits can be typed.
        mEditContent.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }

    /**
     * 设置 标题 文本
     *
     * @param hasTextStart boolean
     * @param text         文本
     */
    public void setTitleText(boolean hasTextStart, String text) {
        // Without hasTextStart, the plain text is set as given, null included.
        mTextTtitle.setText(hasTextStart ? getSSBStartText(text) : text);
    }

    /**
     * Callback used by setOnInputPhoneTextChangedListener; it is called after the phone watcher
     * has handled each edit.
     */
    public interface OnInputTextChangedListener {
        /**
         * 输出框change后的监听
         *
         * @param text text
         */
        void afterInputTextChanged(Editable text);
    }
}
