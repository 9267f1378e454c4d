package com.hikvision.park.main.mine;

/**
 * “我的”页面Presenter的约定，由 {@link MinePresenter} 实现
 */
public interface MineContract {
}
