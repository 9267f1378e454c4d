// Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode; no registry serves it): the
// scanner view the layouts hold; everything it does is in QRCodeView.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
