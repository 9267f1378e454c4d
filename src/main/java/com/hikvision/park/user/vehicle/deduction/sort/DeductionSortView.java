/*
 * Callbacks that DeductionSortPresenter uses to close the screen, show the loaded switch state and
 * list, and report a finished swap.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import com.cloud.api.bean.Deduction;

import java.util.List;

interface DeductionSortView {

    void finishView();

    void showDeductions(boolean isActive, List<Deduction> deductions);

    void onItemMoved(int fromPos, int toPos);
}
