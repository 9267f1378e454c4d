/*
 * Marker interface with no members, implemented by FetchingProcessPresenter.
 */
package com.hikvision.park.agv.fetchingprocess;

interface FetchingProcessPresenterContract {

}
