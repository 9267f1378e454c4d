/*
 * Loads the parking record list page by page and keeps one shared list that the view displays.
 * loadRecords fetches a page after a given record id and then shows, replaces or extends the list.
 * loadNextPage uses the last loaded record as the cursor for the next request, or tells the view
 * there is no more. The view's adapter holds this same list object, so in-place changes appear
 * after notifyDataChanged.
 */
package com.hikvision.park.user.park.record;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ParkRecordListPresenter extends BasePresenter<ParkRecordListView>
        implements LoadMore {

    /**
     * The same instance is handed to the view in showRecords, so it is only cleared or appended in
     * place and never reassigned.
     */
    private List<ParkRecordInfo> records = new ArrayList<>();
    /**
     * Page flag from the last response; 1 means more records can be requested.
     */
    private Integer hasNextPage = 0;

    private static final Integer PAGE_SIZE = 20;

    /**
     * startId 0 requests the first page; any other value requests the records after that id.
     */
    public void loadRecords(Integer startId) {
        request(api.fetchParkRecords(3, startId, PAGE_SIZE, ""), pageResult -> {
            hasNextPage = pageResult.getHasNextPage();
            List<ParkRecordInfo> recordInfos = pageResult.getList();
            if (recordInfos == null) {
                recordInfos = new ArrayList<>();
            }
            // First page: if nothing was loaded yet, the view builds its adapter; otherwise this
            // is a refresh and the list is replaced in place. An empty first result leaves the
            // list empty, so a later refresh calls showRecords again.
            if (startId == 0) {
                if (records.size() == 0) {
                    records.addAll(recordInfos);
                    getView().showRecords(records);
                } else {
                    records.clear();
                    records.addAll(recordInfos);
                    getView().notifyDataChanged();
                }
            } else {
                // A later page is appended, e.g. 20 loaded rows plus a full page of 20 gives 40
                // rows.
                records.addAll(recordInfos);
                getView().notifyDataChanged();
            }
        });
    }

    public void loadNextPage() {
        if (hasNextPage == 1) {
            // The id of the last loaded record is the cursor for the next page.
            ParkRecordInfo oldestRecordInfo = records.get(records.size() - 1);
            loadRecords(oldestRecordInfo.getRecordId());
        } else {
            getView().showNoMore();
        }
    }
}
