package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for a Baidu map icon: a bitmap, which recycle frees.
 */
public class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
