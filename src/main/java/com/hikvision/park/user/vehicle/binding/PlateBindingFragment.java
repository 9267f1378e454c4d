/*
 * Lets the user type a plate number on a custom plate keyboard and submit it for binding. A
 * swipeable pager holds one plate board per plate colour and is kept in step with a row of radio
 * buttons. The colour list arrives through showPlateColors after loadData. A page change sets the
 * current colour, clears the typed text and the neighbouring boards, and redraws the keyboard for
 * that colour. Each keystroke reaches onPlateNumChanged, which redraws the current board and
 * enables the add button only for a complete number. The presenter's results return through
 * onCertifiable, onPlateBound or showExplain.
 */
package com.hikvision.park.user.vehicle.binding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.util.PlateKeyboardHelper;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.user.vehicle.binding.addplateno.PlateNoBindingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 添加车辆fragment
 */
public class PlateBindingFragment extends BaseMvpFragment<PlateBindingPresenter> implements
        PlateBindingPresenterView, PlateNumEditText.PlateNumChangeListener {

    @BindView(R.id.plate_board_view_pager)
    ViewPager mPlateBoardViewPager;
    @BindView(R.id.plate_num_et)
    PlateNumEditText mPlateNumEt;
    @BindView(R.id.add_btn)
    Button mAddBtn;
    @BindView(R.id.plate_type_name_rg)
    RadioGroup mPlateTypeNameRg;
    /**
     * Created lazily on first use in showKeyboard, because it needs the activity and the bound
     * edit text.
     */
    private PlateKeyboardHelper plateKeyboard;
    /**
     * The radio button that is currently enlarged, kept so it can be shrunk when another one is
     * checked.
     */
    private RadioButton lastCheckedRadio;
    private Unbinder unbinder;
    /**
     * Replaced by showPlateColors; page positions are mapped into it by the remainder of its size.
     */
    private List<Integer> plateColors = new ArrayList<>();
    /**
     * Read from the arguments in onCreate. Only when it is true does the screen show the skip menu
     * and hide the up arrow.
     */
    private boolean isFirstLogin = false;
    /**
     * Colour passed to the keyboard and used to format the board text; it is updated on each page
     * change.
     */
    private int plateColor = 1; //当前车牌的颜色

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFirstLogin = bundle.getBoolean("is_first_login", false);
        }
        // The options menu, and with it the skip item, exists only on the first-login path.
        setHasOptionsMenu(isFirstLogin);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu first leaves the skip item as its only entry.
        menu.clear();
        inflater.inflate(R.menu.skip, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.skip:
                // Skip leaves the screen the same way as the back key.
                getActivity().onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public PlateBindingPresenter createPresenter() {
        return new PlateBindingPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plate_binding, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A touch anywhere on the background hides the plate keyboard, and the touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(false);
                return true;
            }
        });
        // Keeps two pages on each side alive, so resetAdjacentViews and updateScalingText can find
        // the neighbouring boards by tag.
        mPlateBoardViewPager.setOffscreenPageLimit(2);
        mPlateBoardViewPager.setPageMargin(DensityUtils.dp2px(getResources(), 16));
        mPlateTypeNameRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio tags are strings holding a page index, so the radio order must match the
                // pager's pages. The checked button is drawn at size 14, and the previously
                // checked one goes back to 12.
                RadioButton radioButton = view.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    if (lastCheckedRadio != null && lastCheckedRadio != radioButton) {
                        lastCheckedRadio.setTextSize(12);
                    }
                    radioButton.setTextSize(14);
                    lastCheckedRadio = radioButton;
                    mPlateBoardViewPager.setCurrentItem(Integer.parseInt((String) radioButton
                            .getTag()));
                } else {
                    radioButton.setTextSize(12);
                }
            }
        });
        // Blue is the first selection, and checking it fires the listener above.
        mPlateTypeNameRg.check(R.id.blue_plate_rb);
        mPlateNumEt.setPlateNumChangeListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keyboard appears as soon as the view exists.
        showKeyboard(true);
    }

    /**
     * true shows the keyboard in the current colour; false hides it.
     */
    private void showKeyboard(boolean refresh) {
        if (plateKeyboard == null) {
            plateKeyboard = new PlateKeyboardHelper(requireActivity(), mPlateNumEt, 1);
        }
        if (refresh) {
            plateKeyboard.show(false, plateColor);
        } else {
            plateKeyboard.hide();
        }
    }

    @OnPageChange(R.id.plate_board_view_pager)
    public void onPlateBoardViewPageChanged(int position) {
        // The position is reduced by the colour count; e.g. position 5 with three colours gives
        // index 2, which picks both the colour and the radio child to check.
        plateColor = plateColors.get(position % plateColors.size());
        mPlateTypeNameRg.check(mPlateTypeNameRg.getChildAt(position % plateColors.size()).getId());
        // Changing colour discards the typed number, and the neighbouring boards are blanked so no
        // old number shows while swiping.
        mPlateNumEt.setText("");
        resetAdjacentViews();
        if (plateKeyboard != null) {
            plateKeyboard.show(true, plateColor);
        }
    }

    /**
     * 重置相邻滑动试图的车牌号
     */
    private void resetAdjacentViews() {
        // Neighbours wrap around the ends. With three colours, index 0 has neighbours 2 and 1, and
        // index 2 has neighbours 1 and 0. Boards are tagged with their Integer index, and a
        // neighbour that is not currently built is skipped.
        int size = plateColors.size();
        int nextIndex;
        int previousIndex;
        int currentIndex = mPlateBoardViewPager.getCurrentItem() % size;
        if (currentIndex == 0) {
            previousIndex = size - 1;
            nextIndex = 1;
        } else if (currentIndex == size - 1) {
            previousIndex = currentIndex - 1;
            nextIndex = 0;
        } else {
            nextIndex = currentIndex + 1;
            previousIndex = currentIndex - 1;
        }
        AutoScalingTextView previousView = mPlateBoardViewPager.findViewWithTag(previousIndex);
        if (previousView != null) {
            previousView.setScalingText("");
        }
        AutoScalingTextView nextView = mPlateBoardViewPager.findViewWithTag(nextIndex);
        if (nextView != null) {
            nextView.setScalingText("");
        }
    }

    @OnClick(R.id.add_btn)
    public void onAddButtonClicked() {
        // The colour is read again from the pager position, not from the plateColor field; both
        // use the same remainder mapping.
        int plateColor = plateColors.get(mPlateBoardViewPager.getCurrentItem() %
                plateColors.size());
        // Records the chosen plate type name for analytics before the bind request is sent.
        Analytics.onEvent(getActivity(), "plate_color",
                PlateNumUtils.getPlateTypeName(getActivity(), plateColor));
        presenter.bindPlate(mPlateNumEt.getText().toString(), plateColor);
    }

    @OnTouch({R.id.viewpager_parent_layout,
            R.id.plate_num_et
    })
    public boolean onViewTouched(View view, MotionEvent event) {
        // Touches on the pager's parent are forwarded to the pager, so swipes beside the visible
        // board still change pages. Lifting a finger on the plate field opens the plate keyboard.
        // Returning true consumes every touch, so the field's own touch handling does not run.
        switch (view.getId()) {
            case R.id.viewpager_parent_layout:
                mPlateBoardViewPager.dispatchTouchEvent(event);
                break;
            case R.id.plate_num_et:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showKeyboard(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // The title is set before the base onResume runs.
        setToolbarTitle(getString(R.string.add_vehicle));
        super.onResume();
        // actionBar comes from the base class and may be null here.
        if (isFirstLogin && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean loadData() {
        // The colour list arrives later through showPlateColors.
        presenter.loadPlateColors();
        return false;
    }

    @Override
    public void showPlateColors(List<Integer> plateColorList) {
        this.plateColors = plateColorList;
        // Starting on page 1 triggers onPlateBoardViewPageChanged, which sets the colour and the
        // radio button for that page.
        mPlateBoardViewPager.setAdapter(new PlateViewPagerAdapter(plateColors));
        mPlateBoardViewPager.setCurrentItem(1);
    }

    @Override
    public void onPlateNumChanged(String plateNo, boolean isComplete) {
        // The current board shows the formatted number after every change.
        updateScalingText(plateNo);
        // Only a complete number enables the add button, and completing the number also hides the
        // keyboard.
        if (!isComplete) {
            mAddBtn.setEnabled(false);
        } else {
            mAddBtn.setEnabled(true);
            showKeyboard(false);
        }
    }

    private void updateScalingText(String plateNo) {
        int size = plateColors.size();
        // Board views are tagged with the page index modulo the colour count.
        AutoScalingTextView view = mPlateBoardViewPager.findViewWithTag(mPlateBoardViewPager
                .getCurrentItem() % size);
        if (view != null) {
            view.setScalingText(PlateNumUtils.formatPlateNumberWithType(getResources(), plateNo,
                    plateColor));
        }

    }

    @Override
    public void onCertifiable() {
        // Only a toast is shown; the screen stays open.
        ToastUtils.showShortToast(getActivity(), R.string.plate_bind_success, true);
    }

    @Override
    public void onPlateBound(Integer plateId) {
        // The plate's number, colour and new id are passed in a VehicleInfo, serialized under
        // vehicleInfo inside a bundle extra named bundle.
        int plateColor = plateColors.get(mPlateBoardViewPager.getCurrentItem() %
                plateColors.size());
        Intent intent = new Intent(getActivity(), PlateNoBindingActivity.class);
        Bundle bundle = new Bundle();
        PlateInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setPlateNo(mPlateNumEt.getText().toString());
        vehicleInfo.setPlateColor(plateColor);
        vehicleInfo.setPlateId(plateId);
        bundle.putSerializable("vehicleInfo", vehicleInfo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showExplain(String explainText) {
        // Shows a single-button dialog with the presenter's text; confirming it finishes the whole
        // activity, not just the dialog.
        TipDialog dialog = new TipDialog();
        dialog.setSingleButton();
        Bundle bundle = new Bundle();
        bundle.putString("tip_content", explainText);
        bundle.putString("button_text", getString(R.string.known));
        dialog.setArguments(bundle);
        dialog.setOnConfirmListener(() -> requireActivity().finish());
        dialog.show(getChildFragmentManager(), null);
    }
}
