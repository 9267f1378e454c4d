/*
 * A BaseView that exposes a PagingLoader.PagingView keyed by Integer pages and yielding
 * AppointmentInfo items.
 */
package com.hikvision.park.appointment;

import com.cloud.api.bean.AppointmentInfo;
import com.hikvision.park.common.base.BaseView;
import com.hikvision.park.common.util.paging.PagingLoader;

public interface AppointmentPagedView extends BaseView {

    PagingLoader.PagingView<Integer, AppointmentInfo> getPagingSource();
}
