/*
 * Combines a title, an AdvancedEditText and an optional arrow into one labelled input row inflated
 * from widget_text_input. The constructor inflates the children first and then applies the XML
 * attributes to them. The getters and setters then delegate to those children. Each listener
 * setter adds a new TextWatcher without removing earlier ones, so repeated calls fire every
 * registered listener.
 */
package com.hikvision.park.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hikvision.common.base.PhoneTextWatcher;
import com.hikvision.common.util.EditSizeFilter;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.jiangmen.R;

public class TextInputView extends LinearLayout {
    private Context mContext;
    private TextView titleView;
    private AdvancedEditText editText;
    private ImageView arrowView;

    public TextInputView(Context context) {
        this(context, null);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order matters: applyAttributes writes into titleView and editText, which exist only
        // after initViews.
        initViews(context);
        applyAttributes(attrs);
    }

    private void initViews(Context context) {
        mContext = context;
        // The layout is attached to this view, so its children become this LinearLayout's content
        // and rootView is this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_text_input, this, true);
        titleView = rootView.findViewById(R.id.title_tv);
        editText = rootView.findViewById(R.id.input_content_et);
        arrowView = rootView.findViewById(R.id.iv_arrow);
        // 默认隐藏
        arrowView.setVisibility(GONE);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextInputView);
        if (a != null) {
            // ----- set title -----
            String title = a.getString(R.styleable.TextInputView_textInputTitle);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // Defaulting to the current size leaves it unchanged when the attribute is absent; the
            // unit is pixels because getDimension already returns pixels.
            float titleTextSize = a.getDimension(R.styleable.TextInputView_textInputTitleSize, titleView.getTextSize());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            // A color of 0 is read as "not set", so an attribute that is explicitly fully
            // transparent is ignored as well.
            int titleTextColor = a.getColor(R.styleable.TextInputView_textInputTitleColor, 0);
            if (titleTextColor != 0) {
                titleView.setTextColor(titleTextColor);
            }
            // ----- set input edit text -----
            String editHint = a.getString(R.styleable.TextInputView_textInputHint);
            if (!TextUtils.isEmpty(editHint)) {
                editText.setHint(editHint);
            }
            int hintTextColor = a.getColor(R.styleable.TextInputView_textInputHintColor, 0);
            if (hintTextColor != 0) {
                editText.setHintTextColor(hintTextColor);
            }
            String text = a.getString(R.styleable.TextInputView_textInputText);
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
            }
            float textSize = a.getDimension(R.styleable.TextInputView_textInputTextSize, editText.getTextSize());
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int textColor = a.getColor(R.styleable.TextInputView_textInputTextColor, 0);
            if (textColor != 0) {
                editText.setTextColor(textColor);
            }
            // ----- set input length -----
            int maxLength = a.getInteger(R.styleable.TextInputView_textInputMaxLength, 50);
            if (maxLength != 50) {
                InputFilter[] filters = editText.getFilters();
                if (filters.length > 0) {
                    // The loop counts the filters before the first EditSizeFilter, and that slot
                    // is replaced; for example, [A, EditSizeFilter] gives index 1.
                    int oldFilterIndex = 0;
                    for (InputFilter filter : filters) {
                        if (filter instanceof EditSizeFilter) {
                            break;
                        }
                        oldFilterIndex++;
                    }
                    filters[oldFilterIndex] = new EditSizeFilter(maxLength);
                    editText.setFilters(filters);
                }
            }
            a.recycle();
        }
    }

    /**
     * 禁用键盘输入
     */
    public void disableInput() {
        // Only focus is turned off, so taps no longer give the field focus; the enabled state is
        // left to setEditableMode.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * 设置右侧箭头是否显示
     *
     * @param visible true 显示
     */
    public void setArrowVisible(boolean visible) {
        // Focus is turned off for both values of visible, so hiding the arrow again does not
        // restore keyboard input.
        arrowView.setVisibility(visible ? VISIBLE : GONE);
        // 箭头默认禁用输入
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    public AdvancedEditText getEditText() {
        return editText;
    }

    public String getHintText() {
        // getHint() is null when no hint was set, and an empty string is returned then.
        CharSequence hint = editText.getHint();
        return hint == null ? "" : hint.toString();
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setEditableMode(boolean isEditable) {
        if (isEditable) {
            // Titles and text get darker or lighter colors depending on the mode, while the hint
            // color is the same in both. setEnabled is what actually blocks editing.
            titleView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_shallow_black));
            editText.setTextColor(ContextCompat.getColor(mContext, com.hikvision.common.R.color.shallow_black));
        } else {
            titleView.setTextColor(ContextCompat.getColor(mContext, com.hikvision.common.R.color.shallow_black));
            editText.setTextColor(ContextCompat.getColor(mContext, com.hikvision.common.R.color.txt_black_color));
        }
        editText.setHintTextColor(ContextCompat.getColor(mContext, R.color.agv_process_gray_line_color));
        editText.setEnabled(isEditable);
    }

    public void setHintText(String text) {
        editText.setHint(text);
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    public void setOnInputPhoneTextChangedListener(TextChangedListener listener) {
        // The super call runs first, so the listener gets the Editable after PhoneTextWatcher has
        // handled it; a null listener just skips the callback.
        editText.addTextChangedListener(new PhoneTextWatcher(editText) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (listener != null) {
                    listener.onInputChanged(TextInputView.this, s);
                }
            }
        });
    }

    public void setOnInputTextChangedListener(TextChangedListener listener) {
        // Only afterTextChanged forwards to the listener, so it receives the final text once per
        // change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onInputChanged(TextInputView.this, s);
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public interface TextChangedListener {
        void onInputChanged(TextInputView inputView, Editable editable);
    }
}
