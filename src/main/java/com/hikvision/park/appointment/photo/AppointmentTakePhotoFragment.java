/*
 * Lets the user pick a face photo from the album or the camera and hands the file to
 * AuthInfoPresenter, which answers through the AppointmentPhotoView callbacks. When a photo's file
 * and URL come back, showPhoto swaps the second element of the bus's picSelection pair, keeps the
 * first, and goes back a page. Loading, messages, errors and dialog dismissal hand camera start,
 * stop and tips to AppointmentPhotoViewHelper. uploadFacePic is called on every resume.
 */
package com.hikvision.park.appointment.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.bean.PicInfo;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.AppointmentHelper;
import com.hikvision.park.appointment.AppointmentPhotoView;
import com.hikvision.park.appointment.AppointmentPhotoViewHelper;
import com.hikvision.park.appointment.common.AuthInfoPresenter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.ImageSelectUtil;
import com.hikvision.park.jiangmen.R;

import java.io.File;

/**
 * 描述：现场拍照
 */
public class AppointmentTakePhotoFragment extends BaseMvpFragment<AuthInfoPresenter> implements AppointmentPhotoView {
    private ImageSelectUtil imageSelectUtil;
    private AppointmentDataBus dataBus;

    @Override
    public void showLoading() {
        AppointmentPhotoViewHelper.stopCamera(this);
    }

    @Override
    public void showAppointment(AppointmentInfo appointmentInfo) {
        AppointmentHelper.bindAppointment(this, appointmentInfo);
    }

    @Override
    public void showPhoto(File file, String url) {
        // 取出旧的pair, 只替换照片
        Pair olbPair = dataBus.picSelection.getValue();
        // With no existing pair there is nothing to attach the photo to, so the result is dropped
        // and the page stays open.
        if (olbPair == null) {
            return;
        }
        // The new PicInfo keeps both the local file and the returned URL.
        PicInfo current = new PicInfo().setPictureUrl(url).setFile(file);
        Pair newPair = new Pair<>(olbPair.first,
                current);
        dataBus.picSelection.setValue(newPair);

        // 返回上一页
        requireActivity().onBackPressed();
    }

    @Override
    public void showMessage(@StringRes int messageId) {
        AppointmentPhotoViewHelper.startCameraWithTip(this, messageId);
    }

    @Override
    public void showError(String message) {
        AppointmentPhotoViewHelper.showPhotoError(this, message);
    }

    @Override
    public void refreshList() {
        AppointmentHelper.bindAppointment(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Successful ones go to imageSelectUtil with
        // their request code, and it reports the file through the callback set in onViewCreated.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        imageSelectUtil.onActivityResult(requestCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBus = AppointmentDataBus.getDetachedInstance();
        // It is created here because onViewCreated, which runs next, wires the buttons and crop
        // settings to it.
        imageSelectUtil = new ImageSelectUtil(this);
        return inflater.inflate(R.layout.fragment_take_photo_tips, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the album or camera activity returns, so uploadFacePic is called
        // again each time.
        presenter.uploadFacePic();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyBoardUtils.closeKeyboard(requireActivity());

        Button openAlbumButton = view.findViewById(R.id.btn_choose_img);
        Button openCameraButton = view.findViewById(R.id.btn_camera);
        TextView tvPhotoTipPositive = view.findViewById(R.id.tv_positive);
        TextView tvPhotoTipNegative = view.findViewById(R.id.tv_negative);

        // Html.fromHtml makes any markup in the tip strings show as styled text.
        tvPhotoTipPositive.setText(Html.fromHtml(getString(R.string.photo_tip_positive)));
        tvPhotoTipNegative.setText(Html.fromHtml(getString(R.string.photo_tip_negative)));

        openAlbumButton.setOnClickListener(v -> imageSelectUtil.openAlbum());
        openCameraButton.setOnClickListener(v -> imageSelectUtil.openCamera());

        // Both number pairs keep the same 3:4 ratio, since 720 / 960 = 0.75.
        imageSelectUtil.setCropParams(3, 4, 720, 960);
        imageSelectUtil.setCallback(new ImageSelectUtil.ImageSelectCallback() {
            @Override
            public void onFileSelected(int requestCode, File file) {
                presenter.setFacePicFile(file);
            }
        });
    }

    @Override
    public AuthInfoPresenter createPresenter() {
        return new AuthInfoPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    @Override
    public void dismissDialog() {
        AppointmentPhotoViewHelper.startCamera(this);
    }
}
