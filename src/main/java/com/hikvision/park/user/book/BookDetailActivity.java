/*
 * Loads a booking order by number and shows it in a BookDetailCommonFragment whose listener
 * finishes this activity. setupViews first checks for a fragment restored after re-creation and
 * only reattaches the listener to it. Otherwise it shows a loading dialog and subscribes to
 * fetchBookOrderByCode. On success it adds the fragment with the order; on failure it logs and
 * shows a toast. The subscription lives in a CompositeDisposable that is cleared in onDestroy.
 */
package com.hikvision.park.user.book;

import android.os.Bundle;

import com.cloud.api.CloudApiClient;
import com.cloud.api.exception.ApiException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.book.checkorder.BookDetailCommonFragment;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 预订详情：加载订单后以可取消的方式显示BookDetailCommonFragment，预订结束或取消后关闭。
 * 参数"order_no"：预订订单号。
 */
public class BookDetailActivity extends BaseActivity {
    /**
     * Holds the order request so onDestroy can dispose it before it calls back.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String orderNo;

    @Override
    protected void parseIntentExtras() {
        orderNo = getIntent().getStringExtra("order_no");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_detail);
        setToolbarTitle(getString(R.string.book_detail));
    }

    @Override
    protected void setupViews() {
        // Re-created with the detail already shown: the restored page stays and gets the listener
        BookDetailCommonFragment restored = (BookDetailCommonFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ui_container);
        if (restored != null) {
            restored.setListener(this::finish);
            return;
        }
        // Both the success and error branches dismiss this loading dialog.
        showLoading("", true);
        disposables.add(CloudApiClient.getInstance(this).fetchBookOrderByCode(orderNo).subscribe(order -> {
            dismissLoading();
            BookDetailCommonFragment fragment = new BookDetailCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            bundle.putBoolean("is_from_order_check", false);
            fragment.setArguments(bundle);
            // The listener is set before the fragment is added, so closing the detail finishes
            // this activity.
            fragment.setListener(this::finish);
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }, e -> {
            PLog.e(e);
            dismissLoading();
            // An ApiException supplies its own message; any other error, such as a network
            // failure, shows the generic string.
            ToastUtils.showShortToast(this, e instanceof ApiException ? ((ApiException) e).getMsg()
                    : getString(R.string.server_or_network_error), false);
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a pending request, so its callbacks do not touch a destroyed activity.
        disposables.clear();
    }
}
