/*
 * Turns the fragment's requests into API calls and maps each response to ParkingRegistView
 * callbacks. request() runs a call and hands its response to the lambda. queryParking branches on
 * how many lots match a berth, and enterParking branches on result codes. loadAdverts keeps the
 * advert list that onAdvertClick later indexes.
 */
package com.hikvision.park.parkingregist.input;

import android.text.TextUtils;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.List;

/**
 * 根据登记录入停车记录返回码分发相应处理。
 *
 */

public class ParkingRegistPresenter
        extends BasePresenter<ParkingRegistView>
        implements ParkingRegistContract {

    private List<AdvertisingInfo> advertList;

    public void onAdvertClick(int position) {
        // Positions past the list and adverts without a URL are ignored, and so are clicks made
        // before the adverts load.
        if (advertList != null && advertList.size() > position) {
            AdvertisingInfo info = advertList.get(position);
            if (!TextUtils.isEmpty(info.getAdvertUrl())) {
                getView().openAdvert(info);
            }
        }
    }

    /**
     * 登记进场，并根据返回码分发相应处理。
     */
    public void enterParking(Integer parkId, String berthNumber, int result) {
        request(api.parkIn(parkId, berthNumber, null, null, result), resp -> {
            // Trace: the first call passes 0. A response of 0 reports success. A response of 6
            // goes to confirmEnterBerth, which resends with 6 and lands in this branch again. Any
            // other code, say 3, goes to confirmModifyBerth, which resends with 3. A call made
            // with 3 ignores the response code and reports onEnterSuccess with the action.
            if (result == 0 || result == 6) {
                if (resp.getResult() == 0) {
                    getView().onRegisterSuccess();
                } else if (resp.getResult() == 6) {
                    getView().confirmEnterBerth(resp.getAction(), berthNumber, resp.getResult());
                } else {
                    getView().confirmModifyBerth(berthNumber, resp.getResult());
                }
            } else {
                getView().onEnterSuccess(resp.getAction());
            }
        });
    }

    /**
     * 根据车位号进行查询。
     */
    public void queryParking(String berthNumber, boolean forceChoose) {
        request(api.getParkingListByBerthNum(berthNumber, "", ""),
                resp -> {
            List<ParkingInfo> pis = resp.getList();
            if (pis == null || pis.size() == 0) {
                getView().onBerthNotExist();
            } else if (pis.size() == 1) {
                getView().showParkingInfo(pis.get(0));
            } else {
                if (forceChoose) {
                    getView().chooseParking(pis);
                } else {
                    getView().showMultipleParking(pis);
                }
            }
        });
    }

    /**
     * 获取广告列表。
     */
    public void loadAdverts() {
        request(api.fetchAdvertisingInfo(5), false, resp -> {
            advertList = resp.getList();
            if (advertList != null && advertList.size() > 0) {
                getView().showAdverts(advertList);
            } else {
                getView().showEmptyAdverts();
            }
        });
    }
}
