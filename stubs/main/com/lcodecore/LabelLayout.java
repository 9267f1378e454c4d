// Stand-in for com.lcodecore.LabelLayout of the label-layout library (no registry serves it): a
// row of checkable labels, one CheckBox per label, reporting each check change to its listener
// (b, with the obfuscated names the code uses).
package com.lcodecore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行可多选的标签
 */
public class LabelLayout extends LinearLayout {

    private b listener;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(List<a> labels) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (a label : labels) {
            CheckBox box = new CheckBox(getContext());
            box.setText(label.getName());
            box.setTag(label);
            box.setButtonDrawable(null);
            box.setGravity(Gravity.CENTER);
            int padding = Math.round(8 * density);
            box.setPadding(padding, padding / 2, padding, padding / 2);
            box.setOnCheckedChangeListener((view, checked) -> {
                view.setBackgroundColor(checked ? 0xFFDCEBFF : 0x00000000);
                if (listener != null) {
                    listener.a(label, checked);
                }
            });
            addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnCheckChangedListener(b listener) {
        this.listener = listener;
    }

    public int getCheckedLabelsCount() {
        return getCheckedLabelIds().size();
    }

    public List<String> getCheckedLabelIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            CheckBox box = (CheckBox) getChildAt(i);
            if (box.isChecked()) {
                ids.add(((a) box.getTag()).getId());
            }
        }
        return ids;
    }

    /**
     * 标签选中变化的监听
     */
    public interface b {
        void a(a item, boolean checked);

        void a();
    }
}
