/*
 * Pairs a fixed data item with a replaceable state value, so a list can mark items, for example as
 * selected, without changing the items themselves.
 */
package com.hikvision.common.generic;

/**
 * 数据及其附加状态（如是否选中、是否可点击）
 *
 * @param <T> 数据类型
 * @param <M> 附加状态类型
 */
public class ModifierData<T, M> {

    private final T data;
    /**
     * The only mutable part; setMod swaps it in place.
     */
    private M mod;

    public ModifierData(T data, M mod) {
        this.data = data;
        this.mod = mod;
    }

    public T getData() {
        return data;
    }

    public M getMod() {
        return mod;
    }

    public void setMod(M mod) {
        this.mod = mod;
    }
}
