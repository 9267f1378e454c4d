/*
 * Keeps the pay-for-others query history and adverts for PayForOthersView. Plate numbers are
 * stored in shared preferences as one semicolon separated string under PARKING_BILL_QUERY_HISTORY.
 * submitQuery saves the plate, reloads the list and navigates, while loadHistory splits the string
 * into the history list that the view's adapter shares. loadAdverts caches the advert list so
 * onBannerClicked can map a banner position back to an advert.
 */
package com.hikvision.park.user.park.pay.others;

import android.text.TextUtils;

import com.cloud.api.bean.AdvertisingInfo;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayForOthersPresenter extends BasePresenter<PayForOthersView> implements PayForOthersPresenterContract {

    private List<String> history = new ArrayList<>();
    private List<AdvertisingInfo> adverts;

    /**
     * 保存车牌查询记录
     */
    private void saveQueryHistory(String plateNo) {
        // Puts the new plate first, then copies the older entries in order while skipping repeats
        // of it, stopping at three entries in total. For example, saving B over "A;B;C;D" stores
        // "B;A;C".
        String data = (String) SPUtils.get(getContext(), "PARKING_BILL_QUERY_HISTORY", "");
        StringBuilder newData = new StringBuilder(plateNo);
        String[] old = data.split(";");
        int saved = 1;// for current inserting
        // combing first three different item to saving
        for (String plate : old) {
            if (!TextUtils.equals(plateNo, plate)) {
                newData.append(";");
                newData.append(plate);
                if (++saved >= 3) {
                    break;
                }
            }
        }
        SPUtils.put(getContext(), "PARKING_BILL_QUERY_HISTORY", newData.toString());
    }


    public void onBannerClicked(int position) {
        // Positions beyond the cached list, and adverts without a url, are ignored.
        if (adverts != null && adverts.size() > position) {
            AdvertisingInfo advert = adverts.get(position);
            if (!TextUtils.isEmpty(advert.getAdvertUrl())) {
                getView().openAdvert(advert);
            }
        }
    }

    /**
     * 提交查询，并跳转到账单列表
     */
    public void submitQuery(String plateNo) {
        String removedSpaceText = plateNo.replaceAll(" ", "");
        saveQueryHistory(removedSpaceText);
        loadHistory();
        getView().navigateToParkingBills(removedSpaceText);
    }

    public void loadAdverts() {
        request(api.fetchAdvertisingInfo(6), false, advertisingInfoList -> {
            adverts = advertisingInfoList.getList();
            if (adverts != null && adverts.size() > 0) {
                getView().showBanners(adverts);
            } else {
                getView().showDefaultBanner();
            }
        });
    }

    public void loadHistory() {
        String data = (String) SPUtils.get(getContext(), "PARKING_BILL_QUERY_HISTORY", "");
        if (!TextUtils.isEmpty(data)) {
            String[] items = data.split(";");
            if (items.length > 0) {
                // The first load hands the list to the view. Later loads replace its contents in
                // place and only ask for a refresh, because the adapter holds this same list.
                if (history.isEmpty()) {
                    history.addAll(Arrays.<String>asList(items));
                    getView().showHistory(history);
                } else {
                    history.clear();
                    history.addAll(Arrays.asList(items));
                    getView().refreshHistory();
                }
            }
        } else {
            getView().hideHistory();
        }

    }
}
