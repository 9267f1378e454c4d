/*
 * Screen for booking a berth. It reads the parking from the launch bundle, loads berths, packages
 * and plates through BookBerthPresenter, and lets the user pick each one in a dialog. The
 * presenter keeps the berth and package choices. This activity keeps the plate list and the chosen
 * plate, and passes the plate into buildOrder when pay is tapped. PayManager then runs the payment
 * with the type from the pay-method fragment and reports back through PayCallback: a created order
 * opens the result screen and closes this one, and an error also triggers a berth reload.
 */
package com.hikvision.park.book.bookberth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.park.book.checkorder.BookOrderCheckActivity;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.dialog.ChooseBerthDialog;
import com.hikvision.park.common.dialog.ChoosePackageDialog;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.dialog.PayUtils;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.pay.core.BookOrderRequest;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 预订车位：选择车位、预订时长和车牌，选择支付方式后下单，支付结果在BookOrderCheckActivity查看。
 * 参数"bundle"：park_id、park_name、park_addr。
 */
public class BookOrderCreateActivity extends BaseMvpActivity<BookBerthPresenter>
        implements BookBerthView, PayManager.PayCallback {
    /**
     * 预订订单的订单类型，与支付结果页轮询的类型一致
     */
    private static final int ORDER_TYPE_BOOK = 2;
    private int parkId;
    private String parkName;
    private String parkAddr;
    private TextView parkNameTv;
    private TextView berthTv;
    private TextView packageTv;
    private TextView plateTv;
    private TextView loadStateTv;
    private ChoosePayMethodFragment payMethodFragment;
    private FeeAndPayBtnFragment feeFragment;
    /**
     * Starts empty so choosePlate can test isEmpty before any plates arrive. showPlates replaces
     * it with the loaded list.
     */
    private List<PlateInfo> plates = new ArrayList<>();
    /**
     * Null until a default plate loads or the user picks one. buildOrder rejects a null plate with
     * a message.
     */
    private PlateInfo selectedPlate;

    @Override
    protected void parseIntentExtras() {
        // The bundle must be present. Its park_id is handed to the presenter here, so later
        // requests use it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        parkId = bundle.getInt("park_id");
        parkName = bundle.getString("park_name");
        parkAddr = bundle.getString("park_addr");
        presenter.init(parkId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_order_create);
        setToolbarTitle(getString(R.string.book_berth));
        parkNameTv = findViewById(R.id.park_name_tv);
        parkNameTv.setText(parkName);
        ((TextView) findViewById(R.id.park_addr_tv)).setText(parkAddr);
        berthTv = findViewById(R.id.berth_tv);
        packageTv = findViewById(R.id.package_tv);
        plateTv = findViewById(R.id.plate_tv);
        loadStateTv = findViewById(R.id.load_state_tv);
        findViewById(R.id.berth_layout).setOnClickListener(v -> presenter.chooseBerth());
        findViewById(R.id.package_layout).setOnClickListener(v -> presenter.choosePackage());
        findViewById(R.id.plate_layout).setOnClickListener(v -> choosePlate());

        payMethodFragment = new ChoosePayMethodFragment();
        Bundle payMethodArgs = new Bundle();
        // The order type tells the pay-method fragment which payment capacity to query for this
        // parking.
        payMethodArgs.putInt("order_type", ORDER_TYPE_BOOK);
        payMethodFragment.setArguments(payMethodArgs);
        feeFragment = new FeeAndPayBtnFragment();
        // On a fresh start the new fragments are added. After recreation the fragment manager
        // restores its own instances, so those replace the ones just created and receive the
        // listener below.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pay_method_fl, payMethodFragment)
                    .add(R.id.fee_pay_fl, feeFragment).commit();
        } else {
            payMethodFragment = (ChoosePayMethodFragment) getSupportFragmentManager().findFragmentById(R.id.pay_method_fl);
            feeFragment = (FeeAndPayBtnFragment) getSupportFragmentManager().findFragmentById(R.id.fee_pay_fl);
        }
        // Set after both branches so a restored fee fragment also gets the pay listener.
        feeFragment.setOnPayClickListener(this::pay);
    }

    @Override
    public BookBerthPresenter createPresenter() {
        return new BookBerthPresenter();
    }

    @Override
    protected boolean loadData() {
        // Three independent requests whose results may arrive in any order. Berths and packages
        // each report their own empty or failed state.
        presenter.loadBerths();
        presenter.loadPackages();
        presenter.loadPlates(this::showPlates);
        return false;
    }

    /**
     * 默认选中默认车辆
     */
    private void showPlates(List<PlateInfo> list) {
        plates = list;
        for (PlateInfo plate : plates) {
            // A plate counts as default only when its flag is non-null and equals 1. A null flag
            // is treated as not default.
            if (plate.getIsDefault() != null && plate.getIsDefault() == 1) {
                selectedPlate = plate;
                plateTv.setText(plate.getPlateNo());
            }
        }
    }

    private void choosePlate() {
        if (plates.isEmpty()) {
            showToast(getString(R.string.no_plate_to_choose), false);
            return;
        }
        // The plate numbers are built as an array in the same order as plates, so the tapped index
        // maps straight back through plates.get(which).
        String[] plateNos = new String[plates.size()];
        for (int i = 0; i < plates.size(); i++) {
            plateNos[i] = plates.get(i).getPlateNo();
        }
        new AlertDialog.Builder(this).setTitle(R.string.choose_plate)
                .setSingleChoiceItems(plateNos, plates.indexOf(selectedPlate), (dialog, which) -> {
                    selectedPlate = plates.get(which);
                    plateTv.setText(selectedPlate.getPlateNo());
                    dialog.dismiss();
                }).show();
    }

    private void pay() {
        // When a berth or plate is missing or packages are not loaded, buildOrder shows its own
        // message and returns null, so no payment starts.
        BookOrderRequest request = presenter.buildOrder(selectedPlate);
        if (request != null) {
            new PayManager.Builder(this).setRequest(request).setPayType(payMethodFragment.getSelectedPayType())
                    .setCallback(this).build().start();
        }
    }

    @Override
    public void showBerthFloors(List<ParkingFloorInfo> floors, Berth defaultBerth) {
        // Only the recommended berth number is used here, as the hint. The floors are shown later
        // in the chooser dialog.
        berthTv.setHint(getString(R.string.recommend_berth_format, defaultBerth.getBerthNo()));
    }

    @Override
    public void showFloorBerths(List<ParkingFloorInfo> floors, Berth lastSelectedBerth) {
        ChooseBerthDialog dialog = new ChooseBerthDialog();
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable value, and the
        // List interface is not one.
        bundle.putSerializable("list", new ArrayList<>(floors));
        bundle.putSerializable("choose_berth", lastSelectedBerth);
        dialog.setArguments(bundle);
        // The picked berth goes through the presenter, which stores it and calls showSelectedBerth
        // back.
        dialog.setListener(berth -> presenter.selectBerth(berth));
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg, false);
    }

    @Override
    public void showPackages(List<BasePackage> allPackages, int defaultPkgIdx) {
        // defaultPkgIdx must be a valid index into allPackages.
        BasePackage pkg = allPackages.get(defaultPkgIdx);
        // Duration is in minutes and is multiplied by 60 for the seconds formatter; for example,
        // 90 becomes 5400 seconds. Price is in fen and is shown converted to yuan.
        packageTv.setText(TimeTransUtils.transSecondsToHm(getResources(), pkg.getDuration() * 60) + "   "
                + getString(R.string.yuan, AmountUtils.fen2yuan(pkg.getPrice())));
        feeFragment.showAmount(pkg.getPrice());
        // Each package change refreshes the fee and re-queries the payment channels. The balance
        // option is then enabled or disabled against the new price.
        payMethodFragment.updatePayInfo(pkg.getPrice(), parkId);
    }

    @Override
    public void showEmpty() {
        loadStateTv.setText(R.string.no_berth_to_book);
        loadStateTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadStateTv.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailed() {
        loadStateTv.setText(R.string.book_load_failed);
        loadStateTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBerthDetail(int freeNum, int totalNum, String parkName, int lockStatus, String berthNo,
                                int leaseRate, int bookDelFee, int bookTimeLimit) {
        parkNameTv.setText(parkName);
        berthTv.setText(berthNo);
    }

    @Override
    public void showSelectedBerth(Berth berth) {
        berthTv.setText(berth.getBerthNo());
    }

    @Override
    public void showPackageList(List<BasePackage> pkgList) {
        ChoosePackageDialog dialog = new ChoosePackageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("package_list", new ArrayList<>(pkgList));
        // 4 is the booking business type, the same value as BUSINESS_BOOK in the presenter.
        bundle.putInt("busi_type", 4);
        dialog.setArguments(bundle);
        // Only the position is passed on. The presenter indexes its own package list with it.
        dialog.setListener((pkg, position) -> presenter.selectPackage(position));
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showPlateHint(String remainChance, String desc) {
        plateTv.setHint(desc);
    }

    @Override
    public void showBookSuccess() {
        showToast(getString(R.string.book_success), true);
    }

    @Override
    public void showCountdown(int minute, int second) {
        // Each field is zero-padded to two digits; for example, 5 minutes 7 seconds shows as
        // 05:07.
        loadStateTv.setText(String.format(Locale.CHINA, "%02d:%02d", minute, second));
    }

    @Override
    public void showBerthStatus(int status) {
        // Status 0 enables the berth field, and any other value disables it.
        berthTv.setEnabled(status == 0);
    }

    @Override
    public void clearSelection() {
        // Only the text is cleared, so the recommended-berth hint set earlier shows again.
        berthTv.setText("");
    }

    @Override
    public void setBookable(boolean bookable) {
        findViewById(R.id.pay_btn).setEnabled(bookable);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onOrderCreated(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("park_name", parkName);
        bundle.putString("order_no", orderNo);
        bundle.putString("park_addr", parkAddr);
        // The result screen gets the order number plus the parking name and address. Finishing
        // this screen keeps back from returning to a completed order form.
        Intent intent = new Intent(this, BookOrderCheckActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBillCreated(int billId) {
        PayUtils.logBillCreated(this, billId);
    }

    @Override
    public void onPayMessage(int code, String message) {
        showToast(message, false);
        // Only RESULT_ERROR resets the berth choice and reloads berths. Other codes just show the
        // message.
        if (code == PayManager.PayCallback.RESULT_ERROR) {
            presenter.onBookRefused();
        }
    }
}
