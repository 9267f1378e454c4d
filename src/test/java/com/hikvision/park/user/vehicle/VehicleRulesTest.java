/*
 * Checks rules the vehicle screens rely on, using VehicleJobsTest's static helpers against the
 * test server. The detail page sends a tap on the audit status to a screen chosen by the plate's
 * audit state, or shows a tip for a plate another owner certified. The deduction sort page sends
 * its order only when the switch or the order changed. The server refuses an order that repeats an
 * id, with a fixed code and message.
 */
package com.hikvision.park.user.vehicle;

import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static com.hikvision.park.user.vehicle.VehicleJobsTest.api;
import static com.hikvision.park.user.vehicle.VehicleJobsTest.dialogView;
import static com.hikvision.park.user.vehicle.VehicleJobsTest.nextStarted;
import static com.hikvision.park.user.vehicle.VehicleJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cloud.api.bean.VehicleInfo;
import com.cloud.api.exception.ApiException;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;
import com.hikvision.park.user.vehicle.binding.addplateno.PlateNoBindingActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortActivity;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;
import com.hikvision.park.user.vehicle.detail.auditinfo.AuditInfoActivity;
import com.hikvision.park.user.vehicle.detail.ownerinfo.OwnerInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Single;

/**
 * The rules the vehicle jobs rest on: the detail's entries by audit state and the deduction order
 * saved only when changed.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleRulesTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /**
     * Passes only if the call fails with an ApiException that has both the given code and message.
     * A call that succeeds reaches fail(), whose AssertionError is not caught here and fails the
     * test.
     */
    private static void assertRefused(Single<?> call, int code, String message) throws Throwable {
        try {
            await(call);
            fail("accepted");
        } catch (ApiException e) {
            assertEquals(Integer.valueOf(code), e.getCode());
            assertEquals(message, e.getMsg());
        }
    }

    @Test
    public void detailEntriesFollowTheAuditState() throws Throwable {
        // The array is indexed by plate id and slot 0 is unused: plate 1 (certified) opens the
        // owner info, plate 2 (not certified) the certify form, and plate 3 the audit info.
        Class<?>[] entries = {null, OwnerInfoActivity.class, PlateNoBindingActivity.class, AuditInfoActivity.class};
        // Plate 3 is set to audit status 2, the value a certify submission leaves, so it routes to
        // the audit page rather than to the one for refused plates.
        serverRule.server.store.find("plates", "plateId", 3).addProperty("auditStatus", 2);
        for (int plateId = 1; plateId <= 3; plateId++) {
            VehicleDetailActivity detail = open(VehicleDetailActivity.class, new Intent().putExtra("plate_id", plateId)).get();
            TextView auditStatus = detail.findViewById(R.id.audit_status_tv);
            idleUntil(() -> auditStatus.getText().length() > 0);
            // without the app's balance and deduction settings the switch stays hidden
            assertEquals(View.GONE, detail.findViewById(R.id.balance_auto_deduction_layout).getVisibility());
            detail.findViewById(R.id.audit_status_layout).performClick();
            Intent entry = nextStarted(detail);
            assertEquals(entries[plateId].getName(), entry.getComponent().getClassName());
            VehicleInfo vehicle = (VehicleInfo) entry.getBundleExtra("bundle").getSerializable("vehicleInfo");
            assertEquals(plateId, (int) vehicle.getPlateId());
            // The default of false only checks that no entry asks for the skip option.
            assertFalse(entry.getBundleExtra("bundle").getBoolean("isShowSkip", false));
        }
        VehicleDetailActivity detail = open(VehicleDetailActivity.class, new Intent().putExtra("plate_id", 1)).get();
        // The deduction sort entry receives the plate id as a plain int extra, not inside the
        // bundle.
        detail.findViewById(R.id.third_auto_deduction_sort_tv).performClick();
        assertEquals(1, nextStarted(detail).getIntExtra("plate_id", 0));

        // a plate certified by another owner can't be certified here
        int taken = await(api().bindLicensePlate("粤J66666", 1)).getPlateId();
        VehicleDetailActivity uncertifiable = open(VehicleDetailActivity.class, new Intent().putExtra("plate_id", taken)).get();
        TextView status = uncertifiable.findViewById(R.id.audit_status_tv);
        idleUntil(() -> status.getText().length() > 0);
        uncertifiable.findViewById(R.id.audit_status_layout).performClick();
        assertEquals("该车辆已被其他车主认证，如有疑问请联系客服", ((TextView) dialogView(R.id.message_tv)).getText().toString());
    }

    @Test
    public void deductionOrderIsSentOnlyWhenSomethingChanged() throws Throwable {
        // For plates 1 and 2, leaving without touching anything finishes at once, so no save
        // request is waited for.
        for (int plateId : new int[]{1, 2}) {
            DeductionSortActivity unchanged = open(DeductionSortActivity.class, new Intent().putExtra("plate_id", plateId)).get();
            View onOff = unchanged.findViewById(R.id.on_off_chk);
            idleUntil(() -> onOff.getVisibility() == View.VISIBLE);
            unchanged.onBackPressed();
            // nothing to save: closed at once, without a request
            assertTrue(unchanged.isFinishing());
        }
        DeductionSortActivity switched = open(DeductionSortActivity.class, new Intent().putExtra("plate_id", 2)).get();
        CheckBox onOff = switched.findViewById(R.id.on_off_chk);
        idleUntil(() -> onOff.getVisibility() == View.VISIBLE);
        // For plate 2 the switch starts off and the order list is hidden. Checking the switch
        // shows the list.
        assertEquals(View.GONE, switched.findViewById(R.id.deduction_list_layout).getVisibility());
        onOff.setChecked(true);
        assertEquals(View.VISIBLE, switched.findViewById(R.id.deduction_list_layout).getVisibility());
        switched.onBackPressed();
        // Changing the switch makes going back send a request first, so the activity is not yet
        // finishing right after onBackPressed.
        assertFalse(switched.isFinishing());
        idleUntil(switched::isFinishing);
        assertEquals(1, serverRule.server.store.find("plates", "plateId", 2).get("deductionActive").getAsInt());

        // An order that repeats id 1 is refused with code 20006.
        assertRefused(api().setCustomDeductionOrder(1, 1, "1,1,2"), 20006, "抵扣顺序设置不正确");
    }
}
