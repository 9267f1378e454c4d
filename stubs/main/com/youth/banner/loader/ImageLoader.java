// Stand-in for youth Banner 1.4's com.youth.banner.loader.ImageLoader (no registry serves 1.4).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载器：createImageView造每页的视图，displayImage把图片显示到其中
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
