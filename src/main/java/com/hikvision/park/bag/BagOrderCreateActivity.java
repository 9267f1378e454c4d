/*
 * Screen for buying a parking bag: the user picks plates and a package, then pays through
 * PayManager. The activity holds the plate choices and the views, while BagOrderCreatePresenter
 * queries packages for the chosen plates and builds the order. Each plate change goes through
 * setPlates, which updates the label and makes the presenter reload packages; these come back
 * through showPackage or showNoPackage. ChoosePayMethodFragment supplies the pay type, and
 * FeeAndPayBtnFragment shows the amount and triggers pay.
 */
package com.hikvision.park.bag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.BagPlateInfo;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.dialog.ChoosePackageDialog;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.dialog.PayUtils;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.pay.core.PlateOrderRequest;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买车位包：选择车辆和套餐，选择支付方式后下单。
 * 参数"bundle"：park_id、park_name、park_addr、is_support_multiple（可多车共用），
 * 以及BagPlateFlow选好的plate_no、plate_color（没有可购买的车辆时不带）。
 */
public class BagOrderCreateActivity extends BaseMvpActivity<BagOrderCreatePresenter>
        implements BagOrderCreateView, PayManager.PayCallback {
    /**
     * 车位包订单的订单类型
     */
    private static final int ORDER_TYPE_BAG = 1;
    private int parkId;
    private String parkName;
    private String parkAddr;
    private boolean supportMultiple;
    private TextView plateTv;
    private TextView packageTv;
    private ChoosePayMethodFragment payMethodFragment;
    private FeeAndPayBtnFragment feeFragment;
    /**
     * The plates the user may choose from, filled asynchronously by loadPlates and empty until
     * that request returns.
     */
    private List<BagPlateInfo> bagPlates = new ArrayList<>();
    /**
     * The current choice; setPlates replaces it with a new list that the presenter also keeps.
     */
    private List<PlateInfo> selectedPlates = new ArrayList<>();

    @Override
    protected void parseIntentExtras() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        parkId = bundle.getInt("park_id");
        parkName = bundle.getString("park_name");
        parkAddr = bundle.getString("park_addr");
        supportMultiple = bundle.getBoolean("is_support_multiple");
        // A preselected plate from the caller becomes the initial selection; without plate_no, the
        // selection starts empty.
        if (!TextUtils.isEmpty(bundle.getString("plate_no"))) {
            selectedPlates.add(new PlateInfo(bundle.getString("plate_no"), bundle.getInt("plate_color")));
        }
        // The presenter needs parkId before loadData issues its plate and package queries.
        presenter.init(parkId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bag_order_create);
        setToolbarTitle(getString(R.string.buy_bag));
        ((TextView) findViewById(R.id.park_name_tv)).setText(parkName);
        ((TextView) findViewById(R.id.park_addr_tv)).setText(parkAddr);
        plateTv = findViewById(R.id.plate_tv);
        packageTv = findViewById(R.id.package_tv);
        findViewById(R.id.plate_layout).setOnClickListener(v -> choosePlates());
        findViewById(R.id.package_layout).setOnClickListener(v -> presenter.choosePackage());

        payMethodFragment = new ChoosePayMethodFragment();
        Bundle payMethodArgs = new Bundle();
        payMethodArgs.putInt("order_type", ORDER_TYPE_BAG);
        payMethodFragment.setArguments(payMethodArgs);
        feeFragment = new FeeAndPayBtnFragment();
        // On first creation both fragments are added. After recreation, the fragment manager has
        // restored them, so the instances found by id replace the new ones and the new arguments
        // are dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pay_method_fl, payMethodFragment)
                    .add(R.id.fee_pay_fl, feeFragment).commit();
        } else {
            payMethodFragment = (ChoosePayMethodFragment) getSupportFragmentManager().findFragmentById(R.id.pay_method_fl);
            feeFragment = (FeeAndPayBtnFragment) getSupportFragmentManager().findFragmentById(R.id.fee_pay_fl);
        }
        // Set in both branches so that a restored fee fragment also triggers pay.
        feeFragment.setOnPayClickListener(this::pay);
    }

    @Override
    public BagOrderCreatePresenter createPresenter() {
        return new BagOrderCreatePresenter();
    }

    @Override
    protected boolean loadData() {
        // The plate list arrives later, but the initial selection is applied at once, so packages
        // load before choosePlates has anything to offer. An empty selection still sends a package
        // query with empty lists.
        presenter.loadPlates(plates -> bagPlates = plates);
        setPlates(selectedPlates);
        return false;
    }

    private void setPlates(List<PlateInfo> plates) {
        selectedPlates = plates;
        List<String> plateNos = new ArrayList<>();
        for (PlateInfo plate : plates) {
            plateNos.add(plate.getPlateNo());
        }
        // Example: plates A and B show as A、B; an empty list clears the label.
        plateTv.setText(TextUtils.join("、", plateNos));
        presenter.setPlates(plates);
    }

    /**
     * 可多车共用时可选多辆，否则选一辆
     */
    private void choosePlates() {
        // Until loadPlates returns, or when no plate qualifies, only a toast is shown.
        if (bagPlates.isEmpty()) {
            showToast(getString(R.string.no_plate_to_choose), false);
            return;
        }
        String[] plateNos = new String[bagPlates.size()];
        boolean[] checked = new boolean[bagPlates.size()];
        for (int i = 0; i < bagPlates.size(); i++) {
            plateNos[i] = bagPlates.get(i).getPlateNo();
            for (PlateInfo plate : selectedPlates) {
                // Marks each offered plate already in the selection, matched by plate number, so
                // the dialog opens with the current choice. Example: offered A, B and C with B
                // selected gives false, true, false.
                checked[i] |= plate.getPlateNo().equals(plateNos[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.choose_plate);
        if (supportMultiple) {
            // The checked array is updated in place while the dialog is open and is read on
            // confirm; cancelling leaves the selection unchanged.
            builder.setMultiChoiceItems(plateNos, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        List<PlateInfo> plates = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                plates.add(bagPlates.get(i));
                            }
                        }
                        setPlates(plates);
                    });
        } else {
            // Single choice: tapping a plate replaces the selection with that one plate.
            builder.setItems(plateNos, (dialog, which) -> {
                List<PlateInfo> plates = new ArrayList<>();
                plates.add(bagPlates.get(which));
                setPlates(plates);
            });
        }
        builder.show();
    }

    private void pay() {
        PlateOrderRequest request = presenter.buildOrder();
        // A null request means the presenter has already shown the reason.
        if (request != null) {
            // The pay type is read from the fragment at click time.
            new PayManager.Builder(this).setRequest(request).setPayType(payMethodFragment.getSelectedPayType())
                    .setCallback(this).build().start();
        }
    }

    @Override
    public void showPackage(BasePackage pkg) {
        // Updates the label, the fee amount and the pay method info together, so all three show
        // the same package.
        packageTv.setText(describe((BagPackage) pkg));
        feeFragment.showAmount(pkg.getPrice());
        payMethodFragment.updatePayInfo(pkg.getPrice(), parkId);
    }

    private String describe(BagPackage pkg) {
        // pkgType 1 uses the month format, 2 the count format, and any other value the day format.
        // The price goes through AmountUtils.fen2yuan before formatting.
        int format = pkg.getPkgType() == 1 ? R.string.month_count_format
                : pkg.getPkgType() == 2 ? R.string.time_count_format : R.string.day_count_format;
        return getString(format, pkg.getDuration()) + "   " + getString(R.string.yuan, AmountUtils.fen2yuan(pkg.getPrice()));
    }

    @Override
    public void showPackageList(List<BasePackage> packages, int selectedPos) {
        ChoosePackageDialog dialog = new ChoosePackageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("package_list", new ArrayList<>(packages));
        bundle.putInt("busi_type", 2);
        bundle.putInt("select_pos", selectedPos);
        dialog.setArguments(bundle);
        // Only the position is used; the presenter looks the package up in its own list, which has
        // the same order as the one shown.
        dialog.setListener((pkg, position) -> presenter.selectPackage(position));
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showNoPackage() {
        packageTv.setText(R.string.no_package_for_plate);
        // The amount drops to zero; buildOrder refuses payment while the package list is empty.
        feeFragment.showAmount(0);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg, false);
    }

    @Override
    public void onOrderCreated(String orderNo) {
        showToast(getString(R.string.buy_bag_success), true);
        // A created order ends the screen.
        finish();
    }

    @Override
    public void onBillCreated(int billId) {
        // Bill creation is passed on to PayUtils.logBillCreated.
        PayUtils.logBillCreated(this, billId);
    }

    @Override
    public void onPayMessage(int code, String message) {
        showToast(message, false);
    }
}
