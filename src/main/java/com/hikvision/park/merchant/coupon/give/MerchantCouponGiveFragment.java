/*
 * Lets a merchant give coupons from one batch to a recipient identified by plate or by 11-digit
 * phone number, with a count and a remark. The batch id, coupon name and type name come from the
 * fragment arguments. loadData asks the presenter for the remaining quantity, and the count field
 * stays disabled until onRemainingQtyLoaded enables it and bounds it. The give type is held as the
 * tag on the toggle text view, where 1 is plate and 2 is phone. A custom plate keyboard replaces
 * the system keyboard on the plate field, and several handlers coordinate which keyboard is
 * showing. Presenter callbacks report success, sold-out, purchase-required and quantity updates.
 */
package com.hikvision.park.merchant.coupon.give;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.PlateKeyboardHelper;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.merchant.coupon.issue.MerchantCouponIssueActivity;

public class MerchantCouponGiveFragment extends BaseMvpFragment<GiveCouponPresenter> implements GiveCouponView {
    private String couponName;
    private String typeName;
    private long batchId;
    private Unbinder unbinder;
    private PlateKeyboardHelper plateKeyboardHelper;
    /**
     * Stays -1 until the presenter reports a quantity. Until then the plus and minus handlers
     * ignore presses, and the plus button stays disabled because no count is below -1.
     */
    private int remainingQty = -1;
    @BindView(R.id.qr_code_btn)
    ImageButton mQrCodeBtn;
    @BindView(R.id.remaining_qty_tv)
    TextView mRemainingQtyTv;
    @BindView(R.id.coupon_type_name_tv)
    TextView mCouponTypeNameTv;
    @BindView(R.id.give_type_tv)
    TextView mGiveTypeTv;
    @BindView(R.id.plate_et)
    AdvancedEditText mPlateEt;
    @BindView(R.id.phone_et)
    AdvancedEditText mPhoneEt;
    @BindView(R.id.minus_tv)
    TextView mMinusTv;
    @BindView(R.id.count_et)
    EditText mCountEt;
    @BindView(R.id.add_tv)
    TextView mAddTv;
    @BindView(R.id.remark_et)
    AdvancedEditText mRemarkEt;
    @BindView(R.id.give_btn)
    Button mGiveBtn;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;

    /**
     * The first argument to show is true only while the plate field is empty.
     */
    private void refreshPlateKeyboard(boolean needShow) {
        if (needShow) {
            plateKeyboardHelper.show(mPlateEt.length() == 0, -1);
        } else {
            plateKeyboardHelper.hide();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments leave batchId at 0 and both names null, which then appear as
        // "null-null" in the title text.
        if (arguments != null) {
            couponName = arguments.getString("coupon_name");
            typeName = arguments.getString("type_name");
            batchId = arguments.getLong("batch_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_coupon_give, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Returning true consumes touches on the root, so tapping outside the fields dismisses
        // both the plate keyboard and the system keyboard.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                plateKeyboardHelper.hide();
                KeyBoardUtils.closeKeyboard(mPlateEt);
                return true;
            }
        });
        mMainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                plateKeyboardHelper.hide();
                KeyBoardUtils.closeKeyboard(mPlateEt);
                // Leaving the count field blank is undone here: a touch on the main layout puts
                // back the minimum of 1 before clearing focus.
                if (mCountEt.isEnabled() && mCountEt.length() == 0) {
                    mCountEt.setText("1");
                }
                mCountEt.clearFocus();
                return true;
            }
        });
        mCouponTypeNameTv.setText(couponName + "-" + typeName);

        // tag 1 means giving to a plate, tag 2 giving to a phone number
        mGiveTypeTv.setTag(1);
        // The plate keyboard is shown 150 ms later from a posted runnable, which runs after
        // onViewCreated has created plateKeyboardHelper.
        showPlateInput();
        // Counting is locked until the remaining quantity is known.
        mCountEt.setEnabled(false);
        updateCountButtons();
        return view;
    }

    @Override
    public GiveCouponPresenter createPresenter() {
        return new GiveCouponPresenter();
    }

    @Override
    public boolean loadData() {
        presenter.loadRemainingQty(batchId);
        return true;
    }

    private int getGiveType() {
        // Safe to unbox because the tag is set to an Integer in onCreateView before any handler
        // can read it.
        return (int) mGiveTypeTv.getTag();
    }

    /**
     * Example with remainingQty 5: a count of 1 disables minus and enables plus, and a count of 5
     * enables minus and disables plus. An empty field disables both.
     */
    private void updateCountButtons() {
        if (mCountEt.length() == 0) {
            mMinusTv.setEnabled(false);
            mAddTv.setEnabled(false);
        } else {
            int count = Integer.parseInt(mCountEt.getText().toString());
            mMinusTv.setEnabled(count > 1);
            mAddTv.setEnabled(count < remainingQty);
        }
    }

    @OnClick(R.id.minus_tv)
    public void onMinusClick() {
        if (mCountEt.length() == 0) {
            return;
        }
        if (remainingQty <= 0) {
            return;
        }

        int count = Integer.parseInt(mCountEt.getText().toString());
        // A count of 1 is the floor, so the user gets a toast instead of a decrement to 0.
        if (count < 1) {
            return;
        } else if (count == 1) {
            ToastUtils.showShortToast(getContext(), R.string.coupon_count_least_one, false);
            return;
        }
        mCountEt.setText(String.valueOf(count - 1));
        mCountEt.setSelection(mCountEt.length());
    }

    @OnClick(R.id.add_tv)
    public void onAddClick() {
        if (mCountEt.length() == 0) {
            return;
        }
        if (remainingQty <= 0) {
            return;
        }
        int count = Integer.parseInt(mCountEt.getText().toString());
        // Equality is enough here because onCountEtTextChanged and onRemainingQtyLoaded clamp the
        // field so it never exceeds remainingQty.
        if (count == remainingQty) {
            ToastUtils.showShortToast(getContext(), getResources().getString(R.string.coupon_count_less, remainingQty), false);
            return;
        }
        mCountEt.setText(String.valueOf(count + 1));
        mCountEt.setSelection(mCountEt.length());
    }

    /**
     * The setText calls below re-enter this handler. Example with remainingQty 10: typing 12 shows
     * a toast and writes "10", and the re-entry with "10" passes every check. Typing "0" clears
     * the field, and the re-entry with empty text disables the give button.
     */
    @OnTextChanged(R.id.count_et)
    public void onCountEtTextChanged(CharSequence text) {
        if (text.length() > 0) {
            // A plate needs at least 7 characters, and a phone number needs exactly 11.
            if (getGiveType() == 1) {
                mGiveBtn.setEnabled(mPlateEt.length() >= 7);
            } else {
                mGiveBtn.setEnabled(mPhoneEt.length() == 11);
            }
            int count = Integer.parseInt(text.toString());
            if (count == 0) {
                mCountEt.setText("");
                mCountEt.setSelection(0);
            } else if (count > remainingQty) {
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.coupon_count_less, remainingQty), false);
                mCountEt.setText(String.valueOf(remainingQty));
                mCountEt.setSelection(mCountEt.length());
            }
        } else {
            mGiveBtn.setEnabled(false);
        }
        updateCountButtons();
    }

    @OnClick(R.id.give_type_tv)
    public void onGiveTypeTvClicked() {
        toggleGiveType();
    }

    /**
     * The field being switched to is empty, because each show method clears the field it hides, so
     * the give button starts disabled. Resetting the count to "1" runs onCountEtTextChanged, which
     * checks against that empty field and keeps the button off.
     */
    private void toggleGiveType() {
        if (getGiveType() == 1) {
            mGiveTypeTv.setTag(2);
            showPhoneInput();
        } else {
            mGiveTypeTv.setTag(1);
            showPlateInput();
        }
        mGiveBtn.setEnabled(false);
        if (mCountEt.isEnabled()) {
            mCountEt.setText("1");
        }
    }

    private void showPlateInput() {
        mPlateEt.setVisibility(View.VISIBLE);
        mPhoneEt.setVisibility(View.GONE);
        mPhoneEt.setText("");
        mGiveTypeTv.setText(R.string.give_coupon_to_phone);

        // The system keyboard is closed first, and the plate keyboard is shown only after 150 ms.
        // The isAdded check skips the runnable if the fragment has been detached in the meantime.
        KeyBoardUtils.closeKeyboard(mPhoneEt);
        mPhoneEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                refreshPlateKeyboard(true);
                mPlateEt.requestFocus();
            }
        }, 150);
    }

    private void showPhoneInput() {
        mPhoneEt.setVisibility(View.VISIBLE);
        mPhoneEt.requestFocus();
        mPlateEt.setVisibility(View.GONE);
        mPlateEt.setText("");
        mGiveTypeTv.setText(R.string.give_coupon_to_plate);

        // The phone field uses the system keyboard, so the custom plate keyboard is hidden before
        // the system one opens.
        refreshPlateKeyboard(false);
        KeyBoardUtils.openKeyboard(mPhoneEt);
    }

    @OnClick(R.id.give_btn)
    public void onGiveBtnClicked() {
        // The analytics label only tells plate giving apart from phone giving.
        Analytics.onEvent(getActivity(), "merchant_give_coupon",
                getGiveType() == 1 ? "车牌赠送" : "手机号赠送");
        AdvancedEditText et = getGiveType() == 1 ? mPlateEt : mPhoneEt;
        // Give is only enabled when the count field is non-empty, because every handler that
        // enables the button checks that first.
        Integer count = Integer.parseInt(mCountEt.getText().toString());
        String remark = mRemarkEt.getText().toString();
        presenter.giveCoupon(batchId, et.getText().toString(), count, remark);
    }

    @Override
    public void onGiveSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.give_success, true);
        // Only the recipient field is cleared. The count and remark stay for the next recipient
        // unless a later quantity update arrives with reset set.
        AdvancedEditText editText = getGiveType() == 1 ? mPlateEt : mPhoneEt;
        editText.setText("");
        editText.requestFocus();
    }

    @Override
    public void onPurchaseRequired() {
        ToastUtils.showShortToast(getActivity(), R.string.purchase_coupon_please, false);
        getActivity().onBackPressed();
    }

    @Override
    public void onRemainingQtyLoaded(int remainingQty, boolean reset) {
        this.remainingQty = remainingQty;
        mRemainingQtyTv.setText(getString(R.string.daily_remaining_qty_format_with_unit, remainingQty));
        if (remainingQty <= 0) {
            getActivity().onBackPressed();
            return;
        }

        mCountEt.setEnabled(true);
        if (reset) {
            mRemarkEt.setText("");
        }
        if (reset || mCountEt.length() == 0) {
            mCountEt.setText("1");
            mCountEt.clearFocus();
        } else {
            int count = Integer.parseInt(mCountEt.getText().toString());
            if (count > remainingQty) {
                mCountEt.setText(String.valueOf(remainingQty));
            }
        }
        updateCountButtons();
    }

    @Override
    public void onCouponSoldOut() {
        ToastUtils.showShortToast(getActivity(), R.string.daily_givable_coupon_has_used_up, false);
        getActivity().onBackPressed();
    }

    /**
     * Returning false lets the edit text still handle the touch normally, such as cursor
     * placement, while the plate keyboard is brought up in give-by-plate mode.
     */
    @OnTouch(R.id.plate_et)
    public boolean onPhonePlateEtTouch() {
        if (getGiveType() == 1) {
            KeyBoardUtils.closeKeyboard(mPhoneEt);
            mPhoneEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    refreshPlateKeyboard(true);
                    mPlateEt.requestFocus();
                }
            }, 150);
        }
        return false;
    }

    /**
     * When the count or remark field gains focus the plate keyboard is hidden so it does not cover
     * them. Those fields then use the system keyboard.
     */
    @OnFocusChange({R.id.count_et, R.id.remark_et})
    public void onEditFocusChangeListener(View v, boolean hasFocus) {
        if (hasFocus) {
            refreshPlateKeyboard(false);
        }
    }

    /**
     * Taps on the mask over the plate field get the same delayed plate-keyboard sequence as
     * showPlateInput.
     */
    @OnClick(R.id.plate_mask_view)
    public void onPlateEtMaskViewClicked() {
        KeyBoardUtils.closeKeyboard(mPhoneEt);
        mPhoneEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                refreshPlateKeyboard(true);
                mPlateEt.requestFocus();
            }
        }, 150);
    }

    @OnTextChanged(R.id.phone_et)
    public void onPhoneEtTextChanged(CharSequence text) {
        // Enabling also requires a positive count, so a recipient typed while the count is blank
        // leaves give disabled.
        mGiveBtn.setEnabled(text.length() == 11 && mCountEt.length() > 0
                && Integer.parseInt(mCountEt.getText().toString()) > 0);
    }

    @OnTextChanged(R.id.plate_et)
    public void onPlateEtTextChanged(CharSequence text) {
        mGiveBtn.setEnabled(text.length() >= 7 && mCountEt.length() > 0
                && Integer.parseInt(mCountEt.getText().toString()) > 0);
        // Clearing the plate brings the plate keyboard back in its empty-field mode.
        if (TextUtils.isEmpty(text)) {
            plateKeyboardHelper.show(true, -1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here because the plate field is bound only in onCreateView. The touch listeners
        // set up there call this helper, so they rely on it being created before the first touch.
        plateKeyboardHelper = new PlateKeyboardHelper(getActivity(), mPlateEt);
        plateKeyboardHelper.disableSystemKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the system keyboard when the fragment pauses.
        KeyBoardUtils.closeKeyboard(mCountEt);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.give_coupon));
    }

    @OnClick(R.id.qr_code_btn)
    public void onQrCodeBtnClicked() {
        Analytics.onEvent(getActivity(), "merchant_give_coupon", "扫码赠送");
        Intent i = new Intent(getActivity(), MerchantCouponIssueActivity.class);
        Bundle b = new Bundle();
        // The batch id goes under the same "bundle" extra key that MerchantCouponGiveActivity
        // reads, for the issue screen.
        b.putLong("batch_id", batchId);
        i.putExtra("bundle", b);
        startActivity(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings made in onCreateView.
        unbinder.unbind();
    }
}
