// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode; no registry serves it): the
// camera is a device that is not here. A dark preview with the scan box; the text of the code in
// front of the camera is given to it (setCodeText), and while spotting it hands that text on to
// the delegate, once per startSpot, as the library does after decoding a frame.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean previewing;
    private boolean spotting;
    private String codeText;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
        spotting = false;
    }

    public void showScanRect() {
        scanBoxView.setVisibility(VISIBLE);
    }

    /** Decodes the frames until one holds a code; starts the camera if it is not running */
    public void startSpot() {
        startCamera();
        spotting = true;
        handOn();
    }

    /** The phone here has no torch */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Puts a code with this text in front of the camera */
    public void setCodeText(String text) {
        codeText = text;
        handOn();
    }

    private void handOn() {
        if (!previewing || !spotting || codeText == null || delegate == null) {
            return;
        }
        String result = codeText;
        codeText = null;
        spotting = false;
        Delegate target = delegate;
        handler.post(() -> target.onScanQRCodeSuccess(result));
    }
}
