/*
 * One picture that may live on the server, on the device or both, with a hint and a placeholder
 * resource. Constructors and chained setters fill it, and hasPics reports a picture when either
 * source is present.
 */
package com.cloud.api.bean;

import java.io.File;

/**
 * 图片信息：服务器上的地址、本地文件、说明文字和占位图。
 */
public class PicInfo extends BaseBean {
    private String pictureUrl; // 图片地址
    private String hint; // 图片说明
    /**
     * 0 when not given, as the two-argument constructor leaves it.
     */
    private int pictureResId; // 没有图片时显示的占位图
    /**
     * 本地文件的路径。存为 String 而不是 File：Gson 无法反射 java.io.File，而这个类要由 Gson
     * 解析上传结果，也要整个放进 Intent。
     */
    private String filePath;

    public PicInfo() {
    }

    public PicInfo(String pictureUrl, String hint) {
        this.pictureUrl = pictureUrl;
        this.hint = hint;
    }

    public PicInfo(String pictureUrl, String hint, int pictureResId) {
        this.pictureUrl = pictureUrl;
        this.hint = hint;
        this.pictureResId = pictureResId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public PicInfo setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public int getPictureResId() {
        return pictureResId;
    }

    /**
     * Builds a new File on each call; null when no path is stored.
     */
    public File getFile() {
        return filePath != null ? new File(filePath) : null;
    }

    public PicInfo setFile(File file) {
        // Passing null clears the local file.
        this.filePath = file != null ? file.getPath() : null;
        return this;
    }

    public boolean hasFile() {
        return filePath != null;
    }

    /**
     * An empty URL counts as none, unlike the file path, where any non-null value counts.
     */
    public boolean hasUrl() {
        return pictureUrl != null && !pictureUrl.isEmpty();
    }

    /**
     * 有本地文件或图片地址即为已有图片。
     */
    public boolean hasPics() {
        return hasFile() || hasUrl();
    }
}
