/*
 * Drives the complaint form. init stores the bill keys and loads the bill, and only a bill that
 * can be complained about gets a picture list seeded with one blank PicInfo that acts as the
 * upload tile. Uploads and removals edit that list in place and push the whole list to the view
 * each time. The list keeps at most three real pictures, with the tile at the end while there is
 * room. submitComplain checks the reason and the pictures before sending everything to the server.
 */
package com.hikvision.park.park.complain;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cloud.api.bean.PicInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.jiangmen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplainSubmitPresenter extends BasePresenter<ComplainSubmitView> implements
        ComplainSubmitPresenterContract {

    private String uniqueId;

    private Integer parkId;

    private List<PicInfo> pictures = new ArrayList<>();

    /**
     * Stores the keys that the load and submit requests use, then starts the load.
     */
    public void init(String uniqueId, Integer parkId) {
        this.uniqueId = uniqueId;
        this.parkId = parkId;

        loadComplainInfo();
    }

    private void loadComplainInfo() {
        request(api.getBillComplainInfo(uniqueId, parkId), billComplain -> {
            if (billComplain.canBeComplain()) {
                getView().showComplainInfo(billComplain);

                pictures.add(new PicInfo()); // 上传图标
                getView().showPictures(pictures);
            } else {
                getView().showComplainNotAllowed();
            }
        });
    }

    public void addPicture(@NonNull File imgFile) {
        request(api.uploadPicture(imgFile), picInfo -> {
            picInfo.setFile(imgFile);
            // Inserts just before the last entry, which is the upload tile. For example, [T]
            // becomes [P1, T], and a third upload makes [P1, P2, P3, T] with size 4, so the tile
            // is dropped to leave three pictures.
            pictures.add(pictures.size() - 1, picInfo);
            if (pictures.size() > 3) {
                pictures.remove(pictures.size() - 1); // 最多3张图片，满时去掉上传图标
            }
            getView().showPictures(pictures);
        });
    }

    public void removePicture(int position) {
        pictures.remove(position);
        // After a removal, a last entry that reports hasPics() means no tile is present, so one is
        // appended: removing P1 from [P1, P2, P3] gives [P2, P3, T].
        if (pictures.get(pictures.size() - 1).hasPics()) {
            pictures.add(new PicInfo()); // 满时没有上传图标，删除后补回
        }
        getView().showPictures(pictures);
    }

    public void submitComplain(int complainType, String parkStart, String parkEnd,
                               String reason) {
        if (TextUtils.isEmpty(reason)) {
            getBaseView().showToast(getContext().getString(R.string.complaint_reason_required), false);
            return;
        }
        // A size of 1 or less means only the tile is left, so at least one uploaded picture is
        // required.
        if (pictures.size() <= 1) {
            getBaseView().showToast(getContext().getString(R.string.complaint_pic_required), false);
            return;
        }
        // The upload tile has no URL and is left out of the request, so it stays after a failed submit.
        if (TextUtils.isEmpty(parkEnd)) {
            // A null or empty end time is normalized to an empty string before sending.
            parkEnd = "";
        }
        request(api.submitBillComplain(uniqueId, parkId, complainType, parkStart, parkEnd, reason, pictures),
                bean -> getView().onSubmitSuccess());
    }
}
