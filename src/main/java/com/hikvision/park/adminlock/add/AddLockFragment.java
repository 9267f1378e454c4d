/*
 * Handles entry of a lock code, either typed in or obtained by switching to the QR scanner. The
 * confirm button is enabled only while the trimmed code is non-empty. A click sends that trimmed
 * code to AddLockPresenter.queryLock. The presenter calls back showConfirmFragment with the
 * fetched lock, and this fragment is then replaced by ConfirmAddLockFragment on the back stack.
 */
package com.hikvision.park.adminlock.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.qrcode.ScanQRCodeActivity;

/**
 * <p>
 * 添加车锁 Fragment.
 */
public class AddLockFragment extends BaseMvpFragment<AddLockPresenter> implements AddLockView {

    private AdvancedEditText codeEditText;

    private Button confirmButton;

    public AddLockFragment() {

    }

    private void openScanner() {
        Intent intent = new Intent(this.getActivity(), ScanQRCodeActivity.class);
        Bundle bundle = new Bundle();
        // Business type 1 travels inside a nested bundle under "bundle". The activity finishes
        // right after starting the scanner, so the scanner does not return to this screen.
        bundle.putInt("scan_business_type", 1);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showConfirmFragment(HikLock lock) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment confirmFragment = new ConfirmAddLockFragment();
        Bundle bundle = new Bundle();
        // ConfirmAddLockFragment reads these two keys in onCreate and throws if "hik_lock" is
        // missing. Type 1 later lets its presenter offer sharing for an owned lock.
        bundle.putInt("scan_business_type", 1);
        bundle.putSerializable("hik_lock", lock);
        confirmFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_container, confirmFragment);
        // Putting the transaction on the back stack means Back returns to code entry instead of
        // leaving the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_lock, container, false);
        codeEditText = rootView.findViewById(R.id.code_et);
        confirmButton = rootView.findViewById(R.id.confirm_btn);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means input of only spaces, such as "   ", leaves the button disabled.
                String text = codeEditText.getText().toString().trim();
                confirmButton.setEnabled(!TextUtils.isEmpty(text));
            }
        });

        RelativeLayout scanLayout = rootView.findViewById(R.id.scan_layout);
        scanLayout.setOnClickListener(view -> openScanner());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lockCode = codeEditText.getText().toString().trim();
                // Sends the trimmed code, the same value the enable check used, so a click never
                // sends an empty code.
                presenter.queryLock(lockCode);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // The title is set on every resume because the confirm screen sets its own title while
        // this fragment is behind it on the back stack.
        setToolbarTitle(getString(R.string.add_lock_hand));
        super.onResume();
    }

    @Override
    public AddLockPresenter createPresenter() {
        return new AddLockPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }
}
