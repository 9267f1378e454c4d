/*
 * Screen that collects an owner's name, phone, ID card number and three photos and submits them
 * for vehicle certification through PlateNoBindingPresenter. Each text change and each photo-list
 * refresh asks the presenter's validateInput whether the confirm button may be enabled. A picked
 * photo is only recorded by the ImageSelectUtil callback; onResume then hands it to the presenter,
 * which answers with showPics. Submitting, skipping, or pressing back while skip is shown all end
 * in finishWithBroadcast.
 */
package com.hikvision.park.user.vehicle.binding.addplateno;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.ImageSelectUtil;
import com.hikvision.park.common.util.UrlBuilder;
import com.hikvision.park.jiangmen.R;

import java.io.File;
import java.util.List;

public class PlateNoBindingFragment extends BaseMvpFragment<PlateNoBindingPresenter>
        implements PlateNoBindingView {

    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.id_card_num_et)
    EditText mIdCardNumEt;
    @BindView(R.id.phone_et)
    EditText mPhoneEt;
    @BindView(R.id.balance_auto_deduction_note_tv)
    TextView mBalanceAutoDeductionNoteTv;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.pic_grid_rv)
    RecyclerView mPicGridRv;

    /**
     * Controls both the skip menu item and back-as-skip; read from the arguments and true when the
     * key is absent.
     */
    private Boolean showSkipButton;
    private VehicleInfo vehicleInfo;

    private BaseQuickAdapter<PicInfo, BaseViewHolder> picAdapter;
    private ImageSelectUtil imageSelectUtil;
    /**
     * picFile and picIndex hold a chosen but not yet uploaded photo and its slot; picFile is
     * cleared only in showPics.
     */
    private File picFile;
    private int picIndex;
    private Unbinder unbinder;

    /**
     * The broadcast with action com.close.activity is sent before finish, and both calls need the
     * fragment to be attached to an activity.
     */
    private void finishWithBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.close.activity");
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }

    @Override
    public void showVehicleInfo(VehicleInfo vehicleInfo) {
        mNameEt.setText(vehicleInfo.getName());
        mPhoneEt.setText(vehicleInfo.getPhone());
        mIdCardNumEt.setText(vehicleInfo.getIdCardNum());
    }

    @Override
    public void showPics(List<PicInfo> picInfos) {
        // Clearing picFile stops onResume from uploading the same file again, and the button is
        // re-checked because photo completeness is part of validateInput.
        picAdapter.replaceData(picInfos);
        picFile = null;
        mConfirmBtn.setEnabled(presenter.validateInput(
                mNameEt.getText().toString().trim(), mPhoneEt.getText().toString().trim(),
                mIdCardNumEt.getText().toString().trim()));
    }

    @Override
    public void onSubmitted(Integer balanceDeductionState) {
        // State 1 picks the message variant with extra information; any other value shows the
        // plain submitted message.
        if (balanceDeductionState == 1) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.audit_sumitted_with_info), true);
        } else {
            ToastUtils.showShortToast(getActivity(), getString(R.string.audit_submitted), true);
        }
        // 提交成功, 结束Activity
        finishWithBroadcast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before ImageSelectUtil or the superclass see it, so picFile
        // keeps its previous value.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        imageSelectUtil.onActivityResult(requestCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.balance_auto_deduction_note_tv, R.id.confirm_btn})
    public void onConfirmBtnClicked(View view) {
        // One handler serves both bound views: the note text opens the auto-deduction page, and
        // the confirm button submits the trimmed field values.
        switch (view.getId()) {
            case R.id.balance_auto_deduction_note_tv:
                openAutoDeductionNote();
                break;
            case R.id.confirm_btn:
                presenter.submit(mNameEt.getText().toString().trim(),
                        mPhoneEt.getText().toString().trim(), mIdCardNumEt.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public PlateNoBindingPresenter createPresenter() {
        return new PlateNoBindingPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plate_no_binding, container, false);
        unbinder = ButterKnife.bind(this, view);

        mNameEt.addTextChangedListener(new PlateNoTextWatcher());
        mIdCardNumEt.addTextChangedListener(new PlateNoTextWatcher());
        mPhoneEt.addTextChangedListener(new PlateNoTextWatcher());

        imageSelectUtil = new ImageSelectUtil(this);
        imageSelectUtil.setCropEnabled(false);
        picAdapter = new BaseQuickAdapter<PicInfo, BaseViewHolder>(R.layout.list_item_for_add_plateno_pic) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, PicInfo item) {
                LinearLayout gravityLL = helper.getView(R.id.gravity_ll);
                // Even adapter positions align to the start and odd ones to the end, e.g.
                // positions 0 and 1 sit on opposite sides.
                boolean even = helper.getAdapterPosition() % 2 == 0;
                gravityLL.setGravity(even ? Gravity.START : Gravity.END);
                helper.setText(R.id.explain_tv, item.getHint());
                SimpleDraweeView picSv = helper.getView(R.id.iv_pic);
                if (item.hasPics()) {
                    // Once a photo has been chosen or uploaded, the local file is shown before the
                    // remote URL; with no photo, the placeholder drawable is shown.
                    Uri uri = item.getFile() != null ? Uri.fromFile(item.getFile()) :
                            Uri.parse(item.getPictureUrl());
                    picSv.setImageURI(uri);
                } else {
                    picSv.setImageResource(item.getPictureResId());
                }
                helper.setVisible(R.id.layout_pic, true);
            }
        };
        picAdapter.setOnItemClickListener((adapter, view1, position) -> {
            PicInfo item = picAdapter.getItem(position);
            // A slot that already has a photo is opened with its item and an empty slot with none;
            // startSelect then gets the tapped slot's adapter position.
            if (item.hasPics()) {
                imageSelectUtil.selectImage(true, item);
            } else {
                imageSelectUtil.selectImage(false, null);
            }
            imageSelectUtil.startSelect(position);
        });
        picAdapter.openLoadAnimation();
        mPicGridRv.setAdapter(picAdapter);
        imageSelectUtil.setCallback(new ImageSelectUtil.ImageSelectCallback() {
            // The callback only records the choice, and the upload waits for onResume after the
            // picker returns.
            @Override
            public void onFileSelected(int index, File file) {
                picIndex = index;
                picFile = file;
            }
        });

        String autoDeductionNote = getString(R.string.quotes_format,
                getString(R.string.explain_balance_auto_deduction));
        // The colour span leaves out the first and last characters, e.g. a 10-character string is
        // given 1 and 9.
        mBalanceAutoDeductionNoteTv.setText(SpanStringUtils.getColorSpanStr(autoDeductionNote,
                getResources().getColor(R.color.light_blue), 1, autoDeductionNote.length() - 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            showSkipButton = args.getBoolean("isShowSkip", true);
            vehicleInfo = (VehicleInfo) args.getSerializable("vehicleInfo");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Existing items are cleared first, so only this screen's skip item, if any, appears.
        menu.clear();
        if (showSkipButton) {
            inflater.inflate(R.menu.skip, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.skip:
                finishWithBroadcast();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Starts the presenter filling the fields and photo slots from the vehicle passed in the
     * arguments.
     */
    @Override
    public boolean loadData() {
        presenter.loadVehicleInfo(vehicleInfo);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.audit_info));
        // Uploads a photo picked while this screen was paused; because only showPics clears
        // picFile, the same file is sent again on each resume until showPics runs.
        if (picFile != null) {
            presenter.uploadPic(picIndex, picFile);
        }
    }

    @Override
    public boolean handleBackPress() {
        // With skip shown, back acts like the skip item; otherwise the base handling applies.
        if (showSkipButton) {
            finishWithBroadcast();
            return true;
        }
        return super.handleBackPress();
    }

    class PlateNoTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke in any of the three fields and uses trimmed values, so
            // spaces alone never enable the button.
            mConfirmBtn.setEnabled(presenter.validateInput(mNameEt.getText().toString().trim(),
                    mPhoneEt.getText().toString().trim(), mIdCardNumEt.getText().toString().trim()));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // do nothing
        }
    }

    /**
     * 自动扣款提示
     */
    public void openAutoDeductionNote() {
        // Opens the common web view with a URL from UrlBuilder and the note's title string.
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", UrlBuilder.buildUrl(4, 0));
        intent.putExtra("web_title", getString(R.string.explain_balance_auto_deduction));
        startActivity(intent);
    }
}
