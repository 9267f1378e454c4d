/*
 * Callbacks the presenter uses to drive the fetching-progress screen.
 */
package com.hikvision.park.agv.fetchingprocess;

interface FetchingProcessView {

    void updateStep(Integer step);

    void requestProcess();

    void showNetworkError();
}
