/*
 * Decides whether a stored message can be opened and builds the web-page intent for it.
 */
package com.hikvision.park.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.third.greendao.entity.MessageRecord;

/**
 * 消息工具：判断消息能否点开，生成打开消息页面的Intent
 */
public class MessageUtils {

    private MessageUtils() {
    }

    /**
     * 通用消息可点开：带页面地址的消息，或打开小程序的消息（类型11002-11004）
     */
    public static Boolean isCommonMessage(MessageRecord message) {
        // A null type counts as 0, which lies outside 11002-11004, so such a message is openable
        // only through its url.
        int type = message.getMsgType() == null ? 0 : message.getMsgType();
        return !TextUtils.isEmpty(message.getUrl()) || (type >= 11002 && type <= 11004);
    }

    /**
     * 消息页面：在网页中打开消息的地址，标题为消息标题；消息没有页面地址时返回null
     *
     * @param newTask 从Activity以外（如通知）打开时为true
     */
    public static Intent getMessageIntent(Context context, MessageRecord message, boolean newTask) {
        // A message of type 11002-11004 without a url passes isCommonMessage yet gets null here,
        // so callers must handle a null intent.
        if (TextUtils.isEmpty(message.getUrl())) {
            return null;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("web_url", message.getUrl());
        intent.putExtra("web_title", message.getTitle());
        intent.putExtra("is_intercept", false);
        if (newTask) {
            // NEW_TASK is required when starting an Activity from a non-Activity context such as a
            // receiver.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
