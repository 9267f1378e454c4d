/*
 * Shows a vehicle's audit record, read-only or editable: the VehicleInfo arrives as the
 * "vehicleInfo" argument in onCreate, loadData hands it to AuditInfoPresenter, and the presenter
 * calls back showVehicleInfo for the text fields and showPicInfos for the document photos. Photos
 * appear in a RecyclerView whose adapter alternates items left and right and opens a large view on
 * tap. The modify button forwards the same VehicleInfo to PlateNoBindingActivity. View fields are
 * valid only between onCreateView's binding and onDestroyView's unbind.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.MaskUtils;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.user.vehicle.binding.addplateno.PlateNoBindingActivity;

import java.util.List;

public class AuditInfoFragment extends BaseMvpFragment<AuditInfoPresenter> implements AuditInfoView {

  @BindView(R.id.audit_state_tv)
  TextView mAuditStateTv;
  @BindView(R.id.audit_refuse_explain_tv)
  TextView mAuditRefuseExplainTv;
  @BindView(R.id.plate_num_tv)
  AutoScalingTextView mPlateNumTv;
  @BindView(R.id.name_et)
  EditText mNameTv;
  @BindView(R.id.id_card_num_et)
  EditText mIdCardNumTv;
  @BindView(R.id.phone_et)
  EditText mPhoneTv;
  @BindView(R.id.pic_grid_rv)
  RecyclerView mPicGridRv;
  @BindView(R.id.modify_btn)
  Button mModifyBtn;

  Unbinder unbinder;
  private VehicleInfo vehicleInfo;
  private BaseQuickAdapter<PicInfo, BaseViewHolder> picAdapter;
  /**
   * Server audit state: 1 makes the inputs editable, 2 shows the waiting text and 3 the refusal
   * text.
   */
  private int auditStatus;

  public AuditInfoFragment() {
  }

  //输入框可编辑状态:true为可编辑、false为不可编辑
  private void setInputsEnabled(boolean enabled) {
    mNameTv.setEnabled(enabled);
    mIdCardNumTv.setEnabled(enabled);
    mPhoneTv.setEnabled(enabled);
  }

  //显示车辆信息
  @Override
  public void showVehicleInfo(VehicleInfo result) {
    auditStatus = result.getAuditStatus();
    // Only status 1 leaves name, ID number and phone editable; every other status locks them.
    setInputsEnabled(auditStatus == 1);
    if (auditStatus == 2) {
      mAuditStateTv.setText(getString(R.string.audit_waiting));
      // Removes any icon from the state label; in this waiting state the modify button is also
      // hidden.
      mAuditStateTv.setCompoundDrawables(null, null, null, null);
      mAuditRefuseExplainTv.setText(getString(R.string.audit_state_waiting));
      mModifyBtn.setVisibility(View.GONE);
    } else if (auditStatus == 3) {
      mAuditStateTv.setText(getString(R.string.audit_resuse));
      mAuditRefuseExplainTv.setText(result.getAuditExplain());
    } else {
      // Any status other than 2 or 3 is only logged, leaving the state and explanation labels as
      // laid out.
      PLog.e("服务器返回数据错误:auditState=" + result.getAuditStatus());
    }
    mPlateNumTv.setTextColor(
        PlateNumUtils.getPlateTextColor(getResources(), result.getPlateColor()));
    mPlateNumTv.setScalingText(PlateNumUtils.formatPlateNumber(
        getResources(), result.getPlateNo()));
    mPlateNumTv.setBackgroundResource(PlateNumUtils.getPlateBackground(result.getPlateColor()));

    mNameTv.setText(result.getName());
    // Phone and ID number pass through MaskUtils before display; the name is shown as received.
    mPhoneTv.setText(MaskUtils.maskPhone(result.getPhone()));
    mIdCardNumTv.setText(MaskUtils.maskIdCardNum(result.getIdCardNum()));
  }

  @Override
  public void showPicInfos(List<PicInfo> infos) {
    picAdapter.replaceData(infos);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments come from the host's "bundle" extra; a missing bundle leaves vehicleInfo null.
    Bundle bundle = getArguments();
    if (bundle != null) {
      vehicleInfo = (VehicleInfo) bundle.getSerializable("vehicleInfo");
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_audit_info, container, false);
    unbinder = ButterKnife.bind(this, view);
    picAdapter = new BaseQuickAdapter<PicInfo, BaseViewHolder>(R.layout.list_item_for_add_plateno_pic) {
      @Override
      protected void convert(@NonNull BaseViewHolder helper, final PicInfo item) {
        int position = helper.getLayoutPosition();
        LinearLayout picLayout = helper.getView(R.id.gravity_ll);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) picLayout.getLayoutParams();
        //左右布局:0为左，1为右
        lp.gravity = position % 2 == 0 ? Gravity.START : Gravity.END;
        //该界面不能新增添加图片
        helper.setVisible(R.id.tv_add, false);
        helper.setText(R.id.explain_tv, item.getHint());
        SimpleDraweeView picIv = helper.getView(R.id.iv_pic);
        if (item.hasPics()) {
          picIv.setImageURI(Uri.parse(item.getPictureUrl()));
          helper.setVisible(R.id.layout_pic, true);
        } else {
          // Clearing with a null Uri matters because holders are recycled and would otherwise keep
          // the previous item's picture; the cast selects the Uri overload.
          picIv.setImageURI((Uri)null);
          helper.setVisible(R.id.layout_pic, false);
        }
      }
    };
    //点击查看大图
    picAdapter.setOnItemClickListener((adapter, view1, position) -> {
      PicInfo item = picAdapter.getItem(position);
      // The tapped item's own image view is passed along with the item.
      LargeImageActivity.launch(requireActivity(), item,
          (ImageView) view1.findViewById(R.id.iv_pic));
    });
    picAdapter.openLoadAnimation();
    mPicGridRv.setAdapter(picAdapter);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound view fields and detaches the modify button listener; views must not be
    // touched afterwards.
    unbinder.unbind();
  }

  @OnClick(R.id.modify_btn)
  public void onModifyBtnClicked() {
    Intent intent = new Intent(getActivity(), PlateNoBindingActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("vehicleInfo", vehicleInfo);
    // Same "bundle" extra layout that AuditInfoActivity reads; isShowSkip is passed as false.
    bundle.putBoolean("isShowSkip", false);
    intent.putExtra("bundle", bundle);
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(getString(R.string.audit_info));
  }

  @Override
  public AuditInfoPresenter createPresenter() {
    return new AuditInfoPresenter();
  }

  @Override
  public boolean loadData() {
    // vehicleInfo is null here if the fragment was created without arguments.
    VehicleInfoCache.put(vehicleInfo);
    presenter.showAuditInfo(vehicleInfo);
    return false;
  }
}
