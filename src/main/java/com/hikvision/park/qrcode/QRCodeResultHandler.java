package com.hikvision.park.qrcode;

/**
 * 处理扫码结果
 */
public interface QRCodeResultHandler {
}
