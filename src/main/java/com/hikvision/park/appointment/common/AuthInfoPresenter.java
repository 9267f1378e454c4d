/*
 * Validates owner and fetcher details for an appointment, submits them, adds fetchers to an
 * existing bill and uploads face photos. needFetcher controls strictness: when it is true, fields
 * get length checks, duplicate ID cards are rejected and failures show a message; when it is
 * false, only emptiness is checked and nothing is shown. setOwnerPair keeps an owner and its
 * fetchers when the owner has an ownerId, and submitAppointment copies those ids onto the
 * submitted info by position. uploadFacePic uploads the file given to setFacePicFile and allows
 * one upload at a time.
 */
package com.hikvision.park.appointment.common;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.StringRes;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.bean.AppointmentInfo.PersonInfo;
import com.cloud.api.exception.ApiException;
import com.hikvision.park.appointment.AppointmentConfirmCallback;
import com.hikvision.park.appointment.AppointmentPhotoView;
import com.hikvision.park.jiangmen.R;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthInfoPresenter extends BaseAppointmentAuthPresenter<AppointmentPhotoView>
        implements AppointmentConfirmCallback {

    private final String TAG = AuthInfoPresenter.class.getSimpleName();

    //车主及取车人信息,提交前用于回填ownerId
    private Pair<PersonInfo, List<PersonInfo>> ownerAndFetchers;
    /**
     * Set through setFacePicFile; while it is null, uploadFacePic does nothing.
     */
    private File facePicFile;
    /**
     * When false, checkField skips length checks and messages, and checkPersons allows repeated ID
     * cards.
     */
    private boolean needFetcher;
    /**
     * True from the start of an upload until its success or error callback runs.
     */
    private boolean uploading;

    /**
     * Owner ids are filled in before the request, so they are part of the payload. A timeout goes
     * to the view's showLoading instead of the shared error handler.
     */
    public void submitAppointment(AppointmentInfo appointmentInfo, int parkId) {
        fillOwnerIds(appointmentInfo);
        request(api.addStaggerPeakOwnerInfo(appointmentInfo, parkId), result -> {
            // Any result other than AUTH_PASS shows an error with no message text.
            if (result.getAuthResult() == AppointmentInfo.AUTH_PASS) {
                getView().dismissDialog();
            } else {
                getView().showError(null);
            }
        }, error -> {
            if (error instanceof SocketTimeoutException) {
                getView().showLoading();
            } else {
                handleError(error);
            }
        });
    }

    public void setFacePicFile(File facePicFile) {
        this.facePicFile = facePicFile;
    }

    public void addFetcherInfo(List<PersonInfo> fetcherInfoList, int billId, int parkId, int plateId) {
        // Sends a fresh AppointmentInfo that carries only the fetcher list, bill, park and plate
        // ids.
        request(api.addStaggerPeakFetcherInfos(new AppointmentInfo()
                        .setFetcherInfoList(fetcherInfoList).setBillId(billId).setParkId(parkId).setPlateId(plateId)
        ), baseBean -> getView().dismissDialog(), error -> {
            // Error code 20001 shows the server's own message in the view; all other errors go to
            // the shared handler.
            if (error instanceof ApiException && ((ApiException) error).getCode() == 20001) {
                Log.d(TAG, "addFetcherInfo: cond1");
                getView().showError(error.getMessage());
                return;
            }
            handleError(error);
        });
    }

    public void setNeedFetcher(boolean needFetcher) {
        this.needFetcher = needFetcher;
    }

    /**
     * @param ownerInfo      车主实体对象
     * @param fetcherInfoList 取车人实体类
     */
    public boolean checkAllInputs(PersonInfo ownerInfo, List<PersonInfo> fetcherInfoList) {
        // The owner comes first, then the fetchers. The duplicate check compares each person with
        // everyone before it.
        List<PersonInfo> personInfoList = new ArrayList<>();
        // A null owner or null fetcher list is skipped; an empty combined list passes, because the
        // loop never runs.
        if (ownerInfo != null) {
            personInfoList.add(ownerInfo);
        }
        if (fetcherInfoList != null) {
            personInfoList.addAll(fetcherInfoList);
        }
        return checkPersons(personInfoList);
    }

    // 校验车主或取车人信息是否完整
    private boolean checkPersons(final List<PersonInfo> personInfoList) {
        Set<String> idCards = new HashSet<>();
        // 循环检查姓名,身份证号,手机号,人脸照片是否填写完整
        for (int i = 0; i < personInfoList.size(); i++) {
            PersonInfo personInfo = personInfoList.get(i);
            // Checks stop at the first failure and show only its message: name present, ID card 18
            // chars, phone 11 chars after spaces are removed, face photo URL present. For example,
            // "138 0000 0000" becomes 11 digits and passes.
            if (!checkField(personInfo.getName(), 0, R.string.please_input_name) ||
                    !checkField(personInfo.getIdCardNum(), 18, R.string.please_input_right_id_card) ||
                    !checkField(personInfo.getPhone().replace(" ", ""), 11, R.string.please_input_right_phone) ||
                    !checkField(personInfo.getFacePicUrl(), 0, R.string.please_upload_profile)) {
                return false;
            }
            Log.d(TAG, "checkInput: " + personInfo.getIdCardNum());
            // Set.add returns false for an ID already seen, so when the owner and a fetcher share
            // an ID card, the later person fails, but only when needFetcher is true.
            if (!idCards.add(personInfo.getIdCardNum()) && needFetcher) {
                getView().showMessage(R.string.input_different_fetcher_info);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验字段内容是否满足
     *
     * @param str        校验字段
     * @param length     要求的长度,0表示不校验长度
     * @param toastResId 提示信息
     * @return 是否通过校验
     */
    private boolean checkField(final String str, final int length, @StringRes final int toastResId) {
        boolean result = !TextUtils.isEmpty(str);
        // A length of 0 or needFetcher false skips the length test. Example: needFetcher true,
        // length 18 and a 17-char ID makes result false and shows the message.
        boolean cond = length == 0 || !needFetcher || str.length() == length;
        result = result && cond;
        if (!result && needFetcher) {
            getView().showMessage(toastResId);
        }
        return result;
    }

    //提交前回填车主及取车人的ownerId
    private void fillOwnerIds(AppointmentInfo appointmentInfo) {
        // With no stored pair, the ids on appointmentInfo are left as they are.
        if (ownerAndFetchers != null) {
            appointmentInfo.getOwnerInfo().setOwnerId(ownerAndFetchers.first.getOwnerId());
            if (ownerAndFetchers.second == null) {
                return;
            }
            // Pairs by index up to the shorter list. With 3 submitted fetchers and 2 stored, only
            // the first two get ids; a null stored entry sets a null id.
            for (int i = 0; i < appointmentInfo.getFetcherInfoList().size()
                    && i < ownerAndFetchers.second.size(); i++) {
                PersonInfo newFetcher = ownerAndFetchers.second.get(i);
                appointmentInfo.getFetcherInfoList().get(i).setOwnerId(
                        newFetcher != null ? newFetcher.getOwnerId() : null);
            }
        }
    }

    //校验字段非空
    public boolean checkNotEmpty(String s) {
        // Emptiness only; fill_not_complete is shown only when needFetcher is true.
        return checkField(s,
                0,
                R.string.fill_not_complete
        );
    }

    //车主带有ownerId时保存车主与取车人的引用,提交前用于回填ownerId
    public void setOwnerPair(PersonInfo owner, List<PersonInfo> fetchers) {
        // An owner without an ownerId leaves any pair stored earlier in place rather than clearing
        // it.
        if (owner.getOwnerId() != null) {
            ownerAndFetchers = new Pair<>(owner, fetchers);
        }
    }

    //上传人脸照片,成功后把图片地址交给界面
    public void uploadFacePic() {
        // A set uploading flag makes later calls return at once until the upload ends. facePicFile
        // is read again on success, so showPhoto gets the file set at that time.
        if (facePicFile == null || uploading) {
            //为空或者已经在上传时不进行上传
            return;
        }
        uploading = true;
        request(api.uploadPicture(facePicFile),
                picInfo -> {
                    uploading = false;
                    Log.d(TAG, "uploadFacePic: " + picInfo);
                    getView().showPhoto(facePicFile, picInfo.getPictureUrl());
                }, error -> {
                    // The flag is cleared on failure too, so a later call can try again.
                    uploading = false;
                    handleError(error);
                });
    }
}
