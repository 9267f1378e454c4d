/*
 * Shows one parking facility's details and turns taps into presenter calls. onCreate reads the
 * park id and a from-map flag from the arguments and starts location updates, and onCreateView
 * binds the views, wires click handlers and hides the root until data arrives. loadData or
 * loadParkingDetail asks the presenter to fetch, and the presenter calls back through the
 * ParkingDetailView methods. showParkingDetail fills every field and then reveals the root. When
 * opened from the map, bottom-button visibility goes to a host-supplied DetailUpdateListener and
 * the local bag, book and stagger buttons are never bound; otherwise the fragment shows its own
 * bottom bar.
 */
package com.hikvision.park.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.appointment.AppointmentActivity;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.BagPlateFlow;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.common.map.LocationHelper;
import com.hikvision.park.common.config.NavigationLauncher;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingDetailFragment extends BaseMvpFragment<ParkingDetailPresenter> implements ParkingDetailView {

    /**
     * Lets a host draw its own collect state and action buttons; it is set through
     * setDetailListener, and every call site checks it for null first.
     */
    public interface DetailUpdateListener {

        void setCollected(boolean isCollected);

        /**
         * Receives the three visibility flags computed in showParkingDetail, and is called only
         * when the fragment was opened from the map.
         */
        void updateButtons(boolean showBagBtn, boolean showBookBtn, boolean showStaggerBtn);
    }

    /**
     * Read from the "from_map" argument in onCreate. onCreateView uses it to decide whether the
     * collect and share icons and the local bottom buttons are set up, and showParkingDetail uses
     * it to decide where button visibility is sent.
     */
    private boolean fromMap;

    private View rootView;

    private NestedScrollView nestedScrollView;
    private TextView offlineTipTv;
    private RelativeLayout parkingPicRl;
    private ViewPager parkingPicVp;
    private LinearLayout pageDotsLayout;
    private ImageView parkingTypeImg;
    private TextView parkingNameTv;
    private ImageView couponTagImg;
    private ImageView collectionImg;
    private ImageView shareImg;
    private TextView leftParkingSpaceNumTv;
    private TextView totalParkingSpaceNumTv;
    private TextView rechargeableParkingSpaceNumTv;
    private TextView parkingAddressTv;
    private RelativeLayout businessTimeRl;
    private TextView businessTimeTv;
    private TextView chargingRuleTv;
    /**
     * These three buttons are bound only when fromMap is false and stay null otherwise, so any
     * code that touches them must stay on the non-map path.
     */
    private TextView bagBtn;
    private TextView bookBtn;
    private TextView staggerAppointmentBtn;
    private View bottomBtnLayout;
    private TextView invoiceTipTv;

    private DetailUpdateListener listener;
    /**
     * Seeded from the arguments in onCreate and replaced by loadParkingDetail; loadData reloads
     * whichever id is current.
     */
    private int parkId;

    /**
     * Created and started in onCreate, stopped in onPause and restarted in onResume;
     * openNavigation reads its last fix.
     */
    private LocationHelper locationHelper;

    public void setDetailListener(DetailUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host show or hide the collect and share icons together; it must be called after
     * onCreateView has bound them.
     */
    public void setCollectionVisible(boolean visible) {
        collectionImg.setVisibility(visible ? View.VISIBLE : View.GONE);
        shareImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the fragment to another park. It does nothing before onCreateView has run, because
     * rootView is still null. Otherwise it hides the content (INVISIBLE keeps its layout space)
     * until showParkingDetail makes it visible again.
     */
    public void loadParkingDetail(int parkId) {
        if (rootView == null) {
            return;
        }
        this.parkId = parkId;
        rootView.setVisibility(View.INVISIBLE);
        presenter.loadDetail(parkId);
    }

    @Override
    public ParkingDetailPresenter createPresenter() {
        return new ParkingDetailPresenter();
    }

    /**
     * Fills the caller's empty array with one 6dp dot per slot and replaces any dots left from a
     * previous park, so the array length sets the dot count. The first dot starts selected to
     * match page 0.
     */
    private void addPageIndicators(ImageView[] indicators) {
        pageDotsLayout.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = DensityUtils.dp2px(getResources(), 6);
            params.height = DensityUtils.dp2px(getResources(), 6);
            ((LinearLayout.LayoutParams) params).setMargins(6, 0, 6, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(i == 0 ? R.drawable.shape_page_circle_indicator_selected
                    : R.drawable.shape_page_circle_indicator_normal);
            indicators[i] = imageView;
            pageDotsLayout.addView(indicators[i]);
        }
    }

    /**
     * 设置图片适配器
     */
    private void setupPicPager(List<ParkingInfo.Pic> pics) {
        // Inflates one drawee page per picture in list order, so page index i shows pics.get(i).
        ArrayList<SimpleDraweeView> pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (ParkingInfo.Pic pic : pics) {
            SimpleDraweeView pageView = (SimpleDraweeView) inflater.inflate(R.layout.parking_pic_simple_drawee_view, null);
            pageView.setImageURI(Uri.parse(pic.getPicUrl()));
            pageViews.add(pageView);
        }
        ViewPagerPicAdapter adapter = new ViewPagerPicAdapter(pageViews);
        parkingPicVp.setAdapter(adapter);

        // The dot array is sized from the same picture list that built the pages, and the
        // selection listener below walks adapter.getCount() entries of it.
        ImageView[] indicators = new ImageView[pics.size()];
        addPageIndicators(indicators);
        // Drops the listeners from an earlier load so the pager no longer updates a dot array that
        // has been replaced.
        parkingPicVp.clearOnPageChangeListeners();
        parkingPicVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with three pictures, selecting position 1 sets the dots to normal,
                // selected, normal.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        indicators[i].setImageResource(R.drawable.shape_page_circle_indicator_selected);
                    } else {
                        indicators[i].setImageResource(R.drawable.shape_page_circle_indicator_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Called by the presenter after the collect request succeeds. Tag 1 (0 in onCollectCanceled)
     * mirrors the collected flag that showParkingDetail also stores on the icon.
     */
    @Override
    public void onCollectSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.collect_success, true);
        if (listener != null) {
            listener.setCollected(true);
        }
        collectionImg.setImageResource(R.drawable.chk_collect_checked);
        collectionImg.setTag(1);
    }

    @Override
    public void onCollectCanceled() {
        ToastUtils.showShortToast(getActivity(), R.string.collect_canceled, true);
        if (listener != null) {
            listener.setCollected(false);
        }
        collectionImg.setImageResource(R.drawable.chk_collect_unchecked);
        collectionImg.setTag(0);
    }

    /**
     * Reached only after the presenter's operating check passes; passes id, name and address as
     * extras to the booking screen.
     */
    @Override
    public void gotoBookOrder(ParkingInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", info.getParkId());
        bundle.putString("park_name", info.getParkingName());
        bundle.putString("park_addr", info.getParkingAddr());
        navigateTo(BookOrderCreateActivity.class, bundle);
    }

    /**
     * Opens the map screen with the coordinates that the presenter parsed from the park's latitude
     * and longitude strings.
     */
    @Override
    public void showLocation(Double latitude, Double longitude) {
        Intent intent = new Intent(getActivity(), DisplayLocationActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    /**
     * Renders a fetched park on the main thread from the presenter's subscription. It ends by
     * making the root visible, which undoes the hide from onCreateView or loadParkingDetail.
     */
    @Override
    public void showParkingDetail(ParkingInfo parkingInfo) {
        // Writes the park name into the host activity's title view when one with that id exists;
        // hosts without it are left unchanged.
        TextView titleTv = (TextView) ((AppCompatActivity) getActivity()).findViewById(butterknife.R.id.title);
        if (titleTv != null) {
            titleTv.setText(parkingInfo.getParkingName());
        }

        // Any online value other than 1 shows the offline tip.
        offlineTipTv.setVisibility(parkingInfo.getIsOnline() == 1 ? View.GONE : View.VISIBLE);

        if (listener != null) {
            listener.setCollected(parkingInfo.getIsCollected() == 1);
        }
        collectionImg.setImageResource(parkingInfo.getIsCollected() == 1 ? R.drawable.chk_collect_checked : R.drawable.chk_collect_unchecked);
        // The tag holds the raw collected value from the server.
        collectionImg.setTag(parkingInfo.getIsCollected());

        List<ParkingInfo.Pic> picList = parkingInfo.getPics();
        // getPics must return a list here. An empty list hides the whole picture area instead of
        // building an empty pager.
        if (!picList.isEmpty()) {
            parkingPicRl.setVisibility(View.VISIBLE);
            setupPicPager(picList);
        } else {
            parkingPicRl.setVisibility(View.GONE);
        }

        // In special parking-type mode, type 0 or 1 gets the road icon and any other type gets the
        // lot icon, and the name is formatted through the indent string; otherwise only the plain
        // name is set.
        if (UiConfig.isSpecialParkingType()) {
            if (parkingInfo.getParkingType() == 1 || parkingInfo.getParkingType() == 0) {
                parkingTypeImg.setImageResource(R.drawable.ic_road_park);
            } else {
                parkingTypeImg.setImageResource(R.drawable.ic_parking_lot);
            }
            parkingNameTv.setText(getString(R.string.indent_format, parkingInfo.getParkingName()));
        } else {
            parkingNameTv.setText(parkingInfo.getParkingName());
        }

        couponTagImg.setVisibility(parkingInfo.getHasCoupon() == 1 ? View.VISIBLE : View.GONE);

        // The left count shows only when online is non-zero and a count exists. For example,
        // online 0 with 12 spaces left still shows the unknown text.
        leftParkingSpaceNumTv.setText(parkingInfo.getIsOnline() != 0 && parkingInfo.getLeftParkingSpaceNum() != null ?
                parkingInfo.getLeftParkingSpaceNum().toString() : getString(R.string.unknown_parking_space_text));
        // A short flag of 1 switches the left count to the scarce color; any other value uses the
        // normal number color.
        if (parkingInfo.getIsShort() == 1) {
            leftParkingSpaceNumTv.setTextColor(getResources().getColor(R.color.parking_space_short_color));
        } else {
            leftParkingSpaceNumTv.setTextColor(getResources().getColor(R.color.parking_detail_num_color));
        }

        totalParkingSpaceNumTv.setText(parkingInfo.getTotalParkingSpaceNum() == null ? getString(R.string.unknown_parking_space_text) :
                parkingInfo.getTotalParkingSpaceNum().toString());

        // Null and zero both display as the none text, so a park with 0 charging spaces reads the
        // same as one with no data.
        rechargeableParkingSpaceNumTv.setText(parkingInfo.getChargeTotalNum() == null || parkingInfo.getChargeTotalNum() == 0 ?
                getString(R.string.not_have) : parkingInfo.getChargeTotalNum().toString());

        parkingAddressTv.setText(parkingInfo.getParkingAddr() == null ? "" : parkingInfo.getParkingAddr());

        // A null or empty business time hides the whole row rather than leaving an empty label.
        if (TextUtils.isEmpty(parkingInfo.getBusinessTime())) {
            businessTimeRl.setVisibility(View.GONE);
        } else {
            businessTimeRl.setVisibility(View.VISIBLE);
            businessTimeTv.setText(parkingInfo.getBusinessTime());
        }

        chargingRuleTv.setText(parkingInfo.getChargingRule() == null ? "" : parkingInfo.getChargingRule());

        // The invoice tip behaves the same way: it is hidden when empty or null and shown with the
        // text otherwise.
        if (TextUtils.isEmpty(parkingInfo.getInvoiceExplain())) {
            invoiceTipTv.setVisibility(View.GONE);
        } else {
            invoiceTipTv.setText(parkingInfo.getInvoiceExplain());
            invoiceTipTv.setVisibility(View.VISIBLE);
        }

        // 底部按钮只在停车场在线且支持对应业务时显示
        boolean isOnline = parkingInfo.getIsOnline() == 1;
        boolean showBagBtn = parkingInfo.getCanBeBaged() == 1 && isOnline;
        boolean showBookBtn = parkingInfo.getCanBeBooked() == 1 && isOnline;
        boolean showStaggerBtn = parkingInfo.getSupportStaggerPeak() == 1 && isOnline;
        // Example: a park that is online and allows only booking gives false, true, false, so
        // showBottomBtns is true.
        boolean showBottomBtns = showBagBtn || showBookBtn || showStaggerBtn;

        if (showBottomBtns) {
            // The 60dp bottom padding keeps the last content clear of the bottom button area. It
            // is applied in map mode as well, since that decision does not look at fromMap.
            nestedScrollView.setPadding(0, 0, 0, DensityUtils.dp2px(getResources(), 60));
        } else {
            nestedScrollView.setPadding(0, 0, 0, 0);
        }
        // In map mode the local button fields are null, so visibility can only go through the
        // listener; if there is no listener, no buttons are updated.
        if (fromMap) {
            if (listener != null) {
                listener.updateButtons(showBagBtn, showBookBtn, showStaggerBtn);
            }
        } else {
            bagBtn.setVisibility(showBagBtn ? View.VISIBLE : View.GONE);
            bookBtn.setVisibility(showBookBtn ? View.VISIBLE : View.GONE);
            staggerAppointmentBtn.setVisibility(showStaggerBtn ? View.VISIBLE : View.GONE);
            bottomBtnLayout.setVisibility(showBottomBtns ? View.VISIBLE : View.GONE);
        }

        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * The start point is getLastLocation, read right after requestLocation. When it is null,
     * navigation is skipped and only a log entry is written. The park coordinates must parse as
     * doubles, or Double.valueOf throws.
     */
    @Override
    public void openNavigation(String name, String latitude, String longitude) {
        locationHelper.requestLocation();
        final LatLng selfLatLng = locationHelper.getLastLocation();
        if (selfLatLng == null) {
            PLog.e("Location provider latlng is null");
        } else {
            LatLng parkingLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            NavigationLauncher.startNavigation(getActivity(), getString(R.string.self_location), selfLatLng.latitude, selfLatLng.longitude,
                    name, parkingLatLng.latitude, parkingLatLng.longitude);
        }
    }

    /**
     * share_type 1 goes with the park id and name. The dialog is shown through the child fragment
     * manager, so it belongs to this fragment.
     */
    @Override
    public void showShareDialog(Integer parkId, String parkName) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("share_type", 1);
        bundle.putInt("park_id", parkId);
        bundle.putString("park_name", parkName);
        shareDialog.setArguments(bundle);
        shareDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Builds the park extras first, then starts the bag plate flow only after login succeeds; the
     * login callback captures the bundle.
     */
    @Override
    public void showMultipleDialog(ParkingInfo parkingInfo) {
        Bundle parkBundle = new Bundle();
        parkBundle.putInt("park_id", parkingInfo.getParkId());
        parkBundle.putString("park_name", parkingInfo.getParkingName());
        parkBundle.putString("park_addr", parkingInfo.getParkingAddr());
        parkBundle.putBoolean("is_support_multiple", parkingInfo.isSupportMultiple());
        requireLogin(new LoginCallback() {
            @Override
            public void onLoggedIn() {
                new BagPlateFlow(getActivity(), parkBundle).start();
            }
        });
    }

    @Override
    public void gotoAppointment(ParkingInfo parkingInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkingInfo.getParkId());
        bundle.putString("park_name", parkingInfo.getParkingName());
        bundle.putString("park_addr", parkingInfo.getParkingAddr());
        navigateTo(AppointmentActivity.class, bundle);
    }

    @Override
    public void showNotOperating() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_lot_not_operating, false);
    }

    /**
     * Entry point for host-drawn action buttons. A collection tap is gated by login before
     * toggling, a share tap is logged and forwarded, and any other id is ignored.
     */
    public void onActionClick(int viewId) {
        if (viewId != R.id.collection) {
            if (viewId == R.id.share) {
                Analytics.onEvent(getActivity(), "share_parking");
                presenter.share();
            }
        } else {
            requireLogin(new LoginCallback() {
                @Override
                public void onLoggedIn() {
                    presenter.toggleCollection();
                }
            });
        }
    }

    /**
     * Requires a non-null arguments bundle. "park_id" falls back to 0 when absent and "from_map"
     * falls back to false. Location updates start here, before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        parkId = bundle.getInt("park_id");
        fromMap = bundle.getBoolean("from_map", false);
        locationHelper = new LocationHelper();
        locationHelper.init(getActivity());
        locationHelper.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_parking_detail, container, false);

        nestedScrollView = rootView.findViewById(R.id.nested_sv);
        offlineTipTv = rootView.findViewById(R.id.offline_tip_tv);
        parkingPicRl = rootView.findViewById(R.id.parking_pic_rl);
        parkingPicVp = rootView.findViewById(R.id.parking_pic_vp);
        pageDotsLayout = rootView.findViewById(R.id.page_dots_ll_view_Group);
        parkingTypeImg = rootView.findViewById(R.id.parking_type_img);
        // The type icon is visible only in special parking-type mode, which matches the icon
        // choice in showParkingDetail.
        parkingTypeImg.setVisibility(UiConfig.isSpecialParkingType() ? View.VISIBLE : View.GONE);
        parkingNameTv = rootView.findViewById(R.id.parking_name_tv);
        couponTagImg = rootView.findViewById(R.id.iv_coupon_tag);
        collectionImg = rootView.findViewById(R.id.collection_img);
        shareImg = rootView.findViewById(R.id.share_img);

        // Only the map host shows the collect and share icons inside the fragment. A collect tap
        // is gated by login; a share tap goes straight to the presenter.
        if (fromMap) {
            collectionImg.setVisibility(View.VISIBLE);
            shareImg.setVisibility(View.VISIBLE);
            collectionImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireLogin(new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            presenter.toggleCollection();
                        }
                    });
                }
            });
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.share();
                }
            });
        } else {
            collectionImg.setVisibility(View.GONE);
            shareImg.setVisibility(View.GONE);
        }

        leftParkingSpaceNumTv = rootView.findViewById(R.id.left_parking_space_num_tv);
        totalParkingSpaceNumTv = rootView.findViewById(R.id.total_parking_space_num_tv);
        rechargeableParkingSpaceNumTv = rootView.findViewById(R.id.rechargeable_parking_space_num_tv);

        LinearLayout parkingNumInfoLayout = rootView.findViewById(R.id.parking_space_num_info_layout);
        LinearLayout chargingParkingNumLayout = rootView.findViewById(R.id.charging_parking_space_num_layout);
        // With charging info enabled, the count row splits into three equal weights; otherwise the
        // charging column is removed and two weights remain.
        if (UiConfig.isParkingCharging()) {
            parkingNumInfoLayout.setWeightSum(3);
            chargingParkingNumLayout.setVisibility(View.VISIBLE);
        } else {
            parkingNumInfoLayout.setWeightSum(2);
            chargingParkingNumLayout.setVisibility(View.GONE);
        }

        parkingAddressTv = rootView.findViewById(R.id.parking_address_tv);
        // Address taps are logged and then open the map screen through the presenter, which
        // ignores them until the park has loaded.
        parkingAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getActivity(), "park_location");
                presenter.showLocation();
            }
        });

        ImageButton naviImgBtn = rootView.findViewById(R.id.navi_img_btn);
        naviImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getActivity(), "navigation", "停车场详情导航入口");
                presenter.navigate();
            }
        });

        businessTimeRl = rootView.findViewById(R.id.business_time_rl);
        businessTimeTv = rootView.findViewById(R.id.business_time_tv);
        chargingRuleTv = rootView.findViewById(R.id.charging_rule_tv);
        invoiceTipTv = rootView.findViewById(R.id.invoice_tip_tv);

        bottomBtnLayout = rootView.findViewById(R.id.bottom_btn_layout);
        // Bottom buttons are wired only outside map mode; the public on...Click methods at the end
        // of the class give a host the same actions.
        if (!fromMap) {
            bagBtn = rootView.findViewById(R.id.bag_btn);
            bagBtn.setOnClickListener(v -> {
                Analytics.onEvent(getActivity(), "bag_bag_action", "停车场详情入口");
                presenter.bag();
            });

            bookBtn = rootView.findViewById(R.id.book_btn);
            bookBtn.setOnClickListener(v -> {
                Analytics.onEvent(getContext(), "book_book_action", "停车场详情入口");
                presenter.book();
            });

            staggerAppointmentBtn = rootView.findViewById(R.id.stagger_appointment_btn);
            staggerAppointmentBtn.setOnClickListener(v -> presenter.appointment());
        }
        // The root stays hidden until the first showParkingDetail call.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        locationHelper.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        locationHelper.start();
    }

    /**
     * Fetches whichever parkId is current; results arrive later through showParkingDetail.
     */
    @Override
    public boolean loadData() {
        presenter.loadDetail(parkId);
        return true;
    }

    /**
     * These host-facing shortcuts call the presenter directly. onCollectClick adds no login gate
     * of its own and relies on the login check inside toggleCollection.
     */
    public void onBagClick() {
        presenter.bag();
    }

    public void onBookClick() {
        presenter.book();
    }

    public void onCollectClick() {
        presenter.toggleCollection();
    }

    public void onShareClick() {
        presenter.share();
    }

    public void onStaggerClick() {
        presenter.appointment();
    }
}
