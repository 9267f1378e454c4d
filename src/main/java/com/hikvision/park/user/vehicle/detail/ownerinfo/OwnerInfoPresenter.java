package com.hikvision.park.user.vehicle.detail.ownerinfo;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 车主信息Presenter：页面不发请求，没有成员
 */
public class OwnerInfoPresenter extends BasePresenter<OwnerInfoView> {
}
