/*
 * Shows a vehicle's auto-deduction switch and a drag-sortable list of deductions, working in a
 * round trip with DeductionSortPresenter. loadData asks the presenter to fetch the order for
 * plateId, and the presenter calls back showDeductions, which sets the switch, fills the list and
 * attaches drag handling. A drag reaches onItemMove through TouchCallback; the presenter then
 * reorders its own list and calls onItemMoved to update the adapter. Pressing back hands the
 * switch state to saveSort, and the screen closes only when the presenter calls finishView.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.cloud.api.bean.Deduction;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.jiangmen.R;

import java.util.List;

public class DeductionSortFragment 
    extends BaseMvpFragment<DeductionSortPresenter> 
    implements DeductionSortView, ItemMoveListener {

    @BindView(R.id.on_off_chk)
    CheckBox mOnOffChk;
    @BindView(R.id.deduction_list_recycler_view)
    RecyclerView mDeductionListRecyclerView;
    @BindView(R.id.deduction_list_layout)
    LinearLayout mDeductionListLayout;
    @BindView(R.id.active_tip)
    TextView mActiveTipTv;

    Unbinder unbinder;

    private int plateId;

    /**
     * When the switch is on, the sortable list is shown; when it is off, the explanatory tip is
     * shown instead. showDeductions applies the same rule on load.
     */
    @OnCheckedChanged(R.id.on_off_chk)
    public void onCheckStateChanged(boolean isChecked) {
        mDeductionListLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mActiveTipTv.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    @Override
    public DeductionSortPresenter createPresenter() {
        return new DeductionSortPresenter();
    }

    /**
     * Returning true consumes the back press, so nothing closes here. The presenter decides
     * whether to save and then calls finishView on every path.
     */
    @Override
    public boolean handleBackPress() {
        presenter.saveSort(plateId, mOnOffChk.isChecked());
        return true;
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    /**
     * The fetch is asynchronous, and the views are filled later when the presenter calls
     * showDeductions.
     */
    @Override
    public boolean loadData() {
        presenter.loadSort(plateId);
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savInstState) {
        super.onCreate(savInstState);
        Bundle args = getArguments();
        if (args != null) {
            // plateId stays 0 when no arguments were set.
            plateId = args.getInt("plate_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedInst) {
        View view = inflater.inflate(R.layout.fragment_deduction_sort, parent, false);
        // The unbinder is released in onDestroyView, which nulls the bound views again.
        unbinder = ButterKnife.bind(this, view);
        mDeductionListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeductionListRecyclerView.addItemDecoration(
                new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.deduction_order));
    }

    @Override
    public void showDeductions(boolean isActive, List<Deduction> deductions) {
        // setChecked fires the bound change listener only if the state actually changes. The
        // visibility lines below therefore repeat the rule for the case where it does not.
        mOnOffChk.setChecked(isActive);
        mOnOffChk.setVisibility(View.VISIBLE);

        // 当未开启自动抵扣时不显示排序图标，显示提示说明
        mDeductionListLayout.setVisibility(isActive ? View.VISIBLE : View.GONE);
        mActiveTipTv.setVisibility(isActive ? View.GONE : View.VISIBLE);

        // Each row shows only the deduction name taken from the list the presenter passed in.
        CommonAdapter<Deduction> adapter = new CommonAdapter<Deduction>(
                getActivity(), R.layout.deduction_sort_list_item_layout, deductions) {
            @Override
            protected void convert(ViewHolder holder, Deduction deduction, int position) {
                holder.setText(R.id.deduction_name_tv, deduction.getDeductionName());
            }
        };
        mDeductionListRecyclerView.setAdapter(adapter);

        // 初始化拖动列表项
        ItemTouchHelper.Callback callback = new TouchCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mDeductionListRecyclerView);
    }

    @Override
    public boolean onItemMove(int fromPos, int toPos) {
        // The presenter ignores positions outside its list. TouchCallback does not read the
        // returned true.
        presenter.moveDeduction(fromPos, toPos);
        return true;
    }

    @Override
    public void onItemMoved(int from, int to) {
        // The presenter calls this after swapping its own entries, so the RecyclerView animates
        // the row between the same two positions.
        mDeductionListRecyclerView.getAdapter().notifyItemMoved(from, to);
    }
}
