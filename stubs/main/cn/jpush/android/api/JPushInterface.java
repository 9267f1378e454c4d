package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK, a push service that can't be had here. It keeps whether push is on
 * and the phone's alias (the user id); pushNotification plays the push service: while push is on
 * and an alias is set, it hands a notification to the app as the SDK does, in the broadcast
 * ACTION_NOTIFICATION_RECEIVED to the receiver the app registers for its package.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean stopped;
    private static String alias;

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * The push service sends a notification to this phone.
     *
     * @param extras the JSON the sender attaches
     * @return whether it was handed to the app
     */
    public static boolean pushNotification(Context context, String title, String alert, String extras) {
        if (stopped || alias == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
        return true;
    }
}
