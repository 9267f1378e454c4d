/*
 * Empty interface with no methods, implemented by PlateBindingPresenter.
 */
package com.hikvision.park.user.vehicle.binding;

interface PlateBindingView {

}
