/*
 * Holds the park, the chosen plates and the package list for the bag purchase screen. setPlates
 * resets and reloads packages for the plates, and choosePackage and selectPackage pick among them
 * by index. buildOrder turns the current state into a PlateOrderRequest starting today. init has
 * to run first so that the queries carry the park id.
 */
package com.hikvision.park.bag;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.BagPlateInfo;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.DateUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.pay.core.PlateOrderRequest;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 购买车位包：按所选车辆加载可购买的套餐，生成车位包下单请求（当天生效）
 */
public class BagOrderCreatePresenter extends BasePresenter<BagOrderCreateView> {
    private int parkId;
    private List<PlateInfo> plates = new ArrayList<>();
    private List<BasePackage> packages = new ArrayList<>();
    /**
     * An index into packages, reset to 0 whenever packages are reloaded.
     */
    private int selectedPkgIdx;

    public void init(int parkId) {
        this.parkId = parkId;
    }

    /**
     * 用户在该停车场可购买车位包的车辆
     */
    public void loadPlates(Consumer<List<BagPlateInfo>> onPlates) {
        request(api.fetchBagPlate(parkId), false, result -> onPlates.accept(result.getList()));
    }

    /**
     * 换车后重新加载套餐，选中第一个
     */
    public void setPlates(List<PlateInfo> plates) {
        this.plates = plates;
        // Cleared before the request, so buildOrder reports a missing package while the new list
        // is loading.
        packages = new ArrayList<>();
        selectedPkgIdx = 0;
        List<String> plateNos = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        for (PlateInfo plate : plates) {
            plateNos.add(plate.getPlateNo());
            // Plate numbers and colours are sent as two parallel lists in the same order.
            colors.add(String.valueOf(plate.getPlateColor()));
        }
        request(api.fetchBagPackages(null, parkId, null, plateNos, colors), result -> {
            // Copied into a new list; the first package is shown as the default choice.
            packages = new ArrayList<>(result.getList());
            if (packages.isEmpty()) {
                getView().showNoPackage();
            } else {
                getView().showPackage(packages.get(0));
            }
        });
    }

    public void choosePackage() {
        if (!packages.isEmpty()) {
            getView().showPackageList(packages, selectedPkgIdx);
        }
    }

    public void selectPackage(int position) {
        selectedPkgIdx = position;
        // The position comes from the list shown by showPackageList and must lie within packages.
        getView().showPackage(packages.get(position));
    }

    /**
     * 未选车辆或套餐时提示并返回null
     */
    public PlateOrderRequest buildOrder() {
        if (plates.isEmpty()) {
            getView().showMessage(getContext().getString(R.string.choose_plate_first));
            return null;
        }
        if (packages.isEmpty()) {
            getView().showMessage(getContext().getString(R.string.choose_package_first));
            return null;
        }
        BasePackage pkg = packages.get(selectedPkgIdx);
        PlateOrderRequest request = new PlateOrderRequest();
        request.parkId = parkId;
        request.plates = plates;
        // The start date is today, formatted as yyyy-MM-dd.
        request.startTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        // The selected package has to be a BagPackage for its type to be read.
        request.pkgType = ((BagPackage) pkg).getPkgType();
        request.duration = pkg.getDuration();
        return request;
    }
}
