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

import com.cloud.api.bean.AutoDeductionState;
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
 * The rules the vehicle jobs rest on: plate numbers per colour, the detail's entries by audit
 * state, the deduction order saved only when changed, and the server's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleRulesTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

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
    public void plateNumbersAreCheckedPerColourAndOncePerUser() throws Throwable {
        assertEquals("粤B12345", await(api().fetchPlateByNumber("粤B12345", 1)).getPlateNo());
        await(api().fetchPlateByNumber("粤B1234学", 2));
        await(api().fetchPlateByNumber("WJ粤12345", 3));
        await(api().fetchPlateByNumber("粤BD12345", 5));
        for (Object[] invalid : new Object[][]{{"粤B1234", 1}, {"粤BD12345", 1}, {"粤B12345", 5}, {"粤BI2345", 4}, {"粤B12345", 6}}) {
            assertRefused(api().fetchPlateByNumber((String) invalid[0], (Integer) invalid[1]), 20001, "车牌号格式不正确");
        }
        assertRefused(api().fetchPlateByNumber("粤J12345", 1), 20002, "该车牌已添加");
    }

    @Test
    public void detailEntriesFollowTheAuditState() throws Throwable {
        Class<?>[] entries = {null, OwnerInfoActivity.class, PlateNoBindingActivity.class, AuditInfoActivity.class};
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
            assertFalse(entry.getBundleExtra("bundle").getBoolean("isShowSkip", false));
        }
        VehicleDetailActivity detail = open(VehicleDetailActivity.class, new Intent().putExtra("plate_id", 1)).get();
        detail.findViewById(R.id.third_auto_deduction_sort_tv).performClick();
        assertEquals(1, nextStarted(detail).getIntExtra("plate_id", 0));

        // a plate certified by another owner can't be certified here
        int taken = await(api().fetchPlateByNumber("粤J66666", 1)).getPlateId();
        VehicleDetailActivity uncertifiable = open(VehicleDetailActivity.class, new Intent().putExtra("plate_id", taken)).get();
        TextView status = uncertifiable.findViewById(R.id.audit_status_tv);
        idleUntil(() -> status.getText().length() > 0);
        uncertifiable.findViewById(R.id.audit_status_layout).performClick();
        assertEquals("该车辆已被其他车主认证，如有疑问请联系客服", ((TextView) dialogView(R.id.message_tv)).getText().toString());
    }

    @Test
    public void deductionOrderIsSentOnlyWhenSomethingChanged() throws Throwable {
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
        assertEquals(View.GONE, switched.findViewById(R.id.deduction_list_layout).getVisibility());
        onOff.setChecked(true);
        assertEquals(View.VISIBLE, switched.findViewById(R.id.deduction_list_layout).getVisibility());
        switched.onBackPressed();
        assertFalse(switched.isFinishing());
        idleUntil(switched::isFinishing);
        assertEquals(1, serverRule.server.store.find("plates", "plateId", 2).get("deductionActive").getAsInt());

        assertRefused(api().submitIntIntString(1, 1, "1,1,2"), 20006, "抵扣顺序设置不正确");
    }

    @Test
    public void certificationAndAutoDeductionAreCheckedByTheServer() throws Throwable {
        assertRefused(api().fetchPlateDetail(2, "粤JD12345", 5, "王小明", "1380000", "440703199001011234", "a", "b", "c"),
                20004, "手机号格式不正确");
        assertRefused(api().fetchPlateDetail(1, "粤J12345", 1, "王小明", "13800000001", "440703199001011234", "a", "b", "c"),
                20005, "该车辆已认证");
        assertRefused(api().fetchVehicleInfo(4), 20003, "车辆不存在");

        // turning balance deduction on needs a certified plate and a balance
        AutoDeductionState refused = await(api().fetchAutoDeductionState("粤JD12345", 1));
        assertEquals("车辆认证通过后才能开启余额自动抵扣", refused.getExplain());
        await(api().fetchAutoDeductionState("粤J12345", 2));
        serverRule.server.store.find("users", "userId", 1).addProperty("balance", 0);
        AutoDeductionState noBalance = await(api().fetchAutoDeductionState("粤J12345", 1));
        assertEquals(Integer.valueOf(2), noBalance.getDeductionState());
        assertEquals("账户余额不足，请先充值", noBalance.getExplain());
    }
}
