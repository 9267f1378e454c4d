package com.hikvision.park.choosepaymethod;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.park.common.dialog.ChoosePayMethodDialog;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.PayTestActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ChoosePayMethodTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private PayTestActivity open(int parkId, int fee) throws Throwable {
        ServerRule.logIn("13800000001");
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", "U202608010002");
        bundle.putInt("park_id", parkId);
        bundle.putInt("fee", fee);
        PayTestActivity activity = Robolectric.buildActivity(PayTestActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.alipay_rb).isShown());
        return activity;
    }

    @Test
    public void theChooserListsTheChannelsTheParkAllows() throws Throwable {
        PayTestActivity activity = open(2, 500);
        assertTrue(activity.findViewById(R.id.wxpay_rb).isShown());
        assertFalse(activity.findViewById(R.id.balance_rb).isShown());
        assertEquals(ChoosePayMethodFragment.PAY_TYPE_ALIPAY, activity.screen.chooser.getSelectedPayType());
        activity.findViewById(R.id.wxpay_rb).performClick();
        assertEquals(ChoosePayMethodFragment.PAY_TYPE_WXPAY, activity.screen.chooser.getSelectedPayType());
    }

    @Test
    public void theBalanceCannotBeChosenWhenItIsTooLittle() throws Throwable {
        PayTestActivity activity = open(1, 30000);
        RadioButton balance = activity.findViewById(R.id.balance_rb);
        assertEquals("余额不足（余额¥200.00）", balance.getText().toString());
        assertFalse(balance.isEnabled());
        assertEquals(ChoosePayMethodFragment.PAY_TYPE_ALIPAY, activity.screen.chooser.getSelectedPayType());
    }

    @Test
    public void theDialogHandsBackTheChosenPayType() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ChoosePayMethodDialog dialog = new ChoosePayMethodDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("cost", 750);
        bundle.putBoolean("wxpay_enable", true);
        bundle.putBoolean("balance_pay_enable", true);
        bundle.putInt("balance", 20000);
        bundle.putBoolean("show_confirm_btn", true);
        dialog.setArguments(bundle);
        AtomicInteger chosen = new AtomicInteger();
        dialog.setOnPayMethodSelectedListener(chosen::set);
        dialog.showNow(activity.getSupportFragmentManager(), null);

        View root = dialog.requireView();
        assertEquals("支付金额：¥7.50", ((TextView) root.findViewById(R.id.pay_cost_tv)).getText().toString());
        assertEquals("余额支付（余额¥200.00）", ((TextView) root.findViewById(R.id.balance_rb)).getText().toString());
        assertFalse(root.findViewById(R.id.alipay_rb).isShown());
        root.findViewById(R.id.balance_rb).performClick();
        root.findViewById(R.id.pay_confirm_btn).performClick();
        assertEquals(ChoosePayMethodFragment.PAY_TYPE_BALANCE, chosen.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
