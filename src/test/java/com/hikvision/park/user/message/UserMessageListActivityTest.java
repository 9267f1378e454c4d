/*
 * Feeds messages in through JPushInterface.pushNotification as the logged-in user and checks them
 * in the message list, in the received-count preference and in greenDAO's MessageDao. Each test
 * logs in through the login page in @Before, after closing the greenDAO manager so the next
 * getInstance opens the new data folder. Messages are ordered by their msgTime extra, newest
 * first. The tests show type 2 listed on tab 0 and type 1001 on tab 1. The list adapter always
 * holds one extra footer item, which rows subtracts and which reads 没有更多消息了 after the last page or
 * 暂无消息 when empty.
 */
package com.hikvision.park.user.message;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.third.greendao.GreenDaoManager;
import com.hikvision.park.common.third.greendao.MessageDao;
import com.hikvision.park.common.third.greendao.entity.MessageRecord;
import com.hikvision.park.common.util.UserSessionManager;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.testing.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class UserMessageListActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // each test has a new data folder: the manager of the last test is dropped
        GreenDaoManager.getInstance(app).close();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // The login page finishing is the sign the login request succeeded and the session was
        // kept.
        idleUntil(login::isFinishing);
    }

    /**
     * Builds the extras JSON from the type, page url and time, then idles so the main-thread
     * handling runs before the caller reads the store. Returns whether pushNotification accepted
     * the message.
     */
    private boolean push(int type, String title, String url, long time) throws Exception {
        JSONObject extras = new JSONObject().put("msgType", type).put("url", url).put("msgTime", time);
        boolean sent = JPushInterface.pushNotification(app, title, "内容", extras.toString());
        shadowOf(Looper.getMainLooper()).idle();
        return sent;
    }

    /**
     * Fetched on each call because the manager is closed and reopened per test.
     */
    private MessageDao dao() {
        return GreenDaoManager.getInstance(app).getDaoSession().getMessageDao();
    }

    private MessageRecord find(String title) {
        // greenDAO's unique() throws when more than one record matches, so titles must be distinct
        // within a test.
        return dao().queryBuilder().where(MessageDao.Properties.Title.eq(title)).unique();
    }

    private UserMessageListActivity open() {
        UserMessageListActivity activity = Robolectric.setupActivity(UserMessageListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(UserMessageListActivity activity) {
        return activity.findViewById(R.id.message_rv);
    }

    /** the list's rows, without the footer */
    private static int rows(UserMessageListActivity activity) {
        // With no messages the count is 1 and rows gives 0.
        return list(activity).getAdapter().getItemCount() - 1;
    }

    private static View row(UserMessageListActivity activity, int position) {
        // Gives null for a position that isn't laid out, so callers scroll first where needed.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(UserMessageListActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.message_title_tv)).getText().toString();
    }

    private static void selectTab(UserMessageListActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.message_tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessagesAreListedByTabNewestFirstTwentyAPage() throws Exception {
        // The times run from 1001 to 1022, so 通知22 is the newest and heads the list.
        for (int i = 1; i <= 22; i++) {
            push(2, "通知" + i, null, 1000L + i);
        }
        push(1001, "系统", "https://h5.test/sys", 500L);
        // Another user's record, stored directly with the newest time (5000). It is excluded from
        // the list, which is why the first page still starts with 通知22.
        MessageRecord otherUser = new MessageRecord(null, 99L, 2, "别人的", "", null, 5000L, 0);
        dao().insert(otherUser);
        Long userId = UserSessionManager.getInstance(app).getUserId();
        // 23 counts the 22 notices plus the system message. The direct insert isn't a push, so it
        // doesn't count.
        assertEquals(23, SPUtils.get(app, "MESSAGE_RECEIVED_COUNT_" + userId, 0));

        UserMessageListActivity activity = open();
        // Opening the list resets this user's received count to 0.
        assertEquals(0, SPUtils.get(app, "MESSAGE_RECEIVED_COUNT_" + userId, 0));
        assertEquals(20, rows(activity));
        assertEquals("通知22", title(activity, 0));
        // Scrolling to position 20, the footer, loads the second page, which brings the rows from
        // 20 to 22.
        list(activity).scrollToPosition(20);
        idleUntil(() -> rows(activity) == 22);
        list(activity).scrollToPosition(22);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通知1", title(activity, 21));
        assertEquals("没有更多消息了", ((TextView) row(activity, 22)).getText().toString());

        // Tab 1 holds only the type-1001 message.
        selectTab(activity, 1);
        assertEquals(1, rows(activity));
        assertEquals("系统", title(activity, 0));
    }

    @Test
    public void openingAMessageMarksItReadAndOpensItsPage() throws Exception {
        // The times 1 to 4 put tab 0 in the order 入场, 小程序, 无页面. 系统 is alone on tab 1.
        push(2, "无页面", null, 1L);
        push(11002, "小程序", null, 2L);
        push(2, "入场", "https://h5.test/in", 3L);
        push(1001, "系统", "https://h5.test/sys", 4L);
        UserMessageListActivity activity = open();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.unread_dot_view).getVisibility());

        row(activity, 0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.test/in", page.getStringExtra("web_url"));
        assertEquals("入场", page.getStringExtra("web_title"));
        // Row 1 (小程序, type 11002, no url) and row 2 (无页面) are both tapped, but neither starts a
        // page.
        row(activity, 1).performClick();
        row(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.unread_dot_view).getVisibility());
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.message_arrow_iv).getVisibility());
        // 小程序 is marked read although no page opened, while 无页面 is not.
        assertEquals(1, (int) find("入场").getReadState());
        assertEquals(1, (int) find("小程序").getReadState());
        // the message without a page can't be opened and stays unread
        assertEquals(0, (int) find("无页面").getReadState());

        selectTab(activity, 1);
        row(activity, 0).performClick();
        assertEquals("https://h5.test/sys", shadowOf(activity).getNextStartedActivity().getStringExtra("web_url"));
        assertEquals(1, (int) find("系统").getReadState());
    }

    @Test
    public void deletingAMessageRemovesItFromTheListAndTheStore() throws Exception {
        push(2, "旧", null, 1L);
        push(2, "新", null, 2L);
        UserMessageListActivity activity = open();
        // Newest first puts 新 at row 0. A long press asks for confirmation before deleting.
        row(activity, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows(activity));
        assertEquals("旧", title(activity, 0));
        // The delete removes the record from the store too, not only from the adapter.
        assertEquals(1, dao().loadAll().size());
        assertEquals("旧", dao().loadAll().get(0).getTitle());
    }

    @Test
    public void theNotificationTipShowsWhileNotificationsAreOffUntilClosed() {
        // Notifications are enabled by default here, so the tip stays hidden and the empty footer
        // reads 暂无消息.
        UserMessageListActivity empty = open();
        assertEquals(View.GONE, empty.findViewById(R.id.notification_tip_layout).getVisibility());
        assertEquals("暂无消息", ((TextView) row(empty, 0)).getText().toString());

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // A new activity is needed after notifications are turned off, because the tip's
        // visibility is checked when the page is created.
        UserMessageListActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_tip_layout).getVisibility());
        activity.findViewById(R.id.open_notification_tv).performClick();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.close_notification_tip_tv).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.notification_tip_layout).getVisibility());
        // A fresh activity still hides the tip, so closing it is remembered beyond the one
        // activity.
        assertEquals(View.GONE, open().findViewById(R.id.notification_tip_layout).getVisibility());
    }

    @Test
    public void pushesAreKeptOnlyForALoggedInUserWithPushOn() throws Exception {
        UserSessionManager.getInstance(app).logout();
        // After logout the push is refused outright.
        assertFalse(push(2, "退出后", null, 1L));

        // With push resumed and an alias set, the push is accepted, yet nothing is stored while no
        // user is logged in.
        JPushInterface.resumePush(app);
        JPushInterface.setAlias(app, 1, "1");
        assertTrue(push(2, "未登录", null, 2L));
        assertEquals(0, dao().loadAll().size());
    }
}
