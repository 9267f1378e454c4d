/*
 * Supplies the banner library with its image views and fills them. createImageView inflates a
 * SimpleDraweeView from a layout, and displayImage shows the default advertising drawable for an
 * empty path or sets the parsed URI on the view otherwise.
 */
package com.hikvision.park.common.util.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.jiangmen.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String or null; any other type makes this cast throw
        // ClassCastException.
        String imagePath = (String) path;
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(R.drawable.bg_default_advertising);
        } else {
            Uri uri = Uri.parse(imagePath);
            imageView.setImageURI(uri);
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return (SimpleDraweeView) LayoutInflater.from(context)
                .inflate(R.layout.ads_pic_simple_drawee_view, null);
    }
}
