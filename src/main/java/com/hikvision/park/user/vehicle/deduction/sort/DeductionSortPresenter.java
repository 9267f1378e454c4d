/*
 * Holds the deduction list and switch state for one plate and mediates between the server and
 * DeductionSortView. loadSort stores the fetched state, the list and a comma-joined snapshot of
 * their type IDs before showing them. moveDeduction swaps entries in that list. saveSort compares
 * the current switch and order against the stored values and sends the new order only when
 * something changed. Every save path ends in finishView.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.text.TextUtils;

import com.cloud.api.bean.Deduction;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

import java.util.Collections;
import java.util.List;

public class DeductionSortPresenter 
    extends BasePresenter<DeductionSortView> 
    implements DeductionPresenterContract {

    private Integer activeState = 0;  // 自动抵扣开关状态 0未激活 1激活
    private List<Deduction> deductions;
    private String savedTypes;  // 加载时所有权益的类型ID，用于判断排序是否变化

    public DeductionSortPresenter() {
    }

    /**
     * For example, types 3, 1 and 2 give "3,1,2", and an empty list gives "". The method needs
     * deductions to have been set by loadSort.
     */
    private String joinDeductionTypes() {
        StringBuilder sb = new StringBuilder();
        for (Deduction deduction : deductions) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(deduction.getDeductionType());
        }
        return sb.toString();
    }

    public void moveDeduction(int from, int to) {
        // Positions outside the list are dropped. The two entries are swapped rather than shifted:
        // moving 0 to 2 in [A,B,C] gives [C,B,A].
        if (from < 0 || from >= deductions.size() || to < 0 || to >= deductions.size()) {
            return;
        }
        Collections.swap(deductions, from, to);
        getView().onItemMoved(from, to);
    }

    public void saveSort(int plateId, boolean isActive) {
        // 自动抵扣原本未开启且仍未开启时，直接返回
        if (activeState == 0 && !isActive) {
            getView().finishView();
            return;
        }
        // 没有对权益排序且自动抵扣开关没有变化时，直接返回
        if (activeState == 1 && isActive && TextUtils.equals(savedTypes, joinDeductionTypes())) {
            getView().finishView();
            return;
        }
        // Reaching this line means the switch or the order changed. The flag is sent as 1 or 0
        // together with the joined order, and the screen closes both on success and after the
        // error is reported.
        request(api.setCustomDeductionOrder(plateId, isActive ? 1 : 0, joinDeductionTypes()),
                response -> {
                    getView().finishView();
                },
                e -> {
                    handleError(e);
                    PLog.e(e);
                    getView().finishView();
                });
    }

    public void loadSort(final Integer plateId) {
        request(api.fetchDeductionSort(plateId),
                response -> {
                    // Only 1 means the switch is on; any other value is shown as off. The snapshot
                    // is taken from the freshly loaded list.
                    activeState = response.getIsActive();
                    deductions = response.getList();
                    savedTypes = joinDeductionTypes();
                    getView().showDeductions(activeState == 1, deductions);
                });
    }
}
