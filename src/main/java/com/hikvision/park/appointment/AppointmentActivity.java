/*
 * Hosts the staggered-appointment screens in one container, starting from the list fragment and
 * switching the toolbar title and two menu items as the back stack changes. It shares state with
 * its fragments through the AppointmentDataBus singleton. An intent bundle carrying a nonzero
 * park_id marks a park as preselected, which makes back close the whole activity. The bus
 * reference comes from parseIntentExtras and is used by back handling, menu actions and destroy,
 * so it must be set first. The menu must exist before any back stack change reaches the show and
 * hide helpers.
 */
package com.hikvision.park.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.cloud.api.AppConfigManager;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.appointment.info.AppointmentReviewInfoFragment;
import com.hikvision.park.appointment.ordercreation.AppointmentOrderCreationFragment;
import com.hikvision.park.appointment.parkinglist.AppointmentListFragment;
import com.hikvision.park.appointment.photo.AppointmentTakePhotoFragment;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.util.UrlBuilder;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.search.SearchActivity;

public class AppointmentActivity extends BaseActivity {
    /**
     * Menu stored by onCreateOptionsMenu; item 0 is shown with the review and order fragments,
     * item 1 with the list fragment.
     */
    private Menu menu;
    private AppointmentDataBus dataBus;
    private boolean backStackListenerAdded;

    private void hideMenuItems() {
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
    }

    private void showRuleItem() {
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);
    }

    private void showSearchItem() {
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment);
        setToolbarTitle(getString(R.string.stagger_appointment));
        // Adds the list fragment only while the back stack is empty, so it is not placed over
        // existing entries.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ActivityUtils.addFragment(
                    getSupportFragmentManager(),
                    new AppointmentListFragment(), R.id.ui_container);
        }
    }

    @Override
    public void onBackPressed() {
        // 选择的是照片界面
        if (ActivityUtils.isCurrentFragment(getSupportFragmentManager(), R.id.ui_container, AppointmentTakePhotoFragment.class))
        {
            // The photo screen always takes one default back step, even when a park was
            // preselected.
            super.onBackPressed();
            return;
        }
        // 从外部带入停车场时直接关闭
        if (dataBus.isParkSelected())
            finish();
        else if (getSupportFragmentManager().getBackStackEntryCount() == 1) super.onBackPressed();
        else {
            // Deeper stacks are handed to popBackStackTo with 0 instead of popping a single entry.
            ActivityUtils.popBackStackTo(getSupportFragmentManager(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appointment, menu);
        this.menu = menu;
        // Starts in the list state, with search visible and the other item hidden, matching the
        // first fragment.
        this.menu.getItem(0).setVisible(false);
        this.menu.getItem(1).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The bus outlives the activity, so a leftover true would make back finish the next launch
        // at once.
        super.onDestroy();
        // 停车场选择情况，活动销毁时需要重新重置
        dataBus.parkSelected.setValue(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.rule) {
            intent = new Intent(this, CommonWebViewActivity.class);
            // Requires parkingInfo on the bus; getParkingInfo throws NullPointerException when it
            // is unset.
            intent.putExtra("web_url", UrlBuilder.buildUrl(10, dataBus.getParkingInfo().getParkId()));
            intent.putExtra("web_title", getString(R.string.stagger_appointment_note));
            startActivity(intent);
        } else if (id == R.id.search) {
            intent = new Intent(AppointmentActivity.this, SearchActivity.class);
            String locateCity = AppConfigManager.getInstance(this).getLocateCity();
            // Falls back to the city_name string when no located city is stored.
            intent.putExtra("locate_city", TextUtils.isEmpty(locateCity)?getString(R.string.city_name): locateCity);
            intent.putExtra("business_type", 918);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the activity, so the flag keeps exactly one listener
        // registered.
        if (backStackListenerAdded) return;
        backStackListenerAdded = true;
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Reads the fragment now in ui_container after each stack change; the title is the
            // photo title only for the take-photo fragment.
            Class aClass = ActivityUtils.getCurrentFragment(getSupportFragmentManager(), R.id.ui_container).getClass();
            setToolbarTitle(getString(aClass == AppointmentTakePhotoFragment.class? R.string.photo_face_without_hat:R.string.stagger_appointment));
            if (aClass == AppointmentReviewInfoFragment.class ||
                    aClass == AppointmentOrderCreationFragment.class) showRuleItem();
            else {
                if (aClass == AppointmentListFragment.class) showSearchItem();
                else hideMenuItems();
            }
        });
    }

    @Override
    protected void parseIntentExtras() {
        dataBus = AppointmentDataBus.getInstance(this);
    }

    @Override
    protected void setupViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            int parkId = bundle.getInt("park_id");
            // getInt gives 0 when park_id is absent, so 0 means no preselected park; for example,
            // park_id 12 sets parkSelected to true and stores a ParkingInfo with id 12, name and
            // address.
            if (parkId != 0) {
                dataBus.parkSelected.setValue(true);
                ParkingInfo parkingInfo = new ParkingInfo();
                parkingInfo.setParkId(parkId);
                parkingInfo.setParkingName(bundle.getString("park_name"));
                parkingInfo.setParkingAddr(bundle.getString("park_addr"));
                dataBus.parkingInfo.setValue(parkingInfo);
            }
        }
    }
}
