/*
 * Turns each received push broadcast into an unread MessageRecord for the logged-in user. Title
 * and alert text come from the intent, and type, page url and send time come from the JSON extras.
 * The record is inserted through GreenDaoManager, and then a per-user counter in SPUtils is
 * incremented.
 */
package com.hikvision.park.common.third.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.third.greendao.GreenDaoManager;
import com.hikvision.park.common.third.greendao.entity.MessageRecord;
import com.hikvision.park.common.util.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送通知接收（ACTION_NOTIFICATION_RECEIVED）：收到的通知存为当前登录用户的未读消息，并计入首页的新消息提示。
 * 附加字段（JSON）：msgType 消息类型，url 消息页面地址，msgTime 发送时间（毫秒）。
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Long userId = UserSessionManager.getInstance(context).getUserId();
        // 未登录时不保存
        if (userId == null) {
            return;
        }
        MessageRecord record = new MessageRecord();
        record.setUserId(userId);
        record.setTitle(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        record.setContent(intent.getStringExtra(JPushInterface.EXTRA_ALERT));
        record.setReadState(0);
        try {
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Missing extras parse as an empty object, so msgType becomes 0, url null and msgTime
            // the current time. Only malformed JSON reaches the catch, which logs the error and
            // drops the message without touching the counter.
            JSONObject json = new JSONObject(extras == null ? "{}" : extras);
            record.setMsgType(json.optInt("msgType"));
            record.setUrl(json.optString("url", null));
            record.setMsgTime(json.optLong("msgTime", System.currentTimeMillis()));
        } catch (JSONException e) {
            PLog.e(e);
            return;
        }
        GreenDaoManager.getInstance(context).getDaoSession().getMessageDao().insert(record);
        // Keying the count by userId, for example MESSAGE_RECEIVED_COUNT_42 for user 42, keeps
        // each account's unseen total separate.
        String countKey = "MESSAGE_RECEIVED_COUNT_" + userId;
        SPUtils.put(context, countKey, (int) SPUtils.get(context, countKey, 0) + 1);
    }
}
