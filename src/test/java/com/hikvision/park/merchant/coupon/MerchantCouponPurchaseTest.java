/*
 * Drives the merchant coupon purchase flow on Robolectric against the server held by ServerRule,
 * checking both what the screens show and the rows its store holds afterwards. Two tests open the
 * purchase screen with a coupon or a package passed as a serialized extra, pay from the balance,
 * then build the order check screen from the intent the purchase screen started and follow its
 * give button. The others check the quantity cap on the screen and on the server, and how the
 * check screen shows an order that stays unpaid. The helpers go in order: openPurchase, then
 * payFromBalance, whose result is the check screen.
 */
package com.hikvision.park.merchant.coupon;

import static com.hikvision.park.testing.ServerRule.logIn;
import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.MerchantCoupon;
import com.cloud.api.exception.ApiException;
import com.google.gson.JsonObject;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.merchant.coupon.give.MerchantCouponGiveActivity;
import com.hikvision.park.merchant.coupon.purchase.MerchantCouponPurchaseActivity;
import com.hikvision.park.merchant.coupon.purchase.checkorder.MerchantCouponOrderCheckActivity;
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
public class MerchantCouponPurchaseTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void logInAsMerchant() throws Throwable {
        logIn("13800000002");
    }

    /**
     * Reads a row of the server's store whose field equals the value, so assertions see what a
     * purchase changed on the server side.
     */
    private JsonObject row(String table, String field, Object value) {
        return serverRule.server.store.find(table, field, value);
    }

    /**
     * Builds the coupon the purchase screen receives; a zero batch id with a nonzero package id is
     * how the package test describes a package. The price is set as both unit and total price, in
     * cents: 400 costs ¥20.00 for a count of 5.
     */
    private static MerchantCoupon coupon(long batchId, long packageId, String name, int price) {
        MerchantCoupon coupon = new MerchantCoupon();
        coupon.setBatchId(batchId);
        coupon.setPackageId(packageId);
        coupon.setCouponName(name);
        coupon.setTypeName("抵扣券");
        coupon.setPrice(price);
        coupon.setTotalPrice(price);
        coupon.setTotalQty(12);
        coupon.setParkId(1);
        return coupon;
    }

    /**
     * Puts the coupon in a bundle under the intent's bundle extra, then waits until the total
     * reads the expected text and the balance option is shown.
     */
    private Activity openPurchase(MerchantCoupon coupon, String total) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putSerializable("coupon", coupon);
        Activity activity = Robolectric.buildActivity(MerchantCouponPurchaseActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        idleUntil(() -> total.equals(text(activity, R.id.total_cost_tv)) && activity.findViewById(R.id.balance_rb).isShown());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // the next click counts only after a frame (ButterKnife's debouncing)
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays from the balance; returns the order check screen that the purchase screen opens */
    private Activity payFromBalance(Activity purchase) throws InterruptedException {
        // the chooser's answers for the amount have all come, so none selects another channel
        serverRule.idleUntilQuiet();
        click(purchase, R.id.balance_rb);
        click(purchase, R.id.pay_btn);
        // The purchase screen finishes once the balance payment goes through; only then is the
        // intent it started read.
        idleUntil(purchase::isFinishing);
        Intent check = shadowOf(purchase).getNextStartedActivity();
        assertEquals(MerchantCouponOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        // The check screen is built from the very intent the purchase screen started, so it gets
        // the extras the app passes.
        Activity activity = Robolectric.buildActivity(MerchantCouponOrderCheckActivity.class, check).setup().get();
        idleUntil(() -> "购买成功".equals(text(activity, R.id.state_tv)));
        return activity;
    }

    @Test
    public void buysCountTimesPriceAndGoesOnToGive() throws Throwable {
        Activity purchase = openPurchase(coupon(101, 0, "5元", 400), "¥800.00");
        assertEquals("可购买200张", text(purchase, R.id.remaining_qty_tv));
        // Balance is chosen before the count changes, but the chooser reselects the first channel
        // for the new amount, which is why payFromBalance selects the balance again before paying.
        click(purchase, R.id.balance_rb);
        ((EditText) purchase.findViewById(R.id.count_et)).setText("5");
        // 5 × 400 cents = 2000 cents, shown as ¥20.00 both as the total and as the amount to pay.
        assertEquals("¥20.00", text(purchase, R.id.total_cost_tv));
        assertEquals("应付金额：¥20.00", text(purchase, R.id.should_pay_tv));
        // the chooser asks for the channels again for the new amount and selects the first
        idleUntil(() -> ((RadioButton) purchase.findViewById(R.id.alipay_rb)).isChecked());
        Activity check = payFromBalance(purchase);

        assertEquals(98000, row("users", "userId", 2).get("balance").getAsInt());
        JsonObject batch = row("merchantCouponBatches", "batchId", 101);
        assertEquals(65, batch.get("remainingQty").getAsInt());
        // The purchasable count drops by the five bought, from the 200 shown on opening to 195.
        assertEquals(195, batch.get("purchaseableQty").getAsInt());
        // From a single batch the give button opens the give screen for batch 101 and finishes the
        // check screen.
        click(check, R.id.to_give_btn);
        Intent give = shadowOf(check).getNextStartedActivity();
        assertEquals(MerchantCouponGiveActivity.class.getName(), give.getComponent().getClassName());
        assertEquals(101, give.getBundleExtra("bundle").getLong("batch_id"));
        assertTrue(check.isFinishing());
    }

    @Test
    public void theCountIsCappedAtThePurchasableQuantity() throws Throwable {
        Activity purchase = openPurchase(coupon(103, 0, "全免", 1500), "¥150.00");
        EditText count = purchase.findViewById(R.id.count_et);
        // Typing past the cap is rewritten to the purchasable 10 with a toast naming it, and the
        // plus button cannot go past it either.
        count.setText("99");
        assertEquals("10", count.getText().toString());
        assertEquals("最多可购买10张", ShadowToast.getTextOfLatestToast());
        click(purchase, R.id.add_tv);
        assertEquals("10", count.getText().toString());
        // At 1 the minus button refuses with a toast; one plus then makes 2 × 1500 = 3000 cents,
        // ¥30.00.
        count.setText("1");
        click(purchase, R.id.minus_tv);
        assertEquals("购买数量至少为1张", ShadowToast.getTextOfLatestToast());
        click(purchase, R.id.add_tv);
        assertEquals("¥30.00", text(purchase, R.id.total_cost_tv));

        // the server holds the same cap
        try {
            // Asking the server directly for 11 of batch 103 passes the same cap of 10 and must
            // throw an ApiException; the AssertionError from fail() is not an ApiException, so the
            // catch does not swallow it.
            await(CloudApiClient.getInstance(RuntimeEnvironment.getApplication()).createMerchantCouponOrder(103, 11, 3));
            fail();
        } catch (ApiException e) {
            assertEquals("购买数量超过可购买数量", e.getMsg());
        }
    }

    @Test
    public void aPackageCostsItsTotalAndGivingGoesBackToTheList() throws Throwable {
        // A package is opened with batch id 0 and package id 11; its contents are listed one row
        // per coupon kind, two here, once they arrive.
        Activity purchase = openPurchase(coupon(0, 11, "超值券包", 5000), "¥50.00");
        ViewGroup items = purchase.findViewById(R.id.package_coupon_list_layout);
        idleUntil(() -> items.getChildCount() == 2);
        assertEquals("5元-抵扣券", ((TextView) items.getChildAt(0).findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals("2张", ((TextView) items.getChildAt(1).findViewById(R.id.tv_coupon_count)).getText().toString());
        Activity check = payFromBalance(purchase);

        // Paying for the package changes the counts of both batches it holds, 101 and 103.
        assertEquals(95000, row("users", "userId", 2).get("balance").getAsInt());
        assertEquals(70, row("merchantCouponBatches", "batchId", 101).get("remainingQty").getAsInt());
        assertEquals(10, row("merchantCouponBatches", "batchId", 103).get("remainingQty").getAsInt());
        // For a package the give button goes back to the coupon list with the to_give flag instead
        // of the give screen.
        click(check, R.id.to_give_btn);
        Intent list = shadowOf(check).getNextStartedActivity();
        assertEquals(MerchantCouponListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("to_give", false));
    }

    @Test
    public void anUnpaidOrderChecksAsStillHandling() throws Throwable {
        // an Alipay order: the pay app is not there, so it stays unpaid
        String orderNo = await(CloudApiClient.getInstance(RuntimeEnvironment.getApplication())
                .createMerchantCouponOrder(101, 2, 1)).getOrderNo();
        // The check screen is opened directly with the order number and batch id, in the bundle
        // form the purchase screen passes.
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        bundle.putLong("batch_id", 101);
        Activity check = Robolectric.buildActivity(MerchantCouponOrderCheckActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // The handling text is shown at once; a second text and the back button follow while the
        // order stays unpaid.
        assertEquals("业务处理中…", text(check, R.id.state_tv));
        idleUntil(() -> "业务处理中，请稍后查看".equals(text(check, R.id.state_tv)));
        assertTrue(check.findViewById(R.id.back_btn).isShown());
        // Against 65 after buying five in the first test, the batch still at 60 shows the unpaid
        // order added no coupons.
        assertEquals(60, row("merchantCouponBatches", "batchId", 101).get("remainingQty").getAsInt());
    }
}
