/*
 * Shows a loading animation with an optional title and is created through the static show()
 * helpers. show() stores title, layout and alignment in static fields before calling
 * Dialog.show(), and onCreate reads them back. The values of the latest show() call therefore
 * apply to whichever dialog is created next. The animation is started from onWindowFocusChanged,
 * once the view exists.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.park.jiangmen.R;

public class LoadingDialog extends Dialog {
    private static String title;
    private static int layoutId;
    private static int alignRule = LoadingDialog.CENTER;
    /**
     * The three alignment values equal RelativeLayout's CENTER_IN_PARENT, ALIGN_PARENT_TOP and
     * ALIGN_PARENT_BOTTOM verbs, and adjustLayout passes them to addRule unchanged.
     */
    public static final int CENTER = 13;
    public static final int TOP = 10;
    public static final int BOTTOM = 12;
    private TextView titleView;
    private Context context;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialog);
        // Only this constructor fills context, which onWindowFocusChanged uses to load the
        // animation.
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog show(Context context, CharSequence title, boolean cancelable) {
        return show(context, title, cancelable, CENTER);
    }

    public static LoadingDialog show(Context context, CharSequence title, boolean cancelable,
                                     int alignRule) {
        LoadingDialog dialog = new LoadingDialog(context);
        LoadingDialog.title = title.toString();
        LoadingDialog.alignRule = alignRule;
        LoadingDialog.layoutId = R.layout.progress_anim_dialog;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * CENTER keeps the layout's own parameters. TOP or BOTTOM replaces them with wrap_content
     * params pinned to that parent edge and centered horizontally.
     */
    private void adjustLayout() {
        if ((alignRule == TOP || alignRule == BOTTOM)) {
            RelativeLayout rl = findViewById(R.id.loading_rl);
            if (rl != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(alignRule);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                rl.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate. setTitle works only after this point,
        // because titleView is assigned here.
        setContentView(layoutId);
        titleView = findViewById(R.id.loading_title);
        titleView.setText(title);
        adjustLayout();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView iv = findViewById(R.id.anim_carrier);

        //实例化动画资源并设置给对象
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.animation);

        iv.startAnimation(anim);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
