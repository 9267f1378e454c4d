/*
 * Tests the merchant coupon list, the ended-batches list and the invoice hand-off against the
 * rule's server store. The static helpers scroll a RecyclerView to a position and read its views.
 * item waits until the holder exists, while textAt returns null instead of waiting, so it can sit
 * inside an idleUntil condition. Each test logs in and edits the store before building a screen,
 * so the screen's first load already sees the added batches or gifts.
 */
package com.hikvision.park.merchant.coupon;

import static com.hikvision.park.testing.ServerRule.logIn;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.MerchantCoupon;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.merchant.coupon.give.MerchantCouponGiveActivity;
import com.hikvision.park.merchant.coupon.purchase.MerchantCouponPurchaseActivity;
import com.hikvision.park.merchant.coupon.unusable.UnusableCouponListActivity;
import com.hikvision.park.merchant.invoice.MerchantInvoiceActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MerchantCouponListTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The list's item at the position once it is laid out */
    static View item(RecyclerView list, int position) throws InterruptedException {
        // scrollToPosition only requests the scroll. The holder is bound on a later layout pass,
        // which is why the wait follows.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's item, or null while the item is not laid out */
    static String textAt(RecyclerView list, int position, int id) {
        // Never waits itself; idleUntil calls it repeatedly until a holder is bound and its text
        // matches.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, id);
    }

    @Test
    public void theStockListPagesTheBatchesAndATapOpensGiveOrBuy() throws Throwable {
        logIn("13800000002");
        // 3 seeded batches in issue and 20 more: a page of 20, then the rest
        for (int i = 0; i < 20; i++) {
            // Each copy is a deep copy of batch 101 with a new id from 300 to 319, so all twenty
            // share its remaining count and state.
            JsonObject batch = serverRule.server.store.find("merchantCouponBatches", "batchId", 101).deepCopy();
            batch.addProperty("batchId", 300 + i);
            serverRule.server.store.table("merchantCouponBatches").add(batch);
        }
        Activity activity = Robolectric.buildActivity(MerchantCouponListActivity.class).setup().get();
        RecyclerView givable = activity.findViewById(R.id.givable_coupon_list_recycler_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals("商户管理", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // 21 items are the first page of 20 plus one trailing row. Scrolling to position 20 loads
        // the rest: 3 seeded + 20 added = 23 batches plus the footer at position 23 gives 24.
        idleUntil(() -> givable.getAdapter() != null && givable.getAdapter().getItemCount() == 21);
        assertEquals("剩余60张", text(item(givable, 0), R.id.remaining_qty_tv));
        item(givable, 20);
        idleUntil(() -> givable.getAdapter().getItemCount() == 24);
        idleUntil(() -> "查看已结束的优惠券".equals(textAt(givable, 23, R.id.load_more_tv)));

        // Row 0 is batch 101. It opens the give screen with the batch id and type name inside the
        // nested bundle.
        item(givable, 0).performClick();
        Intent give = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantCouponGiveActivity.class.getName(), give.getComponent().getClassName());
        assertEquals(101, give.getBundleExtra("bundle").getLong("batch_id"));
        assertEquals("抵扣券", give.getBundleExtra("bundle").getString("type_name"));
        // The footer's load_more_tv opens the ended-batches list.
        item(givable, 23).findViewById(R.id.load_more_tv).performClick();
        assertEquals(UnusableCouponListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView purchasable = activity.findViewById(R.id.purchasable_coupon_list_recycler_view);
        // The purchasable tab loads into its own RecyclerView, and the wait asks only for more
        // than 20 items.
        idleUntil(() -> purchasable.getAdapter() != null && purchasable.getAdapter().getItemCount() > 20);
        assertEquals("共12张券", text(item(purchasable, 0), R.id.coupon_count_tv));
        assertEquals("已购100张", text(item(purchasable, 2), R.id.purchased_qty_tv));
        item(purchasable, 0).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantCouponPurchaseActivity.class.getName(), buy.getComponent().getClassName());
        // The bundle carries the whole MerchantCoupon as a Serializable, and row 0 is package 11.
        assertEquals(11, ((MerchantCoupon) buy.getBundleExtra("bundle").getSerializable("coupon")).getPackageId());
    }

    @Test
    public void aBatchWithNothingLeftOrTodaysGiftsUsedUpIsNotOpened() throws Throwable {
        logIn("13800000002");
        // A gift of 3 for batch 103, dated with LocalDate.now(), is stored before the screen
        // loads, so it counts against today's allowance.
        JsonObject gift = new JsonObject();
        gift.addProperty("batchId", 103);
        gift.addProperty("giveNumber", 3);
        gift.addProperty("giveDate", LocalDate.now().toString());
        serverRule.server.store.table("merchantCouponGifts").add(gift);
        Activity activity = Robolectric.buildActivity(MerchantCouponListActivity.class).setup().get();
        RecyclerView givable = activity.findViewById(R.id.givable_coupon_list_recycler_view);
        // 4 items are the three seeded batches and the trailing row.
        idleUntil(() -> givable.getAdapter() != null && givable.getAdapter().getItemCount() == 4);

        // Row 1 has no stock left and row 2 has already given today's gifts. Each tap only shows a
        // toast, and no activity is started.
        item(givable, 1).performClick();
        assertEquals("优惠券已赠完，请先购买", ShadowToast.getTextOfLatestToast());
        item(givable, 2).performClick();
        assertEquals("今日可赠送的优惠券已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlyAMerchantManagerSeesTheTabsToGiveSelectsTheGiveTabAndInvoiceHandsOn() throws Throwable {
        logIn("13800000001");
        // A non-merchant gets the give title with no tabs, and the server's not-a-merchant answer
        // shows as a toast.
        Activity driver = Robolectric.buildActivity(MerchantCouponListActivity.class).setup().get();
        assertEquals(View.GONE, driver.findViewById(R.id.tabs).getVisibility());
        assertEquals("赠送优惠券", ((TextView) driver.findViewById(R.id.title)).getText().toString());
        idleUntil(() -> "当前账号不是商户".equals(ShadowToast.getTextOfLatestToast()));

        logIn("13800000002");
        ActivityController<MerchantCouponListActivity> controller = Robolectric.buildActivity(MerchantCouponListActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // A new intent carrying to_give, arriving while tab 1 is selected, brings the screen back
        // to tab 0 and its givable list.
        controller.pause().newIntent(new Intent().putExtra("to_give", true)).resume();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(controller.get().findViewById(R.id.givable_coupon_list_recycler_view).isShown());

        // the menu's invoice entry hands on to the invoice hub
        shadowOf(controller.get()).clickMenuItem(R.id.invoice);
        Intent toInvoice = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MerchantInvoiceActivity.class.getName(), toInvoice.getComponent().getClassName());
        // Built from the intent that started it, the invoice hub starts the NingGuo invoice
        // activity at once and finishes itself.
        Activity invoice = Robolectric.buildActivity(MerchantInvoiceActivity.class, toInvoice).setup().get();
        assertEquals("com.hikvision.park.invoice.ningguoinvoice.NingGuoInvoiceActivity",
                shadowOf(invoice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void theEndedBatchesShowTheirCountsAndTheServersFooter() throws Throwable {
        logIn("13800000002");
        Activity activity = Robolectric.buildActivity(UnusableCouponListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.unusable_list_recycler_view);
        // 3 items are two ended batches and the footer at position 2, whose text is checked last.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        View first = item(list, 0);
        assertEquals("抵扣券 3元", text(first, R.id.coupon_type_value_tv));
        assertEquals("12", text(first, R.id.remaining_qty_tv));
        assertEquals("88", text(first, R.id.issued_qty_tv));
        assertEquals("80", text(first, R.id.used_qty_tv));
        assertEquals("发放时段：2025-01-01至2025-06-30", text(first, R.id.issue_period_tv));
        idleUntil(() -> "已结束的批次不能再赠送，剩余的券不再发放".equals(textAt(list, 2, R.id.load_more_tv)));
    }
}
