/*
 * Shows a QR code for one coupon batch, together with the coupon name and the code's validity. The
 * batch id comes from the intent's bundle extra. The presenter fetches the issue info on every
 * loadData, and showIssueInfo draws the returned code as a square bitmap of QR_CODE_SIZE pixels.
 */
package com.hikvision.park.merchant.coupon.issue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.api.bean.MerchantCoupon;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 扫码赠送：显示批次的领券码二维码，车主扫码领取。参数："bundle"{batch_id}
 */
public class MerchantCouponIssueActivity extends BaseMvpActivity<MerchantCouponIssuePresenter>
        implements MerchantCouponIssueView {

    /**
     * Side of the bitmap in pixels, passed to the encoder as both width and height.
     */
    private static final int QR_CODE_SIZE = 480;
    private long batchId;
    private ImageView qrCodeIv;
    private TextView couponTypeNameTv;
    private TextView qrValidityTv;

    @Override
    protected void parseIntentExtras() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle, batchId stays 0, and 0 is what the presenter requests.
        if (bundle != null) {
            batchId = bundle.getLong("batch_id");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_coupon_issue);
        setToolbarTitle(getString(R.string.issue_coupon_by_qr_code));
        qrCodeIv = findViewById(R.id.qr_code_iv);
        couponTypeNameTv = findViewById(R.id.coupon_type_name_tv);
        qrValidityTv = findViewById(R.id.qr_validity_tv);
    }

    @Override
    public MerchantCouponIssuePresenter createPresenter() {
        return new MerchantCouponIssuePresenter();
    }

    @Override
    protected boolean loadData() {
        // 回到页面时重新获取，领券码可能已过期换新
        presenter.loadIssueInfo(batchId);
        return true;
    }

    @Override
    public void showIssueInfo(MerchantCoupon coupon) {
        couponTypeNameTv.setText(coupon.getCouponName() + "-" + coupon.getTypeName());
        qrValidityTv.setText(getString(R.string.qr_code_validity_format, coupon.getQrValidity()));
        // createQrCode returns null when encoding fails, and setImageBitmap(null) leaves the image
        // view empty.
        qrCodeIv.setImageBitmap(createQrCode(coupon.getQrCode()));
    }

    /**
     * 用zxing把领券码画成黑白二维码
     */
    private static Bitmap createQrCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
            // Pixels are stored row by row: (x, y) lands at y * width + x, e.g. x=3, y=2 in a
            // 480-wide matrix is index 963.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 keeps Color.BLACK and Color.WHITE as fully opaque pixels.
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            PLog.e(e);
            return null;
        }
    }
}
