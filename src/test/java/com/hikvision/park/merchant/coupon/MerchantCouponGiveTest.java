/*
 * Tests the merchant's give-coupon screen and the claim-code screen it leads to, against the
 * rule's server store. Before each test the merchant account logs in. openGive launches
 * MerchantCouponGiveActivity with a bundle holding batch_id and the coupon names, then waits until
 * the remaining-today text matches, so each test starts after its batch has loaded. batch reads a
 * batch record straight from the store, so a test can check or change the server's copy alongside
 * the screen.
 */
package com.hikvision.park.merchant.coupon;

import static com.hikvision.park.testing.ServerRule.logIn;
import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.api.CloudApiClient;
import com.cloud.api.exception.ApiException;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.merchant.coupon.give.MerchantCouponGiveActivity;
import com.hikvision.park.merchant.coupon.issue.MerchantCouponIssueActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MerchantCouponGiveTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Runs before each test, so every screen here opens as the merchant account.
     */
    @Before
    public void logInAsMerchant() throws Throwable {
        logIn("13800000002");
    }

    private JsonObject batch(long batchId) {
        return serverRule.server.store.find("merchantCouponBatches", "batchId", batchId);
    }

    /**
     * The screen reads its extras from a nested Bundle stored under "bundle", not from the
     * intent's top level. coupon_name and type_name are joined into the title "5元-抵扣券".
     */
    private static Intent withBatch(long batchId) {
        Bundle bundle = new Bundle();
        bundle.putLong("batch_id", batchId);
        bundle.putString("coupon_name", "5元");
        bundle.putString("type_name", "抵扣券");
        return new Intent().putExtra("bundle", bundle);
    }

    /**
     * remaining is the exact text the screen must show; the test moves on only once the loaded
     * text equals it.
     */
    private Activity openGive(long batchId, String remaining) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(MerchantCouponGiveActivity.class, withBatch(batchId)).setup().get();
        idleUntil(() -> remaining.equals(text(activity, R.id.remaining_qty_tv)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void givesCouponsToAPlateWithARemark() throws Throwable {
        // Batch 101 allows 50 gifts today. Giving 3 turns the text to 47 and the store's
        // remainingQty from 60 to 57, so the daily allowance and the stock are counted separately.
        Activity activity = openGive(101, "今日还可赠送50张");
        assertEquals("5元-抵扣券", text(activity, R.id.coupon_type_name_tv));
        type(activity, R.id.plate_et, "粤J12345");
        type(activity, R.id.count_et, "3");
        type(activity, R.id.remark_et, "午餐顾客");
        activity.findViewById(R.id.give_btn).performClick();
        idleUntil(() -> "今日还可赠送47张".equals(text(activity, R.id.remaining_qty_tv)));

        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // After a success the plate is cleared but the count stays at 3 for the next gift.
        assertEquals("", text(activity, R.id.plate_et));
        assertEquals("3", text(activity, R.id.count_et));
        assertEquals(57, batch(101).get("remainingQty").getAsInt());
        // The gift record for batch 101 in the store holds the target, number and remark exactly
        // as typed.
        JsonObject gift = serverRule.server.store.find("merchantCouponGifts", "batchId", 101);
        assertEquals("粤J12345", gift.get("giveTarget").getAsString());
        assertEquals(3, gift.get("giveNumber").getAsInt());
        assertEquals("午餐顾客", gift.get("remark").getAsString());
    }

    @Test
    public void aTooShortPlateOrPhoneIsRefused() throws Throwable {
        // Batch 103 allows 3 today. The 7 characters of 粤J1234 keep the button off while 8 enable
        // it, and a count of 9 is cut back to 3 with a toast.
        Activity activity = openGive(103, "今日还可赠送3张");
        type(activity, R.id.plate_et, "粤J1234");
        assertFalse(activity.findViewById(R.id.give_btn).isEnabled());
        type(activity, R.id.plate_et, "粤J12345");
        assertTrue(activity.findViewById(R.id.give_btn).isEnabled());
        type(activity, R.id.count_et, "9");
        assertEquals("3", text(activity, R.id.count_et));
        assertEquals("赠送数量不能超过3张", ShadowToast.getTextOfLatestToast());

        // Switching the target to phone shows phone_et and resets the count to 1. Ten digits keep
        // the button off; eleven enable it.
        activity.findViewById(R.id.give_type_tv).performClick();
        assertTrue(activity.findViewById(R.id.phone_et).isShown());
        assertEquals("1", text(activity, R.id.count_et));
        type(activity, R.id.phone_et, "1380000000");
        assertFalse(activity.findViewById(R.id.give_btn).isEnabled());
        type(activity, R.id.phone_et, "13800000009");
        assertTrue(activity.findViewById(R.id.give_btn).isEnabled());

        // the server checks the target too
        try {
            // The client is called directly, bypassing the screen's own checks. The refusal
            // arrives as an ApiException in the catch, and fail covers a server that accepts the
            // target.
            await(CloudApiClient.getInstance(RuntimeEnvironment.getApplication()).giveCoupon(103, "1380000", 1, ""));
            fail();
        } catch (ApiException e) {
            assertEquals("请输入正确的车牌号或手机号", e.getMsg());
        }
    }

    @Test
    public void soldOutAndBuyFirstAnswersCloseTheScreen() throws Throwable {
        Activity today = openGive(103, "今日还可赠送3张");
        today.findViewById(R.id.give_type_tv).performClick();
        type(today, R.id.phone_et, "13800000008");
        // another phone of the merchant gives today's three meanwhile
        await(CloudApiClient.getInstance(RuntimeEnvironment.getApplication()).giveCoupon(103, "13800000009", 3, ""));
        // The screen still shows three left, so only the server's answer can refuse this gift, and
        // the screen then finishes with the daily-limit toast.
        today.findViewById(R.id.give_btn).performClick();
        idleUntil(today::isFinishing);
        assertEquals("今日可赠送的优惠券已用完", ShadowToast.getTextOfLatestToast());

        Activity stock = openGive(101, "今日还可赠送50张");
        // Stock is set to zero in the store after the screen has loaded 50 for today, so the
        // refusal comes from the server's stock check and brings the buy-first toast.
        batch(101).addProperty("remainingQty", 0);
        type(stock, R.id.plate_et, "粤J12345");
        stock.findViewById(R.id.give_btn).performClick();
        idleUntil(stock::isFinishing);
        assertEquals("优惠券已赠完，请先购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQrCodeButtonShowsTheBatchsClaimCode() throws Throwable {
        Activity give = openGive(101, "今日还可赠送50张");
        give.findViewById(R.id.qr_code_btn).performClick();
        Intent issue = shadowOf(give).getNextStartedActivity();
        assertEquals(MerchantCouponIssueActivity.class.getName(), issue.getComponent().getClassName());

        // The intent that the give screen started is replayed, so the issue screen receives the
        // same nested bundle.
        Activity activity = Robolectric.buildActivity(MerchantCouponIssueActivity.class, issue).setup().get();
        ImageView qrCode = activity.findViewById(R.id.qr_code_iv);
        idleUntil(() -> qrCode.getDrawable() != null);
        assertEquals("5元-抵扣券", text(activity, R.id.coupon_type_name_tv));
        assertEquals("请车主扫码领取，二维码5分钟内有效", text(activity, R.id.qr_validity_tv));
        // The drawn bitmap's ARGB pixels are decoded with ZXing's QRCodeReader. The text must
        // equal the batch's qrCode in the store and start with MC, the batch id and a dash.
        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(batch(101).get("qrCode").getAsString(), decoded);
        assertTrue(decoded.startsWith("MC101-"));
    }
}
