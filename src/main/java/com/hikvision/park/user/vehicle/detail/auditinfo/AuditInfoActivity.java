/*
 * Hosts an AuditInfoFragment built from the intent's "bundle" extra and closes itself when a
 * "com.close.activity" broadcast arrives. The receiver is registered while parsing extras and
 * unregistered in onDestroy.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class AuditInfoActivity extends BaseActivity{
  private AuditInfoFragment auditInfoFragment;

  @Override
  protected void parseIntentExtras() {
    Intent intent = getIntent();
    Bundle bundle = intent.getBundleExtra("bundle");
    auditInfoFragment = new AuditInfoFragment();
    auditInfoFragment.setArguments(bundle);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.close.activity");
    // On API 33 and later the RECEIVER_NOT_EXPORTED flag keeps other apps' broadcasts from
    // reaching this receiver.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(closeReceiver, intentFilter);
    }
  }

  @Override
  protected void setupViews() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(closeReceiver);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_audit_info);
    // After recreation the fragment manager restores the existing fragment, so adding it again
    // would stack a duplicate; this also relies on parseIntentExtras having created
    // auditInfoFragment.
    if (savedInstanceState == null) {
      ActivityUtils.addFragment(getSupportFragmentManager(), auditInfoFragment, R.id.ui_container);
    }
  }

  /**
   * Initialised with the instance, so it already exists when parseIntentExtras registers it.
   */
  BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      finish();
    }
  };
}
