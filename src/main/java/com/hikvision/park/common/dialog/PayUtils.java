package com.hikvision.park.common.dialog;

/**
 * Holds static payment helpers and keeps no state.
 */
public final class PayUtils {
    public static void bindCallback(final PayManager.PayCallback callback, int payType) {
    }
}
