/*
 * Serves a two-tab message list, normal and system, from the local GreenDAO message table for the
 * signed-in user, 20 records a page, newest first. loadNormalMessages or loadSystemMessages sets
 * the active tab, clears that tab's list and loads its first page. loadMore then pages older rows,
 * querying below the time of the oldest row shown. deleteMessage and onMessageClicked act on the
 * active tab's list by position. If a refresh posted after paging finds no view attached, it is
 * kept and attachView replays it.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.constant.MessageTypes;
import com.hikvision.park.common.third.greendao.GreenDaoManager;
import com.hikvision.park.common.third.greendao.MessageDao;
import com.hikvision.park.common.third.greendao.entity.MessageRecord;
import com.hikvision.park.common.util.MessageUtils;
import com.hikvision.park.common.util.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageListView> implements MessageListContract {

    /**
     * Opened lazily by getMessageDao, closed and set to null by onDestroy, and fetched again by
     * attachView when it is null or closed.
     */
    private GreenDaoManager daoManager;

    /**
     * Normal-tab rows, newest first, each paired with its common-message flag; only rows flagged
     * true respond to clicks, and the last row's time is the paging cursor.
     */
    private List<ModifierData<MessageRecord, Boolean>> checkableMessages = new ArrayList<>();

    /**
     * System-tab rows, newest first; the last entry's time is the cursor loadMoreSystem pages
     * from.
     */
    private List<MessageRecord> systemMessages = new ArrayList<>();

    /**
     * Active tab; decides which list deleteMessage, onMessageClicked and loadMore use, so
     * positions passed in must come from that tab.
     */
    private int tabType = MessageTypes.TYPE_NORMAL;

    /**
     * True when the last query returned more than one page; one flag serves both tabs, and each
     * first-page load resets it.
     */
    private boolean hasMore = false;

    /** A refresh posted while the screen was paused; attachView runs it. */
    private Runnable pendingRefresh;

    /**
     * Pairs each record with MessageUtils.isCommonMessage and keeps the query's newest-first
     * order.
     */
    private List<ModifierData<MessageRecord, Boolean>> toCheckableList(List<MessageRecord> messages) {
        List<ModifierData<MessageRecord, Boolean>> result = new ArrayList<>();
        for (MessageRecord message : messages) {
            result.add(new ModifierData<>(message, MessageUtils.isCommonMessage(message)));
        }
        return result;
    }

    /**
     * Only a read state of 0 is changed and written back, so clicking an already-read message
     * skips the database update.
     */
    private void markAsRead(MessageRecord message) {
        if (message.getReadState().intValue() == 0) {
            message.setReadState(1);
            getMessageDao().update(message);
        }
    }

    /**
     * Fetches the manager on demand, so queries still work before attachView runs or after
     * onDestroy has cleared it.
     */
    private MessageDao getMessageDao() {
        if (daoManager == null) {
            daoManager = GreenDaoManager.getInstance(getContext());
        }
        return daoManager.getDaoSession().getMessageDao();
    }

    /**
     * Keyset paging: the query asks for up to 21 non-system rows of this user older than the last
     * loaded row. The extra row only shows whether another page exists; with 21 rows hasMore
     * becomes true and the 21st is dropped, so 20 are appended. Rows with exactly the cursor's
     * time are not returned.
     */
    private void loadMoreNormal() {
        // With no rows loaded there is no cursor to page from, so nothing happens.
        if (checkableMessages.isEmpty()) {
            return;
        }
        MessageRecord oldestMsg = checkableMessages.get(checkableMessages.size() - 1).getData();
        List<MessageRecord> records = getMessageDao().queryBuilder()
                .where(MessageDao.Properties.UserId.eq(UserSessionManager.getInstance(getContext()).getUserId()),
                        MessageDao.Properties.MsgType.notEq(MessageTypes.TYPE_SYSTEM),
                        MessageDao.Properties.MsgTime.lt(oldestMsg.getMsgTime()))
                .orderDesc(MessageDao.Properties.MsgTime)
                .limit(21)
                .list();
        // If the view detached during the query, the results are dropped, and neither the list nor
        // hasMore changes.
        if (getView() == null) {
            return;
        }
        if (records != null && !records.isEmpty()) {
            hasMore = records.size() > 20;
            if (hasMore) {
                records.remove(20);
            }
            checkableMessages.addAll(toCheckableList(records));
            // Notify the view on the next message loop pass
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // When the view is gone at run time, the runnable stores itself so attachView
                    // can run it once a view is attached again.
                    if (getView() == null) {
                        pendingRefresh = this;
                        return;
                    }
                    getView().refreshNormalMessages();
                }
            });
        } else {
            // An empty page is the end of the data, so later loadMore calls show the no-more
            // notice without querying.
            hasMore = false;
            getView().showNoMoreNormalMessages();
        }
    }

    /**
     * Same keyset paging as loadMoreNormal, limited to system messages; the raw records are
     * appended with no click flag.
     */
    private void loadMoreSystem() {
        if (systemMessages.isEmpty()) {
            return;
        }
        MessageRecord oldestMsg = systemMessages.get(systemMessages.size() - 1);
        List<MessageRecord> records = getMessageDao().queryBuilder()
                .where(MessageDao.Properties.UserId.eq(UserSessionManager.getInstance(getContext()).getUserId()),
                        MessageDao.Properties.MsgType.eq(MessageTypes.TYPE_SYSTEM),
                        MessageDao.Properties.MsgTime.lt(oldestMsg.getMsgTime()))
                .orderDesc(MessageDao.Properties.MsgTime)
                .limit(21)
                .list();
        if (getView() == null) {
            return;
        }
        if (records != null && !records.isEmpty()) {
            hasMore = records.size() > 20;
            if (hasMore) {
                records.remove(20);
            }
            systemMessages.addAll(records);
            // Notify the view on the next message loop pass
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        pendingRefresh = this;
                        return;
                    }
                    getView().refreshSystemMessages();
                }
            });
        } else {
            hasMore = false;
            getView().showNoMoreSystemMessages();
        }
    }

    /**
     * Closes the database manager and drops the reference; a later getMessageDao or attachView
     * obtains an instance again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        daoManager.close();
        daoManager = null;
    }

    /**
     * Removes the row at position from the active tab's list and refreshes the view before
     * deleting the same record from the database.
     */
    public void deleteMessage(int position) {
        MessageRecord message;
        // 移除list 中的 item
        if (tabType == MessageTypes.TYPE_SYSTEM) {
            message = systemMessages.get(position);
            systemMessages.remove(position);
            getView().refreshSystemMessages();
        } else {
            message = checkableMessages.get(position).getData();
            checkableMessages.remove(position);
            getView().refreshNormalMessages();
        }
        // 删除数据库对应的item
        getMessageDao().delete(message);
    }

    /**
     * Gets the database manager again if it is missing or closed, then runs any parked refresh.
     * The field is cleared before the run, so a runnable that again finds no view can store itself
     * anew.
     */
    @Override
    protected void attachView(MessageListView view) {
        super.attachView(view);
        if (daoManager == null || !daoManager.isOpen()) {
            daoManager = GreenDaoManager.getInstance(getContext());
        }
        if (pendingRefresh != null) {
            Runnable refresh = pendingRefresh;
            pendingRefresh = null;
            refresh.run();
        }
    }

    /**
     * In the normal tab, rows not flagged common return before anything is marked read. Any other
     * row is marked read, then three message types open fixed mini-program pages; every other type
     * opens the intent MessageUtils builds for the message.
     */
    public void onMessageClicked(int position) {
        MessageRecord message;
        if (tabType == MessageTypes.TYPE_SYSTEM) {
            message = systemMessages.get(position);
        } else {
            // 非通用消息不可点击
            if (!checkableMessages.get(position).getMod()) {
                return;
            }
            message = checkableMessages.get(position).getData();
        }
        markAsRead(message);
        switch (message.getMsgType()) {
            case 11002:
                getView().openMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/offlinePark/offlinePark");
                break;
            case 11003:
                getView().openMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/magnetism/index");
                break;
            case 11004:
                getView().openMiniProgram("YOUR_MINI_PROGRAM_ID", "pages/operate/index");
                break;
            default:
                Intent intent = MessageUtils.getMessageIntent(getContext(), message, false);
                getView().openPage(intent);
                break;
        }
    }

    /**
     * The tip shows only when system notifications are off and the stored close flag is false or
     * unset; once that flag is true the tip stays hidden even with notifications off.
     */
    public void checkNotificationPermission() {
        boolean enabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        if (enabled || (boolean) SPUtils.get(getContext(), "NOTIFICATION_ENABLE_TIP_CLOSE_FLAG", false)) {
            getView().showNotificationTip(false);
        } else {
            getView().showNotificationTip(true);
        }
    }

    /**
     * Switches to the normal tab and reloads its first page, up to 20 non-system messages of the
     * user. A 21st row only sets hasMore and is discarded. A null result leaves the list empty
     * with hasMore false; without a view the rows are loaded but not shown.
     */
    public void loadNormalMessages() {
        tabType = MessageTypes.TYPE_NORMAL;
        checkableMessages.clear();
        List<MessageRecord> records = getMessageDao().queryBuilder()
                .where(MessageDao.Properties.UserId.eq(UserSessionManager.getInstance(getContext()).getUserId()),
                        MessageDao.Properties.MsgType.notEq(MessageTypes.TYPE_SYSTEM))
                .orderDesc(MessageDao.Properties.MsgTime)
                .limit(21)
                .list();
        if (records != null) {
            hasMore = records.size() > 20;
            if (hasMore) {
                records.remove(20);
            }
            checkableMessages.addAll(toCheckableList(records));
        } else {
            hasMore = false;
        }
        if (getView() != null) {
            getView().showNormalMessages(checkableMessages);
            if (!hasMore) {
                getView().showNoMoreNormalMessages();
            }
        }
    }

    /**
     * System-tab counterpart of loadNormalMessages; the records are stored as they are, without
     * click flags.
     */
    public void loadSystemMessages() {
        tabType = MessageTypes.TYPE_SYSTEM;
        systemMessages.clear();
        List<MessageRecord> records = getMessageDao().queryBuilder()
                .where(MessageDao.Properties.UserId.eq(UserSessionManager.getInstance(getContext()).getUserId()),
                        MessageDao.Properties.MsgType.eq(MessageTypes.TYPE_SYSTEM))
                .orderDesc(MessageDao.Properties.MsgTime)
                .limit(21)
                .list();
        if (records != null) {
            hasMore = records.size() > 20;
            if (hasMore) {
                records.remove(20);
            }
            systemMessages.addAll(records);
        } else {
            hasMore = false;
        }
        if (getView() != null) {
            getView().showSystemMessages(systemMessages);
            if (!hasMore) {
                getView().showNoMoreSystemMessages();
            }
        }
    }

    /**
     * Pages the active tab only when the last query found a further page; otherwise it repeats the
     * no-more notice without querying.
     */
    public void loadMore() {
        if (tabType == MessageTypes.TYPE_NORMAL) {
            if (hasMore) {
                loadMoreNormal();
            } else {
                getView().showNoMoreNormalMessages();
            }
        } else {
            if (hasMore) {
                loadMoreSystem();
            } else {
                getView().showNoMoreSystemMessages();
            }
        }
    }
}
