/*
 * Lets the user confirm parking at the park given by the parkId argument. The confirm button calls
 * the presenter's confirmParking, and a successful response comes back through showSuccessDialog,
 * whose dismissal finishes the host activity. While the page is shown, a scan-line image slides up
 * and down inside its frame in an endless two-second animation. An options menu item opens
 * CommonWebViewActivity with a parking-notice URL built by UrlBuilder from parkId.
 */
package com.hikvision.park.agv.launchagv;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.SuccessDialog;
import com.hikvision.park.common.util.UrlBuilder;
import com.hikvision.park.jiangmen.R;

/**
 * 确认停车提交页面
 */
public class ConfirmParkingFragment extends BaseMvpFragment<ConfirmParkingPresenter>
        implements ConfirmParkingView {

    /**
     * Read once in onCreate; falls back to -1 when the arguments lack the key.
     */
    private int parkId;

    @Override
    public void showSuccessDialog() {
        SuccessDialog dialog = new SuccessDialog(hostActivity);
        dialog.setPrompt(R.string.congratulation_for_parking_success);
        // Any dismissal of the dialog finishes the host activity, so the user leaves this page
        // once the message closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("bundle is null!");
        }
        parkId = bundle.getInt("parkId", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_parking, container, false);

        Button confirmBtn = view.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.confirmParking(parkId);
            }
        });

        ImageView scanLine = view.findViewById(R.id.scan_line);
        FrameLayout scanLayout = view.findViewById(R.id.scan_layout);

        // UNSPECIFIED specs measure each view at its natural size, because no layout pass has run
        // yet and getHeight would still return 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        scanLine.measure(widthSpec, heightSpec);
        scanLayout.measure(widthSpec, heightSpec);

        // Moves only on the Y axis, from 0 up to -(frameHeight - lineHeight - lineHeight/2); for
        // example, a 300 px frame and a 20 px line give -(300 - 20 - 10) = -270 px.
        TranslateAnimation trAnimator = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                -(scanLayout.getMeasuredHeight() - scanLine.getMeasuredHeight()
                        - (scanLine.getMeasuredHeight() / 2)));
        // Reverse repeat brings the line back down on each cycle, so it sweeps up and down for
        // 2000 ms each way without end.
        trAnimator.setRepeatCount(Animation.INFINITE);
        trAnimator.setRepeatMode(Animation.REVERSE);
        trAnimator.setDuration(2000);
        scanLine.setAnimation(trAnimator);
        trAnimator.startNow();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.parking_notice, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the notice item; any other item is reported as unhandled.
        if (item.getItemId() == R.id.parking_notice) {
            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
            intent.putExtra("web_url", UrlBuilder.buildUrl(7, parkId));
            intent.putExtra("web_title", getString(R.string.parking_notice));
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.confirm_parking));
        super.onResume();
    }

    @Override
    public ConfirmParkingPresenter createPresenter() {
        return new ConfirmParkingPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

}
