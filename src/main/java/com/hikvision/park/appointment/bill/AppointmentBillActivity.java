/*
 * Hosts the appointment order screens in one container, starting with the bill list fragment and
 * retitling the toolbar for each fragment the back stack brings forward. It uses the
 * AppointmentDataBus singleton without a lifecycle observer, so destroying this activity clears
 * only detailShown, which it resets itself. The rule menu item appears only on the bill detail
 * fragment and opens a web page built from the current appointment's park id.
 */
package com.hikvision.park.appointment.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.bill.detail.AddFetcherInfoFragment;
import com.hikvision.park.appointment.bill.detail.AppointmentBillDetailFragment;
import com.hikvision.park.appointment.bill.list.AppointmentBillListFragment;
import com.hikvision.park.appointment.photo.AppointmentTakePhotoFragment;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.util.UrlBuilder;
import com.hikvision.park.jiangmen.R;

public class AppointmentBillActivity extends BaseActivity {
    private AppointmentDataBus dataBus;
    private Menu menu;

    private void setRuleVisible(boolean visible) {
        // Guarded because the back stack listener can fire before the menu is created.
        if (menu != null) menu.getItem(0).setVisible(visible);
    }

    @Override
    protected void initView(Bundle savedInstanceState) { }

    @Override
    public void onBackPressed() {
        // When detailShown is set and the detail fragment is on top, back closes the activity
        // instead of returning to the list.
        if (dataBus.isDetailShown() && ActivityUtils.isCurrentFragment(getSupportFragmentManager(), R.id.ui_container, AppointmentBillDetailFragment.class))
            finish();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_order);

        setToolbarTitle(getString(R.string.stagger_order));

        dataBus = AppointmentDataBus.getDetachedInstance();

        // Adds the list fragment only while the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ActivityUtils.addFragmentWithTransition(
                    getSupportFragmentManager(),
                    new AppointmentBillListFragment(), R.id.ui_container);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment fragment = ActivityUtils.getCurrentFragment(getSupportFragmentManager(), R.id.ui_container);
            // The title is the photo title for take-photo, add_fetcher for the fetcher form, and
            // otherwise the order title.
            setToolbarTitle(getString(fragment.getClass() == AppointmentTakePhotoFragment.class ? R.string.photo_face_without_hat :
                            (fragment.getClass() == AddFetcherInfoFragment.class? R.string.add_fetcher:R.string.stagger_order)));
            setRuleVisible(fragment.getClass() == AppointmentBillDetailFragment.class);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rule, menu);
        this.menu = menu;
        setRuleVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton outlives this activity, so the flag is reset to keep a later launch from
        // finishing on back.
        dataBus.detailShown.setValue(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rule) {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            // Requires appointmentInfo on the bus; getAppointmentInfo throws NullPointerException
            // when it is unset.
            intent.putExtra("web_url", UrlBuilder.buildUrl(10, dataBus.getAppointmentInfo().getParkId()));
            intent.putExtra("web_title", getString(R.string.stagger_appointment_note));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void parseIntentExtras() { }

    @Override
    protected void setupViews() { }


}
