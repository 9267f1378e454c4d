/*
 * View contract for the message list, with matching show, refresh and no-more methods for the
 * normal and system lists, plus callbacks to open a mini program or a page and to toggle a
 * notification tip.
 */
package com.hikvision.park.user.message;

import android.content.Intent;

import com.hikvision.common.generic.ModifierData;
import com.hikvision.park.common.third.greendao.entity.MessageRecord;

import java.util.List;

/**
 * 消息列表页：普通消息、系统消息两个标签
 */
public interface MessageListView {

    /**
     * @param messages 普通消息及其是否可点开，由Presenter持有，之后的变化通过refresh通知
     */
    void showNormalMessages(List<ModifierData<MessageRecord, Boolean>> messages);

    void showSystemMessages(List<MessageRecord> messages);

    void refreshNormalMessages();

    void refreshSystemMessages();

    void showNoMoreNormalMessages();

    void showNoMoreSystemMessages();

    void openMiniProgram(String id, String path);

    /**
     * @param intent 消息页面，消息没有页面时为null
     */
    void openPage(Intent intent);

    void showNotificationTip(boolean show);
}
