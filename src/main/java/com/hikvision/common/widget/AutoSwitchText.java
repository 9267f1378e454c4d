/*
 * Cycles through a list of texts in a TextSwitcher, showing each for a set time and then switching
 * to the next. A self-reposting Runnable drives the cycle: startAutoScroll posts it, each run
 * advances the index and posts itself again, and stopAutoScroll removes it. The index of the shown
 * text is shared with the click listener, so a tap reports which entry is on screen. Style fields
 * are read by the view factory and also pushed onto existing children, so they apply both to views
 * already built and to any built later.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮流显示一组文字的控件：每条停留一段时间后以渐变切换到下一条，点击时报告当前条的位置
 */
public class AutoSwitchText extends TextSwitcher {

    private final List<CharSequence> texts = new ArrayList<>();
    /**
     * Index of the shown text in texts; reset to 0 by setTextList.
     */
    private int current;
    private long textStillTime = 3000L;
    private int textSize = 14;
    private int padding;
    private int textColor = Color.BLACK;
    private OnItemClickListener onItemClickListener;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (texts.size() > 1) {
                // Wraps around; e.g. with three texts index 2 goes to 0. With zero or one text
                // nothing changes, but the task still re-posts itself.
                current = (current + 1) % texts.size();
                setText(texts.get(current));
            }
            // textStillTime is read on each run, so a new value from setTextStillTime takes effect
            // from the next switch.
            postDelayed(this, textStillTime);
        }
    };

    public AutoSwitchText(Context context) {
        this(context, null);
    }

    public AutoSwitchText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher calls the factory for the two child views it alternates between; they take
        // the style fields as they are at that moment.
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
            return textView;
        });
        setOnClickListener(v -> {
            // The size check keeps an empty list from reporting a position.
            if (onItemClickListener != null && current < texts.size()) {
                onItemClickListener.onItemClick(current);
            }
        });
    }

    /**
     * 切换动画的时长（毫秒）
     */
    public void setAnimTime(long animTime) {
        // Fade in and fade out of equal length; until this is called no animations are set and
        // texts switch without fading.
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(animTime);
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 每条文字停留的时长（毫秒）
     */
    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
    }

    /**
     * 文字样式：字号（sp）、内边距（px）、颜色
     */
    public void setText(int textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Updates the children the factory has already made, since the factory applies the fields
        // only when it builds a view.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
        }
    }

    /**
     * 换成新的一组文字，从第一条开始显示
     */
    public void setTextList(List<CharSequence> textList) {
        texts.clear();
        texts.addAll(textList);
        current = 0;
        // setCurrentText shows the first entry at once without running the switch animations; an
        // empty list shows empty text.
        setCurrentText(texts.isEmpty() ? "" : texts.get(0));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated start calls from queuing more than one task.
        removeCallbacks(switchTask);
        postDelayed(switchTask, textStillTime);
    }

    public void stopAutoScroll() {
        removeCallbacks(switchTask);
    }

    /**
     * 点击文字的监听，position 为当前显示的文字在列表中的位置
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
