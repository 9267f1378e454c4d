package com.hikvision.park.common.constant;

/**
 * 消息列表的两类消息
 */
public class MessageTypes {

    /** 普通消息：系统消息以外的各类型 */
    public static final int TYPE_NORMAL = 0;

    /** 系统消息，消息类型1001 */
    public static final int TYPE_SYSTEM = 1001;
}
