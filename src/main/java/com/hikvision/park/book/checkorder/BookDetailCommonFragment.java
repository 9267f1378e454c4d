/*
 * Shows the berth number, plate and live countdown for one booking order and lets the user cancel
 * it. It reads the order and a from-order-check flag from its arguments, then asks
 * BookDetailPresenter to reload the order, and showOrder either starts an OrderCountDownTimer for
 * state 1 or ends the order at once. Each tick updates the remaining time and hides the cancel
 * button once the cancel limit is reached; on finish, or for any state other than 1, the listener
 * is told and the finished hint is shown. Cancelling runs preview, then a confirm dialog, then
 * presenter.cancelOrder, which reloads the order.
 */
package com.hikvision.park.book.checkorder;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.OrderCancelPreviewDialog;
import com.hikvision.park.jiangmen.R;

/**
 * @description 预订详情的公共页面
 */
public class BookDetailCommonFragment extends BaseMvpFragment<BookDetailPresenter>
        implements BookDetailCommonView {

    @BindView(R.id.berth_no_tv)
    TextView mBerthNoTv;
    @BindView(R.id.plate_no_tv)
    TextView mPlateNoTv;
    @BindView(R.id.book_hint_tv)
    TextView mBookHintTv;
    @BindView(R.id.count_down_tv)
    TextView mCountDownTv;
    @BindView(R.id.cancel_btn)
    TextView mCancelBtn;
    @BindView(R.id.back_btn)
    Button mBackBtn;

    /**
     * Replaced by each showOrder call, so later cancel and reload calls use the newest order
     * returned by the server.
     */
    private BookOrderInfo order;
    /**
     * True when hosted by the payment result page: the booking hint is shown, the cancel button
     * stays hidden, and the back button appears when the order ends.
     */
    private boolean fromOrderCheck;
    /**
     * At most one timer runs, because showOrder cancels the old one before starting another; it
     * stays null until the first order in state 1, and onResume uses that to decide whether to
     * reload.
     */
    private BookDetailCommonFragment.OrderCountDownTimer countDownTimer;
    private BookDetailCommonFragment.OnOrderFinishedListener listener;
    Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must hold a serializable order under the key order;
        // BookOrderCheckFragment.showOrder supplies it together with the flag.
        order = (BookOrderInfo) bundle.getSerializable("order");
        fromOrderCheck = bundle.getBoolean("is_from_order_check");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail_common, container, false);
        unbinder = ButterKnife.bind(this, view);
        // An order without a lock shows the no-lock text in place of a berth number.
        mBerthNoTv.setText(getString(R.string.berth_number,
                order.getLock() == null ? getString(R.string.no_lock_berth)
                        : order.getLock().getBerthNo()));
        mPlateNoTv.setText(order.getPlateNo());
        mBookHintTv.setVisibility(fromOrderCheck ? View.VISIBLE : View.GONE);
        mBookHintTv.setText(getString(R.string.book_success_hint,
                DateUtils.timeStampToTime(Long.valueOf(order.getEndTime()))));
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        mCancelBtn.setVisibility(fromOrderCheck ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer keeps onTick from touching views while paused; onResume restarts
        // it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown text stays hidden until the first tick of the timer that the reload
        // starts.
        mCountDownTv.setVisibility(View.GONE);
        // a countdown stopped by onPause starts again from the order as the server has it now
        if (countDownTimer != null) {
            presenter.loadOrder(order.getOrderNo());
        }
    }

    @Override
    public void showOrder(BookOrderInfo bookOrderInfo) {
        order = bookOrderInfo;
        if (order.getOrderState() == 1) {
            // Remaining time is the order's end time minus the current system time reported with
            // the order, so the device clock plays no part, and one second is added. For example
            // end 1,000,000 and current 940,000 give 60,000 + 1,000 = 61,000 ms, ticking every
            // 1,000 ms.
            int msDiff = (int) (Long.valueOf(order.getEndTime())
                    - Long.valueOf(order.getCurrSystemTime()));
            msDiff += 1000;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new BookDetailCommonFragment.OrderCountDownTimer(msDiff, 1000);
            countDownTimer.start();
        } else {
            if (listener != null) {
                listener.onFinished();
            }
            showFinishedState();
        }
    }

    @Override
    public void showCancelPreview(final BookOrderCancelPreviewInfo cancelPreview) {
        OrderCancelPreviewDialog dialog = new OrderCancelPreviewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("refundable_deposit",
                cancelPreview.getRefundableDeposit());
        bundle.putString("explain",
                cancelPreview.getExplain());
        dialog.setArguments(bundle);
        // On confirm, the cancel time from the preview is sent back with the order number.
        dialog.setOnConfirmListener(isConfirmed -> {
            if (isConfirmed) {
                presenter.cancelOrder(order.getOrderNo(),
                        cancelPreview.getCancelTime());
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showCannotCancel() {
        ToastUtils.showShortToast(getActivity(),
                R.string.order_can_not_be_canceled, false);
    }

    @Override
    public void showCancelSuccess() {
        ToastUtils.showShortToast(getActivity(),
                R.string.book_order_canceled, true);
    }

    @Override
    public BookDetailPresenter createPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    public boolean loadData() {
        presenter.loadOrder(order.getOrderNo());
        return true;
    }

    public void setListener(BookDetailCommonFragment.OnOrderFinishedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.back_btn)
    public void onBackClicked() {
        getActivity().finish();
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelBtnClicked() {
        Analytics.onEvent(getActivity(), "book_cancel_action");
        // Cancelling first fetches a preview; the presenter opens the confirm dialog only for a
        // cancelable order and shows a toast otherwise.
        presenter.loadCancelPreview(order.getOrderNo());
    }

    /**
     * When not hosted by the order-check page this leaves the views unchanged, and the end is
     * signalled only through the listener.
     */
    private void showFinishedState() {
        if (fromOrderCheck) {
            mCountDownTv.setVisibility(View.GONE);
            mBookHintTv.setText(getString(R.string.book_finish_hint,
                    DateUtils.timeStampToTime(Long.valueOf(order.getEndTime()))));
            mBackBtn.setVisibility(View.VISIBLE);
        }
    }

    class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinished();
            }
            showFinishedState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, formatted by TimeTransUtils; 61,000 ms gives 61.
            mCountDownTv.setText(TimeTransUtils.transSecondsToHourColonMin(
                    (int) millisUntilFinished / 1000));
            mCountDownTv.setVisibility(View.VISIBLE);
            // Re-evaluated on every tick, so the cancel button disappears on the first tick at or
            // below the cancel limit and stays hidden for the rest of this timer.
            mCancelBtn.setVisibility(fromOrderCheck
                    || !canStillCancel(order, millisUntilFinished) ? View.INVISIBLE
                    : View.VISIBLE);
        }
    }

    /**
     * The limit is in seconds and the remaining time in milliseconds, hence the factor 1000; with
     * a limit of 300 the button shows at 300,001 ms left and hides at 300,000.
     */
    private boolean canStillCancel(BookOrderInfo order, long millisUntilFinished) {
        return millisUntilFinished
                > order.getCancelTimeLimit() * 1000L;
    }

    /**
     * Implemented by the host to react when the order ends, either at countdown end or when a
     * loaded order is not in state 1.
     */
    public interface OnOrderFinishedListener {
        void onFinished();
    }
}
