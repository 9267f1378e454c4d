package com.hikvision.park.setting.offlinemap.download;

/**
 * 离线地图下载管理的Presenter
 */
interface DownloadManagerPresenter {
}
