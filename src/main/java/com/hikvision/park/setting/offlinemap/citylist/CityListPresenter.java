/*
 * Loads the offline city list from the map SDK, resolves the device's current city, and decides
 * what to offer when a city is picked. loadCityList builds the list on a worker thread and posts
 * it back through the Handler made in the constructor. The list holds sorted leaf cities, with hot
 * cities placed in front. handleLocationResult reads the location helper's last address and allows
 * one delayed retry. attachView has to run first, because it creates that helper. Item clicks and
 * the current-city shortcut both go through checkAndDownload, which turns the SDK's update status
 * into one view call; startDownload then begins the SDK download.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.Cn2Spell;
import com.hikvision.common.util.SizeConverter;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.common.map.LocationHelper;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CityListPresenter extends BasePresenter<CityListView> implements CityItemListener, MKOfflineMapListener {

    /**
     * Filled on the worker thread and then handed to the view. Positions from item clicks are used
     * directly as indexes into this list. Once it is non-empty, loadCityList reuses it.
     */
    private ArrayList<OfflineMapInfo> cityList = new ArrayList<>();

    private LocationHelper locationHelper;
    /**
     * 当前定位城市
     */
    private String locatedCity;
    /**
     * 定位是否重试过
     */
    private boolean locationRetried = false;

    private MKOfflineMap offlineMap;

    /**
     * Created in the constructor, so it posts to the constructing thread's looper. The worker
     * thread and the retry timer use it to reach the view on that thread.
     */
    private final Handler handler;

    public CityListPresenter() {
        offlineMap = new MKOfflineMap();
        // Registers this presenter for offline map events, but onGetOfflineMapState is empty, so
        // those events are ignored.
        offlineMap.init(this);
        handler = new Handler();
    }

    /**
     * Turns an SDK record into a list item. The uppercased first letter of the name's pinyin
     * becomes the section text, and its first char becomes the letter code. For example, a
     * lowercase "b" becomes "B" with letter code 'B'. An empty pinyin result would make charAt(0)
     * throw.
     */
    private OfflineMapInfo toOfflineMapInfo(MKOLSearchRecord record) {
        OfflineMapInfo city = new OfflineMapInfo();
        city.setCityId(record.cityID);
        city.setCityName(record.cityName);
        String firstLetter = Cn2Spell.getPinYinFirstLetter(record.cityName);
        firstLetter = firstLetter.toUpperCase();
        city.setFirstLetter(firstLetter);
        char letter = firstLetter.charAt(0);
        city.setLetterCode(letter);
        city.setDataSize(record.dataSize);
        String sizeStr = SizeConverter.formatDataSize(record.dataSize);
        city.setDataSizeText(sizeStr);
        return city;
    }

    private void checkAndDownload(final OfflineMapInfo city) {
        // A null element means the SDK has no download record for this city. A status outside both
        // listed groups also falls through to the plain download prompt below.
        MKOLUpdateElement e = offlineMap.getUpdateInfo(city.getCityId());
        if (e != null) {
            int state = e.status;
            // still in progress
            if (1 == state
                    || 2 == state
                    || 3 == state) {
                getView().showDownloadingToast();
                return;
            } else if (4 == state || 10 == state) {
                getView().showAlreadyDownloaded();
                return;
            }
            // failed states, offer a new download
            else if(7 == state
                    || 5 == state
                    || 6 == state
                    || 8 == state
                    || 9 == state){
                getView().showRedownloadConfirm(city);
                return;
            }
        }
        getView().showDownloadConfirm(city);
    }

    public void onCityItemClick(int position) {
        // Rejects positions at or past the end, including every position while the list is still
        // empty before loading finishes.
        if (cityList == null || cityList.size() == 0 || cityList.size() <= position) {
            PLog.w("position is bigger than list size");
            return;
        }
        OfflineMapInfo city = cityList.get(position);
        checkAndDownload(city);
    }

    public void startDownload(OfflineMapInfo city) {
        // Only starts the SDK download. The fragment notifies its listener separately.
        offlineMap.start(city.getCityId());
    }

    @Override
    protected void attachView(CityListView view) {
        super.attachView(view);
        // Each attach resets the single retry and creates and starts a new location helper, which
        // detachView stops.
        locationRetried = false;
        locationHelper = new LocationHelper();
        locationHelper.init(getContext());
        locationHelper.start();
    }

    @Override
    protected void detachView() {
        super.detachView();
        locationHelper.stop();
    }

    /**
     * The first exact name match wins. Hot cities sit at the top of the list, so a located city
     * that is also hot matches its hot entry. When no location is known yet, the method only logs.
     */
    public void locateCurrentCity() {
        if (TextUtils.isEmpty(locatedCity)) {
            PLog.w("Located city is empty");
            return;
        }

        boolean exits = false;
        OfflineMapInfo current = null;
        for (OfflineMapInfo city : cityList) {
            if (TextUtils.equals(city.getCityName(), locatedCity)) {
                exits = true;
                current = city;
                break;
            }
        }

        if (exits) {
            checkAndDownload(current);
        } else {
            getView().showNoOfflineMap();
        }
    }

    public void handleLocationResult() {
        // When the address or its city is empty the first time, a retry is scheduled and the
        // method returns before stopping the helper, so locating can go on. A second failure shows
        // the failure text. Success and the final failure both stop the helper.
        locationHelper.requestLocation();
        Address add = locationHelper.getLastAddress();
        if (add == null || TextUtils.isEmpty(add.city)) {
            // 重试一次
            if (!locationRetried) {
                locationRetried = true;
                scheduleLocationRetry();
                return;
            } else {
                getView().showLocateFailed();
            }
        } else {
            locatedCity = add.city;
            getView().showCurrentCity(locatedCity);
        }
        locationHelper.stop();
    }

    private void scheduleLocationRetry() {
        // One-shot timer. After 1000 ms the task cancels its own timer, then posts
        // handleLocationResult to the handler's thread. The retry is skipped if the view has been
        // detached in the meantime.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            handleLocationResult();
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
    }

    public void loadCityList() {
        // The SDK is queried only while the list is empty, which happens on the first load or
        // after it was cleared because no view was attached.
        if (cityList.size() > 0) {
            return;
        }

        Thread loadTask = new Thread(new Runnable() {
            @Override
            public void run() {
                List<MKOLSearchRecord> records = offlineMap.getOfflineCityList();
                if (records == null) {
                    PLog.e("Offline city list get fail");
                    handler.post(() -> {
                        if (getView() != null) {
                            getView().showListLoadFailed();
                        }
                    });
                    return;
                }
                for (MKOLSearchRecord record : records) {
                    // stop at the first city ID above 10000
                    if (record.cityID > 10000) break;
                    // Type 1 records with children add their children, and type 2 records add
                    // themselves. Records of any other type add nothing.
                    if (record.cityType == 1 && record.childCities != null
                            && record.childCities.size() > 0) {
                        for (MKOLSearchRecord child : record.childCities) {
                            OfflineMapInfo city = toOfflineMapInfo(child);
                            cityList.add(city);
                        }
                    }
                    if (record.cityType == 2) {
                        OfflineMapInfo city = toOfflineMapInfo(record);
                        cityList.add(city);
                    }
                }
                // Sorting happens before the hot cities are added, so the hot entries stay at the
                // top in SDK order and are not sorted with the rest.
                Collections.sort(cityList, new CityComparator());
                // 热门城市
                List<MKOLSearchRecord> results = offlineMap.getHotCityList();
                if (results != null) {
                    int size = results.size();
                    // Walks from the end and inserts each city at index 0, so hot cities keep
                    // their SDK order at the top. For example, [A, B, C] yields A, B, C, then the
                    // sorted list. Cities with an over-limit ID are skipped.
                    for (int i = 0; i < size; i++) {
                        MKOLSearchRecord record = results.get(size - i - 1);
                        if (record.cityID > 10000) continue;
                        OfflineMapInfo city = new OfflineMapInfo();
                        city.setCityId(record.cityID);
                        city.setCityName(record.cityName);
                        city.setFirstLetter(getContext().getString(R.string.hot_city));
                        // The hot-city header text and letter code 0 set the hot group apart from
                        // the letter sections.
                        city.setLetterCode(0);
                        List<MKOLSearchRecord> searchRecords =
                                offlineMap.searchCity(record.cityName);
                        long dataSize;
                        if (searchRecords != null && searchRecords.size() > 0) {
                            dataSize = searchRecords.get(0).dataSize;
                            city.setDataSize(dataSize);
                        } else {
                            city.setDataSize(record.dataSize);
                            dataSize = record.dataSize;
                        }
                        String sizeStr = SizeConverter.formatDataSize(dataSize);
                        city.setDataSizeText(sizeStr);

                        cityList.add(0, city);
                    }
                }
                // The finished list is delivered on the handler's thread, since the view may only
                // be touched there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showCityList(cityList);
                        } else {
                            // The screen left before the list was ready; the next loadCityList
                            // builds it again.
                            cityList.clear();
                        }
                    }
                });
            }
        });
        loadTask.start();
    }
}
