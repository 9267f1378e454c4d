/*
 * Loads appointment bills page by page into the view's paging source. attachView builds the loader
 * only once, and reload needs that loader to exist, so attachView must run before reload. Each
 * page's key is the record id of the last item on the page before it, and an empty page ends
 * paging.
 */
package com.hikvision.park.appointment.bill.list;

import android.annotation.SuppressLint;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.response.ApiResult;
import com.hikvision.park.appointment.AppointmentOrderCallback;
import com.hikvision.park.appointment.AppointmentPagedView;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.util.paging.ApiPagingLoader;
import com.hikvision.park.common.util.paging.PagingLoader;

public class AppointmentBillListPresenter extends BasePresenter<AppointmentPagedView> implements
                                                                                      AppointmentOrderCallback {

    private ApiPagingLoader<AppointmentInfo> pagingHelper;

    @Override
    protected void attachView(final AppointmentPagedView view) {
        super.attachView(view);
        // Later attaches keep the first loader, which stays bound to the paging source read on the
        // first attach.
        if (pagingHelper != null) {
            return;
        }
        //分页加载预约账单列表
        pagingHelper = new ApiPagingLoader<AppointmentInfo>(getView().getPagingSource()) {
            @SuppressLint("CheckResult")
            @Override
            public void requestPage(final Integer key, final int pageSize,
                                    final PagingLoader.ResponseCallback<ApiResult<AppointmentInfo>> callback) {
                request(api.fetchAppointmentList(key, pageSize), false, result -> {
                    //首页加载成功时通知视图加载结束
                    if (key.equals(initialKey())) {
                        getView().getPagingSource().onLoadEnd();
                    }
                    callback.onSuccess(result);
                }, error -> {
                    // The loader is told about the failure before the shared error handler runs.
                    callback.onError();
                    handleError(error);
                });
            }

            @Override
            public Integer nextKey(ApiResult<AppointmentInfo> result) {
                //结果为空时说明没有更多数据
                if (result.getList().isEmpty()) {
                    return null;
                }
                //以最后一条记录的id作为下一页的key
                AppointmentInfo lastRecord = result.getList().get(result.getList().size() - 1);
                return lastRecord.getRecordId();
            }
        };
    }

    public void reload() {
        //先隐藏无数据界面再刷新
        getView().getPagingSource().hideEmpty();
        // Throws if attachView has not created pagingHelper yet.
        pagingHelper.refresh();
    }
}
