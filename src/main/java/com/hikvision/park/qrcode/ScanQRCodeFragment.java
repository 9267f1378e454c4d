/*
 * Scans QR codes with a ZXing camera view and hands each decoded string to ScanQRCodePresenter,
 * acting as that presenter's view. The scan_business_type argument picks the mode: 1 sends results
 * straight to a lock lookup and offers manual entry in the menu, while any other value lets the
 * presenter sort the code by its server-side type. Camera use waits on cameraGranted, which is set
 * from the permission check started in onCreate or from the runtime result; onStart opens the
 * camera and onResume starts detection. Results end either in a toast that closes the host
 * activity or in a fragment that replaces this one in ui_container with a back stack entry.
 */
package com.hikvision.park.qrcode;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.adminlock.add.AddLockActivity;
import com.hikvision.park.adminlock.add.ConfirmAddLockFragment;
import com.hikvision.park.agv.launchagv.ConfirmParkingFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.jiangmen.R;

/**
 * @desc : 扫码获取优惠卷
 */
public class ScanQRCodeFragment extends BaseMvpFragment<ScanQRCodePresenter> implements ScanQRCodeView,
        QRCodeView.Delegate {

    private ZXingView zxingView;
    private CheckBox flashCheckBox;
    private ConfirmDialog confirmDialog;
    /**
     * Stays -1 when there are no arguments or no key; only 1 changes behaviour here.
     */
    private int businessType = -1;
    /**
     * Set by the checkPermissionStatus callback or a granted runtime request. While it is false,
     * onStart and onResume leave the camera alone.
     */
    private boolean cameraGranted = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read in onCreate, because the menu and the scan result handler both branch on it.
            businessType = bundle.getInt("scan_business_type", -1);
        }

        // Checked once per creation; a denial leads to the settings dialog instead of a camera
        // start.
        requestCameraPermission();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu, so only mode 1 shows anything, namely the manual entry
        // item.
        menu.clear();
        if (businessType == 1) {
            inflater.inflate(R.menu.add_code_by_hand, menu);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
        zxingView = view.findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
        // Builds the list of code kinds for the tip: coupon codes, lock codes, or both joined by
        // "、", depending on which features UiConfig enables.
        StringBuilder str = new StringBuilder();
        if (UiConfig.isParkingCoupon()) {
            str.append(getString(R.string.coupon_issue_code));
        }
        if (UiConfig.isParkingLock()) {
            if (str.length() > 0) {
                str.append("、");
            }
            str.append(getString(R.string.parking_lock_device_code_or_share_code));
        }
        String tip = getString(R.string.scan_code_tip_format, str.toString());
        zxingView.getScanBoxView().setQRCodeTipText(tip);
        // The scan box is set to QR mode rather than barcode mode.
        zxingView.getScanBoxView().setIsBarcode(false);
        flashCheckBox = view.findViewById(R.id.flash_state_chk);
        flashCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking turns the flashlight on and relabels the box to offer closing it;
                // unchecking does the reverse.
                if (b) {
                    zxingView.openFlashlight();
                    flashCheckBox.setText(getString(R.string.flash_close));
                } else {
                    zxingView.closeFlashlight();
                    flashCheckBox.setText(getString(R.string.flash_open));
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the scanner together with the view; zxingView is only usable between
        // onCreateView and here.
        zxingView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Manual entry opens AddLockActivity and closes this screen, so back does not return to
        // the scanner.
        if (itemId == R.id.add_lock_by_hand) {
            startActivity(new Intent(getActivity(), AddLockActivity.class));
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera on every pause; unchecking the box also runs its listener, which turns
        // the flashlight off and resets the label.
        zxingView.stopCamera();
        flashCheckBox.setChecked(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2 is the camera request from requestCameraPermission. A grant starts scanning at
        // once; an empty or denied result shows the settings dialog.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraGranted = true;
                startScanning();
            } else {
                showCameraPermissionDialog();
            }
        }
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.scan_qrcode));
        super.onResume();
        // Detection starts only after a grant; the camera itself is opened in onStart.
        if (cameraGranted) {
            zxingView.startSpot();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cameraGranted) {
            zxingView.startCamera();
            zxingView.showScanRect();
        }
    }

    @Override
    public ScanQRCodePresenter createPresenter() {
        return new ScanQRCodePresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Mode 1 treats the decoded text as a lock code; other modes ask the server what the code
        // is.
        if (businessType == 1) {
            presenter.queryLock(result);
        } else {
            presenter.handleScanResult(result);
        }
    }

    @Override
    public void showQRCodeTypeError() {
        // Each error method closes the host activity after its toast, ending the scan.
        ToastUtils.showShortToast(getActivity(), R.string.qrcode_type_error, false);
        getActivity().finish();
    }

    @Override
    public void showQRCodeError() {
        ToastUtils.showShortToast(getActivity(), R.string.qrcode_error, false);
        getActivity().finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(),
                R.string.server_or_network_error, false);
        getActivity().finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(),
                R.string.network_not_connected, false);
        getActivity().finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShortToast(getActivity(), R.string.scan_qrcode_open_camera_error, false);
        getActivity().finish();
    }

    @Override
    public void showCouponSuccess() {
        // A custom full-screen toast announces the coupon, then the activity finishes.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(
                R.layout.toast_dialog_scan_qrcode_get_coupon_success,
                null);
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        getActivity().finish();
    }

    @Override
    public void navigateToParking(Integer parkId) {
        // Replaces the scanner with the parking confirmation in the same container; the back stack
        // entry lets back return to the scanner.
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ConfirmParkingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("parkId", parkId);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void showErrorAndFinish(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
        getActivity().finish();
    }

    private void requestCameraPermission() {
        PermissionUtils.checkPermissionStatus(this,
                2,
                (requestCode, grantedPermission) -> {
                    // State 1 shows the dialog that leads to settings, and
                    // PermissionUtils.STATE_GRANTED marks the camera usable; other states change
                    // nothing.
                    if (grantedPermission == 1) {
                        showCameraPermissionDialog();
                    } else if (grantedPermission == PermissionUtils.STATE_GRANTED) {
                        cameraGranted = true;
                    }
                });
    }

    private void showCameraPermissionDialog() {
        // An earlier dialog still showing is dismissed, so this method leaves at most one on
        // screen.
        if (confirmDialog != null && !confirmDialog.isHidden()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog();
        confirmDialog.setMessageText(getString(R.string.open_camera_permission));
        confirmDialog.setButtonTexts(getString(com.hikvision.common.R.string.cancel),
                getString(R.string.open_permission));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                // Cancel just closes the dialog; confirm opens the system permission settings.
                if (!confirm) {
                    return;
                }
                OpenPermissionSettingHelper helper = new OpenPermissionSettingHelper();
                helper.openPermissionSetting(getActivity());
            }
        });
        confirmDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    private void startScanning() {
        // The permission result can arrive while no view exists; scanning then waits for onStart
        // and onResume, which check cameraGranted.
        if (zxingView == null) {
            return;
        }

        zxingView.startCamera();
        zxingView.showScanRect();
        zxingView.startSpot();
    }

    @Override
    public void navigateToAddLock(HikLock hikLock) {
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ConfirmAddLockFragment();
        Bundle bundle = new Bundle();
        // Passes the mode and the looked-up lock to the confirm screen, with the lock as a
        // Serializable.
        bundle.putInt("scan_business_type", businessType);
        bundle.putSerializable("hik_lock", hikLock);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
