/*
 * Shows a full-window prompt with a parking duration and fee, taken from the fragment arguments,
 * and a countdown that closes it after thirty seconds. The timer starts in onCreate and updates
 * the countdown text once a second while the fragment is attached. onDismiss cancels it however
 * the dialog closes. The close button reports false and the confirm button reports true to the
 * optional listener before dismissing; a timeout dismisses without calling the listener.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.jiangmen.R;

public class BillChangePromptDialog extends BaseDialogFragment {

    private BillCountDownTimer countDownTimer;

    private String totalTime;
    private int fee;

    private TextView countDownTv;

    private PromptResultListener listener;

    public BillChangePromptDialog() {

        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setListener(PromptResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required; a null bundle throws here. The fee is an int that is later
        // passed to fen2yuan.
        Bundle bundle = getArguments();
        totalTime = bundle.getString("park_total_time");
        fee = bundle.getInt("park_fee");

        // 30000 ms in total with 1000 ms ticks gives about thirty text updates before onFinish.
        countDownTimer = new BillCountDownTimer(30000, 1000);
        countDownTimer.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_bill_change_prompt, container, false);

        TextView durationTv = rootView.findViewById(R.id.duration_tv);
        durationTv.setText(totalTime);
        TextView feeTv = rootView.findViewById(R.id.fee_tv);
        // Shown as the currency sign string followed by fen2yuan's text for the fee.
        feeTv.setText(getString(R.string.rmb_sign) + AmountUtils.fen2yuan(fee));

        countDownTv = rootView.findViewById(R.id.count_down_tv);

        Button closeButton = rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPromptResult(false);
                }
                dismiss();
            }
        });

        Button confirmButton = rootView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPromptResult(true);
                }

                dismiss();
            }
        });

        return rootView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops further ticks and the timed dismissal once the dialog has closed by any path.
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class BillCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public BillCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Allows state loss because the timer can fire after the host has saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // getString needs the fragment attached to its context, so ticks after detaching are
            // ignored.
            if (isAdded()) {
                // Whole seconds left, rounded down: 29400 ms shows 29.
                countDownTv.setText(getString(R.string.second_count_down_format, millisUntilFinished / 1000));
            }
        }
    }


    public interface PromptResultListener {
        void onPromptResult(boolean agreed);
    }
}
