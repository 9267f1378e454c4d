/*
 * Fetches a parking record and shows its arrears info, substituting an empty ArrearsInfo when the
 * record has none.
 */
package com.hikvision.park.park.arrears;

import com.cloud.api.bean.ArrearsInfo;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 欠费详情：取账单详情（不用券）中的欠费信息
 */
class ArrearsPresenter extends BasePresenter<ArrearsActivity> {

    void loadArrears(String uniqueId, Integer parkId, Long recordId) {
        // The null check means showArrears never receives null.
        request(api.fetchParkRecord(uniqueId, recordId, parkId, 2, ""), record ->
                getView().showArrears(record.getArrearsInfo() == null ? new ArrearsInfo() : record.getArrearsInfo()));
    }
}
