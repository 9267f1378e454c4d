package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * Stand-in for the Baidu map icon factory; resources are read from the running application, as
 * the SDK reads them from the context it was started with.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(HiFrameworkApplication.getInstance().getResources(), resId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
