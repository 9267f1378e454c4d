/*
 * Observable model of one offline-map city for data binding. Setters of displayed properties call
 * notifyPropertyChanged so bound views refresh. Ids, byte sizes and letter codes are plain fields
 * that notify nothing. The BR id a setter notifies must match the bindable getter that the layout
 * reads; for example, setRatio notifies BR.progress because its value is read through getProgress.
 */
package com.hikvision.park.common.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.hikvision.park.BR;

/**
 * 离线地图城市信息，城市列表和下载管理列表共用；界面显示的属性变化时通知绑定
 */
public class OfflineMapInfo extends BaseObservable {

    private int cityId;
    private String cityName;
    /**
     * 首字母，热门城市为“热门城市”
     */
    private String firstLetter;
    /**
     * 首字母的字符值，热门城市为0
     */
    private int letterCode;
    /**
     * Raw size with no getter here; views read the text form from dataSizeText instead.
     */
    private long dataSize;
    private String dataSizeText;
    /**
     * 下载状态：1下载中，2等待下载，3暂停，4出错，5已下载
     */
    private Integer status;
    /**
     * Boxed, so it can stay null before any update check; hasUpdate() reads null as false.
     */
    private Boolean hasUpdate;
    /**
     * 下载进度（百分比）
     */
    private Integer ratio;
    /**
     * Nullable Long; the value shown on screen comes from totalSizeText.
     */
    private Long totalSize;
    private String totalSizeText;
    private String downloadedSizeText;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Bindable
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
        notifyPropertyChanged(BR.cityName);
    }

    @Bindable
    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
        notifyPropertyChanged(BR.firstLetter);
    }

    public int getLetterCode() {
        return letterCode;
    }

    public void setLetterCode(int letterCode) {
        this.letterCode = letterCode;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public String getDataSizeText() {
        return dataSizeText;
    }

    public void setDataSizeText(String dataSizeText) {
        this.dataSizeText = dataSizeText;
    }

    @Bindable
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
        notifyPropertyChanged(BR.status);
    }

    @Bindable
    public Boolean getHasUpdate() {
        return hasUpdate;
    }

    /**
     * Null-safe form of getHasUpdate: both null and false give false, so callers need no null
     * check.
     */
    public boolean hasUpdate() {
        return hasUpdate != null && hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        notifyPropertyChanged(BR.hasUpdate);
    }

    /**
     * Exposes ratio under the bindable name progress. It returns null until setRatio has been
     * called once.
     */
    @Bindable
    public Integer getProgress() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
        // Notifies BR.progress rather than a ratio id, so bindings that read getProgress refresh.
        notifyPropertyChanged(BR.progress);
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * 总大小文字
     */
    @Bindable
    public String getSize() {
        return totalSizeText;
    }

    public void setTotalSizeText(String totalSizeText) {
        this.totalSizeText = totalSizeText;
        notifyPropertyChanged(BR.mapSizeUnitStr);
    }

    /**
     * 已下载大小文字
     */
    @Bindable
    public String getDownloadedSize() {
        return downloadedSizeText;
    }

    public void setDownloadedSizeText(String downloadedSizeText) {
        this.downloadedSizeText = downloadedSizeText;
        notifyPropertyChanged(BR.downloadSizeUnitStr);
    }
}
