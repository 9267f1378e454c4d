/*
 * Drives the appointment review page from LiveData on a detached AppointmentDataBus. Parking info
 * fills both the top header and the card. Appointment info sets the result text, the owner and
 * fetcher widgets, and the mode chosen by its auth result. picSelection carries a photo slot index
 * to the capture page and the picked picture back. Every input, photo, plate or fetcher change
 * reruns updateSubmitButton, which enables the review button through the presenter's checks. A
 * submit click then runs the stricter validateForSubmit before handing the edited appointment to
 * the presenter.
 */
package com.hikvision.park.appointment.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.AppointmentPhotoView;
import com.hikvision.park.appointment.AppointmentPhotoViewHelper;
import com.hikvision.park.appointment.common.BaseAppointmentAuthInfoFragment;
import com.hikvision.park.appointment.common.AuthInfoPresenter;
import com.hikvision.park.appointment.photo.AppointmentTakePhotoFragment;
import com.hikvision.park.appointment.widget.AddFetcherView;
import com.hikvision.park.appointment.widget.PersonInfoView;
import com.hikvision.park.appointment.widget.TakePhotoView;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import java.io.File;

/**
 * 预约审核信息页
 *
 */
public class AppointmentReviewInfoFragment extends BaseAppointmentAuthInfoFragment<AuthInfoPresenter>
  implements AppointmentPhotoView {

  /**
   * Tag for the debug logs written by setEditable and updateSubmitButton.
   */
  private final String logTag = AppointmentReviewInfoFragment.class.getSimpleName();


  @BindView(R.id.tv_parking_name)
  public TextView mTvParkingName;

  @BindView(R.id.tv_parking_addr)
  public TextView mTvParkingAddr;

  @BindView(R.id.top_parking_info_group)
  public Group mGroupTopParkingInfo;

  @BindView(R.id.tv_review_result)
  public TextView mTvReviewResult;

  @BindView(R.id.tv_review_info)
  public TextView mTvReviewInfo;

  @BindView(R.id.group_review_info)
  public Group mGroupReviewInfo;

  @BindView(R.id.tv_parking_name_card)
  public TextView mTvParkingNameInCard;

  @BindView(R.id.tv_parking_addr_card)
  public TextView mTvParkingAddrInCard;

  @BindView(R.id.fetcher_info_view)
  public PersonInfoView mOwnerInfoView;

  @BindView(R.id.addFetcherInfoView)
  public AddFetcherView mAddFetcherView;

  @BindView(R.id.btn_review)
  public Button mBtnReview;

  @BindView(R.id.iv_review_result)
  ImageView mIvReviewResult;

  @BindView(R.id.scroll_view)
  NestedScrollView mScrollView;

  private AppointmentDataBus appointmentDataBus;

  private Unbinder unbinder;

  /**
   * Mirrors the last setEditable call; the fetcher transition listener reads it so that adding a
   * fetcher only scrolls the page to the bottom while the form can be edited.
   */
  private boolean editable;

  @Override
  public AuthInfoPresenter createPresenter() {
    return new AuthInfoPresenter();
  }

  @Override
  public boolean loadData() {
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The bus is fetched here, before onViewCreated registers its observers, so it is already set
    // whenever those observers and onDestroy use it.
    appointmentDataBus = AppointmentDataBus.getDetachedInstance();
    return inflater.inflate(R.layout.fragment_appointment_review, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the bound view fields; the binding throws if it is unbound a second time.
    unbinder.unbind();
    // Drops any pending photo slot so no stale pair stays on the shared bus after this page is
    // destroyed.
    appointmentDataBus.picSelection.setValue(null);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);

    // Slot index -1 marks the owner's photo, while fetcher photos use their list position;
    // applyTakenPhoto decodes the same convention.
    mOwnerInfoView.getTakePhotoView().setOnTakePhotoClickListener(v -> openTakePhotoPage(-1));
    mAddFetcherView .setOnTakePhotoClickListener((v, position) -> openTakePhotoPage(position));
    mOwnerInfoView.getTakePhotoView().setOnImageClickListener(v ->
            LargeImageActivity.launch(requireActivity(), new PicInfo().setPictureUrl(mOwnerInfoView.getTakePhotoView().getPhotoUrl()),
                    mOwnerInfoView.getTakePhotoView().getImageView()));
    mAddFetcherView.setOnImageClickListener((v, position) -> {
      TakePhotoView takePhotoView = mAddFetcherView.getTakePhotoViewAt(position);
      LargeImageActivity.launch(requireActivity(), new PicInfo().setPictureUrl(takePhotoView.getPhotoUrl()),
              takePhotoView.getImageView());
    });
    // Request code 100 is matched in onActivityResult to read the chosen plate.
    mOwnerInfoView.setOnChooseCarClickListener(
        v -> PlateListActivity.startChooseMode(this, false, 100));
    // Adding or removing a fetcher changes which inputs must be checked, so the button state is
    // recomputed on every transition.
    mAddFetcherView.setOnChildTransitionListener((position, added) -> {
      updateSubmitButton();
      if (added && editable) {
        mScrollView.fullScroll(View.FOCUS_DOWN);
      }
    });
    TakePhotoView.OnPhotoChangedListener onPhotoChangedListener =
        isPhotoTaken -> updateSubmitButton();
    mOwnerInfoView.getTakePhotoView().setOnPhotoChangedListener(onPhotoChangedListener);
    mAddFetcherView.setOnPhotoChangedListener(onPhotoChangedListener);
    setInputListener((view1, s) -> updateSubmitButton());
    appointmentDataBus.parkingInfo.observe(this, this::showParkingInfo);
    // The observer acts only once the pair carries a picture, so it ignores both the pair posted
    // by openTakePhotoPage, whose second element is null, and the null reset value.
    appointmentDataBus.picSelection.observe(this, integerStringPair -> {
      if (integerStringPair != null && integerStringPair.second != null) {
        applyTakenPhoto(integerStringPair.first, (integerStringPair.second).getPictureUrl());
        updateSubmitButton();
      }
    });
    // Every post, including the one from the modify button, rebuilds the page mode and hands the
    // owner and fetcher list to the presenter.
    appointmentDataBus.appointmentInfo.observe(this, appointmentInfo -> {
      refreshReviewState(appointmentInfo);
      presenter.setOwnerPair(appointmentInfo.getOwnerInfo(), appointmentInfo.getFetcherInfoList());
    });
    // Title and detail are read from the bus at click time, so the dialog shows the latest posted
    // appointment.
    mIvReviewResult.setOnClickListener(v -> {
      ConfirmDialog dialog = new ConfirmDialog();
      dialog.setTitleText(AppointmentReviewInfoFragment.this.appointmentDataBus.getAppointmentInfo().getAuthResultTitle());
      dialog.setMessageText(AppointmentReviewInfoFragment.this.appointmentDataBus.getAppointmentInfo().getAuthResultDetail());
      dialog.setButtonVisibility(false, true);
      dialog.show(requireFragmentManager(), null);
    });
  }


  @Override
  public void dismissDialog() {
    // Closing the dialog reloads the appointment for the current park.
    presenter.loadAppointment(appointmentDataBus.getParkingInfo().getParkId());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == 100) {
      // Choose plate in PlateListActivity
      PlateInfo plateInfo = PlateListActivity.getPlateInfo(data);
      mOwnerInfoView.setPlateInfo(plateInfo);
      updateSubmitButton();
    }
  }

  @Override
  public void showLoading() {
    // Pops the top back-stack entry and shows the review-timeout toast.
    ActivityUtils.popBackStack(requireFragmentManager());
    ToastUtils.showShortToast(requireContext(),
        getString(R.string.face_review_timeout), true);
  }

  @Override
  public void showAppointment(AppointmentInfo appointmentInfo) {
    // Pops the top back-stack entry before the base class displays the appointment.
    ActivityUtils.popBackStack(requireFragmentManager());
    super.showAppointment(appointmentInfo);
  }

  @Override
  public void showPhoto(File photoFile, String action) {
    AppointmentPhotoViewHelper.savePhoto(this, photoFile, action);
  }

  @Override
  public void showMessage(int messageId) {
    ToastUtils.showShortToast(requireContext(), messageId, false);
  }

  @Override
  public void showError(String errorMsg) {
    // Any error reloads the appointment for the current park; the message itself is not shown.
    presenter.loadAppointment(appointmentDataBus.getParkingInfo().getParkId());
  }

  /**
   * Shows the result text first, then picks the mode. AUTH_AUTHING hides the button and locks the
   * form. AUTH_NOT and AUTH_OUTDATE make the form editable with a submit button. AUTH_FAILED locks
   * the form behind a modify button.
   */
  private void refreshReviewState(AppointmentInfo appointmentInfo) {
    showReviewResult(appointmentInfo);
    // Other auth results leave the page unchanged
    switch (appointmentInfo.getAuthResult()) {
      case AppointmentInfo.AUTH_AUTHING:
        updateReviewButton(0, true, true, null);
        updateParkingVisibility(true, false, false);
        setEditable(false);
        break;
      case AppointmentInfo.AUTH_NOT:
      case AppointmentInfo.AUTH_OUTDATE:
        // The button starts disabled; the updateSubmitButton call below enables it once the inputs
        // pass the checks.
        updateReviewButton(R.string.submit_review, false, false, v -> {
          if (!validateForSubmit()) {
            return;
          }
          // Writes the edited owner, fetchers and plate into the same AppointmentInfo object
          // before submitting it with the park id.
          appointmentInfo.setOwnerInfo(mOwnerInfoView.getInfo());
          appointmentInfo.setFetcherInfoList(mAddFetcherView.getFetcherInfoList());
          appointmentInfo.setPlateId(mOwnerInfoView.getPlateInfo().getPlateId());
          presenter.submitAppointment(appointmentInfo,
              appointmentDataBus.getParkingInfo().getParkId());
        });
        updateParkingVisibility(false, true, true);
        setEditable(true);

        updateSubmitButton();
        break;
      case AppointmentInfo.AUTH_FAILED:
        updateReviewButton(R.string.modify_info, true, false, v -> {
          // Switching to AUTH_NOT and reposting the same object makes the appointment observer
          // rerun refreshReviewState, which turns the page editable.
          appointmentInfo.setAuthResult(AppointmentInfo.AUTH_NOT);
          appointmentDataBus.appointmentInfo.setValue(appointmentInfo);
        });
        updateParkingVisibility(true, false, false);
        setEditable(false);
        break;
    }

  }

  /**
   * The disabled flag means hidden: when it is true the button becomes GONE and nothing else
   * changes. A zero text id or a null listener keeps the current text or click handler. This lets
   * updateSubmitButton toggle only the enabled state while the submit listener set earlier stays
   * attached.
   */
  private void updateReviewButton(@StringRes int textResId, boolean enabled, boolean disabled,
                                  @Nullable View.OnClickListener listener) {
    mBtnReview.setVisibility(disabled ? View.GONE : View.VISIBLE);
    if (disabled) {
      return;
    }
    if (listener != null) {
      mBtnReview.setOnClickListener(listener);
    }
    if (textResId != 0) {
      mBtnReview.setText(textResId);
    }
    mBtnReview.setEnabled(enabled);
  }

  private void showParkingInfo(ParkingInfo parkingInfo) {
    mTvParkingName.setText(parkingInfo.getParkingName());
    mTvParkingAddr.setText(parkingInfo.getParkingAddr());
    mTvParkingNameInCard.setText(parkingInfo.getParkingName());
    mTvParkingAddrInCard.setText(parkingInfo.getParkingAddr());
  }

  /**
   * The marquee scrolls only while the view is selected and focusable, so those are set after the
   * text.
   */
  private void showReviewResult(AppointmentInfo appointmentInfo) {
    mTvReviewResult.setText(appointmentInfo.getAuthResultTitle());
    mTvReviewInfo.setText(appointmentInfo.getAuthResultDetail());
    mTvReviewInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    mTvReviewInfo.setSelected(true);
    mTvReviewInfo.setFocusable(true);
    mTvReviewInfo.setFocusableInTouchMode(true);
    // The widgets are rebound only when an owner or a fetcher list is present; an appointment
    // without either leaves the current form contents in place.
    if (appointmentInfo.getOwnerInfo() != null || appointmentInfo.getFetcherInfoList() != null) {
      // 展示预约详情后设置车主和附加车主信息
      mOwnerInfoView.bindInfo(appointmentInfo.getOwnerInfo(),
          new PlateInfo(appointmentInfo.getPlateId(), appointmentInfo.getFormatPlateNo()));
      mAddFetcherView.setFetcherInfoList(appointmentInfo.getFetcherInfoList());
      updateSubmitButton();
    }
  }


  /**
   * With the flag false, the fetcher list is passed to checkAllInputs as null; both callers pass
   * true. A non-empty plate number is also required.
   */
  private boolean validateInput(boolean isFetcherViewVisible) {
    return (presenter.checkAllInputs(mOwnerInfoView.getInfo(),
        isFetcherViewVisible ? mAddFetcherView.getFetcherInfoList() : null)
        && presenter.checkNotEmpty(mOwnerInfoView.getPlateInfo().getPlateNo()));
  }

  private void setInputListener(TextInputView.TextChangedListener textListener) {
    mOwnerInfoView.setOnTextChangeListener(textListener);
    mAddFetcherView.setOnInputChangeListener(textListener);
  }

  private void openTakePhotoPage(final int viewPosition) {
    // Records which slot the capture page fills; the second element stays null until a picture is
    // chosen.
    appointmentDataBus.picSelection.setValue(new Pair<>(viewPosition, null));
    ActivityUtils.addFragmentWithTransition(requireFragmentManager(),
        new AppointmentTakePhotoFragment(), R.id.ui_container);
  }

  private void applyTakenPhoto(int viewPosition, String path) {
    TakePhotoView takePhotoView;
    // -1 selects the owner's photo view, and any other value selects the fetcher row at that
    // position.
    if (viewPosition == -1) {
      takePhotoView = mOwnerInfoView.getTakePhotoView();
    } else {
      takePhotoView = mAddFetcherView.getTakePhotoViewAt(viewPosition);
    }
    takePhotoView.setPhoto(path);
    // Resetting to null stops the observer from applying the same picture again the next time it
    // receives the value.
    appointmentDataBus.picSelection.setValue(null);
  }

  private void updateParkingVisibility(boolean showTopParking, boolean showFixTicket,
                                       boolean hideReviewInfo) {
    // A flag set to true makes its views GONE and false makes them VISIBLE. AUTH_AUTHING and
    // AUTH_FAILED pass (true, false, false), and the editable modes pass (false, true, true).
    mGroupTopParkingInfo.setVisibility(showTopParking ? View.GONE : View.VISIBLE);
    mTvParkingNameInCard.setVisibility(showFixTicket ? View.GONE : View.VISIBLE);
    mTvParkingAddrInCard.setVisibility(showFixTicket ? View.GONE : View.VISIBLE);
    mGroupReviewInfo.setVisibility(hideReviewInfo ? View.GONE : View.VISIBLE);
  }

  /**
   * Stores the flag first so the fetcher transition listener sees the new mode, then updates the
   * look and enabled state of both widgets.
   */
  private void setEditable(boolean editable) {
    Log.d(logTag, "refreshTextInputUI: " + editable);
    this.editable = editable;
    mOwnerInfoView.setUIByEditable(editable);
    mAddFetcherView.setUIByEditable(editable);
    mOwnerInfoView.setEnabled(editable);
    mAddFetcherView.setEnabled(editable);
  }

  /**
   * Validates with the presenter's fetcher requirement switched off, which is a looser check than
   * the one validateForSubmit applies on click. The log lines only report each check and do not
   * affect the result.
   */
  private void updateSubmitButton() {
    presenter.setNeedFetcher(false);
    Log.d(logTag, "checkInputToEnableButton: start:");
    Log.d(logTag, "checkInputToEnableButton: OwnerInfoView " + presenter.checkAllInputs(mOwnerInfoView.getInfo(), null));
    Log.d(logTag, "checkInputToEnableButton: AddFetcherView " + mAddFetcherView.getFetcherInfoList().size() + presenter.checkAllInputs(null, mAddFetcherView.getFetcherInfoList()));
    Log.d(logTag, "checkInputToEnableButton: Plate " + presenter.checkNotEmpty(mOwnerInfoView.getPlateInfo().getPlateNo()));
    if (validateInput(true)) {
      updateReviewButton(0, true, false, null);
    } else {
      updateReviewButton(0, false, false, null);
    }
  }

  /**
   * Switches the fetcher requirement on before running the same checks, so a click can still be
   * refused after the button was enabled.
   */
  private boolean validateForSubmit() {
    presenter.setNeedFetcher(true);
    return validateInput(true);
  }


}
