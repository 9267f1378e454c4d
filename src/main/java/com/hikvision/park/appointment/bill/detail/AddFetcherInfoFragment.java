/*
 * Lets the user add pickup people to an existing appointment and submit them. Entries are
 * collected from AddFetcherView, checked by the presenter, then sent with the bill, park and plate
 * ids of the appointment held in the shared AppointmentDataBus. Photos go through the bus: tapping
 * a slot posts an index-only pair to picSelection and opens the camera screen, and the observer
 * set up in loadData puts any returned picture into the slot at that index. When the presenter
 * calls dismissDialog, the current page index is posted again so the detail screen reloads the
 * bill, and then this screen closes.
 */
package com.hikvision.park.appointment.bill.detail;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.bean.PicInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.AppointmentHelper;
import com.hikvision.park.appointment.AppointmentPhotoView;
import com.hikvision.park.appointment.AppointmentPhotoViewHelper;
import com.hikvision.park.appointment.common.AuthInfoPresenter;
import com.hikvision.park.appointment.photo.AppointmentTakePhotoFragment;
import com.hikvision.park.appointment.widget.AddFetcherView;
import com.hikvision.park.appointment.widget.TakePhotoView;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.jiangmen.R;

import java.io.File;

public class AddFetcherInfoFragment extends BaseMvpFragment<AuthInfoPresenter> implements AppointmentPhotoView {

    /**
     * Shared bus that carries the appointment being edited, the photo selection pair and the page
     * index the detail screen observes.
     */
    private AppointmentDataBus dataBus;
    private AddFetcherView fetcherView;
    private Button reviewButton;
    private ScrollView scrollView;

    @Override
    public void showLoading() {
        ActivityUtils.popBackStack(requireFragmentManager());
        ToastUtils.showShortToast(requireContext(), getString(R.string.face_review_timeout), true);
    }

    @Override
    public void showAppointment(AppointmentInfo info) {
        AppointmentHelper.bindAppointment(this, info);
    }

    @Override
    public void showPhoto(File photo, String plate) {
        AppointmentPhotoViewHelper.savePhoto(this, photo, plate);
    }

    @Override
    public void showMessage(int resId) {
        ToastUtils.showShortToast(requireContext(), resId, false);
    }

    @Override
    public void showError(String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitleText(getString(R.string.review_failed));
        dialog.setMessageText(message);
        dialog.setButtonVisibility(false, true);
        dialog.show(requireFragmentManager(), null);
    }

    @Override
    public void refreshList() {
        AppointmentHelper.bindAppointment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here because onViewCreated, which runs after this, reads the appointment from
        // the bus.
        dataBus = AppointmentDataBus.getDetachedInstance();
        return inflater.inflate(R.layout.fragment_add_fetcher_info, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared selection so a later observer of picSelection does not get this
        // screen's last pair; the observer here treats null as nothing to do.
        dataBus.picSelection.setValue(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetcherView = view.findViewById(R.id.add_fetcher_view);
        reviewButton = view.findViewById(R.id.btn_review);
        scrollView = view.findViewById(R.id.scroll_view);
        fetcherView.setOnTakePhotoClickListener((v, index) -> {
            // A null second marks a pending request for slot index; the observer in loadData skips
            // such pairs, so only a later value carrying a picture for that index changes a photo.
            dataBus.picSelection.setValue(new Pair<>(index, null));
            ActivityUtils.addFragmentWithTransition(requireFragmentManager(),
                    new AppointmentTakePhotoFragment(), R.id.ui_container);
        });
        fetcherView.setOnImageClickListener((v, index) -> {
            TakePhotoView takePhotoView = fetcherView.getTakePhotoViewAt(index);
            // The enlarged view uses the URL already set on the tapped slot and its ImageView for
            // the transition.
            LargeImageActivity.launch(requireActivity(), new PicInfo().setPictureUrl(takePhotoView.getPhotoUrl()), takePhotoView.getImageView());
        });
        reviewButton.setOnClickListener(v -> {
            // Nothing is validated or sent when no entry exists; the user only gets a toast.
            if (fetcherView.getFetcherInfoList().isEmpty()) {
                showToast(getString(R.string.add_at_least_one_fetcher), false);
                return;
            }
            presenter.setNeedFetcher(true);
            // checkAllInputs gets null as its first argument and the current entries as its
            // second; a false result stops the submit here, and any message is left to the
            // presenter.
            boolean isInputVerified = presenter.checkAllInputs(null, fetcherView.getFetcherInfoList());
            if (!isInputVerified) return;
            // The ids come from the appointment the detail screen stored on the bus, so that
            // appointment must already be set when this screen opens.
            presenter.addFetcherInfo(fetcherView.getFetcherInfoList(),
                    dataBus.getAppointmentInfo().getBillId(),
                    dataBus.getAppointmentInfo().getParkId(),
                    dataBus.getAppointmentInfo().getPlateId());
        });
        // Starts the form with one entry before the limit below is applied.
        fetcherView.addFetcher(1, null);
        // The limit is what remains of the per-appointment maximum; for example, with a maximum of
        // 3 and 1 fetcher already on the bill, at most 2 more entries are allowed. The detail
        // screen hides its add footer once the list is full, so this screen opens only while at
        // least one place is left.
        fetcherView.setMaxInfoNum(AppointmentInfo.MAX_FETCHER_NUM - dataBus.getAppointmentInfo().getFetcherInfoList().size());
        fetcherView.setOnChildTransitionListener((position, isAdded) -> {
            if (isAdded) {
                // Scrolls only when an entry is added, so the new form at the bottom comes into
                // view; removals leave the position unchanged.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public AuthInfoPresenter createPresenter() {
        return new AuthInfoPresenter();
    }

    @Override
    public boolean loadData() {
        dataBus.picSelection.observe(this, integerPhotoInfoPair -> {
            // first is the slot index and second the chosen picture; a null pair or a pair still
            // waiting for its picture is ignored.
            if (integerPhotoInfoPair == null || integerPhotoInfoPair.second == null) return;
            fetcherView.getTakePhotoViewAt(integerPhotoInfoPair.first)
                    .setPhoto(integerPhotoInfoPair.second.getPictureUrl());
        });
        return false;
    }

    @Override
    public void dismissDialog() {
        // Posting the same index again makes the detail screen's pageIndex observer run
        // loadBillDetail once more, so it shows the new fetchers. This has to happen before
        // leaving the screen.
        dataBus.pageIndex.setValue(dataBus.getPageIndex());
        requireActivity().onBackPressed();
    }

}
