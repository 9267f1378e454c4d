/*
 * Empty contract interface that ComplainSubmitPresenter implements.
 */
package com.hikvision.park.park.complain;

interface ComplainSubmitPresenterContract {

}
