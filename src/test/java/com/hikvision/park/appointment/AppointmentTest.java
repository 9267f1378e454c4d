/*
 * Robolectric tests walk the stagger-peak appointment flow as the seed user. The flow runs from
 * the nearby-lot list through the review page, where owner and fetchers are entered, then the
 * photo page, order creation and payment, and the check page that leads to the bill. open()
 * replaces the shared controller and activity fields; top(), view() and text() idle the main
 * looper and read the fragment in ui_container. ownerFilled() and photo() answer the plate chooser
 * and the album and crop requests by feeding results into the shadow activity. The static helpers
 * resetBus, fill, card and seedFace are package-visible because AppointmentBillTest reuses them.
 * Assertions check the screens and also the server's stored auths, users, lots and request count.
 */
package com.hikvision.park.appointment;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.ApiConfig;
import com.cloud.api.bean.PlateInfo;
import com.google.gson.JsonObject;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.appointment.bill.AppointmentBillActivity;
import com.hikvision.park.appointment.bill.detail.AppointmentBillDetailFragment;
import com.hikvision.park.appointment.info.AppointmentReviewInfoFragment;
import com.hikvision.park.appointment.ordercheck.AppointmentOrderCheckFragment;
import com.hikvision.park.appointment.ordercreation.AppointmentOrderCreationFragment;
import com.hikvision.park.appointment.photo.AppointmentTakePhotoFragment;
import com.hikvision.park.appointment.widget.AddFetcherView;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.testing.ServerRule;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stagger-peak appointments as the seed user: lot 6 not reviewed yet, lot 7 passed, lot 8 refused
 * (a wrong ID number), lot 9 without spaces left.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own rule and server store.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The controller is kept, not just the activity, so photo() can pause and resume the page
     * around each answered request.
     */
    private ActivityController<? extends FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
        resetBus();
    }

    /** The data bus is static: a fresh one for each test, and FileProvider's root of this test */
    static void resetBus() throws Exception {
        // Nulls the bus's static instance field by reflection, so what one test entered does not
        // show up in the next.
        Field instance = AppointmentDataBus.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider caches its path roots in the static sCache map. Clearing it makes
        // FileProvider build them again for this test's directories instead of reusing the last
        // test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void open(Class<? extends FragmentActivity> page, Intent intent) {
        // setup() runs the page through create, start and resume; a second call to open() replaces
        // both fields, so every helper then reads the new page.
        controller = Robolectric.buildActivity(page, intent).setup();
        activity = controller.get();
    }

    private void openWithLot(int parkId) {
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkId);
        bundle.putString("park_name", "江门汇悦城写字楼停车场");
        bundle.putString("park_addr", "江门市蓬江区发展大道汇悦城B座地下一层");
        // The lot travels inside a "bundle" extra. With one passed in, the page goes straight to
        // that lot instead of the nearby list; for lot 6, not yet reviewed, that is the review
        // page.
        open(AppointmentActivity.class, new Intent().putExtra("bundle", bundle));
    }

    private Fragment top() {
        // Idles first so a fragment committed by the last click is the one reported.
        shadowOf(Looper.getMainLooper()).idle();
        return ActivityUtils.getCurrentFragment(activity.getSupportFragmentManager(), R.id.ui_container);
    }

    private View view(int id) {
        return top().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void click(View view) {
        // Idling after the click runs what the click posted before the next assertion reads the
        // screen.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView field(View person, int id) {
        // Each labeled row wraps its own input_content_et, so the row is found first and the edit
        // text inside it.
        return person.findViewById(id).findViewById(R.id.input_content_et);
    }

    /**
     * Only sets the three texts; nothing is checked until the review button is pressed.
     */
    static void fill(View person, String name, String idCard, String phone) {
        field(person, R.id.tiv_name).setText(name);
        field(person, R.id.tiv_id).setText(idCard);
        field(person, R.id.tiv_phone).setText(phone);
    }

    static View card(AddFetcherView fetchers, int n) {
        // Card n is the nth child of the fetcher view's container, in the order the cards were
        // added.
        return ((ViewGroup) fetchers.findViewById(R.id.view_container)).getChildAt(n);
    }

    static String seedFace() {
        // A file on the server's base URL; passing it to setPhoto gives a slot a photo without the
        // photo page.
        return new ApiConfig().getBaseUrl() + "files/seed_face.png";
    }

    /** The review page with the owner filled in and the plate chosen in the plate list */
    private AppointmentReviewInfoFragment ownerFilled(String idCard) throws Exception {
        // The page must be resumed as well as shown, so the plate chooser's result is delivered to
        // a page ready to take it.
        idleUntil(() -> top() instanceof AppointmentReviewInfoFragment && top().isResumed());
        AppointmentReviewInfoFragment review = (AppointmentReviewInfoFragment) top();
        fill(review.mOwnerInfoView, "王小明", idCard, "13800000001");
        // Tapping the car row starts the plate list for a result, in choose mode.
        click(field(review.mOwnerInfoView, R.id.tiv_choose_car));
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlateListActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertTrue(choose.intent.getBundleExtra("bundle").getBoolean("choose_mode"));
        // Answers the plate list as if plate 1 had been picked, which fills the owner's car.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK,
                new Intent().putExtra("plate_info", new PlateInfo(1, "粤J12345")));
        return review;
    }

    /** Opens the photo page from the slot, chooses the album and answers it and the crop */
    private void photo(View slot) throws Exception {
        // The temp file holds only the four signature bytes of a PNG; it is what gets written
        // where a request asks for output and what the result points at.
        File picture = File.createTempFile("face", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        click(slot.findViewById(R.id.tv_take_photo));
        idleUntil(() -> top() instanceof AppointmentTakePhotoFragment);
        click(view(R.id.btn_choose_img));
        // Two requests are answered in turn: the album pick, then the crop. When a request names
        // an EXTRA_OUTPUT URI, the picture is written there first, as a crop would.
        for (int answer = 0; answer < 2; answer++) {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    Files.copy(picture.toPath(), out);
                }
            }
            // Pausing before the result and resuming after it mirrors the page going to the
            // background while another app handles the request.
            controller.pause();
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            controller.resume();
        }
        // The photo page closing means both answers were taken and the slot is back on the review
        // page.
        idleUntil(() -> !(top() instanceof AppointmentTakePhotoFragment));
    }

    private JsonObject auth(int parkId) {
        // Returns the first auth row of the lot on the first pass through the loop, or null when
        // the lot has none.
        for (JsonObject row : serverRule.server.store.where("staggerPeakAuths", "parkId", parkId)) {
            return row;
        }
        return null;
    }

    @Test
    public void theListShowsNearbyLotsWithSpacesAndRoutesEachByItsReview() throws Exception {
        // No extras, so the page shows the nearby list rather than a lot.
        open(AppointmentActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // the nearest first; lot 9 has no space left
        assertEquals("江门市中心医院停车场", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.parking_name_tv)).getText().toString());

        // Row 0 already passed its review, so it opens order creation with the reviewed plate and
        // owner; the name loads later, hence the wait on its length.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        idleUntil(() -> top() instanceof AppointmentOrderCreationFragment && text(R.id.tv_parking_name).length() > 0);
        assertEquals("江门市中心医院停车场", text(R.id.tv_parking_name));
        assertEquals("粤J12345 王小明", text(R.id.tv_parking_addr));

        activity.onBackPressed();
        // Row 2 was refused, so it opens the review page with the result, the server's reason and
        // a button to edit the information.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        idleUntil(() -> top() instanceof AppointmentReviewInfoFragment && text(R.id.tv_review_result).length() > 0);
        assertEquals("审核未通过", text(R.id.tv_review_result));
        assertEquals("王小明的身份证号有误", text(R.id.tv_review_info));
        assertEquals("修改信息", text(R.id.btn_review));

        activity.onBackPressed();
        // The menu's search item starts SearchActivity with business type 918.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.search));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(918, search.getIntExtra("business_type", 0));
    }

    @Test
    public void aLotPassedInIsReviewedPaidAndItsResultOpensTheBill() throws Exception {
        openWithLot(6);
        // The owner's number here passes the server's review, unlike the one in the test below.
        AppointmentReviewInfoFragment review = ownerFilled("440703199001011239");
        // The review button stays off until every person has a photo.
        assertFalse(review.mBtnReview.isEnabled());
        photo(review.mOwnerInfoView);
        // On the review page this click creates card 0.
        click(review.mAddFetcherView.addFetcherButton);
        View fetcher = card(review.mAddFetcherView, 0);
        fill(fetcher, "李娜", "44070319920315246X", "13900000003");
        photo(fetcher);
        // Enabled once the owner and the one fetcher each have their texts and a photo.
        assertTrue(review.mBtnReview.isEnabled());

        click(review.mBtnReview);
        // After the server reviews, the page moves to order creation; the wait also needs the pay
        // layout shown and the balance option on before paying.
        idleUntil(() -> top() instanceof AppointmentOrderCreationFragment
                && view(R.id.pay_layout).getVisibility() == View.VISIBLE && view(R.id.balance_rb).isEnabled());
        // authResult 1 is the passed review; the refused review in the last test stores 2.
        assertEquals(1, auth(6).get("authResult").getAsInt());
        click(view(R.id.balance_rb));
        click(view(R.id.pay_btn));
        idleUntil(() -> top() instanceof AppointmentOrderCheckFragment && "预约成功".equals(text(R.id.state_tv)));
        // 12000 comes off the seed balance of 20000.
        assertEquals(20000 - 12000, serverRule.server.store.find("users", "userId", 1).get("balance").getAsInt());
        // The lot's spaces left now read 7.
        assertEquals(7, serverRule.server.store.find("parkings", "parkId", 6).get("leftStaggerPeakNum").getAsInt());

        click(view(R.id.btn_show_appointment_result));
        // The result button starts the bill page; it is opened below with that same intent.
        Intent bills = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentBillActivity.class.getName(), bills.getComponent().getClassName());
        open(AppointmentBillActivity.class, bills);
        // The intent carries the bill, so the bill page shows its detail directly rather than the
        // list.
        idleUntil(() -> top() instanceof AppointmentBillDetailFragment && text(R.id.tv_remark).length() > 0);
        assertEquals("江门汇悦城写字楼停车场", ((TextView) view(R.id.card_parking_info).findViewById(R.id.tv_title)).getText().toString());
        // Two rows: the owner and the one fetcher.
        assertEquals(2, ((RecyclerView) view(R.id.recycler_view_fetcher)).getAdapter().getItemCount());
    }

    @Test
    public void theReviewChecksEveryIdAgainstAllOthersAndEveryFieldThenTheServerReviews() throws Exception {
        openWithLot(6);
        // This number passes the checks made on the phone, but the server refuses it below.
        AppointmentReviewInfoFragment review = ownerFilled("440703199001011234");
        review.mOwnerInfoView.getTakePhotoView().setPhoto(seedFace());
        AddFetcherView fetchers = review.mAddFetcherView;
        click(fetchers.addFetcherButton);
        click(fetchers.addFetcherButton);
        fill(card(fetchers, 0), "李娜", "44070319920315246X", "13900000003");
        // the second fetcher has the owner's number, not the number of the one before
        fill(card(fetchers, 1), "张伟", "440703199001011234", "13700000004");
        fetchers.getTakePhotoViewAt(0).setPhoto(seedFace());
        fetchers.getTakePhotoViewAt(1).setPhoto(seedFace());
        // Taken before submitting, so the asserts can prove the local checks stop the flow without
        // any request.
        int requests = serverRule.server.requestCount();

        click(review.mBtnReview);
        // The duplicate check compares every number, the owner's included, not only neighbouring
        // cards.
        assertEquals("车主和取车人的身份证号不能重复", ShadowToast.getTextOfLatestToast());
        field(card(fetchers, 1), R.id.tiv_id).setText("440703199511203580");
        // Seven digits, so the phone check is what fails next.
        field(card(fetchers, 0), R.id.tiv_phone).setText("1390000");
        click(review.mBtnReview);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt sent a request, and no auth row was written for lot 6.
        assertEquals(requests, serverRule.server.requestCount());
        assertNull(auth(6));

        // complete: the server's review refuses the owner's number, whose check digit is wrong
        field(card(fetchers, 0), R.id.tiv_phone).setText("13900000003");
        click(review.mBtnReview);
        // top() != review: the result comes in a new review fragment, not the one that was filled
        // in.
        idleUntil(() -> top() instanceof AppointmentReviewInfoFragment && top() != review && text(R.id.tv_review_result).length() > 0);
        assertEquals("审核未通过", text(R.id.tv_review_result));
        assertEquals("王小明的身份证号有误", text(R.id.tv_review_info));
        // authResult 2 is the refused review.
        assertEquals(2, auth(6).get("authResult").getAsInt());
    }
}
