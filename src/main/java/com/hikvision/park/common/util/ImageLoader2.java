/*
 * Static helper that binds an image Uri to a Fresco SimpleDraweeView, optionally setting a
 * placeholder and a ControllerListener for load events.
 */
package com.hikvision.park.common.util;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * <p>
 * 功能说明：用Fresco把图片加载到SimpleDraweeView
 * </p>
 */
public class ImageLoader2 {

    private ImageLoader2() {
    }

    /**
     * @param uri              图片地址（网络地址或本地文件）
     * @param draweeView       显示图片的控件
     * @param placeholderResId 加载中显示的占位图，0表示不显示
     * @param listener         加载过程回调，可为null
     */
    public static void loadImage(Uri uri, SimpleDraweeView draweeView, @DrawableRes int placeholderResId,
                                 @Nullable ControllerListener<ImageInfo> listener) {
        // With 0, the placeholder already set on the view's hierarchy, if any, is left unchanged.
        if (placeholderResId != 0) {
            draweeView.getHierarchy().setPlaceholderImage(placeholderResId);
        }
        // Passing the view's current controller through setOldController lets Fresco reuse it
        // instead of allocating a new one on every call, which matters when views are recycled in
        // lists.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
