/*
 * Drives an on-screen plate-number keyboard bound to an EditText. The constructor finds the
 * keyboard view in the activity, shows the province layout and sends every key press to handleKey.
 * handleKey edits the text at the cursor and then swaps between the province, letter and
 * special-key layouts based on what was typed or deleted, passing the space-free plate text and
 * the plate color to the view each time. The wjMode and plateColor fields are shared by key
 * handling and show, and show(true, …) resets both. disableSystemKeyboard stops the system soft
 * keyboard from opening for the field.
 */
package com.hikvision.park.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.hikvision.common.util.StringUtils;
import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.common.widget.PlateKeyboardView;
import com.hikvision.park.jiangmen.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlateKeyboardHelper {

    private Activity activity;
    private EditText editText;
    private PlateKeyboardView keyboardView;

    /**
     * The three keyboards are built lazily by the show and switch methods the first time they are
     * needed, then reused.
     */
    private Keyboard provinceKeyboard; // 省份简称键盘
    private Keyboard letterKeyboard; // 数字字母键盘
    private Keyboard specialKeyboard; // 含特殊键的数字字母键盘
    /**
     * Set by the WJ key and cleared when the text becomes empty or show resets; it makes delete
     * remove the two-letter prefix in one step.
     */
    private boolean wjMode; // WJ 车牌输入模式
    /**
     * -1 is the value the two-argument constructor passes.
     */
    private int plateColor = -1; // 车牌背景色

    public PlateKeyboardHelper(Activity activity, EditText editText) {
        this(activity, editText, -1);
    }

    public PlateKeyboardHelper(final Activity activity, EditText editText, int plateColor) {
        this.activity = activity;
        this.editText = editText;
        this.plateColor = plateColor;
        // The activity's layout must contain R.id.keyboard_view, because the following calls use
        // the view without a null check.
        keyboardView = activity.findViewById(R.id.keyboard_view);
        // Input starts empty on the province layout.
        showProvinceKeyboard(null, this.plateColor);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int i, int[] ints) {
                // Only key codes are acted on; the other listener callbacks are left empty.
                handleKey(i);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence charSequence) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /**
     * Maps the five special codes -301 to -305 to string resources; handleKey calls it only with
     * those codes, so the default branch is not reached from there.
     */
    private CharSequence getSpecialKeyLabel(int code) {
        int id;
        switch (code) {
            case -305:
                id = R.string.emergency;
                break;

            case -304:
                id = R.string.jing;
                break;

            case -303:
                id = R.string.xue;
                break;

            case -302:
                id = R.string.macau_short;
                break;

            case -301:
                id = R.string.hk_short;
                break;

            default:
                id = 0;
                break;
        }
        return activity.getString(id);
    }

    private void handleKey(int key) {
        // A key the view reports as disabled changes neither the text nor the layout.
        if (keyboardView.isCodeDisabled(key)) {
            return;
        }
        Editable input = editText.getText();
        // All inserts and deletes happen at the cursor, not at the end of the text.
        int pos = editText.getSelectionStart();
        switch (key) {
            // A special key inserts its label, and the layout then moves to the letter keyboard
            // for the rest of the plate.
            case -305:
            case -304:
            case -303:
            case -302:
            case -301:
                // 特殊字符键
                input.insert(pos, getSpecialKeyLabel(key));
                showLetterKeyboard(getPlateText(), plateColor);
                break;
            // With empty input nothing happens, and with the cursor at 0 nothing is deleted but
            // the layout is still refreshed.
            case -3:
                // 删除键
                if (input != null && input.length() > 0) {
                    if (pos > 0) {
                        int wjModeLength = 2;
                        int emergencyLength = 2;
                        int start;
                        // In WJ mode with the cursor at 2 (text "WJ"), delete(0, 2) removes the
                        // whole prefix; the same two-character delete applies when the text ends
                        // with the emergency label and the cursor is at the end.
                        if ((pos == wjModeLength && wjMode)
                                || (pos == input.length() && input.toString().endsWith(activity.getString(R.string.emergency)))) {
                            // WJ 前缀或应急后缀一次删除2个字符
                            start = pos - emergencyLength;
                        } else {
                            start = pos - 1;
                        }
                        input.delete(start, pos);
                    }
                    // An empty field leaves WJ mode; in WJ mode, a field of just the two prefix
                    // letters returns to the province layout so a province can be chosen again.
                    if (input.length() == 0 || (wjMode && input.length() == 2)) {
                        if (input.length() == 0) {
                            setWjMode(false);
                        }
                        showProvinceKeyboard(getPlateText(), plateColor);
                    } else {
                        showLetterKeyboard(getPlateText(), plateColor);
                    }
                }
                break;
            // WJ inserts "WJ" at the cursor but keeps the current layout; only the plate display
            // is refreshed and redrawn.
            case -101:
                // WJ 键
                setWjMode(true);
                editText.getText().insert(pos, "WJ");
                keyboardView.setPlateInput(getPlateText(), plateColor);
                keyboardView.postInvalidate();
                break;
            // -102 shows letters, -201 toggles between the letter and special layouts, and -202
            // returns to provinces.
            case -102:
                showLetterKeyboard(getPlateText(), plateColor);
                break;
            case -201:
                switchKeyboard(getPlateText(), plateColor);
                break;
            case -202:
                showProvinceKeyboard(getPlateText(), plateColor);
                break;
            // Any other code is itself the character to insert. A Chinese character (a province)
            // moves on to the letter layout, and anything else keeps the layout.
            default:
                String value = String.valueOf((char) key);
                input.insert(pos, value);
                if (StringUtils.isChineseString(value)) {
                    showLetterKeyboard(getPlateText(), plateColor);
                } else {
                    keyboardView.setPlateInput(getPlateText(), plateColor);
                    // The special layout serves a single character; after one ordinary key it
                    // drops back to the letter layout.
                    if (keyboardView.getKeyboard() == specialKeyboard) {
                        keyboardView.setKeyboard(letterKeyboard);
                    } else {
                        keyboardView.postInvalidate();
                    }
                }
                break;
        }
    }

    /** 切换车牌颜色 */
    private void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
        if (editText instanceof PlateNumEditText) {
            ((PlateNumEditText) editText).setPlateColor(plateColor);
        }
    }

    /** 切换 WJ 输入模式 */
    private void setWjMode(boolean wjMode) {
        this.wjMode = wjMode;
        if (editText instanceof PlateNumEditText) {
            ((PlateNumEditText) editText).setWJInputMode(wjMode);
        }
    }

    private String getPlateText() {
        // Spaces are stripped, so the view receives only plate characters.
        return editText.getText().toString().replaceAll(" ", "");
    }

    private void showLetterKeyboard(String plateText, int plateColor) {
        if (letterKeyboard == null) {
            letterKeyboard = new Keyboard(activity.getApplicationContext(), R.xml.number_or_letters);
        }
        keyboardView.setPlateInput(plateText, plateColor);
        keyboardView.setKeyboard(letterKeyboard);
    }

    private void switchKeyboard(String plateText, int plateColor) {
        if (specialKeyboard == null) {
            specialKeyboard = new Keyboard(activity.getApplicationContext(), R.xml.number_or_letters_with_special_keys);
        }
        keyboardView.setPlateInput(plateText, plateColor);
        // Pressing the toggle while the special layout shows goes back to the letter layout;
        // otherwise the special layout is shown.
        if (keyboardView.getKeyboard() == specialKeyboard) {
            keyboardView.setKeyboard(letterKeyboard);
        } else {
            keyboardView.setKeyboard(specialKeyboard);
        }
    }

    private void showProvinceKeyboard(String plateText, int plateColor) {
        if (provinceKeyboard == null) {
            provinceKeyboard = new Keyboard(activity.getApplicationContext(), R.xml.province_abbreviation);
        }
        keyboardView.setPlateInput(plateText, plateColor);
        keyboardView.setKeyboard(provinceKeyboard);
    }

    /**
     * INVISIBLE hides the keyboard but keeps its space in the layout.
     */
    public void hide() {
        keyboardView.setVisibility(View.INVISIBLE);
    }

    /**
     * With reset true, the new color is applied, WJ mode ends and the province layout is shown
     * with empty plate input, though the EditText text is left as it is. With reset false, the
     * plateColor argument is ignored and only visibility changes.
     */
    public void show(boolean reset, int plateColor) {
        if (reset) {
            setPlateColor(plateColor);
            setWjMode(false);
            showProvinceKeyboard(null, plateColor);
        }
        keyboardView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("InlinedApi")
    public void disableSystemKeyboard() {
        // Hides the soft input for the whole window first, then also turns off focus-triggered
        // display on this field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        // API 16 and above use setShowSoftInputOnFocus, API 14–15 use setSoftInputShownOnFocus,
        // and older levels have no method name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 4.1--->
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 4.0--->
            methodName = "setSoftInputShownOnFocus";
        }

        // With no usable method, or when the reflective call fails below, TYPE_NULL is the
        // fallback that keeps the IME from editing the field.
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus =
                        EditText.class.getMethod(methodName, boolean.class);
                // setAccessible is called before invoke, which passes false to turn off showing
                // the soft input on focus.
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException
                    | IllegalArgumentException
                    | InvocationTargetException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
        }
    }

}
