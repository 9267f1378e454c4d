/*
 * A frame layout that zooms and pans a bound SimpleDraweeView by changing that view's scale and
 * translation properties. Once a view is bound, every touch is intercepted and fed to a
 * ScaleGestureDetector for pinch zoom. While no pinch is in progress, touches also go to a
 * GestureDetector for double tap, drag and single tap. setScale and moveBy keep the scale between
 * 1 and 4 and the translation within the zoomed bounds.
 */
package com.hikvision.imageviewplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p>
 * 功能说明：可缩放的图片容器
 * </p>
 * 包住一个SimpleDraweeView（bindDraweeView绑定），双指缩放、双击放大/还原、放大后拖动；
 * 单击触发setOnClickListener设置的监听。
 */
public class ImageViewPlus extends FrameLayout {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private SimpleDraweeView draweeView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewPlus(Context context) {
        this(context, null);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (draweeView == null) {
                    return false;
                }
                // The factor is relative to the previous event, so it multiplies the current
                // scale; setScale clamps the product.
                setScale(draweeView.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires the listener set with setOnClickListener; a tap is confirmed only when no
                // second tap follows.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (draweeView == null) {
                    return false;
                }
                // Toggle: any zoom above 1 goes back to 1, otherwise the image zooms to 2.
                setScale(draweeView.getScaleX() > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored at normal size, where moveBy would allow no movement anyway.
                if (draweeView == null || draweeView.getScaleX() <= MIN_SCALE) {
                    return false;
                }
                // Scroll distances are the last position minus the current one, so they are
                // negated to move the image with the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /**
     * 绑定要缩放的图片控件（一般是本控件的子View）
     */
    public void bindDraweeView(SimpleDraweeView draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 绑定图片后，所有手势都由本控件处理
        return draweeView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Gesture detection is skipped while a pinch runs, so two-finger moves do not also pan or
        // tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event so that the later events of the gesture keep arriving here.
        return true;
    }

    private void setScale(float scale) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        draweeView.setScaleX(newScale);
        draweeView.setScaleY(newScale);
        // At scale 1 the image is recentred. At larger scales, moveBy(0, 0) clamps the existing
        // offset to the new bounds, which shrink after zooming out.
        if (newScale == MIN_SCALE) {
            draweeView.setTranslationX(0);
            draweeView.setTranslationY(0);
        } else {
            moveBy(0, 0);
        }
    }

    /**
     * 拖动放大后的图片，不超出放大后的边界
     */
    private void moveBy(float dx, float dy) {
        float scale = draweeView.getScaleX();
        // The allowed shift is half the overflow each way, matching scaling about the view centre.
        // Example: a 1000 px view in a 1000 px container at scale 2 allows ±500.
        float maxX = Math.max(0, (draweeView.getWidth() * scale - getWidth()) / 2);
        float maxY = Math.max(0, (draweeView.getHeight() * scale - getHeight()) / 2);
        draweeView.setTranslationX(Math.max(-maxX, Math.min(maxX, draweeView.getTranslationX() + dx)));
        draweeView.setTranslationY(Math.max(-maxY, Math.min(maxY, draweeView.getTranslationY() + dy)));
    }
}
