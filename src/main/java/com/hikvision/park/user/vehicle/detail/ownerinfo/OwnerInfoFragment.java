/*
 * Shows a vehicle owner's name, masked phone number and masked ID card number, plus a grid of
 * three pictures, all taken from the VehicleInfo passed in the arguments under "vehicleInfo".
 * onCreate reads that object, and onCreateView dereferences it without a check to fill the text
 * views and build the picture adapter. Tapping a picture opens it in LargeImageActivity. The views
 * bound in onCreateView are released in onDestroy.
 */
package com.hikvision.park.user.vehicle.detail.ownerinfo;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.MaskUtils;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OwnerInfoFragment extends BaseMvpFragment<OwnerInfoPresenter> implements OwnerInfoView {

    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.id_card_num_tv)
    TextView mIdCardNumTv;
    @BindView(R.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.pic_grid_rv)
    RecyclerView mPicGridRv;
    Unbinder unbinder;

    /**
     * Set once in onCreate from the arguments, and stays null when no arguments were given.
     */
    private VehicleInfo vehicleInfo;
    private BaseQuickAdapter<PicInfo, BaseViewHolder> picAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            vehicleInfo = (VehicleInfo) args.getSerializable("vehicleInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_owner_info, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Needs ButterKnife to have bound the views on the previous line and needs vehicleInfo to
        // be non-null.
        mNameTv.setText(vehicleInfo.getName());
        mPhoneTv.setText(MaskUtils.maskPhone(vehicleInfo.getPhone()));
        mIdCardNumTv.setText(MaskUtils.maskIdCardNum(vehicleInfo.getIdCardNum()));

        this.picAdapter = new BaseQuickAdapter<PicInfo, BaseViewHolder>(R.layout.list_item_for_add_plateno_pic) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PicInfo item) {
                LinearLayout gravityLl = helper.getView(R.id.gravity_ll);
                // Alternates alignment by position: 0 and 2 align to the start, and 1 aligns to
                // the end.
                gravityLl.setGravity(helper.getAdapterPosition() % 2 == 0 ? Gravity.START : Gravity.END);
                // Hides the item's add control, since this adapter only displays pictures.
                helper.setVisible(R.id.tv_add, false);
                helper.setText(R.id.explain_tv, item.getHint());
                SimpleDraweeView pic = helper.getView(R.id.iv_pic);
                // Rows are recycled, so the no-URL branch clears the image explicitly; otherwise a
                // reused row could still show an earlier item's picture.
                if (item.hasUrl()) {
                    pic.setImageURI(Uri.parse(item.getPictureUrl()));
                    helper.setVisible(R.id.layout_pic, true);
                }else {
                    pic.setImageURI((Uri)null);
                    helper.setVisible(R.id.layout_pic, false);
                }
            }
        };
        // The order is fixed: driving license front, driving license back, car head. An entry
        // without a URL keeps its caption but hides its picture area.
        List<PicInfo> picList = new ArrayList<>();
        picList.add(new PicInfo(vehicleInfo.getDrivingLicenseFrontUrl(), getString(R.string.driving_license_front)));
        picList.add(new PicInfo(vehicleInfo.getDrivingLicenseBackUrl(), getString(R.string.driving_license_back)));
        picList.add(new PicInfo(vehicleInfo.getCarHeadUrl(), getString(R.string.car_head_pic)));
        picAdapter.setNewData(picList);
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            // requireNonNull turns a missing item into an immediate exception instead of passing
            // null on.
            PicInfo pic = Objects.requireNonNull(picAdapter.getItem(position));
            // Looks up the image inside the clicked item view, not inside the RecyclerView.
            ImageView imageView = view.findViewById(R.id.iv_pic);
            LargeImageActivity.launch(requireActivity(), pic, imageView);
        });
        picAdapter.openLoadAnimation();
        mPicGridRv.setAdapter(picAdapter);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife-bound view fields; the binding throws if unbind runs a second
        // time.
        unbinder.unbind();
    }

    @Override
    public boolean loadData() { return false; }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the title is set again whenever the fragment returns to the
        // foreground.
        setToolbarTitle(getString(R.string.audit_info));
    }

    @Override
    public OwnerInfoPresenter createPresenter() {
        return new OwnerInfoPresenter();
    }
}
