package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the data-binding text adapter: sets a view's text when it changed.
 */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
