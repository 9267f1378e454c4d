/*
 * Photo slot that toggles between a take-photo button and a preview with a close button. photoUrl
 * holds the current photo. setPhoto with a non-empty URL switches to the preview, loads the image
 * through ImageLoader2 and reports true. Close clears the URL, shows the button again and reports
 * false. The listener starts as a no-op, so changes can be reported before one is set.
 */
package com.hikvision.park.appointment.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.common.util.ImageLoader2;
import com.hikvision.park.jiangmen.R;

/**
 * 自定义拍照控件
 */
public class TakePhotoView extends RelativeLayout {

    private TextView takePhotoButton;
    private TextView closeButton;
    private String photoUrl;
    private ViewGroup photoLayout;
    private SimpleDraweeView photoImageView;

    private OnPhotoChangedListener onPhotoChangedListener;

    public TakePhotoView(Context context) {
        super(context);
        init(context);
    }

    public TakePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TakePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_take_photo, this, true);
        takePhotoButton = view.findViewById(R.id.tv_take_photo);
        photoLayout = view.findViewById(R.id.layout_photo);
        closeButton = view.findViewById(R.id.tv_close);
        photoImageView = view.findViewById(R.id.iv_photo);

        // The preview starts hidden until a URL arrives through setPhoto.
        photoLayout.setVisibility(GONE);
        onPhotoChangedListener = hasPhoto -> {
        };
        closeButton.setOnClickListener(v -> {
            takePhotoButton.setVisibility(VISIBLE);
            photoLayout.setVisibility(GONE);
            photoUrl = null;
            onPhotoChangedListener.onPhotoChanged(false);
        });
    }

    /**
     * Callers must pass a non-empty URL; setPhoto checks this before calling here.
     */
    private void setPhotoInternal(String photoUrl) {
        this.photoUrl = photoUrl;
        takePhotoButton.setVisibility(GONE);
        photoLayout.setVisibility(VISIBLE);
        ImageLoader2.loadImage(Uri.parse(photoUrl), photoImageView, 0, null);
        onPhotoChangedListener.onPhotoChanged(true);
    }

    public SimpleDraweeView getImageView() {
        return photoImageView;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setOnImageClickListener(OnClickListener listener) {
        photoImageView.setOnClickListener(listener);
    }

    public void setOnPhotoChangedListener(OnPhotoChangedListener onPhotoChangedListener) {
        this.onPhotoChangedListener = onPhotoChangedListener;
    }

    public void setOnTakePhotoClickListener(OnClickListener listener) {
        takePhotoButton.setOnClickListener(listener);
    }

    /**
     * A null or empty URL is ignored and does not clear a photo already shown.
     */
    public void setPhoto(String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl)) {
            setPhotoInternal(photoUrl);
        }
    }

    /**
     * @param editMode true if is in edit mode, 操作取消照按钮
     */
    public void setUiByEditable(boolean editMode) {
        // INVISIBLE rather than GONE keeps the close button's space, so the preview layout does
        // not shift when modes change.
        closeButton.setVisibility(editMode ? VISIBLE : INVISIBLE);
    }

    public interface OnPhotoChangedListener {
        /**
         * @param hasPhoto 是否有照片，不存在则false
         */
        void onPhotoChanged(boolean hasPhoto);
    }
}
