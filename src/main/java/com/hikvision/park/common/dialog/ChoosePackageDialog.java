/*
 * Presents a bottom sheet that lists purchasable packages for one business type. The list, the
 * type and the initially checked position come in as arguments. Each row's text depends on the
 * business type: type 2 rows are described as bag packages by term and price, type 4 rows by a
 * duration and price, and any other type gets empty text. The check mark follows only the initial
 * position; tapping a row reports the package and its index to the listener, if one is set, and
 * closes the sheet.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.BasePackage;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择套餐底部上升框
 */
public class ChoosePackageDialog extends BaseDialogFragment {

  private TranslateAnimation slideAnimation;

  private List<BasePackage> packages;
  private OnPackageSelectedListener listener;

  /**
   * Index of the row drawn with the check mark, from the argument "select_pos" (default 0); taps
   * do not change it.
   */
  private int selectedPos;
  /**
   * From the argument "busi_type" (default -1); only 2 and 4 get a title and row text.
   */
  private int busiType;

  public ChoosePackageDialog() {
    setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
  }

  private String describePackage(BasePackage pkg) {
    String str = "";
    if (busiType == 2) {
      // Type 2 requires every package to be a BagPackage, or this cast throws.
      str = describeBagPackage((BagPackage) pkg);
    } else if (busiType == 4) {
      // The duration is multiplied by 60 before transSecondsToHm; the price follows after three
      // spaces.
      str = TimeTransUtils.transSecondsToHm(getResources(), pkg.getDuration() * 60)
              + "   " + getString(R.string.yuan,
              AmountUtils.fen2yuan(Long.valueOf(pkg.getPrice())));
    }
    return str;
  }

  private void initPackageList(RecyclerView packageRv, final List<BasePackage> packageList) {

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    packageRv.setLayoutManager(layoutManager);
    packageRv.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager
        .HORIZONTAL, 0, 0));
    final CommonAdapter<BasePackage> packageAdapter = new CommonAdapter<BasePackage>(getActivity(), R.layout
        .dialog_choose_package_list_item_layout, packageList) {

      @Override
      protected void convert(ViewHolder holder, BasePackage pkg, int position) {
        holder.setVisible(R.id.check_img, position == selectedPos);
        TextView packageTv = (TextView) holder.getView(R.id.package_tv);
        packageTv.setText(describePackage(pkg));

      }
    };

    packageAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }

      @Override
      public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
        // Without a listener a tap does nothing and the sheet stays open.
        if (listener != null) {
          listener.onPackageSelected(packageList.get(position), position);
          dismiss();
        }
      }
    });
    packageRv.setAdapter(packageAdapter);
    // Scrolls so the initially checked row is visible, then redraws the list.
    scrollToItem(layoutManager, packageRv, selectedPos);
    packageAdapter.notifyDataSetChanged();
  }

  private String describeBagPackage(BagPackage pkg) {
    String str = null;
    int type = pkg.getPkgType();
    int month = pkg.getDuration();
    long price = pkg.getPrice();
    // Type 1 counts months: 7 gives the month format with 7, 24 gives 2 years, and 18 gives 1 year
    // and 6 months.
    if (type == 1) {
      if (month < 12) {
        str = getString(R.string.month_count_format, month);
      } else {
        int year = month / 12;
        month = month % 12;
        if (month == 0) {
          str = getString(R.string.year_count_format, year);
        } else {
          str = getString(R.string.year_month_count_format, year, month);
        }
      }
    } else if (type == 2) {
      str = getString(R.string.time_count_format, month);
    } else if (type == 3) {
      str = getString(R.string.day_count_format, month);
    }
    // The price text is appended after three spaces.
    str += "   " + getString(R.string.yuan, AmountUtils.fen2yuan(price));

    return str;
  }

  private void initAnimation() {

    slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
        1,
        TranslateAnimation.RELATIVE_TO_SELF, 0);
    slideAnimation.setDuration(500);
  }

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

  public void setListener(OnPackageSelectedListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle == null) {
      throw new RuntimeException("Bundle is null");
    }
    // Null arguments throw above; "package_list" must hold a list of BasePackage.
    packages = (ArrayList<BasePackage>) bundle
        .getSerializable("package_list");
    busiType = bundle.getInt("busi_type", -1);
    selectedPos = bundle.getInt("select_pos", 0);

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.dialog_fragment_choose_package, container, false);
    TextView titleTv = rootView.findViewById(R.id.title_tv);

    // Other business types keep the title from the layout.
    if (busiType == 2) {
      titleTv.setText(R.string.bag_package);
    } else if (busiType == 4) {
      titleTv.setText(R.string.book_package);
    }

    TextView cancelButton = rootView.findViewById(R.id.cancel_tv_btn);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // The panel slides up from one of its own heights below over 500 ms as it becomes visible.
    initAnimation();
    LinearLayout rootLayout = ((LinearLayout) rootView.findViewById(R.id.root_layout));
    rootLayout.startAnimation(slideAnimation);
    rootLayout.setVisibility(View.VISIBLE);

    final RecyclerView packageRv = rootView.findViewById(R.id.package_rv);
    initPackageList(packageRv, packages);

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

  public interface OnPackageSelectedListener {
    void onPackageSelected(BasePackage pkg, int position);
  }
}
