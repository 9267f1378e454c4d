/*
 * Stand-in for the time picker of Android-PickerView 3.x (TimePickerView and its Builder), which no
 * registry serves; the app names them by their obfuscated names d.b.a.i_2 and i_2.a, and the
 * members here keep those names. A plain date-time chooser in a bottom dialog: the builder's custom
 * layout (the title bar with its buttons) on top, then one number wheel each for year, month, day,
 * hour and minute (those the type shows). The chosen time, kept within the range, goes back through
 * the listener when the app asks for it (m()). Looks (centre label, cyclic, divider colour, text
 * size) are taken and not drawn.
 */
package d.b.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class i_2 {

    /** TimePickerView.OnTimeSelectListener: the chosen time */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** CustomListener: hands over the inflated custom layout, to wire its buttons */
    public interface CustomListener {
        void customLayout(View v);
    }

    private final a builder;
    private final Dialog dialog;
    /** year, month, day, hour, minute */
    private final NumberPicker[] wheels = new NumberPicker[5];

    private i_2(a builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int[] min = {builder.startDate.get(Calendar.YEAR), 1, 1, 0, 0};
        int[] max = {builder.endDate.get(Calendar.YEAR), 12, 31, 23, 59};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(min[i]);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);
        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        a(builder.date);
    }

    /** dismiss */
    public void b() {
        dialog.dismiss();
    }

    /** returnData: the wheels' time, kept within the range, to the listener */
    public void m() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue());
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (chosen.before(builder.startDate)) {
            chosen = (Calendar) builder.startDate.clone();
        } else if (chosen.after(builder.endDate)) {
            chosen = (Calendar) builder.endDate.clone();
        }
        builder.listener.onTimeSelect(chosen.getTime(), null);
    }

    /** isShowing */
    public boolean j() {
        return dialog.isShowing();
    }

    /** setDate: the wheels show this time */
    public void a(Calendar date) {
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setValue(date.get(fields[i]) + (fields[i] == Calendar.MONTH ? 1 : 0));
        }
    }

    /** show */
    public void k() {
        dialog.show();
    }

    /** TimePickerView.Builder */
    public static class a {
        final Context context;
        final OnTimeSelectListener listener;
        Calendar date = Calendar.getInstance();
        Calendar startDate;
        Calendar endDate;
        int layoutRes;
        CustomListener customListener;
        boolean[] type = {true, true, true, false, false, false};
        boolean outSideCancelable = true;

        public a(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** setDate */
        public a a(Calendar date) {
            this.date = date;
            return this;
        }

        /** setRangDate */
        public a a(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** setLayoutRes */
        public a a(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** setType: year, month, day, hour, minute, second shown */
        public a a(boolean[] type) {
            this.type = type;
            return this;
        }

        /** isCenterLabel */
        public a b(boolean centerLabel) {
            return this;
        }

        /** isCyclic */
        public a a(boolean cyclic) {
            return this;
        }

        /** setDividerColor */
        public a b(int dividerColor) {
            return this;
        }

        /** setContentSize */
        public a a(int contentSize) {
            return this;
        }

        /** setOutSideCancelable */
        public a c(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /** build */
        public i_2 a() {
            return new i_2(this);
        }
    }
}
