/*
 * Registers a vehicle into a berth. The user types a berth number, the presenter looks up which
 * parking lot has it, and the user confirms entry. Reaching the field's required length calls
 * queryParking, whose callbacks show the single match, offer a choice among several through
 * ParkingInfoChooseActivity, or report none. parkId holds the state they share: it is set when a
 * lot is shown or chosen, cleared when the number length changes, and passed to enterParking,
 * whose result codes come back as further confirm dialogs or a finishing toast.
 */
package com.hikvision.park.parkingregist.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.BerthNumberEditText;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.util.banner.BannerImageLoader;
import com.hikvision.park.jiangmen.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 停车登记页面（输入车位号方式）。
 */
public class ParkingRegistFragment extends BaseMvpFragment<ParkingRegistPresenter>
        implements ParkingRegistView{

    /**
     * 车位号输入框
     */
    private BerthNumberEditText berthNumberEdit;

    /**
     * 选中车场后的车场信息显示布局
     */
    private RelativeLayout parkingInfoLayout;

    /**
     * 确认进场按钮
     */
    private Button enterCarButton;

    /**
     * banner视图
     */
    private Banner banner;

    /**
     * 已选择车场Id
     */
    private Integer parkId;

    /**
     * Starts the banner with a one-element list holding an empty string, so it is never given an
     * empty list. showAdverts and showEmptyAdverts later replace that list through update.
     */
    private void initBanner(View view) {
        banner = view.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        List<String> list = new ArrayList<>();
        list.add("");
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5 * 1000);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // Banner positions are passed on unchanged. The presenter bounds-checks them against its
        // advert list, and the indices line up because bannerUrls keeps list order.
        banner.setOnBannerListener(position -> {
            presenter.onAdvertClick(position);
        });
    }

    /**
     * Opens the chooser for a result with request code 1001, the code onActivityResult matches.
     * The list goes into a Bundle under "bundle" because ParkingInfoChooseActivity reads it from
     * there and throws without it.
     */
    private void showParkingChooser(ArrayList<ParkingInfo> infos) {
        Intent intent = new Intent(getActivity(), ParkingInfoChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking_info_list", infos);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 1001);
    }

    /**
     * 获取所有广告图片链接
     */
    private List<String> bannerUrls(List<AdvertisingInfo> items) {
        // Collects each advert's picUrl in order. For null or empty input it returns a one-element
        // list holding an empty string, the same list showEmptyAdverts builds.
        List<String> urls = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                urls.add(items.get(i).getPicUrl());
            }
        } else {
            urls.add("");
        }
        return urls;
    }

    private void confirmEnterCar() {
        // The berth number is read when the button is pressed. That button is enabled only by
        // showParkingInfo and onActivityResult.
        String berthNumber = berthNumberEdit.getText().toString();
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(getString(R.string.register_berth_hint, berthNumber));
        dialog.setOnConfirmListener(isConfirm -> {
            if (isConfirm) {
                // The first registration attempt always passes result 0.
                // ParkingRegistPresenter.enterParking chooses any follow-up dialog from the
                // response code.
                presenter.enterParking(parkId, berthNumber, 0);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onBerthNotExist() {
        // After a miss the field is cleared and the keyboard reopened. Clearing the text also runs
        // the TextWatcher set up in onCreateView.
        ToastUtils.showShortToast(getActivity(), R.string.berth_not_exist_and_input_again, false);
        berthNumberEdit.setText("");
        KeyBoardUtils.openKeyboard(berthNumberEdit);
    }


    @Override
    public void showMultipleParking(List<ParkingInfo> pis) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(getString(R.string.berth_num_match_multiple_parking_tip));
        // Confirming opens the chooser with all matches. Declining clears the field, which through
        // the TextWatcher hides any shown lot and clears parkId.
        dialog.setOnConfirmListener(isConfirm -> {
            if (isConfirm) {
                // Copied into an ArrayList because showParkingChooser stores the list in a Bundle
                // as a Serializable.
                showParkingChooser(new ArrayList(pis));
            } else {
                berthNumberEdit.setText("");
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void openAdvert(AdvertisingInfo item) {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", item.getAdvertUrl());
        intent.putExtra("web_title", item.getAdvertTitle());
        intent.putExtra("is_intercept", false);
        startActivity(intent);
    }

    @Override
    public void confirmEnterBerth(String action, String berthNumber, int result) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(action);
        // Shows the server's action text. Confirming resends the same berth with the returned
        // result code, which the presenter then handles again.
        dialog.setOnConfirmListener(isConfirm -> {
            if (isConfirm) {
                presenter.enterParking(parkId, berthNumber, result);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void confirmModifyBerth(String berthNumber, int result) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setButtonTexts(getString(R.string.to_modify), getString(com.hikvision.common.R.string.confirm));
        dialog.setMessageText(getString(R.string.confirm_berth_num_format, berthNumber));
        // Only a confirming answer resends with result. Otherwise nothing is sent, and the entered
        // number stays in the field for editing.
        dialog.setOnConfirmListener(isConfirm -> {
            if (isConfirm) {
                presenter.enterParking(parkId, berthNumber, result);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showAdverts(List<AdvertisingInfo> items) {
        banner.update(bannerUrls(items));
    }

    @Override
    public void showParkingInfo(ParkingInfo parkingInfo) {
        TextView parkNameTV = parkingInfoLayout.findViewById(R.id.parking_name_tv);
        parkNameTV.setText(parkingInfo.getParkingName());
        TextView parkAddrTV = parkingInfoLayout.findViewById(R.id.parking_addr_tv);
        parkAddrTV.setText(parkingInfo.getParkingAddr());
        parkingInfoLayout.setVisibility(View.VISIBLE);
        // parkId is taken from the shown lot and the enter button is enabled, so the next
        // confirmEnterCar registers against this lot.
        parkId = parkingInfo.getParkId();
        KeyBoardUtils.closeKeyboard(berthNumberEdit);
        enterCarButton.setEnabled(true);
    }

    @Override
    public void showEmptyAdverts() {
        List<String> list = new ArrayList<>();
        list.add("");
        banner.update(list);
    }

    @Override
    public void chooseParking(List<ParkingInfo> pis) {
        showParkingChooser(new ArrayList(pis));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that has data for request 1001 is handled. A cancelled chooser
        // leaves the earlier state as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 1001) {
                    ParkingInfo parkingInfo = (ParkingInfo) data.getSerializableExtra("parking_info");
                    parkId = parkingInfo.getParkId();
                    showParkingInfo(parkingInfo);
                    KeyBoardUtils.closeKeyboard(berthNumberEdit);
                    enterCarButton.setEnabled(true);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_regist_by_input, container, false);
        berthNumberEdit = view.findViewById(R.id.input_berth_number_et);

        berthNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any lowercase letter makes the whole text uppercase, so typing "a12" becomes
                // "A12". The watcher is removed around setText so the rewrite does not run
                // onTextChanged again. The cursor is then moved to the end because setText puts it
                // back at the start.
                Pattern p = Pattern.compile(".*[a-z]+.*");
                Matcher m = p.matcher(s);
                if (m.matches()) {
                    s = s.toString().toUpperCase();
                    berthNumberEdit.removeTextChangedListener(this);
                    berthNumberEdit.setText(s.toString());
                    berthNumberEdit.setSelection(s.length());
                    berthNumberEdit.addTextChangedListener(this);
                }
                // The length check uses the uppercased s. At exactly the required length the lot
                // is looked up without forcing the chooser. Any other length disables the enter
                // button, hides the last result and clears parkId.
                if (s.length() == berthNumberEdit.getRequiredLength()) {
                    // 根据车位号查询车场
                    presenter.queryParking(s.toString(), false);
                } else {
                    enterCarButton.setEnabled(false);
                    parkingInfoLayout.setVisibility(View.GONE);
                    // 清空前一次的查询结果
                    parkId = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        KeyBoardUtils.openKeyboard(berthNumberEdit);
        parkingInfoLayout = view.findViewById(R.id.parking_info_rl);
        // Tapping the shown lot repeats the query with forceChoose true. When the number matches
        // several lots, the chooser then opens directly instead of the confirm dialog.
        parkingInfoLayout.setOnClickListener(v ->
                presenter.queryParking(berthNumberEdit.getText().toString(), true));
        enterCarButton = view.findViewById(R.id.enter_car);
        enterCarButton.setOnClickListener(v -> confirmEnterCar());

        initBanner(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is released with the view, and initBanner creates it again in the next
        // onCreateView.
        banner.releaseBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeyboard(berthNumberEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.vehicle_register));
        // Auto-play resumes here and stops in onStop, so the banner does not cycle while the
        // fragment is stopped.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onRegisterSuccess() {
        ToastUtils.showShortToast(getActivity(), getString(R.string.register_parking_success), true);
        requireActivity().finish();
    }

    @Override
    public ParkingRegistPresenter createPresenter() {
        return new ParkingRegistPresenter();
    }

    @Override
    public boolean loadData() {
        // loadData only requests adverts; the berth lookup is driven by typing.
        presenter.loadAdverts();
        return false;
    }

    @Override
    public void onEnterSuccess(String action) {
        // An empty server action falls back to register_parking_success for the toast, and the
        // activity then finishes.
        if (TextUtils.isEmpty(action)) {
            action = getString(R.string.register_parking_success);
        }
        ToastUtils.showShortToast(getActivity(), action, true);
        requireActivity().finish();
    }

}
