// Stand-in for the guide overlay library's widget.guide.overlay.model.GuideConfig (no registry
// serves it): one guide step, the view it points at and the layout shown beside it.
package widget.guide.overlay.model;

import android.view.View;

/**
 * 引导页的一步：指向的View、显示的布局、纵向偏移和对齐方式
 */
public class GuideConfig {

    public View targetView;
    public int layoutRes;
    public float offsetY;
    public int alignment;

    public static Options.Builder builder() {
        return new Options.Builder();
    }

    public static class Options {

        public static class Builder {

            private final GuideConfig config = new GuideConfig();

            public Builder setTargetView(View targetView) {
                config.targetView = targetView;
                return this;
            }

            public Builder setLayoutRes(int layoutRes) {
                config.layoutRes = layoutRes;
                return this;
            }

            public Builder setOffsetY(float offsetY) {
                config.offsetY = offsetY;
                return this;
            }

            /**
             * @param alignment 0 布局在目标下方，1 布局在目标上方
             */
            public Builder setAlignment(int alignment) {
                config.alignment = alignment;
                return this;
            }

            public GuideConfig build() {
                return config;
            }
        }
    }
}
