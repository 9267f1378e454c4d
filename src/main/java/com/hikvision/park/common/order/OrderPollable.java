/*
 * Declares a marker interface with no methods, implemented by OrderPollPresenter.
 */
package com.hikvision.park.common.order;

public interface OrderPollable {
}
