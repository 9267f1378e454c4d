/*
 * Draws a parking marker bitmap: a rounded bubble with a downward pointer and centered text for
 * the free space count. It adds an orange outline for the nearest parking and a charge badge on
 * the top-right corner when charging is possible. All sizes follow screen density, times 1.3 when
 * selected. The bitmap is wrapped as a map descriptor.
 */
package com.hikvision.park.main.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 停车场Marker图标：气泡中显示剩余车位数
 */
public class MarkerFactory {

    /**
     * 生成停车场Marker图标。颜色按状态区分：离线为灰色，无剩余车位为红色，
     * 其余按场库类型（0停车场蓝色、1立体库紫色、2地面格挡绿色）；短泊车数字前加“短”，
     * 最近的停车场加橙色边框，可充电的加“电”角标，选中时放大。
     *
     * @param isShort   是否短泊车
     * @param isOnline  是否在线
     * @param left      剩余车位数，为空时显示“-”
     * @param selected  是否选中
     * @param type      场库类型
     * @param canCharge 是否可充电
     * @param isNearest 是否最近的停车场
     */
    public static BitmapDescriptor createMarkerIcon(Context context, boolean isShort, boolean isOnline, Integer left,
                                                    boolean selected, Integer type, boolean canCharge,
                                                    boolean isNearest) {
        // Every size below is a dp value multiplied by this, e.g. density 2 and selected gives 2.6
        // px per dp.
        float scale = context.getResources().getDisplayMetrics().density * (selected ? 1.3f : 1f);
        // An offline parking shows "-" even when left is known; for example, short, online and
        // left 5 gives "短5".
        String text = (isShort ? "短" : "") + (!isOnline || left == null ? "-" : String.valueOf(left));
        int color;
        // The checks run in order, so offline wins over no spaces and no spaces wins over type; a
        // null or 0 type gets the last color.
        if (!isOnline) {
            color = Color.rgb(0x99, 0x99, 0x99);
        } else if (left == null || left <= 0) {
            color = Color.rgb(0xF2, 0x30, 0x30);
        } else if (type != null && type == 1) {
            color = Color.rgb(0x7E, 0x57, 0xC2);
        } else if (type != null && type == 2) {
            color = Color.rgb(0x2E, 0xA0, 0x5A);
        } else {
            color = Color.rgb(0x1E, 0x88, 0xE5);
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(13 * scale);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The bubble is at least 32 dp wide, and otherwise as wide as the text plus 8 dp padding
        // on each side.
        float bubbleWidth = Math.max(32 * scale, textPaint.measureText(text) + 16 * scale);
        float bubbleHeight = 26 * scale;
        float pointer = 8 * scale;
        // A non-zero badge shifts the bubble down by its size and widens the bitmap by it, leaving
        // room for the circle centered on the bubble's top-right corner.
        float badge = canCharge ? 8 * scale : 0;
        Bitmap bitmap = Bitmap.createBitmap(Math.round(bubbleWidth + badge), Math.round(bubbleHeight + pointer + badge),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        RectF bubble = new RectF(0, badge, bubbleWidth, badge + bubbleHeight);
        canvas.drawRoundRect(bubble, 6 * scale, 6 * scale, paint);
        Path tip = new Path();
        tip.moveTo(bubbleWidth / 2 - pointer, bubble.bottom);
        tip.lineTo(bubbleWidth / 2 + pointer, bubble.bottom);
        tip.lineTo(bubbleWidth / 2, bubble.bottom + pointer);
        tip.close();
        canvas.drawPath(tip, paint);
        if (isNearest) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(2 * scale);
            ring.setColor(Color.rgb(0xFF, 0x8F, 0x00));
            // Inset by one dp on each side so the 2 dp stroke stays inside the bubble's edge.
            canvas.drawRoundRect(new RectF(bubble.left + scale, bubble.top + scale, bubble.right - scale,
                    bubble.bottom - scale), 6 * scale, 6 * scale, ring);
        }
        // Subtracting half of ascent plus descent puts the text's vertical middle on the bubble's
        // center line.
        canvas.drawText(text, bubbleWidth / 2, bubble.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (canCharge) {
            Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            badgePaint.setColor(Color.rgb(0x2E, 0xA0, 0x5A));
            canvas.drawCircle(bubbleWidth, badge, badge, badgePaint);
            Paint badgeText = new Paint(textPaint);
            badgeText.setTextSize(10 * scale);
            canvas.drawText("电", bubbleWidth, badge - (badgeText.ascent() + badgeText.descent()) / 2, badgeText);
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
