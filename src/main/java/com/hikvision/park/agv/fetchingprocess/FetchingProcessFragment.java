/*
 * Shows a five-step progress display made of step icons and labels, with four connector lines
 * between them. The presenter polls on a timer and calls requestProcess, which sends the required
 * parkId back to loadProcess. Results return through updateStep as a 1-based step number.
 * updateStep turns that number into a 0-based index, recolors labels, icons and lines up to it,
 * then blinks the current icon and its incoming line with one shared alpha animation. The three
 * view lists and the two icon arrays are index-aligned and filled in onCreateView, so updateStep
 * depends on the view already existing.
 */
package com.hikvision.park.agv.fetchingprocess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

public class FetchingProcessFragment extends BaseMvpFragment<FetchingProcessPresenter>
        implements FetchingProcessView {

    /**
     * Required argument read in onCreate; the default -1 means the key was absent and aborts
     * creation.
     */
    private Integer parkId;

    /**
     * A single animation instance shared by every blinking view, so the current icon and its line
     * pulse together.
     */
    private AlphaAnimation animation;
    /**
     * Four connector views; line i turns blue once step index i+1 is finished.
     */
    private List<View> stepLines = new ArrayList<>();
    private List<TextView> stepTexts = new ArrayList<>();
    private List<ImageView> stepImages = new ArrayList<>();
    /**
     * Five entries each, indexed in parallel with stepImages; finishIcons holds the icon for a
     * reached step and disableIcons the icon for one not yet reached.
     */
    private int finishIcons[] = new int[]{
            R.drawable.ic_agv_process_queue_finish,
            R.drawable.ic_agv_process_search_finish,
            R.drawable.ic_agv_process_search_sucess_finish,
            R.drawable.ic_agv_process_transport_finish,
            R.drawable.ic_agv_process_reach_finish
    };
    private int disableIcons[] = new int[]{
            R.drawable.ic_agv_process_queue_disable,
            R.drawable.ic_agv_process_search_disable,
            R.drawable.ic_agv_process_search_success_disable,
            R.drawable.ic_agv_process_transport_disable,
            R.drawable.ic_agv_process_reach_disable
    };

    /**
     * Status 0 draws the gray line; any other value draws the blue one.
     */
    private void setLineBackground(View view, int status) {
        int resId = status == 0 ? R.drawable.vertical_gray_line : R.drawable.vertical_blue_line;
        view.setBackgroundResource(resId);
    }

    private void updateAnimations(Integer step) {
        for (int i = 0; i < stepImages.size(); i++) {
            if (step == i && step != 2 && step != 4) {
                stepImages.get(i).startAnimation(animation);
            } else {
                stepImages.get(i).clearAnimation();
            }
        }
        for (int i = 0; i < stepLines.size(); i++) {
            if (step - 1 == i && step != 2 && step != 4) {
                stepLines.get(i).startAnimation(animation);
            } else {
                stepLines.get(i).clearAnimation();
            }
        }
    }

    private void updateStepStatus(int step) {
        for (int i = 0; i < stepTexts.size(); i++) {
            int color = i <= step ? R.color.agv_process_finish_tv_color : R.color.agv_process_unfinish_tv_color;
            stepTexts.get(i).setTextColor(getResources().getColor(color));
        }
        for (int i = 0; i < stepImages.size(); i++) {
            stepImages.get(i).setImageResource(i <= step ? finishIcons[i] : disableIcons[i]);
        }
        for (int i = 0; i < stepLines.size(); i++) {
            if (i <= step - 1) {
                setLineBackground(stepLines.get(i), 1);
            } else {
                setLineBackground(stepLines.get(i), 0);
            }
        }
    }

    /**
     * Fades from full opacity to 0.1 over 800 ms and back, repeating until cleared.
     */
    private void initAnimation() {
        animation = new AlphaAnimation(1, 0.1f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void updateStep(Integer step) {
        // Converts the 1-based process number to a list index; for example, process 5 gives 4,
        // which finishes all five steps and blinks nothing.
        Integer pos = step - 1;
        updateStepStatus(pos);
        updateAnimations(pos);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These arguments come from the hosting activity's "bundle" extra.
        parkId = getArguments().getInt("parkId", -1);
        if (parkId == -1) {
            throw new RuntimeException(" parkId = -1 !");
        }
        initAnimation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fetching_process, container, false);
        TextView tip = view.findViewById(R.id.arrive_time_tip_tv);
        // Fills the arrival tip with the fixed format argument 2.
        tip.setText(getString(R.string.arrive_in_a_few_minutes, 2));

        View line01 = view.findViewById(R.id.fetch_step_line01);
        View line02 = view.findViewById(R.id.fetch_step_line02);
        View line03 = view.findViewById(R.id.fetch_step_line03);
        View line04 = view.findViewById(R.id.fetch_step_line04);
        stepLines.add(line01);
        stepLines.add(line02);
        stepLines.add(line03);
        stepLines.add(line04);

        TextView queueTv = view.findViewById(R.id.fetch_process_queue_tv);
        TextView searchTv = view.findViewById(R.id.fetch_process_search_tv);
        TextView searchSuccessTv = view.findViewById(R.id.fetch_process_search_success_tv);
        TextView transportTv = view.findViewById(R.id.fetch_process_transport_tv);
        TextView carReachTv = view.findViewById(R.id.fetch_process_car_reach_tv);
        stepTexts.add(queueTv);
        stepTexts.add(searchTv);
        stepTexts.add(searchSuccessTv);
        stepTexts.add(transportTv);
        stepTexts.add(carReachTv);

        ImageView queueIv = view.findViewById(R.id.fetch_process_queue_img);
        ImageView searchIv = view.findViewById(R.id.fetch_process_search_img);
        ImageView searchSuccessIv = view.findViewById(R.id.fetch_process_search_success_img);
        ImageView transportIv = view.findViewById(R.id.fetch_process_transport_img);
        ImageView reachIv = view.findViewById(R.id.fetch_process_reach_img);
        stepImages.add(queueIv);
        stepImages.add(searchIv);
        stepImages.add(searchSuccessIv);
        stepImages.add(transportIv);
        stepImages.add(reachIv);

        // Starts with every step unfinished and every line gray until the first poll result
        // arrives.
        updateStepStatus(-1);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.fetching_process));
        super.onResume();
    }

    @Override
    public FetchingProcessPresenter createPresenter() {
        return new FetchingProcessPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    @Override
    public void requestProcess() {
        // Called from the presenter's polling handler; it closes the loop by requesting progress
        // for this park.
        presenter.loadProcess(parkId);
    }

    @Override
    public void showNetworkError() {
        // Shown when the response, or its process value, is null.
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }
}
