/*
 * Confirms adding a lock. onCreate requires arguments holding a serialized HikLock and reads the
 * scan business type. Each onResume passes both to the presenter, whose handleLock calls back
 * showOwnedLockInfo or showBeneficiaryLockInfo to reveal the matching section. The alias and
 * address fields write straight into the same lock. The confirm click sends the lock's current
 * fields to addLock, which answers with showShareDialog or showAddSuccess, and both of those
 * finish the activity.
 */
package com.hikvision.park.adminlock.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.adminlock.share.sharesetting.ShareSettingActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.SuccessDialog;
import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 确认添加车锁的 Fragment.
 * 获取到锁信息后显示详情，确认后进行添加。
 */
public class ConfirmAddLockFragment extends BaseMvpFragment<ConfirmAddLockPresenter> implements ConfirmAddLockView {
    private AdvancedEditText aliasEditText;

    private AdvancedEditText addressEditText;

    /**
     * Shared state: taken from the arguments, reassigned by the show*Info callbacks, changed by
     * the text watchers, and read by the confirm click and the share dialog.
     */
    private HikLock lock;

    /**
     * Set to -1 when the argument is absent. Only the value 1 leads to the share dialog in the
     * presenter.
     */
    private int businessType;

    private LinearLayout rootLayout;

    private LinearLayout beneficiaryLayout;

    private LinearLayout ownerLayout;

    private View rootView;

    public ConfirmAddLockFragment() {

    }

    @Override
    public void showShareDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessageText(getString(R.string.add_lock_success_confirm_open_share));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                // On confirm, opens ShareSettingActivity with the lock in a nested bundle and lock
                // details hidden. The activity finishes whether or not the user confirms.
                if (confirm) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hik_lock", lock);
                    Intent intent = new Intent(getActivity(), ShareSettingActivity.class);
                    intent.putExtra("is_show_lock_detail", false);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showOwnedLockInfo(HikLock lock) {
        this.lock = lock;
        rootLayout.setVisibility(View.VISIBLE);
        beneficiaryLayout.setVisibility(View.GONE);
        ownerLayout.setVisibility(View.VISIBLE);
        TextView codeTv = rootView.findViewById(R.id.lock_number_tv);
        codeTv.setText(lock.getLockCode());
        // Setting the alias fires the alias watcher, which enables or disables the confirm button
        // and writes the trimmed alias back into the lock. An empty alias therefore starts with
        // the button disabled.
        aliasEditText.setText(lock.getLockAlias());
        addressEditText.setText(lock.getLockAddr());
    }

    @Override
    public void showBeneficiaryLockInfo(HikLock lock) {
        this.lock = lock;
        rootLayout.setVisibility(View.VISIBLE);
        beneficiaryLayout.setVisibility(View.VISIBLE);
        ownerLayout.setVisibility(View.GONE);
        // The beneficiary path fills read-only text views and leaves the edit texts untouched, so
        // the watchers do not run here.
        TextView aliasTextView = rootView.findViewById(R.id.lock_alias_beneficiary_tv);
        aliasTextView.setText(lock.getLockAlias());
        TextView addressTextView = rootView.findViewById(R.id.lock_address_beneficiary_tv);
        addressTextView.setText(lock.getLockAddr());
        TextView ownAliasView = rootView.findViewById(R.id.lock_owner_alias_tv);
        ownAliasView.setText(lock.getOwnerName());
        TextView shareValidityView = rootView.findViewById(R.id.lock_share_validity_tv);
        shareValidityView.setText(lock.getEndValidDate());
    }

    @Override
    public void showAddSuccess() {
        SuccessDialog dialog = new SuccessDialog(hostActivity);
        dialog.setPrompt(R.string.congratulation_for_add_lock_success);
        // Dismissing the success dialog in any way finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment cannot run without arguments. It fails at once rather than leaving the lock
        // null for later callbacks.
        if (bundle == null) {
            throw new RuntimeException("bundle is null!");
        }
        this.lock = (HikLock) bundle.getSerializable("hik_lock");
        this.businessType = bundle.getInt("scan_business_type", -1);
        if (this.lock == null) {
            throw new RuntimeException("lock is null!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_confirm_add_lock, container, false);
        rootLayout = rootView.findViewById(R.id.root_layout);
        // Hidden until the presenter picks a role. If roleType is null, or is neither 1 nor 2, it
        // stays hidden.
        rootLayout.setVisibility(View.GONE);
        aliasEditText = rootView.findViewById(R.id.lock_alias_et);
        addressEditText = rootView.findViewById(R.id.lock_address_et);

        Button confirmAddButton = rootView.findViewById(R.id.confirm_add_lock_btn);
        confirmAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the lock when the button is clicked, so the edited and trimmed alias and
                // address are what get sent.
                presenter.addLock(lock.getLockCode(), lock.getRoleType(), lock.getLockAddr(), lock.getLockAlias());
            }
        });

        aliasEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                String text = aliasEditText.getText().toString().trim();
                confirmAddButton.setEnabled(!TextUtils.isEmpty(text));
                // An alias that trims to empty disables confirm, but it is still written into the
                // lock.
                lock.setLockAlias(text);
            }
        });
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The address has no effect on the button. An empty address is written as "".
                lock.setLockAddr(addressEditText.getText().toString().trim());
            }
        });

        beneficiaryLayout = rootView.findViewById(R.id.lock_beneficiary_layout);
        ownerLayout = rootView.findViewById(R.id.owner_layout);

        return rootView;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.confirm_add_lock));
        super.onResume();
        // Runs on every resume, so coming back to this screen shows the current lock again,
        // including any edits.
        presenter.setBusinessType(businessType);
        presenter.handleLock(lock);
    }

    @Override
    public ConfirmAddLockPresenter createPresenter() {
        return new ConfirmAddLockPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }
}
