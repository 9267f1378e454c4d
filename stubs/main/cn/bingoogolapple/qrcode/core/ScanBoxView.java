// Stand-in for BGAQRCode's ScanBoxView (cn.bingoogolapple.qrcode; no registry serves it): draws the
// scan box and the tip under it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "";
    private boolean barcode;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3 * density);
        boxPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * density);
    }

    public void setQRCodeTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    public void setIsBarcode(boolean barcode) {
        this.barcode = barcode;
        invalidate();
    }

    /**
     * Draws only an outlined box, half as tall for a barcode, and the tip beneath it; the
     * library's view also draws a mask, corner marks and a moving scan line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() * 0.65f;
        float height = barcode ? size / 2 : size;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - height) / 3;
        canvas.drawRect(left, top, left + size, top + height, boxPaint);
        StaticLayout tip = StaticLayout.Builder.obtain(tipText, 0, tipText.length(), tipPaint, (int) size)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        canvas.translate(left, top + height + tipPaint.getTextSize());
        tip.draw(canvas);
    }
}
