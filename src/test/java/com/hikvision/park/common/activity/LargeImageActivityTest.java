/*
 * Exercises the full-screen picture page through its own static launch helper. The helper starts
 * the page from a plain caller, the captured intent is taken, and the page is then built from it,
 * so the extras that launch writes are what the page reads. One test checks that an image request
 * is attached and that a tap closes the page. The other checks that an empty URL closes the page
 * at once with a toast.
 */
package com.hikvision.park.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cloud.api.bean.PicInfo;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.jiangmen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LargeImageActivityTest {

    private LargeImageActivity launch(PicInfo picInfo) {
        // Robolectric records started activities instead of starting them, so the caller only
        // serves as the context whose started intent is captured.
        Activity caller = Robolectric.setupActivity(Activity.class);
        LargeImageActivity.launch(caller, picInfo, null);
        // Takes the intent launch produced and removes it from the shadow's queue.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(LargeImageActivity.class, intent).setup().get();
    }

    @Test
    public void aPictureIsShownFullScreenAndATapCloses() {
        LargeImageActivity activity = launch(new PicInfo("http://127.0.0.1:8080/files/plate.png", "车头照"));
        SimpleDraweeView drawee = activity.findViewById(R.id.simple_drawee_view);
        // A PipelineDraweeController means the view was given an image request through Fresco's
        // pipeline.
        assertTrue(drawee.getController() instanceof PipelineDraweeController);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.image_view_plus).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPictureClosesThePage() {
        // An empty URL makes the page finish during setup and show the img_null string.
        LargeImageActivity activity = launch(new PicInfo("", "车头照"));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.img_null), ShadowToast.getTextOfLatestToast());
    }
}
