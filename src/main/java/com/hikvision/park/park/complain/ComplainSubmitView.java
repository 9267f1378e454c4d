/*
 * Callbacks that ComplainSubmitPresenter uses to show the bill, a refusal, the picture list and
 * the submit result.
 */
package com.hikvision.park.park.complain;

import com.cloud.api.bean.BillComplainInfo;
import com.cloud.api.bean.PicInfo;

import java.util.List;

interface ComplainSubmitView {

    void showComplainInfo(BillComplainInfo billComplain);

    void showComplainNotAllowed();

    void showPictures(List<PicInfo> pictures);

    void onSubmitSuccess();
}
