/*
 * Tests the text filters of NingGuoTextInputView and PlateNoEditText through their inner EditText,
 * as typing would. It covers the default limit of 50 characters and a changed limit, the dropping
 * of emoji, upper-casing in cap mode, and phone numbers grouped with spaces, including how a
 * deleted separator affects the digit before it and the caret. It also covers the spaced plate
 * number, where the two characters 应急 stay together and text over 36 characters is cut and spaced
 * again.
 */
package com.hikvision.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.common.widget.PlateNoEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The input views' filters and length limits.
 */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private EditText contentOf(NingGuoTextInputView view) {
        return view.findViewById(R.id.content_et);
    }

    @Test
    public void textInputKeepsFiftyCharactersUntilTheLimitIsChanged() {
        NingGuoTextInputView view = new NingGuoTextInputView(activity);
        String sixty = "123456789012345678901234567890123456789012345678901234567890";
        contentOf(view).setText(sixty);
        // Sixty digits are cut to the first 50.
        assertEquals(sixty.substring(0, 50), view.getEditInputText());

        view.setMaxLength(5);
        contentOf(view).setText("ABCDEFGH");
        // After setMaxLength(5), eight letters keep only the first five.
        assertEquals("ABCDE", view.getEditInputText());
    }

    @Test
    public void textInputDropsEmojiAndUpperCasesInCapMode() {
        NingGuoTextInputView view = new NingGuoTextInputView(activity);
        contentOf(view).setText("车\uD83D\uDE00位");
        // The surrogate pair between the two characters is removed, leaving only the two Chinese
        // characters.
        assertEquals("车位", view.getEditInputText());

        view.setInputLowerToUpper();
        contentOf(view).setText("a1b2");
        assertEquals("A1B2", view.getEditInputText());
    }

    @Test
    public void phoneInputIsGroupedAndReadWithoutSpaces() {
        NingGuoTextInputView view = new NingGuoTextInputView(activity);
        StringBuilder seen = new StringBuilder();
        view.setOnInputPhoneTextChangedListener(text -> seen.replace(0, seen.length(), text.toString()));
        contentOf(view).setText("13812345678");
        // Eleven digits are grouped 3-4-4 with spaces. getEditPhoneInputText removes the spaces,
        // and the listener receives the spaced text.
        assertEquals("138 1234 5678", view.getEditInputText());
        assertEquals("13812345678", view.getEditPhoneInputText());
        assertEquals("138 1234 5678", seen.toString());

        // Backspace over a separator takes the digit in front of it, and the caret stays there
        EditText content = contentOf(view);
        content.setSelection(4);
        content.getText().delete(3, 4);
        // Deleting the space at index 3 of "138 1234 5678" also removes the 8 before it, and the
        // remaining digits regroup as 131 2345 678.
        assertEquals("131 2345 678", view.getEditInputText());
        // The caret ends at 2, just after the "13" that is left before the removed digit.
        assertEquals(2, content.getSelectionEnd());
    }

    @Test
    public void plateNumberIsSpacedAndKeepsEmergencyTogether() {
        PlateNoEditText plate = new PlateNoEditText(activity);
        plate.setText("粤A123应急");
        // Each single character is followed by three spaces, except 应急, which is kept as one unit.
        assertEquals("粤   A   1   2   3   应急", plate.getText().toString());

        // 19 characters spaced out pass the limit of 36: the cut text is regrouped
        plate.setText("1234567890123456789");
        // Nine characters spaced out take 9 + 8 × 3 = 33 characters; a tenth would make 37, which
        // is over 36.
        assertEquals("1   2   3   4   5   6   7   8   9", plate.getText().toString());
    }
}
