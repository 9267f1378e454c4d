/*
 * Tests how ExpandableLayout collapses. With seven views it shows five views plus a toggle text.
 * Clicking the toggle adds the hidden view and moves the toggle to the end, and a second click
 * restores the collapsed state. With exactly six views, all six show and no toggle is added.
 */
package com.hikvision.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hikvision.common.widget.ExpandableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpandableLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private List<View> views(int count) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add(new View(activity));
        }
        return views;
    }

    @Test
    public void sevenViewsOpenAndCloseThroughTheToggle() {
        ExpandableLayout layout = new ExpandableLayout(activity);
        List<View> views = views(7);
        layout.addViews(views);
        // Seven views collapse to the first five plus the toggle: 6 children, with the toggle at
        // index 5.
        assertEquals(6, layout.getChildCount());
        TextView toggle = (TextView) layout.getChildAt(5);
        assertEquals("查看更多", toggle.getText().toString());

        toggle.performClick();
        // Expanded: 7 views plus the toggle make 8 children, with the seventh view at index 6 and
        // the toggle last.
        assertEquals(8, layout.getChildCount());
        assertEquals(views.get(6), layout.getChildAt(6));
        assertEquals(toggle, layout.getChildAt(7));
        assertEquals("收起", toggle.getText().toString());

        toggle.performClick();
        assertEquals(6, layout.getChildCount());
        // Collapsing removes the seventh view again and moves the toggle back to index 5.
        assertEquals(toggle, layout.getChildAt(5));
    }

    @Test
    public void sixViewsAreAllShownWithoutToggle() {
        ExpandableLayout layout = new ExpandableLayout(activity);
        List<View> views = views(6);
        layout.addViews(views);
        assertEquals(6, layout.getChildCount());
        assertEquals(views.get(5), layout.getChildAt(5));
    }
}
