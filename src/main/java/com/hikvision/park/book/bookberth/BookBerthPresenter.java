/*
 * Holds the booking state for one parking: the floors and recommended berth loaded together, the
 * package list, the chosen berth and the chosen package index. init must set parkId before any
 * load, because every request uses it. buildOrder later combines the selected berth, the given
 * plate and the package at selectedPkgIdx into a BookOrderRequest. A refused order clears the
 * berth choice and reloads the berths.
 */
package com.hikvision.park.book.bookberth;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.pay.core.BookOrderRequest;
import com.hikvision.park.jiangmen.R;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 车位预订：加载停车场可预订的楼层车位、推荐车位和预订套餐，记录选中的车位和套餐，生成预订下单请求
 */
public class BookBerthPresenter extends BasePresenter<BookBerthView> {
    /**
     * 车位查询的业务类型：预订，与套餐选择框的busi_type一致
     */
    private static final int BUSINESS_BOOK = 4;
    private int parkId;
    private List<ParkingFloorInfo> floors;
    /**
     * Recommended berth from fetchBerth. The berth chooser opens on it until the user selects a
     * berth of their own.
     */
    private Berth defaultBerth;
    private Berth selectedBerth;
    private List<BasePackage> packages;
    /**
     * Index into packages. It starts at 0, so the first package is preselected on load, and it is
     * kept across reloads.
     */
    private int selectedPkgIdx;

    public void init(int parkId) {
        this.parkId = parkId;
    }

    /**
     * 楼层车位为空时不可预订；否则再取推荐车位，作为选择车位时的默认位置
     */
    public void loadBerths() {
        // The recommended berth is fetched only after non-empty floors arrive. An empty floor list
        // therefore leaves defaultBerth unset and booking disabled.
        request(api.fetchParkingFloors(parkId, null, null, BUSINESS_BOOK), result -> {
            floors = result.getList();
            if (floors == null || floors.isEmpty()) {
                getView().showEmpty();
                getView().setBookable(false);
                return;
            }
            request(api.fetchBerth(parkId, null, BUSINESS_BOOK), berth -> {
                defaultBerth = berth;
                getView().showBerthFloors(floors, berth);
                // The load-state text is hidden only when both the floors and the recommended
                // berth are in.
                getView().hideLoading();
            }, this::onLoadFailed);
        }, this::onLoadFailed);
    }

    public void loadPackages() {
        request(api.fetchBasePackage(parkId), result -> {
            packages = result.getList();
            if (packages == null || packages.isEmpty()) {
                getView().showEmpty();
                getView().setBookable(false);
            } else {
                // Shows the package at the remembered index, which is 0 on the first load.
                getView().showPackages(packages, selectedPkgIdx);
            }
        }, this::onLoadFailed);
    }

    /**
     * 用户名下的车辆
     */
    public void loadPlates(Consumer<List<PlateInfo>> onPlates) {
        // Runs without the loading dialog and with the default error handling. A failure only
        // shows a toast, and onPlates is not called.
        request(api.fetchPlateList(0), false, result -> onPlates.accept(result.getList()));
    }

    /**
     * Shared failure path for the berth and package loads: a toast through handleError, then the
     * view's failed state.
     */
    private void onLoadFailed(Throwable e) {
        handleError(e);
        getView().showLoadFailed();
    }

    /**
     * 选择车位，未选过时定位到推荐车位
     */
    public void chooseBerth() {
        if (floors != null && !floors.isEmpty()) {
            getView().showFloorBerths(floors, selectedBerth != null ? selectedBerth : defaultBerth);
        }
    }

    public void selectBerth(Berth berth) {
        selectedBerth = berth;
        getView().showSelectedBerth(berth);
    }

    public void choosePackage() {
        if (packages != null && !packages.isEmpty()) {
            getView().showPackageList(packages);
        }
    }

    public void selectPackage(int position) {
        selectedPkgIdx = position;
        getView().showPackages(packages, position);
    }

    /**
     * 下单被拒（如车位已被他人预订）后清除选中的车位并重新加载
     */
    public void onBookRefused() {
        selectedBerth = null;
        getView().clearSelection();
        loadBerths();
    }

    /**
     * 未选车位或车牌、套餐未加载时提示并返回null
     */
    public BookOrderRequest buildOrder(PlateInfo plate) {
        if (selectedBerth == null) {
            getView().showMessage(getContext().getString(R.string.choose_berth_first));
            return null;
        }
        if (plate == null) {
            getView().showMessage(getContext().getString(R.string.choose_plate_first));
            return null;
        }
        if (packages == null || packages.isEmpty()) {
            getView().showLoadFailed();
            return null;
        }
        BookOrderRequest request = new BookOrderRequest();
        request.parkId = parkId;
        request.plateNo = plate.getPlateNo();
        request.plateColor = plate.getPlateColor();
        // Duration comes from the chosen package. Example: with packages of 30 and 60 minutes and
        // selectedPkgIdx 1, the order gets the 60-minute duration.
        request.duration = packages.get(selectedPkgIdx).getDuration();
        request.berthNo = selectedBerth.getBerthNo();
        return request;
    }
}
