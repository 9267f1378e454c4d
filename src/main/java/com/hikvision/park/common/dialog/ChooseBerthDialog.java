/*
 * Presents a bottom sheet for picking a parking berth grouped by floor, from a floor list and an
 * initially chosen berth passed as arguments. onCreate reads those arguments. onCreateView slides
 * the panel in, builds the floor and berth lists, then checks the floor and berth that match the
 * initial choice, falling back to the first floor. Both lists draw from the beans' check flags,
 * and the berths field is the berth adapter's backing list, refilled in place when a floor is
 * tapped. Tapping a berth moves the check mark and, if a listener is set, reports that berth
 * tagged with the current floor's id and closes.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Berth;
import com.cloud.api.bean.ParkingFloorInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车位底部上升框
 */
public class ChooseBerthDialog extends BaseDialogFragment {

  private CommonAdapter<ParkingFloorInfo> floorAdapter;
  private CommonAdapter<Berth> berthAdapter;
  private List<ParkingFloorInfo> floors;
  /**
   * Backing list for berthAdapter; it is cleared and refilled rather than replaced, so the adapter
   * keeps seeing the same instance.
   */
  private List<Berth> berths = new ArrayList<>();
  private LinearLayoutManager floorLayoutManager;
  private LinearLayoutManager berthLayoutManager;

  private OnBerthSelectedListener listener;
  private Berth selectedBerth;
  /**
   * Index into floors of the floor whose berths are shown; it stays -1 until onCreateView picks
   * one, and floor taps are ignored while it is -1.
   */
  private int selectedFloorIndex = -1;
  private TranslateAnimation slideAnimation;

  public ChooseBerthDialog() {
    setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
  }

  private void initBerthList(final RecyclerView berthRv) {
    berthLayoutManager = new LinearLayoutManager(getActivity());
    berthRv.setLayoutManager(berthLayoutManager);
    berthRv.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 0, 0));
    berthAdapter = new CommonAdapter<Berth>(getActivity(), R.layout
        .dialog_choose_berth_num_list_item_layout, berths) {

      @Override
      protected void convert(ViewHolder holder, Berth berth, int i) {
        TextView berthNumTv = (TextView) holder.getView(R.id.berth_num_tv);
        berthNumTv.setText(berth.getBerthNo());
        // The auto-lock icon needs a non-null camera flag equal to 1 and isAutoLiftingLock;
        // otherwise drawable 0 leaves no icon.
        boolean autoLock = berth.getHasCameraMonitor() != null && berth.getHasCameraMonitor() == 1 && berth.isAutoLiftingLock() ? true : false;
        berthNumTv.setCompoundDrawablesWithIntrinsicBounds(autoLock ? R.drawable.ic_can_auto_lock : 0,
            0, 0, 0);
        holder.setVisible(R.id.berth_check_img, berth.isCheck());
      }
    };
    berthAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }

      @Override
      public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        // selectedBerth must be the instance from the displayed list, so that clearing its flag
        // removes the old check mark; onCreateView swaps in that instance when it finds a match.
        selectedBerth.setCheck(false);
        selectedBerth = berths.get(position);
        selectedBerth.setCheck(true);
        berthAdapter.notifyDataSetChanged();
        // Without a listener the tap only moves the check mark and the dialog stays open.
        if (listener != null) {
          // The berth is stamped with the shown floor's id before it is reported.
          selectedBerth.setFloorId(floors.get(selectedFloorIndex).getFloorId());
          listener.onBerthSelected(selectedBerth);
          dismiss();
        }
      }
    });
    berthRv.setAdapter(berthAdapter);
  }

  private void initFloorList(final RecyclerView floorRv, final List<ParkingFloorInfo> floors) {
    // A single floor whose id is 0 hides the floor column; the adapter is still built for it.
    if (floors.size() == 1 && floors.get(0).getFloorId() == 0) {
      // 单楼层不显示楼层
      floorRv.setVisibility(View.GONE);
    } else {
      floorRv.setVisibility(View.VISIBLE);
    }
    floorLayoutManager = new LinearLayoutManager(getActivity());
    floorRv.setLayoutManager(floorLayoutManager);
    floorRv.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager
        .HORIZONTAL, 0, 0));
    floorAdapter = new CommonAdapter<ParkingFloorInfo>(getActivity(), R.layout
        .choose_floor_list_item_layout, floors) {

      @Override
      protected void convert(ViewHolder holder, ParkingFloorInfo floor, int
          position) {
        holder.setText(R.id.floor_name_tv, floor.getFloorName());
        holder.setBackgroundColor(R.id.floor_name_tv, floor.isCheck() ? Color.WHITE : getResources
            ()
            .getColor(R.color.gray_light));
      }
    };

    floorAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }

      @Override
      public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

        // Ignored until onCreateView has chosen a floor, because the old index is needed to clear
        // its check flag.
        if (selectedFloorIndex == -1) {
          return;
        }
        floors.get(selectedFloorIndex).setCheck(false);
        floors.get(position).setCheck(true);
        floorAdapter.notifyDataSetChanged();
        selectedFloorIndex = position;
        berths.clear();
        // Replaces the visible berths with the tapped floor's berths; selectedBerth is left
        // unchanged until a berth is tapped.
        berths.addAll(floors.get(position).getBerths());
        berthAdapter.notifyDataSetChanged();
      }
    });
    floorRv.setAdapter(floorAdapter);

  }

  private void initAnimation() {

    // Moves the panel from one of its own heights below its resting place up to it (Y from 1 to 0,
    // relative to itself) over 500 ms, so it rises from the bottom.
    slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
        1,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    slideAnimation.setDuration(500);
  }

  /**
   * Brings position into view according to where it lies against the visible range. Example: with
   * items 3 to 8 visible, position 5 is child 2, and the list scrolls by that child's top so the
   * item sits at the top. Positions of 3 or less, or above 8, use scrollToPosition.
   */
  public void scrollToItem(LinearLayoutManager layoutManager, RecyclerView rv, int position) {
    int firstItem = layoutManager.findFirstVisibleItemPosition();
    int lastItem = layoutManager.findLastVisibleItemPosition();
    if (position <= firstItem) {
      //跳转位置在第1个可见字view之前
      rv.scrollToPosition(position);
    } else if (position <= lastItem) {
      //跳转位置在第1个可见字view之后
      int top = rv.getChildAt(position - firstItem).getTop();
      rv.scrollBy(0, top);
    } else {
      //跳转位置在最后一个可见字view之后
      rv.scrollToPosition(position);
    }
  }

  public void setListener(OnBerthSelectedListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle == null) {
      throw new RuntimeException("Bundle is null");
    }
    // The casts require "list" to hold a floor list and "choose_berth" a berth; the berth is later
    // read for its floor id and berth number.
    floors = (ArrayList<ParkingFloorInfo>) bundle.getSerializable("list");
    selectedBerth = (Berth) bundle.getSerializable("choose_berth");

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.dialog_fragment_choose_berth, container, false);
        // The hint's visibility follows only the first berth of the first floor, so at least one
        // floor with one berth is required.
        boolean autoLiftingLock = floors.get(0).getBerths().get(0).isAutoLiftingLock();
        if (autoLiftingLock) {
            rootView.findViewById(R.id.auto_hint_tv).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.auto_hint_tv).setVisibility(View.GONE);
        }
    final RecyclerView floorRv = rootView.findViewById(R.id.floor_rv);
    TextView cancelButton = rootView.findViewById(R.id.cancel_tv_btn);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    initAnimation();
    LinearLayout rootLayout = ((LinearLayout) rootView.findViewById(R.id.root_layout));
    rootLayout.startAnimation(slideAnimation);
    rootLayout.setVisibility(View.VISIBLE);
    initFloorList(floorRv, floors);

    final RecyclerView berthRv = rootView.findViewById(R.id.berth_rv);

    // The berth adapter must exist before the selection loop below fills berths and notifies it.
    initBerthList(berthRv);

    for (int i = 0; i < floors.size(); i++) {
      ParkingFloorInfo floor = floors.get(i);
      // 传过来的
      if (selectedBerth.getFloorId().intValue() == floor.getFloorId().intValue()) {
        selectedFloorIndex = i;
        floor.setCheck(true);
        berths.clear();
        berths.addAll(floor.getBerths());
        scrollToItem(floorLayoutManager, floorRv, i);
        List<Berth> berthsTemp = floor.getBerths();
        for (int j = 0; j < berthsTemp.size(); j++) {
          // Berths are matched by number with TextUtils.equals, which accepts nulls; the matched
          // list instance then replaces selectedBerth.
          if (TextUtils.equals(selectedBerth.getBerthNo(), berthsTemp.get(j).getBerthNo())) {
            berthsTemp.get(j).setCheck(true);
            selectedBerth = berthsTemp.get(j);
            scrollToItem(berthLayoutManager, berthRv, j);
            break;
          }
        }

        break;
      }
    }

    // No floor matched the passed floor id, or that floor had no berths, so the first floor is
    // shown and checked instead.
    if(berths.isEmpty()) {
      berths.addAll(floors.get(0).getBerths());
      floors.get(0).setCheck(true);
      selectedFloorIndex = 0;
    }

    // Redraws both lists so the check flags set above appear.
    if (floorAdapter != null) {
      floorAdapter.notifyDataSetChanged();
    }
    berthAdapter.notifyDataSetChanged();
    return rootView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public interface OnBerthSelectedListener {
    void onBerthSelected(Berth selectedBerth);
  }
}
