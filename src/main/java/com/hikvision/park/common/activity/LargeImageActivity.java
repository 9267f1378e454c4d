/*
 * Previews one PicInfo image full screen, optionally animating from a shared ImageView in the
 * caller. parseIntentExtras stores the PicInfo or finishes. initView binds the ImageViewPlus to
 * the drawee view. setupViews then calls loadPicture, which picks a local file over a URL and
 * loads it through ImageLoader2. The loader listener drives the loading dialog, sets the view's
 * aspect ratio, and closes the page on failure. Back and a tap on the image both finish after the
 * return transition.
 */
package com.hikvision.park.common.activity;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.cloud.api.bean.PicInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.imageviewplus.view.ImageViewPlus;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.util.ImageLoader2;
import com.hikvision.park.jiangmen.R;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

/**
 * <p>
 * 功能说明：预览大图
 * </p>
 */

public class LargeImageActivity extends BaseActivity {

    private SimpleDraweeView draweeView;
    private ImageViewPlus imageViewPlus;
    private PicInfo picInfo;

    /**
     * Without a shared element, or below Lollipop, transition stays null and the page opens with a
     * plain start.
     */
    public static void launch(Activity activity, PicInfo picInfo,
                              @Nullable ImageView sharedElement) {
        Intent intent = new Intent(activity, LargeImageActivity.class);
        intent.putExtra("pic", picInfo);
        Bundle transition = null;
        if (sharedElement != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the shared-element exit ends, the caller's shared views are made visible again
            // so the source image isn't left hidden.
            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View>
                        sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements,
                            sharedElementSnapshots);
                    for (View view : sharedElements) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The same name "image" is set on the view and passed to makeSceneTransitionAnimation,
            // which pairs the two for the transition.
            sharedElement.setTransitionName("image");
            transition = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    sharedElement, "image").toBundle();
        }
        activity.startActivity(intent, transition);
    }

    private void loadImageUri(Uri imageUri) {
        // The listener follows one request: onSubmit shows a cancelable loading dialog, and each
        // of onFinalImageSet, onFailure and onRelease dismisses it.
        ImageLoader2.loadImage(imageUri, draweeView, 0, new
                BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onRelease(String id) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        dismissLoading();
                        showErrorAndFinish(throwable);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        dismissLoading();
                        // The ratio is width over height in float, so a 1920×1080 image gives
                        // about 1.78 and the view resizes to the image's shape.
                        draweeView.setAspectRatio(imageInfo.getWidth() * 1.0f / imageInfo.getHeight
                                ());
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        showLoading(getString(R.string.loading_hard), true);
                    }
                });
    }

    private void showErrorAndFinish(Throwable e) {
        // Appends the exception message to the download-failed text, then closes the page.
        ToastUtils.showShortToast(LargeImageActivity.this,
                getString(R.string.download_floor_pic_failed) + " " + e.getMessage(), false);
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_large_image);
        imageViewPlus = findViewById(R.id.image_view_plus);
        draweeView = findViewById(R.id.simple_drawee_view);
        imageViewPlus.bindDraweeView(draweeView);
    }

    private void loadPicture() {
        // A tap anywhere on the zoomable image closes the page the same way as back.
        imageViewPlus.setOnClickListener(ignore -> onBackPressed());
        // 没有图片信息时已在解析Intent时结束页面
        if (picInfo == null) {
            return;
        }
        Uri imageUri;
        // A local file takes precedence over a URL. With neither, the page shows the no-image
        // toast and closes.
        if (picInfo.hasFile()) {
            imageUri = Uri.fromFile(picInfo.getFile());
        } else if (picInfo.hasUrl()) {
            imageUri = Uri.parse(picInfo.getPictureUrl());
        } else {
            finishWithNoImage();
            return;
        }
        loadImageUri(imageUri);
    }

    private void finishWithNoImage() {
        ToastUtils.showShortToast(LargeImageActivity.this,
                getString(R.string.img_null), false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Dismiss the dialog first so it doesn't stay showing while the activity finishes.
        dismissLoading();
        // Plays the shared-element return transition where supported, otherwise it is a plain
        // finish.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate already runs parseIntentExtras, initView and setupViews, so the
        // transitions below are set after loading has started.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
            // Enter and return both use a CENTER_CROP to CENTER_CROP drawee transition, so the
            // image morphs between the two views' bounds.
            TransitionSet imageTransitionSet = DraweeTransition.createTransitionSet
                    (scaleType, scaleType);
            getWindow().setSharedElementEnterTransition(imageTransitionSet);
            getWindow().setSharedElementReturnTransition(imageTransitionSet);
        }
    }

    @Override
    protected void parseIntentExtras() {
        PicInfo picInfo = (PicInfo) getIntent().getSerializableExtra("pic");
        if (picInfo == null) {
            finishWithNoImage();
            return;
        }
        this.picInfo = picInfo;
    }

    @Override
    protected void setupViews() {
        // An empty title clears any toolbar title text.
        setToolbarTitle("");
        loadPicture();
    }
}
