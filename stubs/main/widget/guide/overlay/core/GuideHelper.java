// Stand-in for the guide overlay library's widget.guide.overlay.core.GuideHelper (no registry
// serves it): show() lays a dimmed overlay over the page with each step's layout beside its
// target view; a tap on the overlay goes to the next step, and after the last it closes and
// reports it finished.
package widget.guide.overlay.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import widget.guide.overlay.model.GuideConfig;

/**
 * 引导页：依次显示各步引导，点击进入下一步
 */
public class GuideHelper {

    private final Context context;
    private final List<GuideConfig> guides = new ArrayList<>();
    private GuideListener listener;
    private FrameLayout overlay;
    private int step;

    private GuideHelper(Context context) {
        this.context = context;
    }

    public static GuideHelper with(Context context) {
        return new GuideHelper(context);
    }

    public GuideHelper addGuide(GuideConfig config) {
        guides.add(config);
        return this;
    }

    public GuideHelper setGuideListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (guides.isEmpty() || !(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> next());
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onStart();
        }
        step = -1;
        next();
    }

    private void next() {
        step++;
        overlay.removeAllViews();
        if (step >= guides.size()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        GuideConfig config = guides.get(step);
        View guide = LayoutInflater.from(context).inflate(config.layoutRes, overlay, false);
        int[] location = new int[2];
        config.targetView.getLocationInWindow(location);
        guide.measure(0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = Math.round((config.alignment == 1 ? location[1] - guide.getMeasuredHeight()
                : location[1] + config.targetView.getHeight()) + config.offsetY);
        overlay.addView(guide, params);
        if (listener != null) {
            listener.onStep(step, config);
        }
    }

    public interface GuideListener {
        void onStart();

        void onFinish();

        void onStep(int index, GuideConfig guideConfig);
    }
}
