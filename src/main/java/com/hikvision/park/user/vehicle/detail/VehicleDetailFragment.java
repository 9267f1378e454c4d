/*
 * Shows one vehicle's plate, audit status and balance auto-deduction switch, and sends the user to
 * related screens, while VehicleDetailPresenter does the network work. loadData asks the presenter
 * for the vehicle. showVehicleInfo then fills the views, records auditStatus, plateNo and
 * plateColor, and sets vehicleLoaded, which the switch and delete actions check first. The switch
 * image's tag holds 1 or 0 for its state and is kept current by showDeductionEnabled and
 * showDeductionDisabled. Tapping the audit row either opens owner info or asks the presenter to
 * check certification, which answers with navigateToCertify or showCertifyError.
 */
package com.hikvision.park.user.vehicle.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.AppConfigManager;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.common.util.UrlBuilder;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.user.vehicle.binding.addplateno.PlateNoBindingActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortActivity;
import com.hikvision.park.user.vehicle.detail.auditinfo.AuditInfoActivity;
import com.hikvision.park.user.vehicle.detail.ownerinfo.OwnerInfoActivity;

public class VehicleDetailFragment 
    extends BaseMvpFragment<VehicleDetailPresenter> 
    implements VehicleDetailView {

    @BindView(R.id.plate_num_tv)
    AutoScalingTextView mPlateNumTv;
    @BindView(R.id.audit_status_tv)
    TextView mAuditStatusTv;
    @BindView(R.id.balance_auto_deduction_layout)
    RelativeLayout mBalanceAutoDeductionLayout;
    @BindView(R.id.balance_deduction_chk_img)
    ImageView mBalanceDeductionChkImg;
    @BindView(R.id.balance_deduction_notice_img)
    ImageView mBalanceDeductionNoticeIv;
    @BindView(R.id.third_auto_deduction_sort_layout)
    LinearLayout mThirdAutoDeductionSortLayout;

    Unbinder unbinder;

    private int plateId;

    /**
     * 车辆审核状态：1 审核通过，2 审核中，3 审核拒绝，4 未认证
     */
    private int auditStatus;
    private String plateNo;
    private int plateColor;
    /**
     * This stays false until showVehicleInfo runs. Until then, switch taps and the delete item do
     * nothing instead of reading a missing tag or unset fields.
     */
    private boolean vehicleLoaded = false;

    @OnClick(R.id.balance_deduction_chk_img)
    public void onDeductionChkImgClicked() {
        if (!vehicleLoaded) {
            return;
        }
        // The tag is always set together with the image: 1 when deduction is on, 0 when it is off.
        int isEnabled = (Integer) mBalanceDeductionChkImg.getTag();
        if (isEnabled == 1) {
            // 关闭自动抵扣的时候需要提示
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setMessageText(getString(R.string.confirm_to_disable_balance_deduction));
            dialog.setSubContent(getString(R.string.disable_balance_auto_deduction_result_tip));
            // The presenter is asked to toggle only when the dialog reports a confirmation.
            // Cancelling leaves the switch and its tag unchanged.
            dialog.setOnConfirmListener(confirmed -> {
                if (confirmed) {
                    presenter.toggleDeduction();
                }
            });
            dialog.show(getChildFragmentManager(), null);
        } else {
            presenter.toggleDeduction();
        }
    }

    @OnClick(R.id.balance_deduction_notice_img)
    public void onBalanceDeductionNoticeImgClicked() {
        // 点击说明问号跳转到介绍页面
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", UrlBuilder.buildUrl(4, 0));
        intent.putExtra("web_title", getString(R.string.explain_balance_auto_deduction));
        startActivity(intent);
    }

    @OnClick(R.id.third_auto_deduction_sort_tv)
    public void onDeductionSortTvClicked() {
        // The same plateId is passed on, so the sort screen loads this vehicle's order.
        Intent it = new Intent(getActivity(), DeductionSortActivity.class);
        it.putExtra("plate_id", plateId);
        startActivity(it);
    }

    @Override
    public VehicleDetailPresenter createPresenter() {
        return new VehicleDetailPresenter();
    }

    @Override
    public boolean loadData() {
        // The fetch is asynchronous; the views are filled when the presenter calls
        // showVehicleInfo.
        presenter.loadVehicleInfo(plateId);
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savInstState) {
        super.onCreate(savInstState);
        // 激活onCreateOptionsMenu回调，否则删除按钮不显示
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // plateId stays 0 when no arguments were set.
            plateId = args.getInt("plate_id");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves the menu with only the delete item, instead of adding it to
        // entries already present.
        menu.clear();
        inflater.inflate(R.menu.delete_vehicle, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedInst) {
        View v = inflater.inflate(R.layout.fragment_vehicle_detail, parent, false);
        unbinder = ButterKnife.bind(this, v);
        // The third-party deduction sort entry is hidden whenever UiConfig.isAutoDeduction returns
        // false.
        if (!UiConfig.isAutoDeduction()) {
            mThirdAutoDeductionSortLayout.setVisibility(View.GONE);
        }
        // 初始化时自动抵扣开关不显示，保证开关状态展示之前自动抵扣开关不能点击
        mBalanceAutoDeductionLayout.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.vehicle_info));
    }

    @Override
    public void showVehicleInfo(VehicleInfo vehicle) {
        // The switch is shown only when the app config exists, has both balance and deduction
        // enabled, and the vehicle's audit status is 1. In every other case it stays hidden.
        AppConfigInfo config = AppConfigManager.getInstance(getActivity()).getAppConfig();
        if (config != null && config.getBalanceEnable() == 1 
                && config.getDeductionEnable() == 1 
                && vehicle.getAuditStatus() == 1) {
            // Image and tag both come from the plate deduction state: 1 gives chk_on with tag 1,
            // and any other value gives chk_off with tag 0.
            mBalanceDeductionChkImg.setImageResource(vehicle.getPlateDeductionState() == 1 
                    ? R.drawable.chk_on : R.drawable.chk_off);
            mBalanceDeductionChkImg.setTag(vehicle.getPlateDeductionState() == 1 ? 1 : 0);
            mBalanceAutoDeductionLayout.setVisibility(View.VISIBLE);
        } else {
            mBalanceAutoDeductionLayout.setVisibility(View.GONE);
        }

        mPlateNumTv.setTextColor(
                PlateNumUtils.getPlateTextColor(getResources(), vehicle.getPlateColor()));
        mPlateNumTv.setScalingText(PlateNumUtils
                .highlightPlate(getResources(), vehicle.getPlateNo()));
        mPlateNumTv.setBackgroundResource(
                PlateNumUtils.getPlateBackground(vehicle.getPlateColor()));

        // From here on, the switch, the delete item and certification navigation rely on the
        // values stored below.
        vehicleLoaded = true;
        auditStatus = vehicle.getAuditStatus();
        refreshAuditStatus();
        plateNo = vehicle.getPlateNo();
        plateColor = vehicle.getPlateColor();
    }

    /**
     * Maps auditStatus to a text and a color. For any other status, including 0 before loading,
     * the text becomes empty and the color is left unchanged.
     */
    private void refreshAuditStatus() {
        String auditTips = "";
        switch (auditStatus) {
            case 2:
                // 审核中
                auditTips = getString(R.string.vehicle_detail_audit_waiting);
                mAuditStatusTv.setTextColor(getResources()
                        .getColor(R.color.vehicle_detail_audit_waiting));
                break;
            case 3:
                // 审核拒绝
                auditTips = getString(R.string.vehicle_detail_audit_refused);
                mAuditStatusTv.setTextColor(getResources()
                        .getColor(R.color.vehicle_detail_audit_waiting));
                mAuditStatusTv.setTextColor(getResources()
                        .getColor(R.color.vehicle_detail_audit_refused));
                break;
            case 1:
                // 审核通过
                auditTips = getString(R.string.vehicle_detail_audit_passed);
                mAuditStatusTv.setTextColor(getResources()
                        .getColor(R.color.vehicle_detail_audit_passed));
                break;
            case 4:
                // 未认证
                auditTips = getString(R.string.vehicle_detail_audit_uncommit);
                mAuditStatusTv.setTextColor(getResources()
                        .getColor(R.color.vehicle_detail_audit_waiting));
                break;
            default:
                break;
        }
        mAuditStatusTv.setText(auditTips);
    }

    @Override
    public void showDeductionEnabled() {
        // Image and tag are updated together so the next tap reads the new state.
        mBalanceDeductionChkImg.setImageResource(R.drawable.chk_on);
        mBalanceDeductionChkImg.setTag(1);
    }

    @Override
    public void showDeductionDisabled() {
        mBalanceDeductionChkImg.setImageResource(R.drawable.chk_off);
        mBalanceDeductionChkImg.setTag(0);
    }

    @Override
    public void showDeductionError(String errMsg) {
        ToastUtils.showShortToast(getActivity(), errMsg, false);
    }

    @OnClick(R.id.audit_status_layout)
    public void onOwnerInfoClicked() {
        // Only status 1 opens owner info directly, using the presenter's vehicle bundle. Every
        // other status goes through the presenter's certification check first.
        if (auditStatus == 1) {
            // 审核通过 跳转至车主信息页
            Bundle bundle = presenter.buildVehicleBundle();
            Intent intent = new Intent(getActivity(), OwnerInfoActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            presenter.checkCertifiable(plateId);
        }
    }

    @Override
    public void navigateToCertify() {
        // For status 4, the presenter's bundle is replaced by a new one holding plate info built
        // from the stored number, color and id, with the skip option off. Statuses 2 and 3 open
        // the audit info screen with the presenter's bundle. Any other status returns early, so
        // intent is set whenever putExtra is reached.
        Intent intent = null;
        Bundle bundle = presenter.buildVehicleBundle();
        switch (auditStatus) {
            case 4:
                // 未认证，跳转到认证页
                bundle = new Bundle();
                PlateInfo plateInfo = new VehicleInfo();
                plateInfo.setPlateNo(plateNo);
                plateInfo.setPlateColor(plateColor);
                plateInfo.setPlateId(plateId);
                bundle.putSerializable("vehicleInfo", plateInfo);
                bundle.putBoolean("isShowSkip", false);
                intent = new Intent(getActivity(), PlateNoBindingActivity.class);
                break;
            case 2: // 审核中
            case 3: // 审核失败
                intent = new Intent(getActivity(), AuditInfoActivity.class);
                break;
            default:
                // 其他状态不跳转
                return;
        }
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delete item is consumed even before loading, but the confirmation only appears once
        // the vehicle has loaded.
        if (item.getItemId() == R.id.delete_vehicle) {
            if (vehicleLoaded) {
                confirmDeleteVehicle();
            }
            return true;
        }
        return false;
    }

    /**
     * 删除认证车牌确认对话框
     */
    private void confirmDeleteVehicle() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(getString(R.string.confirm_to_delete_vehicle));
        dialog.setOnConfirmListener(confirmed -> {
            if (confirmed) {
                // Unbinding is requested only after the user confirms in the dialog.
                presenter.unbindPlate();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showPlateUnbound() {
        ToastUtils.showShortToast(getActivity(), R.string.vehicle_delete_success, true);
        // After the success toast, the activity's back handling is triggered to leave this screen.
        requireActivity().onBackPressed();
    }

    @Override
    public void showCertifyError(String errMsg) {
        // A single-button tip dialog shows the error text, and its button only dismisses the
        // dialog.
        TipDialog dialog = new TipDialog();
        dialog.setSingleButton();
        Bundle args = new Bundle();
        args.putString("tip_content", errMsg);
        args.putString("button_text", getString(R.string.known));
        dialog.setArguments(args);
        dialog.setOnConfirmListener((TipDialog.OnConfirmListener) dialog::dismiss);
        dialog.show(getChildFragmentManager(), null);
    }
}
