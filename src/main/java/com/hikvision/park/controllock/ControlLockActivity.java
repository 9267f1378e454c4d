/*
 * Shows one parking lock's parking name, berth number and current state, and lets the user raise
 * or lower it through ControlLockPresenter. parseIntentExtras reads the HikLock and hands it to
 * presenter.init. initView then reads the same lock to fill the header texts, so it relies on
 * parseIntentExtras having run first. loadData asks the presenter for the state, which comes back
 * through showLockState. After a raise or lower command is sent, checkLockState opens a dialog
 * that polls the lock and feeds each state it gets back into showLockState.
 */
package com.hikvision.park.controllock;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.dialog.ZigBeeLockStateCheckDialog;
import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.jiangmen.R;

/**
 * 车位锁控制：显示车位锁状态，升锁或降锁
 */
public class ControlLockActivity extends BaseMvpActivity<ControlLockPresenter> {

    private HikLock lock;
    private TextView lockStateTv;
    private Button raiseBtn;
    private Button lowerBtn;

    @Override
    protected void parseIntentExtras() {
        // The intent must carry a Bundle under "bundle" that holds a serializable HikLock under
        // "hik_lock". Without that bundle, getBundleExtra returns null and this line throws.
        lock = (HikLock) getIntent().getBundleExtra("bundle").getSerializable("hik_lock");
        presenter.init(lock);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_control_lock);
        setToolbarTitle(getString(R.string.control_lock));
        ((TextView) findViewById(R.id.parking_name_tv)).setText(lock.getParkingName());
        ((TextView) findViewById(R.id.berth_no_tv)).setText(getString(R.string.berth_no_format, lock.getBerthNo()));
        lockStateTv = findViewById(R.id.lock_state_tv);
        raiseBtn = findViewById(R.id.raise_lock_btn);
        lowerBtn = findViewById(R.id.lower_lock_btn);
        // Raise goes to presenter.lock and lower to presenter.unlock. The presenter answers with
        // checkLockState(1) or checkLockState(2).
        raiseBtn.setOnClickListener(v -> presenter.lock());
        lowerBtn.setOnClickListener(v -> presenter.unlock());
    }

    /**
     * 可操作时显示升起或降下，只能做相反的操作；不可操作时显示原因
     */
    public void showLockState(LockController.LockState state) {
        if (state.isOperable()) {
            lockStateTv.setText(state.isUnlocked() ? R.string.lock_lowered : R.string.lock_raised);
        } else {
            lockStateTv.setText(state.getErrorTextRes());
        }
        // Only the opposite action is enabled. An operable lowered (unlocked) lock enables raise
        // and disables lower, an operable raised lock does the reverse, and an inoperable state
        // disables both buttons.
        raiseBtn.setEnabled(state.isOperable() && state.isUnlocked());
        lowerBtn.setEnabled(state.isOperable() && !state.isUnlocked());
    }

    /**
     * 指令发出后查询车位锁状态，直到变化
     *
     * @param cmd 1 升锁，2 降锁
     */
    public void checkLockState(int cmd) {
        // The command is 1 for raise and 2 for lower. Because showLockState is the listener, every
        // state the dialog reports updates both the text and the buttons.
        ZigBeeLockStateCheckDialog dialog = new ZigBeeLockStateCheckDialog(this, lock, cmd);
        dialog.setListener(this::showLockState);
        dialog.show();
    }

    @Override
    public ControlLockPresenter createPresenter() {
        return new ControlLockPresenter();
    }

    @Override
    protected boolean loadData() {
        // The state is fetched on every loadData call.
        presenter.queryState();
        return true;
    }
}
