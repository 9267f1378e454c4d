/*
 * Keeps two lists of offline maps built from the offline map SDK and keeps them in step with the
 * SDK's state callbacks. attachView creates and initialises the SDK instance, so every other
 * method needs the presenter to be attached first. loadOfflineMaps fills the lists once, splitting
 * entries at ratio 100, and handleUpdate moves a city between the lists as its progress changes,
 * then calls refreshView. Delete and update are two steps: requestDelete or requestUpdate stores
 * the chosen item and asks the view for confirmation, then delete, cancelDelete or update uses
 * that stored item.
 */
package com.hikvision.park.setting.offlinemap.download;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SizeConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapDownloadPresenter extends BasePresenter<DownloadManagerView> implements
        DownloadManagerPresenter, MKOfflineMapListener {

    /**
     * Downloading holds entries below ratio 100 and downloaded holds entries at 100. Positions
     * from the view's rows index into these lists.
     */
    private List<OfflineMapInfo> downloadingList = new ArrayList<>();
    private List<OfflineMapInfo> downloadedList = new ArrayList<>();

    private MKOfflineMap offlineMap;

    /**
     * Set by requestDelete and cleared by delete or cancelDelete. Because the item is held by
     * reference, the right one is deleted even if callbacks have shifted positions while the
     * dialog is open.
     */
    private OfflineMapInfo pendingDelete;

    /**
     * Set by requestUpdate for an item that has an update, and cleared by update.
     */
    private OfflineMapInfo pendingUpdate;

    @Override
    protected void attachView(DownloadManagerView view) {
        super.attachView(view);
        // A new SDK instance is made on each attach and released on detach. Its state callbacks
        // arrive in onGetOfflineMapState.
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
    }

    /**
     * Releases the SDK instance created in attachView. The lists are kept.
     */
    @Override
    protected void onDetach() {
        super.onDetach();
        offlineMap.destroy();
    }

    /**
     * Returns early once either list holds an item, so a later resume does not add duplicates or
     * query the SDK again.
     */
    public void loadOfflineMaps() {
        if (downloadingList.size() > 0 || downloadedList.size() > 0) {
            return;
        }
        ArrayList<MKOLUpdateElement> updates = offlineMap.getAllUpdateInfo();
        if (updates != null && updates.size() > 0) {
            for (MKOLUpdateElement item : updates) {
                OfflineMapInfo info = createInfo(item);
                if (item.ratio == 100) {
                    downloadedList.add(info);
                } else {
                    downloadingList.add(info);
                }
            }
        }
        // Called even when the SDK returns null or nothing, so the view hides both sections
        // because both lists are empty.
        getView().showOfflineMaps(downloadedList, downloadingList);
    }

    /**
     * Takes the total size from the first city search result when there is one, and computes the
     * downloaded size from it and the ratio. Otherwise it uses the element's serversize and size.
     */
    private OfflineMapInfo createInfo(MKOLUpdateElement updateElement) {
        OfflineMapInfo info = new OfflineMapInfo();
        info.setCityId(updateElement.cityID);
        info.setCityName(updateElement.cityName);
        info.setStatus(convertStatus(updateElement.status));
        info.setHasUpdate(updateElement.update);
        info.setRatio(updateElement.ratio);
        ArrayList<MKOLSearchRecord> record = offlineMap.searchCity(updateElement.cityName);
        int downloadSize;
        if (record != null && record.size() > 0) {
            MKOLSearchRecord searchRecord = record.get(0);
            info.setTotalSize(Long.valueOf(searchRecord.dataSize));
            info.setTotalSizeText(SizeConverter.formatDataSize(searchRecord.dataSize));
            // For example, a dataSize of 20,000,000 at ratio 45 gives 20,000,000 × 0.45 =
            // 9,000,000.
            downloadSize = (int) (info.getTotalSize() * (updateElement.ratio / 100f));
        } else {
            info.setTotalSize(Long.valueOf(updateElement.serversize));
            info.setTotalSizeText(SizeConverter.formatDataSize(updateElement.serversize));
            downloadSize = updateElement.size;
        }
        info.setDownloadedSizeText(SizeConverter.formatDataSize(downloadSize));
        return info;
    }

    /**
     * Keeps the total size set by createInfo and recomputes the downloaded size from it and the
     * new ratio. The city name is left as it is.
     */
    private OfflineMapInfo updateInfo(OfflineMapInfo info, MKOLUpdateElement
            updateElement) {
        info.setDownloadedSizeText(SizeConverter.formatDataSize((int) (info.getTotalSize() * (updateElement.ratio / 100f))));
        info.setStatus(convertStatus(updateElement.status));
        info.setHasUpdate(updateElement.update);
        info.setRatio(updateElement.ratio);
        return info;
    }

    /**
     * 将SDK的下载状态转换为列表使用的状态值
     */
    private Integer convertStatus(int state) {
        // Each SDK code maps to one list code from 0 to 5. Codes 4 and 10 both become 5, codes 5
        // through 9 become 4, and any unlisted code becomes 0.
        int newState;
        if (1 == state) {
            newState = 1;
        } else if (3 == state) {
            newState = 3;
        } else if (4 == state || 10 == state) {
            newState = 5;
        } else if (2 == state) {
            newState = 2;
        } else if (7 == state || 5 == state || 6 == state || 8 == state || 9 == state) {
            newState = 4;
        } else {
            newState = 0;
        }
        return newState;
    }

    /**
     * 刷新指定城市的离线地图下载状态
     *
     * @param cityId 城市id
     */
    public void refreshCity(int cityId) {
        handleUpdate(cityId);
    }

    /**
     * 离线地图删除请求，暂停下载中的地图并弹出确认框
     *
     * @param listType 列表类型，0为正在下载，其他为已下载
     * @param position 位置
     */
    public void requestDelete(int listType, int position) {
        OfflineMapInfo info;
        if (listType == 0) {
            info = downloadingList.get(position);
            // The download is paused before the confirm dialog is shown. If the dialog is
            // cancelled, cancelDelete restarts it.
            offlineMap.pause(info.getCityId());
            info.setStatus(3);
        } else {
            // A downloaded item gets no SDK call before confirmation.
            info = downloadedList.get(position);
        }
        pendingDelete = info;
        getView().showDeleteConfirm(listType, position, info.getCityName());
    }

    /**
     * 下载状态改变处理
     *
     * @param cityId 城市id
     */
    private void handleUpdate(int cityId) {
        // A city the SDK has no update info for is ignored.
        MKOLUpdateElement updateElement = offlineMap.getUpdateInfo(cityId);
        if (updateElement == null) {
            return;
        }
        OfflineMapInfo info = null;
        for (OfflineMapInfo item : downloadingList) {
            if (item.getCityId() == updateElement.cityID) {
                info = item;
                break;
            }
        }
        // A city not yet in the downloading list gets a new entry there and is taken out of the
        // downloaded list, unless it is already downloaded and still at 100.
        if (info == null) {
            OfflineMapInfo toRemove = null;
            for (OfflineMapInfo item : downloadedList) {
                if (item.getCityId() == updateElement.cityID) {
                    toRemove = item;
                    break;
                }
            }
            // A city still at 100 stays in the downloaded list and is updated in place.
            if (toRemove != null && updateElement.ratio == 100) {
                updateInfo(toRemove, updateElement);
                getView().refreshView();
                return;
            }
            // If the city was in the downloaded list below 100, for example after an update
            // started, it leaves that list.
            info = createInfo(updateElement);
            downloadingList.add(info);
            if (toRemove != null) {
                downloadedList.remove(toRemove);
            }
        } else {
            // Below 100 the entry is updated in place and the method returns before refreshView.
            // At 100 it moves to the downloaded list.
            updateInfo(info, updateElement);
            if (updateElement.ratio != 100) {
                return;
            }
            downloadingList.remove(info);
            downloadedList.add(info);
        }
        getView().refreshView();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Callbacks that arrive after the view is detached are dropped.
        if (getView() == null) {
            return;
        }
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
                // For this type the second argument is the city id.
                handleUpdate(state);
                break;
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                PLog.d(String.format("add offlinemap num:%d", state));
                break;
            case MKOfflineMap.TYPE_VER_UPDATE:
                break;
            case MKOfflineMap.TYPE_NETWORK_ERROR:
                ToastUtils.showShortToast(getContext(), R.string.server_or_network_error, false);
                break;
        }
    }

    public void delete(int listType, int position) {
        List<OfflineMapInfo> sourceList = listType == 0 ? downloadingList : downloadedList;
        // The stored item wins over the position, because the position may be stale by the time
        // the user confirms.
        OfflineMapInfo info = pendingDelete != null ? pendingDelete : sourceList.get(position);
        pendingDelete = null;
        offlineMap.remove(info.getCityId());
        // The item is removed by reference after the SDK removal, from whichever list holds it now.
        downloadingList.remove(info);
        downloadedList.remove(info);
        getView().refreshView();
    }

    /**
     * 取消删除：暂停的下载中地图按它现在的位置继续下载
     */
    public void cancelDelete() {
        // Looks up the paused item's current index, since the list may have changed. If the item
        // has left the downloading list, nothing restarts.
        int position = downloadingList.indexOf(pendingDelete);
        pendingDelete = null;
        if (position >= 0) {
            toggleDownload(position);
        }
    }

    /**
     * Items without an update flag ignore taps.
     */
    public void requestUpdate(int position) {
        OfflineMapInfo info = downloadedList.get(position);
        if (info.hasUpdate()) {
            pendingUpdate = info;
            getView().showUpdateConfirm(position, info.getCityId());
        }
    }

    public void toggleDownload(int position) {
        OfflineMapInfo info;
        info = downloadingList.get(position);
        // Status 1 or 2 pauses and sets 3. Any other status starts the download with status 2.
        if (info.getStatus() == 1
                || info.getStatus() == 2) {
            offlineMap.pause(info.getCityId());
            info.setStatus(3);
        } else {
            if (info.getStatus() == 4) {
                // 出错的地图先删除再重新下载
                info.setStatus(2);
                // For status 4 the SDK data is removed before start, so the download begins again
                // from scratch.
                offlineMap.remove(info.getCityId());
            } else {
                info.setStatus(2);
            }
            offlineMap.start(info.getCityId());
        }
    }

    public void update(int position) {
        OfflineMapInfo info = pendingUpdate != null ? pendingUpdate : downloadedList.get(position);
        pendingUpdate = null;
        // A city that left the downloaded list while the dialog was up is already updating.
        if (!downloadedList.remove(info)) {
            return;
        }
        // The item moves to the downloading list and the view refreshes before the SDK update
        // call.
        info.setStatus(2);
        downloadingList.add(info);
        getView().refreshView();
        offlineMap.update(info.getCityId());
    }
}
