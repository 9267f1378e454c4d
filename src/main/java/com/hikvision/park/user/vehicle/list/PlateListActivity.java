/*
 * Hosts PlateListFragment, which parseIntentExtras builds from the intent's "bundle" extra and
 * initView adds only on a fresh start. startChooseMode launches this activity for a result with
 * choose-mode flags, and getPlateInfo reads the chosen plate back from the result intent.
 */
package com.hikvision.park.user.vehicle.list;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * activity with fragment
 */
public class PlateListActivity extends BaseActivity {

    private PlateListFragment plateListFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate_list);

        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), plateListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void parseIntentExtras() {
        Bundle args = getIntent().getBundleExtra("bundle");
        plateListFragment = new PlateListFragment();
        plateListFragment.setArguments(args);
    }


    /**
     * Packs the flags into a nested Bundle under "bundle", the key parseIntentExtras reads, so
     * they reach the fragment as its arguments; mult becomes "is_support_multiple".
     */
    public static void startChooseMode(Fragment fragment, boolean mult,int requestCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("choose_mode", true);
        bundle.putBoolean("is_support_multiple", mult);
        intent.putExtra("bundle", bundle);
        intent.setClass(fragment.getContext(), PlateListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static PlateInfo getPlateInfo(Intent data) {
        // Returns null when the result has no "plate_info" extra.
        return (PlateInfo) data.getSerializableExtra("plate_info");
    }

}
