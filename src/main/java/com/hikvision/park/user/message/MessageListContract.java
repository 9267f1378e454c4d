package com.hikvision.park.user.message;

/**
 * 消息列表的Presenter约定
 */
public interface MessageListContract {
}
