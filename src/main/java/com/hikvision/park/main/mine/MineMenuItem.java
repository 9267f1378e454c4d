/*
 * Holds one entry of any Mine list. The fragment uses titleRes and iconRes as resource ids,
 * switches on type within each list, and shows value as a count or a balance.
 */
package com.hikvision.park.main.mine;

/**
 * “我的”页面的一项：标题、图标、类型和数值（数量或金额）。类型在各自的列表内区分项目
 */
public class MineMenuItem {

    private int titleRes;
    private int iconRes;
    private int type;
    /**
     * Boxed so an unset value stays null, which the adapters treat as no count.
     */
    private Integer value;

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 未设置时为null
     */
    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
