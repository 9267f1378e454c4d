/*
 * Loads one park and keeps it as the state that every later action reads. loadDetail fetches by id
 * off the main thread, stores the result and hands it to the view. Until that result arrives, the
 * bag, book, appointment, navigation, share and location actions do nothing. Bag, book and
 * appointment also pass an operating check that shows a toast when the park is not open.
 * toggleCollection flips the collected flag on the server and then locally.
 */
package com.hikvision.park.detail;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 停车场详情Presenter。
 **/
public class ParkingDetailPresenter extends BasePresenter<ParkingDetailView>
        implements ParkingDetailCallback {

    /**
     * The last fetched park. It is null until the first successful loadDetail and is updated in
     * place when collection toggles.
     */
    private ParkingInfo parkingInfo;
    /**
     * Set as soon as a load is requested, so it can already name a newer park while parkingInfo
     * still holds the previous one.
     */
    private Integer parkId;

    @Override
    protected void attachView(ParkingDetailView view) {
        super.attachView(view);
    }

    public void loadDetail(final Integer parkId) {
        this.parkId = parkId;
        // Results are delayed by 100 ms, fetched on the io scheduler and observed on the main
        // thread so the view can touch widgets. Errors go to handleError, and the subscription is
        // registered through addDisposable.
        addDisposable(api.fetchParkingById(this.parkId)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parkingInfo -> {
                    this.parkingInfo = parkingInfo;
                    getView().showParkingDetail(parkingInfo);
                }, this::handleError)
        );
    }

    /**
     * A null result only logs and returns false, without the not-operating toast. Any value other
     * than 2 (营业中, as ParkingInfo documents it) counts as not operating.
     */
    private boolean isParkingOperating() {
        if (parkingInfo == null) {
            PLog.e("Park detail info is null");
            return false;
        }
        if (parkingInfo.getIsOperating() == 2) {
            return true;
        } else {
            getView().showNotOperating();
            return false;
        }
    }

    public void bag() {
        if (isParkingOperating()) {
            getView().showMultipleDialog(parkingInfo);
        }
    }

    public void book() {
        if (isParkingOperating()) {
            getView().gotoBookOrder(parkingInfo);
        }
    }

    public void appointment() {
        if (isParkingOperating()) {
            getView().gotoAppointment(parkingInfo);
        }
    }

    /**
     * Login is checked before the null check, so a logged-out user is sent to login even before
     * any data has loaded. The local flag and the view change only in the success consumer, after
     * the server answers.
     */
    public void toggleCollection() {
        if (!isLoggedIn()) {
            getNavigator().gotoLogin();
            return;
        }
        if (parkingInfo == null) {
            return;
        }
        Single<BaseBean> observable;
        Consumer<BaseBean> consumer;
        if (parkingInfo.getIsCollected() == 0) {
            Analytics.onEvent(getContext(), "collection_action", "收藏");
            observable = api.collectParkingLot(parkId);
            consumer = baseBean -> {
                parkingInfo.setIsCollected(1);
                getView().onCollectSuccess();
            };
        } else {
            Analytics.onEvent(getContext(), "collection_action", "取消收藏");
            observable = api.deleteParkingLotCollection(parkId);
            consumer = baseBean -> {
                parkingInfo.setIsCollected(0);
                getView().onCollectCanceled();
            };
        }

        request(observable, consumer);
    }

    public void navigate() {
        if (parkingInfo == null) {
            return;
        }
        getView().openNavigation(parkingInfo.getParkingName(), parkingInfo.getLatitude(), parkingInfo.getLongitude());
    }

    public void share() {
        if (parkingInfo == null) {
            return;
        }
        getView().showShareDialog(parkId, parkingInfo.getParkingName());
    }

    public void showLocation() {
        if (parkingInfo == null) {
            return;
        }
        // Latitude and longitude arrive as strings and are parsed here; a non-numeric value
        // throws.
        getView().showLocation(Double.valueOf(parkingInfo.getLatitude()), Double.valueOf(parkingInfo.getLongitude()));
    }
}
