/*
 * Shows the user's messages in two tabs: normal messages from presenter.loadNormalMessages and
 * system messages from presenter.loadSystemMessages, reloaded whenever a tab is selected or the
 * page loads its data. The presenter owns the lists and their paging. For a new list it calls
 * showNormalMessages or showSystemMessages, which build a fresh adapter inside a LoadMoreWrapper.
 * Later it calls a refresh method when rows change and a showNoMore method once a tab has no
 * further pages. Row clicks and confirmed long-press deletes go to the presenter by position, and
 * it answers by opening an intent or a WeChat mini program. A tip at the top asks the user to
 * enable notifications, and closing it is recorded in a stored flag.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.third.greendao.entity.MessageRecord;
import com.hikvision.park.jiangmen.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 消息列表：普通消息、系统消息两个标签，滑到底部加载下一页，点开消息打开其页面，长按删除；
 * 通知未开启时顶部提示开启
 */
public class UserMessageListActivity extends BaseMvpActivity<MessagePresenter> implements MessageListView {

    private TabLayout tabLayout;
    private RecyclerView messageRv;
    private View notificationTipLayout;
    private TextView footerTv;
    /**
     * The unwrapped adapter of the current tab; its own item count, not the wrapper's, decides
     * between the empty text and the no-more text in the footer.
     */
    private RecyclerView.Adapter<?> messageAdapter;
    /**
     * Replaced together with messageAdapter on every show call; row notifications must go through
     * it because it is the adapter the RecyclerView holds.
     */
    private LoadMoreWrapper<?> loadMoreWrapper;
    /** 当前标签已没有更多消息，滑到底部不再加载 */
    private boolean noMore;

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_message_list);
        setToolbarTitle(getString(R.string.message_list_title));
        // 看过消息列表后，首页的新消息提示不再显示
        SPUtils.put(this, "MESSAGE_RECEIVED_COUNT_" + userSession.getUserId(), 0);
        notificationTipLayout = findViewById(R.id.notification_tip_layout);
        findViewById(R.id.open_notification_tv).setOnClickListener(v -> openNotificationSettings());
        findViewById(R.id.close_notification_tip_tv).setOnClickListener(v -> {
            // Stored under one fixed key for all users, unlike the per-user count key above, and
            // the tip is hidden at once without waiting for a reload.
            SPUtils.put(this, "NOTIFICATION_ENABLE_TIP_CLOSE_FLAG", true);
            showNotificationTip(false);
        });
        messageRv = findViewById(R.id.message_rv);
        tabLayout = findViewById(R.id.message_tab_layout);
        // Tab order matters: loadMessages treats position 1 as system messages and any other
        // position, including -1 when none is selected, as normal messages.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.normal_message));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.system_message));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab asks the presenter for that tab's list, which replaces the whole
                // adapter; reselecting the current tab does nothing.
                loadMessages();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 每次回到页面都重新加载，打开过的消息显示为已读
     */
    @Override
    protected boolean loadData() {
        presenter.checkNotificationPermission();
        loadMessages();
        return true;
    }

    private void loadMessages() {
        if (tabLayout.getSelectedTabPosition() == 1) {
            presenter.loadSystemMessages();
        } else {
            presenter.loadNormalMessages();
        }
    }

    /**
     * Fills one row for either tab. A readState of 0 shows the unread dot and any other value
     * hides it. clickable only toggles the arrow, not the listener, so every row still reports
     * clicks.
     */
    private void bindMessage(ViewHolder holder, MessageRecord message, boolean clickable) {
        holder.setText(R.id.message_title_tv, message.getTitle());
        holder.setText(R.id.message_content_tv, message.getContent());
        holder.setText(R.id.message_time_tv, DateUtils.timeStampToStrNoSeconds(message.getMsgTime()));
        holder.setVisible(R.id.unread_dot_view, message.getReadState() == 0);
        holder.setVisible(R.id.message_arrow_iv, clickable);
    }

    /**
     * Runs for each new list. It resets noMore so the new tab can page again, and inflates a new
     * footer because the old one sits in the wrapper being replaced.
     */
    private void setAdapter(CommonAdapter<?> adapter) {
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The presenter handles the click first, then the same row is redrawn through the
                // wrapper, so changes to that record show without reloading the list.
                presenter.onMessageClicked(position);
                loadMoreWrapper.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                confirmDelete(position);
                // Returning true reports the long press as handled.
                return true;
            }
        });
        noMore = false;
        messageAdapter = adapter;
        footerTv = (TextView) getLayoutInflater().inflate(R.layout.list_footer_message, messageRv, false);
        loadMoreWrapper = new LoadMoreWrapper<>(adapter).setLoadMoreView(footerTv)
                .setOnLoadMoreListener(() -> {
                    if (!noMore) {
                        presenter.loadMore();
                    }
                });
        messageRv.setAdapter(loadMoreWrapper);
    }

    /**
     * The row is deleted only after confirmation, and position is captured when the dialog opens,
     * so the presenter receives the index the row had at that time.
     */
    private void confirmDelete(int position) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(getString(R.string.delete_message_confirm));
        dialog.setButtonTexts(null, getString(R.string.delete_message));
        dialog.setOnConfirmListener(confirm -> {
            if (confirm) {
                presenter.deleteMessage(position);
            }
        });
        dialog.show(getSupportFragmentManager(), "delete_message");
    }

    /**
     * The footer text is set before all rows are redrawn, so a list that drops to zero rows while
     * noMore is set switches to the empty text.
     */
    private void refresh() {
        showFooterText();
        loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * 只改底部文字，不通知列表：到底时的加载可能在列表布局中途调用
     */
    private void showNoMore() {
        noMore = true;
        showFooterText();
    }

    /**
     * Leaves the footer alone while more pages may come. For example, a finished tab with 0
     * messages shows no_message, and one with 12 shows no_more_message.
     */
    private void showFooterText() {
        if (noMore) {
            footerTv.setText(messageAdapter.getItemCount() == 0 ? R.string.no_message : R.string.no_more_message);
        }
    }

    private void openNotificationSettings() {
        Intent intent;
        // Android 8.0 (API 26) and later open this app's own notification page; older versions
        // open the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    @Override
    public void showNormalMessages(List<ModifierData<MessageRecord, Boolean>> messages) {
        setAdapter(new CommonAdapter<ModifierData<MessageRecord, Boolean>>(this, R.layout.list_item_message, messages) {
            @Override
            protected void convert(ViewHolder holder, ModifierData<MessageRecord, Boolean> item, int position) {
                // The Boolean modifier of each normal message decides whether its arrow shows;
                // system messages always show it.
                bindMessage(holder, item.getData(), item.getMod());
            }
        });
    }

    @Override
    public void showSystemMessages(List<MessageRecord> messages) {
        setAdapter(new CommonAdapter<MessageRecord>(this, R.layout.list_item_message, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageRecord item, int position) {
                bindMessage(holder, item, true);
            }
        });
    }

    @Override
    public void refreshNormalMessages() {
        refresh();
    }

    @Override
    public void refreshSystemMessages() {
        refresh();
    }

    @Override
    public void showNoMoreNormalMessages() {
        showNoMore();
    }

    @Override
    public void showNoMoreSystemMessages() {
        showNoMore();
    }

    /**
     * 通过微信打开小程序页面
     */
    @Override
    public void openMiniProgram(String id, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id;
        req.path = path;
        // Always opens the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(req);
    }

    @Override
    public void openPage(Intent intent) {
        // A null intent is ignored, so the click only redraws the row.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void showNotificationTip(boolean show) {
        // GONE rather than INVISIBLE, so the tip stops taking up space in the layout.
        notificationTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
