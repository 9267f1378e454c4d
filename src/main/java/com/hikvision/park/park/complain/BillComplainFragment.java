/*
 * Drives the bill complaint form. Arguments name the park and bill, loadData hands them to the
 * presenter, and showComplainInfo reveals only the complaint types listed in the returned set and
 * checks the first one. The two checkboxes act as a radio pair through selectComplainType, and
 * complainType records which one is active. For a wrong-time complaint a date-time picker edits
 * the entry and exit times, which are checked against each other and the current time and kept
 * both for display and in compact yyyyMMddHHmm form for submission. Photos go from ImageSelectUtil
 * into pendingPhotoFile, then to the presenter on resume, and come back as a list through
 * showPictures; submit needs text and more than one grid item.
 */
package com.hikvision.park.park.complain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.BillComplainInfo;
import com.cloud.api.bean.PicInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.common.widget.recyclerview.GridSpacingItemDecoration;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.ImageSelectUtil;
import com.hikvision.park.jiangmen.R;

import d.b.a.i_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillComplainFragment extends BaseMvpFragment<ComplainSubmitPresenter> implements
        ComplainSubmitView {

    @BindView(R.id.no_parking_chk)
    CheckBox mNoParkingChk;
    @BindView(R.id.complain_time_chk)
    CheckBox mComplainTimeChk;
    @BindView(R.id.content_et)
    AdvancedEditText mContentEt;
    @BindView(R.id.input_len_tv)
    TextView mInputLenTv;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.complain_park_time_layout)
    RelativeLayout mComplainParkTimeLayout;
    @BindView(R.id.park_start_time_tv)
    TextView mParkStartTimeTv;
    @BindView(R.id.park_leave_time_tv)
    TextView mParkLeaveTimeTv;
    @BindView(R.id.complain_park_time_set_layout)
    LinearLayout mComplainParkTimeSetLayout;
    @BindView(R.id.complain_no_parking_layout)
    RelativeLayout mComplainNoParkingLayout;
    @BindView(R.id.complain_tip_tv)
    TextView mComplainTipTv;
    @BindView(R.id.pic_grid_rv)
    RecyclerView mPicGridRv;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;

    /**
     * Bill key and park id read from the fragment arguments in onCreate and handed to
     * presenter.init.
     */
    private String uniqueId;
    private int parkId;

    /**
     * Checkboxes of the complaint types the server allows, in the order showComplainInfo added
     * them; null until that call.
     */
    private ArrayList<CheckBox> complainCheckBoxes;
    private ImageSelectUtil imageSelectUtil;
    private BaseQuickAdapter<PicInfo, BaseViewHolder> picAdapter;
    private Unbinder unbinder;

    /**
     * Built only by initTimePicker, which runs from showParkTimeLayout, so it stays null when the
     * wrong-time type is not offered and the time fields then ignore taps.
     */
    private i_2 timePicker;
    /**
     * Tells the shared picker callback which field is being edited: 1 for the entry time, 2 for
     * the exit time; the tap handlers set it before showing the picker.
     */
    private int timePickerType = 1;
    /**
     * Parsed entry and exit times used for validation and to preset the picker.
     */
    private Date parkStartDate, parkEndDate;
    /**
     * Same times in yyyyMMddHHmm form, the form passed to submitComplain; null until filled from
     * the server data or a valid pick.
     */
    private String parkStartTimeText, parkEndTimeText;
    private int complainType = 2; // 1停车时间有误  2无本次停车
    private String tipContent;

    /**
     * Makes the checkboxes behave like radio buttons. The chosen box stops being clickable, so a
     * second tap cannot uncheck it, and the first other checked box is unchecked and made
     * clickable again. That unchecking fires onComplainTypeChkChanged with false, which hides the
     * time fields when the wrong-time box is the one cleared.
     */
    private void selectComplainType(CheckBox checkBox) {
        checkBox.setClickable(false);  // 若是当前类型1处于选定状态时，需要防止重复点击
        for (CheckBox item : complainCheckBoxes) {
            if (item != checkBox && item.isChecked()) {
                item.setChecked(false);
                item.setClickable(true);
                break;
            }
        }
    }

    // 初始化时间选择器
    private void initTimePicker(Date minDate) {
        // 当前系统时间
        Calendar selectedDate = Calendar.getInstance();
        // 最早可以选择的时间
        Calendar startDate = (Calendar) selectedDate.clone();
        // The earliest selectable moment is minDate when given, else midnight on January 1 of the
        // previous year; in year Y with no minDate the range starts at January 1 of Y−1, 00:00.
        if (minDate != null) {
            startDate.setTime(minDate);
        } else {
            // 时间选择起点是去年的1月1日
            startDate.set(selectedDate.get(Calendar.YEAR) - 1, 0, 1, 0, 0);
        }
        // 最晚可以选择的时间，系统当前时间
        Calendar endDate = (Calendar) selectedDate.clone();
        // Rebuilding from the current fields keeps the upper bound at the moment the picker is
        // built; the callback compares picks against this fixed value, not against the time of the
        // pick.
        endDate.set(selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH),
                selectedDate.get(Calendar.HOUR_OF_DAY),
                selectedDate.get(Calendar.MINUTE));
        // One callback serves both fields and reads timePickerType when it runs to decide which
        // field it validates. A rejected choice shows a toast and returns before the
        // timePicker.b() call. timePicker is read only when the callback runs, after the
        // assignment at the end of this method.
        i_2.a builder = new i_2.a(getActivity(), (date, v) -> {
            // 停车出场时间 校验规则：
            // 1.停车入场时间 < 停车出场时间 <= 手机客户端当前时间
            // 2.停车入场时间不能晚于当前手机时间
            if (timePickerType == 1) {
                // The entry time may equal the current exit time but not exceed it, and may not
                // pass the upper bound; with exit 10:30, an entry of 10:30 is accepted and 10:31
                // is rejected.
                if (parkEndDate != null && date.after(parkEndDate)) {
                    // 停车入场时间不晚于停车出场时间
                    ToastUtils.showShortToast(getActivity(), R.string.park_in_time_not_after_park_out_time_choose_in_time, false);
                    return;
                } else if (date.after(endDate.getTime())) {
                    // 停车入场时间不晚于手机当前时间
                    ToastUtils.showShortToast(getActivity(), R.string.park_in_time_after_current_time_choose_in_time, false);
                    return;
                }
                // The compact form goes to submission and the dashed form is shown; parkStartDate
                // is updated so later exit checks compare against the accepted value.
                parkStartTimeText = DateUtils.formatDate(date, "yyyyMMddHHmm");
                mParkStartTimeTv.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                parkStartDate = date;
            } else {
                // The exit check needs an entry time to compare with; without one the pick is only
                // logged and dropped.
                if (parkStartDate == null) {
                    PLog.e("Park start date is null");
                    return;
                }
                // The exit time must be strictly later than the entry time: with entry 10:30, an
                // exit of 10:30 is rejected and 10:31 is accepted unless it passes the upper
                // bound.
                if (!date.after(parkStartDate)) {
                    // 停车出场时间须晚于停车入场时间
                    ToastUtils.showShortToast(getActivity(), R.string.park_in_time_not_after_park_out_time_choose_out_time, false);
                    return;
                } else if (date.after(endDate.getTime())) {
                    // 停车出场时间不晚于手机当前时间
                    ToastUtils.showShortToast(getActivity(), R.string.park_in_time_after_current_time_choose_out_time, false);
                    return;
                }
                // Stored the same way as the entry time: compact form for submission, dashed form
                // for display.
                parkEndTimeText = DateUtils.formatDate(date, "yyyyMMddHHmm");
                mParkLeaveTimeTv.setText(DateUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                parkEndDate = date;
            }
            timePicker.b();
        });
        builder.a(endDate);
        builder.a(startDate, endDate)
                .a(R.layout.pickerview_year_month_day_layout, v -> {
                    // Wires the custom layout's two buttons. Their listeners reach the picker
                    // through the field, so they only work once builder.a() at the end of this
                    // method has assigned it.
                    final TextView mConfirmTv = v.findViewById(R.id.confirm_btn);
                    final TextView mCancelTv = v.findViewById(R.id.cancel_btn);
                    mConfirmTv.setOnClickListener(view -> timePicker.m());
                    mCancelTv.setOnClickListener(view -> timePicker.b());
                })
                .a(new boolean[]{true, true, true, true, true, false})
                .b(true)
                .a(false)
                .b(0)
                .a(18);
        builder.c(false);
        // Until this assignment timePicker is null, and the tap handlers treat a null picker as
        // unavailable.
        timePicker = builder.a();
    }

    // 判断可申诉项目集合中是否包含传入项目
    private boolean containsComplainSet(String complainSString, int complainSet) {
        // Matches whole comma-separated entries, not substrings. "1,2" with 2 gives ["1","2"] and
        // returns true, while "12" with 2 gives ["12"] and returns false. An entry with a space,
        // such as " 2", does not match, and an empty string yields [""] and returns false.
        String[] complainSetStr = complainSString.split(",");
        for (String item : complainSetStr) {
            if (TextUtils.equals(item, String.valueOf(complainSet))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match those the caller put in the bundle; a missing park_id reads as 0 and
            // missing strings read as null.
            parkId = bundle.getInt("park_id");
            uniqueId = bundle.getString("unique_id");
            tipContent = bundle.getString("tip_content");
        }
    }

    @Override
    public boolean loadData() {
        // Uses the ids read in onCreate, so it relies on onCreate having run first.
        presenter.init(uniqueId, parkId);
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bill_complain, container,
                false);
        unbinder = ButterKnife.bind(this, rootView);
        // Everything is hidden until showComplainInfo reveals the root and the sections for the
        // allowed complaint types; if none are allowed the form stays hidden.
        mRootLayout.setVisibility(View.GONE);
        mComplainParkTimeLayout.setVisibility(View.GONE);
        mComplainNoParkingLayout.setVisibility(View.GONE);
        // 下发的提示性文字
        if (!TextUtils.isEmpty(tipContent)) {
            mComplainTipTv.setText(tipContent);
        }
        imageSelectUtil = new ImageSelectUtil(this);
        // 附件照片列表适配器
        picAdapter = new BaseQuickAdapter<PicInfo, BaseViewHolder>(R.layout.list_item_add_complain_pic) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, PicInfo item) {
                SimpleDraweeView iv = helper.getView(R.id.iv_pic);
                if (item.hasPics()) {
                    iv.setImageURI(Uri.fromFile(item.getFile()));
                    helper.setVisible(R.id.layout_pic, true);
                    helper.addOnClickListener(R.id.iv_clear);
                } else {
                    iv.setImageURI((Uri) null);
                    helper.setVisible(R.id.layout_pic, false);
                }
            }
        };
        // Tapping a photo opens it full size, passing its image view along; tapping an empty cell
        // passes that cell's position to selectImage.
        picAdapter.setOnItemClickListener((adapter, v, position) -> {
            PicInfo item = picAdapter.getItem(position);
            if (item.hasPics()) {
                LargeImageActivity.launch(requireActivity(), item, (ImageView) v.findViewById(R.id.iv_pic));
            } else {
                imageSelectUtil.selectImage(position);
            }
        });
        // Removal is delegated to the presenter by position; the grid itself only changes when a
        // list arrives through showPictures.
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> presenter.removePicture(position));
        picAdapter.openLoadAnimation();
        // Three columns with 10 dp spacing converted to pixels for the current screen density.
        mPicGridRv.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtils.dp2px(getResources(), 10), false));
        mPicGridRv.setAdapter(picAdapter);
        // A returned photo is only remembered here; it reaches the presenter in onResume, which
        // runs after the activity result has been delivered.
        imageSelectUtil.setCallback((requestCode, photoFile) -> pendingPhotoFile = photoFile);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.bill_complain));
        // Forwards a photo waiting from the image picker; showPictures clears the field once the
        // presenter returns the new list.
        if (pendingPhotoFile != null) {
            presenter.addPicture(pendingPhotoFile);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the view fields are nulled and the listeners
        // detached once the view is gone, since the fragment can outlive its view.
        unbinder.unbind();
    }

    @Override
    public ComplainSubmitPresenter createPresenter() {
        return new ComplainSubmitPresenter();
    }

    /**
     * Photo file returned by ImageSelectUtil and not yet handed to the presenter; set by the
     * callback from onCreateView and cleared in showPictures.
     */
    private File pendingPhotoFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped before ImageSelectUtil sees them, so no photo is recorded.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // ImageSelectUtil handles the result and may report a photo through the callback set in
        // onCreateView.
        imageSelectUtil.onActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPictures(List<PicInfo> picInfoList) {
        // The presenter's list replaces the grid contents as a whole; the pending file is cleared
        // and the submit state is re-evaluated because the item count changed.
        picAdapter.replaceData(picInfoList);
        pendingPhotoFile = null;
        updateSubmitEnabled();
    }

    @OnTextChanged(R.id.content_et)
    public void onContentEtTextChanged(CharSequence text) {
        // At 99 characters the counter is plain; from 100 on, the span from index 0 to 3 of the
        // formatted counter is coloured with the warning red.
        String content = getString(R.string.input_count_format, text.length());
        if (text.length() < 100) {
            mInputLenTv.setText(content);
        } else {
            mInputLenTv.setText(SpanStringUtils.getColorSpanStr(content,
                    getResources().getColor(R.color.red_warning), 0, 3));
        }
        updateSubmitEnabled();
    }

    private void updateSubmitEnabled() {
        // Requires non-empty text and more than one grid item. Cells without a photo also count
        // toward getItemCount, and with a single item, photo or not, submit stays disabled.
        mSubmitBtn.setEnabled(mContentEt.length() > 0 && picAdapter.getItemCount() > 1);
    }

    @Override
    public void showComplainInfo(BillComplainInfo complainInfo) {
        // 1表示停车时间有误，2表示无本次停车
        complainCheckBoxes = new ArrayList<>();
        // No-parking is added first, so with the set "1,2" it becomes the default choice;
        // wrong-time is the default only when it is the sole entry.
        if (containsComplainSet(complainInfo.getComplainSets(), 2)) {
            complainCheckBoxes.add(mNoParkingChk);
            showNoParkingLayout(complainInfo);
        }
        if (containsComplainSet(complainInfo.getComplainSets(), 1)) {
            complainCheckBoxes.add(mComplainTimeChk);
            showParkTimeLayout(complainInfo);
        }
        // With no allowed types nothing is checked and the form stays hidden. Otherwise the first
        // box is checked, which fires onComplainTypeChkChanged; that sets complainType and, for
        // the wrong-time type, shows the time fields.
        if (complainCheckBoxes.isEmpty()) {
            return;
        }
        // 默认选中第一个可申诉项
        complainCheckBoxes.get(0).setChecked(true);
        // 当前处于选定状态时，无法再选择
        complainCheckBoxes.get(0).setClickable(false);
    }

    public void showNoParkingLayout(BillComplainInfo complainInfo) {
        // Also shows the outer form, since onCreateView hid it.
        mRootLayout.setVisibility(View.VISIBLE);
        mComplainNoParkingLayout.setVisibility(View.VISIBLE);
    }

    public void showParkTimeLayout(BillComplainInfo complainInfo) {
        mRootLayout.setVisibility(View.VISIBLE);
        mComplainParkTimeLayout.setVisibility(View.VISIBLE);
        // Server times use the dashed format. The parsed entry time becomes the picker's earliest
        // choice, so a new entry time cannot be set before the recorded one.
        parkStartDate = DateUtils.getDate(complainInfo.getParkStartTime(), "yyyy-MM-dd HH:mm");
        parkEndDate = DateUtils.getDate(complainInfo.getParkEndTime(), "yyyy-MM-dd HH:mm");
        initTimePicker(parkStartDate);
        // Empty server values show as blank text. The compact forms below are derived only from
        // non-empty values and otherwise stay null until a valid pick.
        mParkStartTimeTv.setText(TextUtils.isEmpty(complainInfo.getParkStartTime()) ? "" : complainInfo.getParkStartTime());
        mParkLeaveTimeTv.setText(TextUtils.isEmpty(complainInfo.getParkEndTime()) ? "" : complainInfo.getParkEndTime());
        if (!TextUtils.isEmpty(complainInfo.getParkStartTime())) {
            parkStartTimeText = DateUtils.formatDate(parkStartDate, "yyyyMMddHHmm");
        }
        if (!TextUtils.isEmpty(complainInfo.getParkEndTime())) {
            parkEndTimeText = DateUtils.formatDate(parkEndDate, "yyyyMMddHHmm");
        }
    }

    @OnClick(R.id.park_start_time_tv)
    public void onParkStartTimeValueTvClicked() {
        // Acts only once showParkTimeLayout has built the picker and j() returns false. It presets
        // the picker to the current entry time and sets timePickerType before k(), because the
        // shared callback reads that value when it runs.
        if (timePicker != null && !timePicker.j()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parkStartDate);
            timePicker.a(calendar);
            timePickerType = 1;
            timePicker.k();
        }
    }

    @OnClick(R.id.park_leave_time_tv)
    public void onParkLeaveTimeValueTvClicked() {
        if (timePicker != null && !timePicker.j()) {
            Calendar calendar = Calendar.getInstance();
            // With no exit time yet, the picker starts at the entry time.
            calendar.setTime(parkEndDate == null ? parkStartDate : parkEndDate);
            timePicker.a(calendar);
            timePickerType = 2;
            timePicker.k();
        }
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClicked() {
        // Logs an analytics event labelled by the selected type before submitting.
        Analytics.onEvent(getActivity(), "bill_complain_action",
                complainType == 1 ? "\u505c\u8f66\u65f6\u95f4\u6709\u8bef" : "\u65e0\u672c\u6b21\u505c\u8f66\ufa08\u4e3a");
        // Times stay null when neither server data nor a valid pick supplied them; the text is
        // trimmed, so leading and trailing spaces are not sent.
        presenter.submitComplain(complainType, parkStartTimeText, parkEndTimeText, mContentEt.getText().toString().trim());
    }

    @Override
    public void onSubmitSuccess() {
        // After a successful submit the hosting activity is finished, closing the form.
        ToastUtils.showShortToast(getActivity(), R.string.complain_submit_success, true);
        getActivity().finish();
    }

    @OnCheckedChanged({R.id.complain_time_chk, R.id.no_parking_chk})
    public void onComplainTypeChkChanged(CompoundButton checkBox, boolean isChecked) {
        // Fired both by user taps and by setChecked calls in this class, including the unchecking
        // done in selectComplainType.
        switch (checkBox.getId()) {
            case R.id.complain_time_chk:
                if (isChecked) {
                    complainType = 1;
                    // Choosing wrong time reveals the entry and exit fields and unchecks the other
                    // box; unchecking wrong time hides them again.
                    mComplainParkTimeSetLayout.setVisibility(View.VISIBLE);
                    selectComplainType(mComplainTimeChk);
                } else {
                    mComplainParkTimeSetLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.no_parking_chk:
                if (isChecked) {
                    // Unchecking no-parking needs no handling, since it has no section of its own
                    // to hide.
                    complainType = 2;
                    selectComplainType(mNoParkingChk);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showComplainNotAllowed() { // 当前账单不支持申诉
        // Only informs the user; the form layout is left as it is.
        ToastUtils.showShortToast(getActivity(), R.string.cannot_complain, false);
    }
}
