/*
 * Hosts a ParkingDetailFragment built from the park_id and from_map extras, and serves as its
 * DetailUpdateListener. The fragment reports its collected state through setCollected, which
 * changes the icon of the first options-menu item. Menu clicks go back to the fragment through
 * onActionClick. The toolbar title is set on this instance's first resume only.
 */
package com.hikvision.park.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class ParkingDetailActivity extends BaseActivity implements ParkingDetailFragment.DetailUpdateListener {

    private ParkingDetailFragment detailFragment;

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_detail);
        Bundle bundle = new Bundle();
        // Missing extras default to park id 0 and from_map false.
        bundle.putInt("park_id", getIntent().getIntExtra("park_id", 0));
        bundle.putBoolean("from_map", getIntent().getBooleanExtra("from_map", false));
        // A new fragment is built even on recreation, where the restored one replaces it below.
        detailFragment = new ParkingDetailFragment();
        detailFragment.setDetailListener(this);
        detailFragment.setArguments(bundle);
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), detailFragment, R.id.ui_container);
        } else {
            // The restored page is the one shown; it gets the listener, which is not saved with it.
            detailFragment = (ParkingDetailFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
            detailFragment.setDetailListener(this);
        }
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void updateButtons(boolean show, boolean showDirection, boolean showSearching) {

    }

    private MenuItem collectMenuItem;

    @Override
    public void setCollected(boolean isCollected) {
        // A call that comes before the menu exists is dropped, and the icon keeps its inflated
        // state until the next call.
        if (collectMenuItem != null) {
            collectMenuItem.setIcon(isCollected ? R.drawable.chk_collect_checked : R.drawable.chk_collect_unchecked);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_collection, menu);
        // The collect item is taken to be the first item of the share_collection menu.
        collectMenuItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item id is forwarded to the fragment before the default handling.
        detailFragment.onActionClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives only as long as this instance, so a recreated activity sets the title
        // again.
        if(firstResume){
            firstResume = false;
            setToolbarTitle(getString(R.string.detail));
        }
    }
}
