/*
 * Checks the pay-method radio group on the parking-record detail page against the fake server's
 * seed data, logged in as the seed user. Each test opens the page through open, which passes the
 * record keys and waits for the server traffic to settle before any view is read. checked reads
 * the group's current selection. One test edits the store before opening, so the page loads the
 * changed balance.
 */
package com.hikvision.park.choosepaymethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay-method chooser of the bill detail, as the seed user: U202608010002 (record 4) is in lot
 * 2, which takes Alipay and WeChat; U202608010001 (record 1) is in lot 1, which takes the balance
 * too, with ¥5.00 due.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePayMethodTest {

    /**
     * Gives the fake server and its store, which the balance test edits directly.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void logIn() throws Throwable {
        // Runs before every test, so the page's requests are made as the seed user who owns
        // records 1 and 4.
        ServerRule.logIn("13800000001");
    }

    private Activity open(String uniqueId, int parkId, long recordId) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putInt("park_id", parkId);
        bundle.putLong("record_id", recordId);
        // The keys are nested in a Bundle under the "bundle" extra; setup() takes the activity
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(ParkRecordDetailActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // The radio buttons only reflect the lot's channels after the detail responses arrive;
        // reading earlier would see the layout's initial state.
        serverRule.idleUntilQuiet();
        return activity;
    }

    private static int checked(Activity activity) {
        // RadioGroup returns -1 here when no button is checked, so an assertion against a button
        // id also fails on an empty selection.
        return ((RadioGroup) activity.findViewById(R.id.pay_method_rg)).getCheckedRadioButtonId();
    }

    @Test
    public void theChooserListsTheChannelsTheParkAllows() throws Exception {
        Activity activity = open("U202608010002", 2, 4);
        assertTrue(activity.findViewById(R.id.wxpay_rb).isShown());
        // Lot 2 does not take the balance, so its button is hidden and Alipay starts selected.
        assertFalse(activity.findViewById(R.id.balance_rb).isShown());
        assertEquals(R.id.alipay_rb, checked(activity));
        // A tap moves the single selection in the group from Alipay to WeChat.
        activity.findViewById(R.id.wxpay_rb).performClick();
        assertEquals(R.id.wxpay_rb, checked(activity));
    }

    @Test
    public void theBalanceCannotBeChosenWhenItIsTooLittle() throws Exception {
        // Sets the balance to 300, which shows as ¥3.00, below the 500 due. This must happen
        // before open because the page reads the balance while loading.
        serverRule.server.store.find("users", "userId", 1).addProperty("balance", 300);
        Activity activity = open("U202608010001", 1, 1);
        RadioButton balance = activity.findViewById(R.id.balance_rb);
        assertEquals("余额不足（余额¥3.00）", balance.getText().toString());
        assertFalse(balance.isEnabled());
        // With the balance button disabled, the selection falls back to Alipay.
        assertEquals(R.id.alipay_rb, checked(activity));
    }
}
