/*
 * Screen for sharing a parking lock with another user by phone number. It reads the lock from the
 * intent and shows its alias and address. On the share button it passes the entered phone number
 * and the lock code to ShareSettingPresenter, which calls onShared after a successful request.
 */
package com.hikvision.park.adminlock.share.sharesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 分享车位锁：通过手机号把车位锁分享给他人
 */
public class ShareSettingActivity extends BaseMvpActivity<ShareSettingPresenter> {

    private HikLock lock;
    // 是否显示车位锁信息
    private boolean showLockDetail;

    @Override
    protected void parseIntentExtras() {
        // Lock details are shown unless the caller passes false.
        showLockDetail = getIntent().getBooleanExtra("is_show_lock_detail", true);
        // The lock is the Serializable hik_lock inside the bundle extra; initView uses it without
        // a null check.
        lock = (HikLock) getIntent().getBundleExtra("bundle").getSerializable("hik_lock");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_setting);
        setToolbarTitle(getString(R.string.share_lock));
        findViewById(R.id.lock_detail_layout).setVisibility(showLockDetail ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.lock_alias_tv)).setText(lock.getLockAlias());
        ((TextView) findViewById(R.id.lock_address_tv)).setText(lock.getLockAddr());
        EditText phoneEt = findViewById(R.id.phone_et);
        // The phone number is only trimmed of surrounding whitespace before it is sent.
        findViewById(R.id.share_btn).setOnClickListener(
                v -> presenter.share(phoneEt.getText().toString().trim(), lock.getLockCode()));
    }

    /**
     * 分享成功，关闭页面
     */
    public void onShared() {
        showToast(getString(R.string.share_lock_success), true);
        finish();
    }

    @Override
    public ShareSettingPresenter createPresenter() {
        return new ShareSettingPresenter();
    }

    @Override
    protected boolean loadData() {
        return false;
    }
}
