/*
 * Drives the invoice screens under Robolectric against the fake server held by ServerRule: the
 * hub, order choice, the application form, the record list and the detail page. Most tests log in
 * as the seed user first, open an activity with an intent built by open or formFor, act through
 * click and type, and then check toasts, started intents, view text and rows in
 * serverRule.server.store. Asynchronous results are waited for with idleUntil, while click only
 * runs the main looper once. A few tests call CloudApiClient directly through await to show that
 * the server itself refuses a request the screens would block.
 */
package com.hikvision.park.invoice.ningguoinvoice;

import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApiClient;
import com.cloud.api.exception.ApiException;
import com.google.gson.JsonObject;
import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.common.dialog.NingGuoInvoiceBottomDialog;
import com.hikvision.park.invoice.ningguoinvoice.admininvoice.NingGuoInvoiceViewActivity;
import com.hikvision.park.invoice.ningguoinvoice.chooseoder.NingGuoInvoiceOrderChooseActivity;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail.NingGuoInvoiceDetailActivity;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list.NingGuoInvoiceRecordListActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NingGuoInvoiceTest {

    /**
     * Gives each test instance its own rule, whose server and seeded store are reached below as
     * serverRule.server.store.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Client bound to the Robolectric application, used for the direct server calls that bypass
     * the screens.
     */
    private static CloudApiClient api() {
        return CloudApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in as the seed user whose orders and invoices the tests rely on; tests that need a
     * failure without a session call it only after that failure.
     */
    private static void login() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /**
     * Points the intent at the given class and runs Robolectric's setup, which creates, starts and
     * resumes the activity, so the returned activity already has its layout; the intent's extras
     * reach the activity as set.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Returns null when the view is not in the layout yet, so the idleUntil conditions, which put
     * the constant on the left of equals, stay false instead of throwing.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Taps the view and lets the main thread run, which lets ButterKnife take the next tap */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((NingGuoTextInputView) activity.findViewById(id)).setContentText(text);
    }

    /**
     * Waits until the list has bound a holder at the position and that row's view type is not
     * Integer.MAX_VALUE - 1, then returns the row's view; callers use it both to fetch a row and,
     * ignoring the result, to wait for the list to load.
     */
    private static View item(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.getAdapter().getItemViewType(position) != Integer.MAX_VALUE - 1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The form for orders 1 and 2 of the seed user, as the order list opens it */
    private static Intent formFor(String billNo, int amount) {
        // Amounts are in hundredths of a yuan, so 2050 shows as 20.50元 on the form; these keys and
        // values are the same ones the order choice test expects the order list to send.
        return new Intent().putExtra("bill_no", billNo).putExtra("busi_type", "1").putExtra("busi_type_text", "停车服务费")
                .putExtra("invoice_subject", "江门市城市停车管理有限公司").putExtra("invoice_subject_id", 1L)
                .putExtra("total_invoice_amout", amount).putExtra("rate", "3%");
    }

    /**
     * Fills the three fields the company title type requires with values that pass the form's
     * checks (a tax id within 6-20 characters and an 11-digit phone), leaving the remark empty.
     */
    private static void fillCompany(Activity form, String title) {
        type(form, R.id.invoice_header_tiv, title);
        type(form, R.id.invoice_num_tiv, "91440700MA4W123456");
        type(form, R.id.phone_num_tiv, "13800000001");
    }

    /**
     * Apply only shows NingGuoInvoiceBottomDialog; the confirm button inside it sends the request,
     * whose result arrives later, so callers then wait on commit_result_tv.
     */
    private static void applyAndConfirm(Activity form) {
        click(form.findViewById(R.id.apply_invoice_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NingGuoInvoiceBottomDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.confirm_btn));
    }

    /**
     * Looks up a row in the fake server's table whose field matches the value; callers compare the
     * returned Gson elements directly, as with invoiceId.
     */
    private JsonObject row(String table, String field, Object value) {
        return serverRule.server.store.find(table, field, value);
    }

    /**
     * Needs no login, since the hub only starts activities; each started intent is taken from the
     * shadow right after its click.
     */
    @Test
    public void theHubOpensOrderChoiceRecordsAndTheNotesPage() {
        Activity hub = open(NingGuoInvoiceActivity.class, new Intent());
        assertEquals("发票管理", text(hub, R.id.title));
        click(hub.findViewById(R.id.invoice_btn));
        assertEquals(NingGuoInvoiceOrderChooseActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub.findViewById(R.id.invoice_record_btn));
        assertEquals(NingGuoInvoiceRecordListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub.findViewById(R.id.explain_invoice_btn));
        Intent notes = shadowOf(hub).getNextStartedActivity();
        // Only the end of the notes URL is checked, so the host in front of it is free to change.
        assertTrue(notes.getStringExtra("web_url").endsWith("h5/page?type=5&parkId=0"));
        assertEquals("开票说明", notes.getStringExtra("web_title"));
    }

    @Test
    public void choosingOrdersSumsThemAndOpensTheFormWithTheirInvoiceDetails() throws Throwable {
        login();
        Activity activity = open(NingGuoInvoiceOrderChooseActivity.class, new Intent());
        // Waits for the first three orders to load before pressing next, so the toast comes from
        // having nothing chosen and not from an empty list.
        item(activity, R.id.invoice_order_list_rv, 2);
        click(activity.findViewById(R.id.next_btn));
        assertEquals("请选择要开票的订单", ShadowToast.getTextOfLatestToast());

        // Tapping a row toggles it: row 0 is chosen and then unchosen, leaving rows 2 and 1
        // chosen, whose sum 28.50 is sent to the form as 2850.
        click(item(activity, R.id.invoice_order_list_rv, 0));
        click(item(activity, R.id.invoice_order_list_rv, 2));
        click(item(activity, R.id.invoice_order_list_rv, 0));
        click(item(activity, R.id.invoice_order_list_rv, 1));
        assertEquals("¥28.50", text(activity, R.id.chosen_amount_tv));
        click(activity.findViewById(R.id.next_btn));

        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(NingGuoInvoiceViewActivity.class.getName(), form.getComponent().getClassName());
        // The chosen bill numbers are joined with a comma and no space.
        assertEquals("P20240508091240,P20240503183015", form.getStringExtra("bill_no"));
        assertEquals(2850, form.getIntExtra("total_invoice_amout", 0));
        assertEquals(1L, form.getLongExtra("invoice_subject_id", 0));
        assertEquals("1", form.getStringExtra("busi_type"));
        assertEquals("停车服务费", form.getStringExtra("busi_type_text"));
        assertEquals("江门市城市停车管理有限公司", form.getStringExtra("invoice_subject"));
        assertEquals("3%", form.getStringExtra("rate"));
    }

    @Test
    public void applyingIssuesTheInvoiceWhichCanBeViewedAndBackReturnsOk() throws Throwable {
        login();
        // The same 2050 shows as 20.50元 on the form before submitting and as ¥20.50 on the result
        // page after success.
        Activity form = open(NingGuoInvoiceViewActivity.class, formFor("P20240501102001,P20240503183015", 2050));
        assertEquals("20.50元", text(form, R.id.invoice_amount_tv));
        fillCompany(form, "江门市某某科技有限公司");
        // a phone the server refuses; back on the form, each field keeps its own text
        type(form, R.id.phone_num_tiv, "23912345678");
        // This number passes the form's own phone check, so the dialog opens and the request
        // reaches the server, which refuses it.
        applyAndConfirm(form);
        idleUntil(() -> "提交失败".equals(text(form, R.id.commit_result_tv)));
        // Back on the failure page returns to the form instead of finishing; the looper is run so
        // the form is shown again before its fields are read.
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((NingGuoTextInputView) form.findViewById(R.id.remark_tiv)).getEditInputText());
        type(form, R.id.phone_num_tiv, "13800000001");
        applyAndConfirm(form);
        idleUntil(() -> "提交成功".equals(text(form, R.id.commit_result_tv)));
        assertEquals("¥20.50", text(form, R.id.invoice_amount_tv));

        JsonObject invoice = row("invoiceRecords", "invoiceTitle", "江门市某某科技有限公司");
        assertEquals(2050, invoice.get("invoiceAmount").getAsInt());
        assertEquals(2, invoice.get("invoiceState").getAsInt());
        assertEquals("", invoice.get("remark").getAsString());
        // The order table links the chosen bill to the new invoice's id.
        assertEquals(invoice.get("invoiceId"), row("invoiceOrders", "billNo", "P20240503183015").get("invoiceId"));

        // The viewer is an ACTION_VIEW intent on the stored invoiceUrl, left to whatever app
        // handles the link.
        click(form.findViewById(R.id.view_invoice_btn));
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(invoice.get("invoiceUrl").getAsString(), view.getDataString());

        // After a success, back finishes with RESULT_OK and invoice_result true, unlike back on
        // the failure page, which kept the form open.
        form.onBackPressed();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("invoice_result", false));
    }

    @Test
    public void theFormChecksEachTitleTypeAndTheServerRefusesACompanyWithoutTaxId() throws Throwable {
        // No login yet: every case below must be stopped by the form before any request, and no
        // confirm dialog may open, as the null dialog check after the personal case shows.
        Activity form = open(NingGuoInvoiceViewActivity.class, formFor("P20240501102001", 1200));
        // Each row holds title, tax id, phone and the expected toast; each row fills the earlier
        // fields correctly and breaks the next one, e.g. 91440 has 5 characters, below the 6-20
        // range, while 914407 has 6 and passes.
        String[][] companyCases = {
                {"", "", "", "请输入发票抬头"},
                {"江门市某某科技有限公司", "", "", "请输入纳税人识别号"},
                {"江门市某某科技有限公司", "91440", "", "请输入6-20位纳税人识别号"},
                {"江门市某某科技有限公司", "914407", "", "请输入手机号码"},
                {"江门市某某科技有限公司", "914407", "1380000", "请输入正确的手机号码"}};
        for (String[] c : companyCases) {
            type(form, R.id.invoice_header_tiv, c[0]);
            type(form, R.id.invoice_num_tiv, c[1]);
            type(form, R.id.phone_num_tiv, c[2]);
            click(form.findViewById(R.id.apply_invoice_btn));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The personal type turns the tax id field into an ID number check: 44070319900101 has 14
        // characters where 18 are required.
        click(form.findViewById(R.id.personal_type_rb));
        type(form, R.id.invoice_header_tiv, "王小明");
        type(form, R.id.invoice_num_tiv, "44070319900101");
        type(form, R.id.phone_num_tiv, "13800000001");
        click(form.findViewById(R.id.apply_invoice_btn));
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With a session, the server is called directly with an empty tax id to show it refuses a
        // company title by itself, outside the form's checks.
        login();
        try {
            await(api().requestInvoiceUrl(1, 1200, "江门市某某科技有限公司", "", "P20240501102001", "1",
                    "13800000001", "", "", "", 0L, 1L, "停车服务费"));
            throw new AssertionError("applied");
        } catch (ApiException e) {
            assertEquals("企业抬头须填写纳税人识别号", e.getMsg());
        }
    }

    @Test
    public void submittingAgainReissuesTheSameInvoiceAndBackThenReturnsOk() throws Throwable {
        // a re-issue of invoice 1 that fails first: the user's session is not there yet
        Intent intent = formFor("P20240410120500", 1500).putExtra("is_reinvoice", true).putExtra("invoice_id", 1L);
        Activity form = open(NingGuoInvoiceViewActivity.class, intent);
        // is_reinvoice makes the form show its re-issue section.
        assertEquals(View.VISIBLE, form.findViewById(R.id.reinvoice_layout).getVisibility());
        fillCompany(form, "江门市另一家贸易有限公司");
        applyAndConfirm(form);
        idleUntil(() -> "提交失败".equals(text(form, R.id.commit_result_tv)));

        login();
        // recommit_btn on the failure page submits again, now that the session exists.
        click(form.findViewById(R.id.recommit_btn));
        idleUntil(() -> "提交成功".equals(text(form, R.id.commit_result_tv)));
        // Invoice 1's title changes while the table keeps two rows, so a re-issue overwrites the
        // record instead of adding one.
        assertEquals("江门市另一家贸易有限公司", row("invoiceRecords", "invoiceId", 1).get("invoiceTitle").getAsString());
        assertEquals(2, serverRule.server.store.table("invoiceRecords").size());

        form.onBackPressed();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void theRecordListOpensTheChosenInvoicesDetail() throws Throwable {
        login();
        Activity activity = open(NingGuoInvoiceRecordListActivity.class, new Intent());
        // Position 0 is the newest record, still being issued; position 1 is invoice 1, whose id
        // the detail intent carries.
        View newest = item(activity, R.id.invoice_record_list_rv, 0);
        assertEquals("开票中", ((TextView) newest.findViewById(R.id.invoice_state_tv)).getText().toString());
        click(item(activity, R.id.invoice_record_list_rv, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NingGuoInvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("invoice_id", 0));
    }

    @Test
    public void anIssuedInvoiceIsViewedAndResentToAValidPhone() throws Throwable {
        login();
        Activity detail = open(NingGuoInvoiceDetailActivity.class, new Intent().putExtra("invoice_id", 1L));
        // The state text is filled from the server, so the test waits for it before checking the
        // buttons.
        idleUntil(() -> "发票状态：已开票".equals(text(detail, R.id.invoice_state_tv)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.invoice_detail_btn_layout).getVisibility());
        click(detail.findViewById(R.id.view_invoice_btn));
        assertEquals(row("invoiceRecords", "invoiceId", 1).get("invoiceUrl").getAsString(),
                shadowOf(detail).getNextStartedActivity().getDataString());

        // Resend shows an input with send_btn, prefilled with the user's phone; the wait lasts
        // until that button exists.
        click(detail.findViewById(R.id.restart_send_invoice_btn));
        idleUntil(() -> detail.findViewById(R.id.send_btn) != null);
        NingGuoTextInputView phone = detail.findViewById(R.id.phone_num_tiv);
        assertEquals("13800000001", phone.getEditPhoneInputText());
        // Seven digits are refused locally with a toast and the input stays open.
        phone.setContentText("1390000");
        click(detail.findViewById(R.id.send_btn));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setContentText("13900000002");
        click(detail.findViewById(R.id.send_btn));
        // A valid number is sent and the input closes; the send is stored with the new phone and
        // the state text stays the same.
        idleUntil(() -> detail.findViewById(R.id.send_btn) == null);
        assertEquals("发票已重新发送", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000002", row("invoiceSends", "invoiceId", 1).get("phone").getAsString());
        assertEquals("发票状态：已开票", text(detail, R.id.invoice_state_tv));
    }

    @Test
    public void anInvoiceNotYetIssuedOffersNoViewOrResend() throws Throwable {
        login();
        // Invoice 2 is still being issued, so the buttons are hidden and the server refuses a
        // direct resend, leaving invoiceSends empty.
        Activity detail = open(NingGuoInvoiceDetailActivity.class, new Intent().putExtra("invoice_id", 2L));
        idleUntil(() -> "发票状态：开票中".equals(text(detail, R.id.invoice_state_tv)));
        assertEquals(View.GONE, detail.findViewById(R.id.invoice_detail_btn_layout).getVisibility());
        try {
            await(api().resendInvoice("13800000001", 2L));
            throw new AssertionError("resent");
        } catch (ApiException e) {
            assertEquals("发票尚未开具，不能重新发送", e.getMsg());
        }
        assertFalse(serverRule.server.store.table("invoiceSends").iterator().hasNext());
    }
}
