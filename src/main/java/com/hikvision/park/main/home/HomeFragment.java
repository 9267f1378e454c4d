/*
 * Drives the home tab: an advert banner, a grid of service entries, a small map centred on the
 * user with nearby car parks, and panels for login, booking reminders, open parking bills and
 * unpaid arrears. The root view is built once and reused, and the optional panels are inflated
 * from view stubs only when a presenter callback first needs them. Lifecycle methods start and
 * stop the banner, the map and location updates. loadData asks the presenter for adverts and, for
 * a logged-in user, for parking state, bookings and records. The presenter answers through the
 * HomeView methods, which fill in or hide panels and map markers.
 */
package com.hikvision.park.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.cloud.api.AppConfigManager;
import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoSwitchText;
import com.hikvision.park.appointment.AppointmentActivity;
import com.hikvision.park.bag.BagableParkingListActivity;
import com.hikvision.park.book.BookParkingListActivity;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.common.sdk.map.api.MapControl;
import com.hikvision.park.common.map.BaiduMapController;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.common.util.banner.BannerImageLoader;
import com.hikvision.park.controllock.ControlLockActivity;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.map.MarkerFactory;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.parkingregist.input.ParkingRegistActivity;
import com.hikvision.park.qrcode.ScanQRCodeActivity;
import com.hikvision.park.user.book.BookDetailActivity;
import com.hikvision.park.user.message.UserMessageListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.hikvision.park.user.park.pay.others.PayForOthersActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View half of an MVP pair. HomePresenter does the loading and calls back into the HomeView
 * methods below. Fields are filled by initViews, or lazily by the show methods the first time a
 * panel is needed.
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeView {

    Banner banner;

    /**
     * The show methods test the inflated View fields to decide whether to inflate, and the hide
     * methods test the stub fields, so hiding a panel that was never shown does nothing.
     */
    ViewStub registerLoginStub;
    ViewStub bookOrderStub;
    ViewStub parkingBillStub;
    ViewStub parkingArrearsStub;
    View registerLoginView;
    View bookOrderView;
    FrameLayout parkingBillLayout;
    View parkingArrearsView;
    private TextView parkingArrearsTipTv;

    /**
     * Rows of the service grid, each holding an "image" drawable id and a "name" string.
     * onBusinessItemClick switches on the drawable id, and updateRegisterItemName rewrites a name
     * in place.
     */
    List<Map<String, Object>> businessItems;
    GridView businessGridView;

    TextureMapView mapView;
    View mapClickMaskView;
    TextView locationTv;
    RelativeLayout nearestParkingInfoLayout;
    TextView parkingNameTv;
    TextView parkingInfoTv;
    TextView naviTv;

    TextView nearbyParkingNumTv;

    /**
     * Created in initMap and used for the map view, location updates, reverse geocoding, markers
     * and navigation.
     */
    private BaiduMapController mapHelper;

    /**
     * True until the first location fix after a resume has been handled. Both onLocationChanged
     * and showNearbyParking clear it.
     */
    private boolean firstLocate = true;

    /**
     * Shows a single bill. Its tag holds the ParkRecordInfo on display, which the click listeners
     * read back. Only one of this layout and the recycler view below is visible at a time.
     */
    private View parkingBillSingleItemLayout;
    private RecyclerView parkingBillRecyclerView;

    /**
     * Exists only once the booking panel has been inflated, so onPause checks it for null.
     */
    private AutoSwitchText autoSwitchText;

    private View messageHintView;

    /**
     * Kept across onCreateView calls so the map and any inflated panels outlive a recreated
     * fragment view.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires up views only on the first call. Later calls return the same tree
        // with its state intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initViews();
        }
        // A cached root may still be attached to the previous container. It is detached first,
        // because a view that already has a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The root view is cached across view recreation, so the map is released only here.
        if (mapHelper != null) {
            mapHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the booking ticker, if it exists, and pauses the map and location updates while
        // the tab is not shown.
        if (autoSwitchText != null) {
            autoSwitchText.stopAutoScroll();
        }
        mapHelper.onPause();
        mapHelper.stopLocating();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with stopAutoPlay in onStop.
        banner.startAutoPlay();
        // Re-arms the one-shot handling in onLocationChanged. Each resume then triggers exactly one
        // reverse geocode and one nearby search on the next location fix.
        firstLocate = true;
        mapHelper.onResume();
        mapHelper.startLocating();
        // Re-reads the stored unread count on every resume, so the badge reflects messages
        // received while the tab was away.
        updateMessageHint();
        // A logged-out user sees only the login prompt. The three user panels are hidden, and
        // passing 0 turns a "parking now" grid label back into the register label. The logged-in
        // branch only hides the prompt, because the user panels are shown later by presenter
        // callbacks started from loadData.
        if (!userSession.isLoggedIn()) {
            showRegisterLogin();
            hideBookOrder();
            hideParkingBill();
            hideParkingArrears();
            updateRegisterItemName(0);
        } else {
            hideRegisterLogin();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Banner auto-play runs only between onResume and onStop.
        banner.stopAutoPlay();
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public boolean loadData() {
        // Adverts load for everyone. Parking state, bookings and records load only for a logged-in
        // user, and the first two only when UiConfig enables them. queryParkingState gets false
        // here, while the register grid entry passes true.
        presenter.loadAdverts();
        if (userSession.isLoggedIn()) {
            if (UiConfig.isRegisterParking()) {
                presenter.queryParkingState(false);
            }
            if (UiConfig.isParkingBookable()) {
                presenter.loadBookOrders();
            }
            presenter.loadParkRecords();
        }
        return true;
    }

    private void initViews() {
        ImageButton scanQRCodeBtn = rootView.findViewById(R.id.scan_qrcode_btn);
        // The scan button is shown only when coupon or lock features are enabled.
        if (!UiConfig.isCouponOrLockEnabled()) {
            scanQRCodeBtn.setVisibility(View.GONE);
        } else {
            scanQRCodeBtn.setVisibility(View.VISIBLE);
            scanQRCodeBtn.setOnClickListener(v -> {
                navigateTo(ScanQRCodeActivity.class);
            });
        }
        initBanner();
        initHomeBusinessEntryLayout();
        initMap();
        initMessageHintView();
    }

    private void showRegisterLogin() {
        // Inflated once. Its click runs requireLogin with an empty callback, so only the login
        // flow itself happens.
        if (registerLoginView == null) {
            registerLoginStub = rootView.findViewById(R.id.register_login_stub);
            registerLoginView = registerLoginStub.inflate();
            registerLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireLogin(() -> { });
                }
            });
        }
        registerLoginView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once, from showParkingBill or showParkingBillList, when parkingBillLayout is still
     * null. It wires the single-bill layout and prepares the list for several bills.
     */
    private void initParkingBillLayout() {
        parkingBillStub = rootView.findViewById(R.id.parking_bill_stub);
        parkingBillLayout = (FrameLayout) parkingBillStub.inflate();
        parkingBillSingleItemLayout = parkingBillLayout.findViewById(R.id.parking_bill_single_item_layout);
        parkingBillSingleItemLayout.setClickable(true);
        // The layout click reads the record from the clicked view's own tag. The bill-text and
        // lock listeners below read it from the layout's tag. showParkingBill sets that tag each
        // time it runs.
        parkingBillSingleItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getActivity(), "bill_details_parking", "首页账单入口");
                ParkRecordInfo record = (ParkRecordInfo) v.getTag();
                // The record id is converted from the record's value with Long.valueOf before the
                // detail screen is opened.
                openParkRecordDetail(record.getUniqueId(), record.getParkId(), Long.valueOf(record.getRecordId()));
            }
        });
        parkingBillSingleItemLayout.findViewById(R.id.parking_bill_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent(getActivity(), "bill_details_parking", "首页账单入口");
                        ParkRecordInfo record = (ParkRecordInfo) parkingBillSingleItemLayout.getTag();
                        openParkRecordDetail(record.getUniqueId(), record.getParkId(), Long.valueOf(record.getRecordId()));
                    }
                });
        parkingBillSingleItemLayout.findViewById(R.id.control_lock_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ParkRecordInfo record = (ParkRecordInfo) parkingBillSingleItemLayout.getTag();
                        // Opens lock control for whichever record is currently shown in the single
                        // layout.
                        controlLock(record);
                    }
                });
        parkingBillRecyclerView = parkingBillLayout.findViewById(R.id.parking_bill_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, so several bills scroll sideways in the panel.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        parkingBillRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initMap() {
        mapHelper = new BaiduMapController(getActivity());
        mapView = rootView.findViewById(R.id.map_view);
        mapHelper.initMap(mapView, null);
        mapHelper.initLocation();
        // Location fixes arrive repeatedly, but only the first one after each resume starts a
        // reverse geocode and a nearby-parking search. Later fixes are ignored.
        mapHelper.setMapCallback(new MapControl.UserLocationListener() {
            @Override
            public void onLocationChanged(double latitude, double longitude) {
                if (firstLocate) {
                    firstLocate = false;
                    mapHelper.reverseGeocode(latitude, longitude);
                    presenter.searchNearbyParking(latitude, longitude);
                }
            }

            @Override
            public void onAddressResolved(String city, String address) {
                // The address is shown as returned, even when the city part is empty.
                locationTv.setText(address);
                String cache = AppConfigManager.getInstance(getActivity()).getLocateCity();
                // The cached city is overwritten only when the resolved city is non-empty and
                // differs from it. A failed lookup never clears a stored city.
                if (!TextUtils.isEmpty(city) && !TextUtils.equals(cache, city)) {
                    AppConfigManager.getInstance(getActivity()).setLocateCity(city);
                }
            }
        });
        // Switches the host MainActivity to tab index 1. The cast requires the fragment to be
        // hosted by MainActivity. The same listener serves the map mask and the nearby-count text.
        View.OnClickListener maskClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).switchTab(1);
            }
        };
        mapClickMaskView = rootView.findViewById(R.id.map_click_mask_view);
        mapClickMaskView.setOnClickListener(maskClickListener);
        locationTv = rootView.findViewById(R.id.location_tv);
        nearestParkingInfoLayout = rootView.findViewById(R.id.nearest_parking_info_layout);
        // The tag is the park id set by showNearbyParking, and it is sent to the detail screen as
        // "park_id".
        nearestParkingInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getActivity(), "park_details", "首页距离最近停车场详情入口");
                Integer parkId = (Integer) v.getTag();
                // jump to parking detail
                Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                intent.putExtra("park_id", parkId);
                startActivity(intent);
            }
        });
        parkingNameTv = rootView.findViewById(R.id.parking_name_tv);
        parkingInfoTv = rootView.findViewById(R.id.parking_info_tv);
        naviTv = rootView.findViewById(R.id.navi_tv);
        // The tag is the nearest park's id, set by showNearbyParking. It matches the id passed as
        // the last argument to addMarker, which is what navigateToMarker is given.
        naviTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getActivity(), "navigation", "首页最近停车点导航入口");
                Integer parkId = (Integer) v.getTag();
                // navigation
                mapHelper.navigateToMarker(parkId);
            }
        });
        nearbyParkingNumTv = rootView.findViewById(R.id.nearby_parking_num_tv);
        nearbyParkingNumTv.setOnClickListener(maskClickListener);
    }

    private void initMessageHintView() {
        // The whole message area is the tap target. The hint view inside it is only a badge
        // toggled by updateMessageHint.
        RelativeLayout messageLayout = rootView.findViewById(R.id.message_layout);
        messageHintView = rootView.findViewById(R.id.message_hint_view);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(getActivity(), "msg_list", "首页消息入口");
                navigateTo(UserMessageListActivity.class);
            }
        });
    }

    /**
     * Builds a HikLock with lock type 2 and the record's park id, parking name and berth number.
     * It is sent serialized under "hik_lock" inside a Bundle extra named "bundle".
     */
    private void controlLock(ParkRecordInfo record) {
        HikLock HikLock = new HikLock();
        HikLock.setLockType(2);
        HikLock.setParkId(record.getParkId());
        HikLock.setParkingName(record.getParkingName());
        HikLock.setBerthNo(record.getBerthNo());
        Bundle bundle = new Bundle();
        bundle.putSerializable("hik_lock", HikLock);
        Intent intent = new Intent(getActivity(), ControlLockActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Builds one styled line per order, in list order, so ticker position i belongs to
     * orders.get(i). The end timestamp is formatted and placed with the formatted plate into a
     * string resource. The whole line is coloured black, then the time's range is recoloured with
     * the accent colour. For example, if the time is an 11-character string found at index 9, the
     * accent span covers 9 to 20. indexOf returns the first occurrence of the time text.
     */
    private List<CharSequence> buildBookOrderTexts(List<BookOrderInfo> orders) {
        List<CharSequence> texts = new ArrayList<>();
        for (BookOrderInfo order : orders) {
            // The end time is parsed from the order's value with Long.valueOf before it is
            // formatted.
            String time = DateUtils.timeStampToTime(Long.valueOf(order.getEndTime()));
            String content = getString(R.string.book_will_end_at_time_format,
                    PlateNumUtils.formatPlateNumber(getResources(), order.getPlateNo()), time);
            SpannableString styledText = new SpannableString(content);
            int timeStart = content.indexOf(time);
            SpanStringUtils.setColorSpan(styledText,
                    getResources().getColor(com.hikvision.common.R.color.txt_black_color),
                    0, styledText.length());
            SpanStringUtils.setColorSpan(styledText, getResources().getColor(R.color.colorAccent),
                    timeStart, timeStart + time.length());
            texts.add(styledText);
        }
        return texts;
    }

    private void updateMessageHint() {
        if (userSession.isLoggedIn()) {
            // The count is stored per user under "MESSAGE_RECEIVED_COUNT_" plus the user id, with
            // 0 as the default. The badge shows only when the count is above 0, and always stays
            // hidden when logged out.
            int receivedNum = (int) SPUtils.get(getActivity(), "MESSAGE_RECEIVED_COUNT_" + userSession.getUserId(), 0);
            if (receivedNum > 0) {
                messageHintView.setVisibility(View.VISIBLE);
            } else {
                messageHintView.setVisibility(View.GONE);
            }
        } else {
            messageHintView.setVisibility(View.GONE);
        }
    }

    private void hideRegisterLogin() {
        if (registerLoginView != null) {
            registerLoginView.setVisibility(View.GONE);
        }
    }

    private void goParkingPayList() {
        startActivity(new Intent(getActivity(), ParkingPayListActivity.class)); // jump to page that reminding pay for parking
    }

    /**
     * when click business grid view item,jump to specific page
     */
    private void onBusinessItemClick(int position) {
        // Dispatches on the drawable id rather than the position, because the grid's contents
        // depend on UiConfig flags. The register entry does not navigate: it requires login, then
        // asks the presenter for parking state with true. An unknown id returns without doing
        // anything. The parking-pay and pay-for-others entries send no analytics event.
        Class<?> startClass;
        switch ((int) businessItems.get(position).get("image")) {
            case R.drawable.btn_home_bag:
                Analytics.onEvent(getActivity(), "home_bag");
                startClass = BagableParkingListActivity.class;
                break;
            case R.drawable.btn_home_parking_pay:
                startClass = ParkingPayListActivity.class;
                break;
            case R.drawable.btn_home_book:
                Analytics.onEvent(getActivity(), "home_book");
                startClass = BookParkingListActivity.class;
                break;
            case R.drawable.btn_home_pay_for_others:
                startClass = PayForOthersActivity.class;
                break;
            case R.drawable.btn_home_register_parking:
                requireLogin(new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        presenter.queryParkingState(true);
                    }
                });
                return;
            case R.drawable.btn_home_stagger_peak:
                startClass = AppointmentActivity.class;
                break;
            default:
                return;
        }
        navigateTo(startClass);
    }

    private void initHomeBusinessEntryLayout() {
        // Entries are added in a fixed order: parking pay, register (if enabled), pay for others,
        // bag (if enabled), book (if enabled), and stagger-peak appointment. With every flag off
        // the grid has three entries, filling one row of three columns. With every flag on it has
        // six entries, filling two rows.
        businessItems = new ArrayList<>();
        Map<String, Object> parkingPayItemMap = new HashMap<>();
        parkingPayItemMap.put("image", R.drawable.btn_home_parking_pay);
        parkingPayItemMap.put("name", getString(R.string.pay_parking_fee));
        businessItems.add(parkingPayItemMap);
        if (UiConfig.isRegisterParking()) {
            Map<String, Object> registerItemMap = new HashMap<>();
            registerItemMap.put("image", R.drawable.btn_home_register_parking);
            registerItemMap.put("name", getString(R.string.vehicle_register));
            businessItems.add(registerItemMap);
        }
        Map<String, Object> payForOthersItemMap = new HashMap<>();
        payForOthersItemMap.put("image", R.drawable.btn_home_pay_for_others);
        payForOthersItemMap.put("name", getString(R.string.pay_for_others));
        businessItems.add(payForOthersItemMap);
        if (UiConfig.isParkingBagable()) {
            Map<String, Object> bagItemMap = new HashMap<>();
            bagItemMap.put("image", R.drawable.btn_home_bag);
            bagItemMap.put("name", getString(R.string.do_bag));
            businessItems.add(bagItemMap);
        }
        if (UiConfig.isParkingBookable()) {
            Map<String, Object> orderBookItemMap = new HashMap<>();
            orderBookItemMap.put("image", R.drawable.btn_home_book);
            orderBookItemMap.put("name", getString(R.string.book_park));
            businessItems.add(orderBookItemMap);
        }
        Map<String, Object> orderAppointmentItemMap = new HashMap<>();
        orderAppointmentItemMap.put("image", R.drawable.btn_home_stagger_peak);
        orderAppointmentItemMap.put("name", getString(R.string.stagger_appointment));
        businessItems.add(orderAppointmentItemMap);

        businessGridView = rootView.findViewById(R.id.main_business_grid_view);
        businessGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onBusinessItemClick(position);
            }
        });
        businessGridView.setNumColumns(3);
        // Adds 10dp, converted to pixels, above and below the grid.
        businessGridView.setPadding(0, DensityUtils.dp2px(getResources(), 10), 0, DensityUtils.dp2px(getResources(), 10));
        // SimpleAdapter binds "image" to item_img as a drawable resource and "name" to item_name
        // as text. It reads businessItems directly, so in-place edits appear after
        // notifyDataSetChanged.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                businessItems, R.layout.home_grid_view_item_vertical_layout,
                new String[]{"image", "name"}, new int[]{R.id.item_img, R.id.item_name});
        businessGridView.setAdapter(adapter);
    }

    /**
     * init banner
     */
    private void initBanner() {
        // The banner starts with a one-entry list so it has a page before any adverts arrive.
        // showBanners and showEmptyBanner later replace the list through update.
        banner = rootView.findViewById(R.id.banner);
        // set banner style
        banner.setBannerStyle(1);
        // set image loader
        banner.setImageLoader(new BannerImageLoader());
        // set image url
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("");
        banner.setImages(imageUrls);
        // set banner animation
        banner.setBannerAnimation(Transformer.Default);
        // false:close auto play
        banner.isAutoPlay(true);
        // set auto play time
        banner.setDelayTime(5000);
        // set indicator position
        banner.setIndicatorGravity(6);
        // start
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only the page position is passed on. Mapping it to an advert is left to the
                // presenter.
                presenter.onBannerClick(position);
            }
        });
    }

    private List<String> getPicUrls(List<AdvertisingInfo> advertisingInfos) {
        List<String> picUrls = new ArrayList<>();
        // A null or empty list yields one entry, the same list showEmptyBanner builds. Otherwise
        // it holds one picture URL per advert, in order, so banner position i corresponds to
        // advert i.
        if (advertisingInfos == null || advertisingInfos.size() <= 0) {
            picUrls.add("");
        } else {
            for (int i = 0, size = advertisingInfos.size(); i < size; i++) {
                picUrls.add(advertisingInfos.get(i).getPicUrl());
            }
        }
        return picUrls;
    }

    /**
     * Returns the first entry flagged isNearest == 1, or null when none is flagged.
     * showNearbyParking hides the info panel in that case.
     */
    private ParkingInfo findNearestParking(List<ParkingInfo> parkingInfos) {
        for (ParkingInfo parkingInfo : parkingInfos) {
            if (parkingInfo.getIsNearest() == 1) {
                return parkingInfo;
            }
        }
        return null;
    }

    /**
     * add parking markers
     */
    public void addParkingMarkers(List<ParkingInfo> parkingInfos) {
        // Old markers are cleared first, so repeated searches replace the markers instead of
        // adding to them.
        mapHelper.clearMarkers();
        for (ParkingInfo parkingInfo : parkingInfos) {
            // Each icon reflects the short, online, charge and nearest flags, the free-space count
            // and the parking type. The fifth argument is always false here.
            BitmapDescriptor icon = MarkerFactory.createMarkerIcon(
                    getActivity(),
                    parkingInfo.getIsShort() == 1,
                    parkingInfo.getIsOnline() == 1,
                    parkingInfo.getLeftParkingSpaceNum(),
                    false,
                    parkingInfo.getParkingType(),
                    parkingInfo.getCanBeCharge() == 1,
                    parkingInfo.getIsNearest() == 1);
            // Only the nearest car park's marker carries a data bundle with its id and name. Every
            // other marker gets null. The park id is passed separately for each marker.
            Bundle data = null;
            if (parkingInfo.getIsNearest() == 1) {
                data = new Bundle();
                data.putInt("park_id", parkingInfo.getParkId());
                data.putString("park_name", parkingInfo.getParkingName());
            }
            mapHelper.addMarker(Double.valueOf(parkingInfo.getLatitude()),
                    Double.valueOf(parkingInfo.getLongitude()), icon, data, parkingInfo.getParkId());
        }
    }

    @Override
    public void showBanners(List<AdvertisingInfo> advertisingInfos) {
        // Replaces the banner pages with the advert pictures, or with a single page when the list
        // is null or empty.
        banner.update(getPicUrls(advertisingInfos));
    }

    @Override
    public void showEmptyBanner() {
        List<String> picUrls = new ArrayList<>();
        picUrls.add("");
        banner.update(picUrls);
    }

    @Override
    public void updateRegisterItemName(Integer parkingState) {
        // Looks for the first entry named either the register label or the "parking now" label,
        // and stops there. State 1 turns a register label into "parking now", and any other state
        // turns it back. For example, state 1 renames the register entry and refreshes the grid,
        // and a second call with 1 finds "parking now", changes nothing and skips the refresh.
        // When the register entry is disabled, neither label is found and nothing happens. Clicks
        // still dispatch on the image, so renaming does not change the target.
        boolean refresh = false;
        for (Map<String, Object> businessItem : businessItems) {
            String returnsName = (String) businessItem.get("name");
            if (TextUtils.equals(returnsName, getString(R.string.vehicle_register))) {
                if (parkingState == 1) {
                    String returnName = getString(R.string.parking_now);
                    businessItem.put("name", returnName);
                    refresh = true;
                }
                break;
            }
            if (TextUtils.equals(returnsName, getString(R.string.parking_now))) {
                if (parkingState != 1) {
                    String registerName = getString(R.string.vehicle_register);
                    businessItem.put("name", registerName);
                    refresh = true;
                }
                break;
            }
        }
        if (refresh) {
            SimpleAdapter adapter = (SimpleAdapter) businessGridView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showParkingArrears(final List<ParkRecordInfo> parkingArrearsRecords) {
        // The panel is inflated once. The click listener is replaced on every call so it uses the
        // latest list.
        if (parkingArrearsView == null) {
            parkingArrearsStub = rootView.findViewById(R.id.parking_arrears_stub);
            parkingArrearsView = parkingArrearsStub.inflate();
            parkingArrearsTipTv = parkingArrearsView.findViewById(R.id.parking_arrears_tip_tv);
        }
        parkingArrearsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One arrear opens that record's detail, and several open the pay list.
                if (parkingArrearsRecords.size() == 1) {
                    Analytics.onEvent(getActivity(), "bill_details_parked", "首页入口");
                    ParkRecordInfo record = parkingArrearsRecords.get(0);
                    openParkRecordDetail(record.getUniqueId(), record.getParkId(), Long.valueOf(record.getRecordId()));
                } else {
                    Analytics.onEvent(getActivity(), "bill_list", "首页入口");
                    goParkingPayList();
                }
            }
        });
        // The tip names the plate when there is exactly one arrear, and otherwise shows the count.
        if (parkingArrearsRecords.size() == 1) {
            parkingArrearsTipTv.setText(getString(R.string.vehicle_has_one_arrears_format,
                    PlateNumUtils.formatPlateNumber(getResources(),
                            parkingArrearsRecords.get(0).getPlateNo())));
        } else {
            parkingArrearsTipTv.setText(getString(R.string.you_has_some_arrears_format,
                    parkingArrearsRecords.size()));
        }
        // After inflation, ViewStub.setVisibility applies to the inflated view, which is how this
        // and the hide methods show or hide the panel.
        parkingArrearsStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideParkingArrears() {
        if (parkingArrearsStub != null) {
            parkingArrearsStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showParkingBill(final ParkRecordInfo parkRecord) {
        // showParkingBill and showParkingBillList share one panel, switching between the single
        // layout and the list.
        if (parkingBillLayout == null) {
            initParkingBillLayout();
        }
        parkingBillRecyclerView.setVisibility(View.GONE);
        parkingBillSingleItemLayout.setVisibility(View.VISIBLE);
        // Stores the record for the click listeners set up in initParkingBillLayout.
        parkingBillSingleItemLayout.setTag(parkRecord);
        ((TextView) parkingBillSingleItemLayout.findViewById(R.id.park_in_time_tv))
                .setText(parkRecord.getParkStartTime());
        ((TextView) parkingBillSingleItemLayout.findViewById(R.id.plate_num_tv))
                .setText(parkRecord.getPlateNo());
        ((TextView) parkingBillSingleItemLayout.findViewById(R.id.park_name_tv))
                .setText(parkRecord.getParkingName());
        // The lock button appears only when the record's hasLock is 1.
        parkingBillSingleItemLayout.findViewById(R.id.control_lock_tv)
                .setVisibility(parkRecord.getHasLock() == 1 ? View.VISIBLE : View.GONE);
        parkingBillStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void goParkingRegist() {
        Analytics.onEvent(getActivity(), "home_park");
        startActivity(new Intent(getActivity(), ParkingRegistActivity.class));
    }

    @Override
    public void openAdvert(AdvertisingInfo advert) {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", advert.getAdvertUrl());
        intent.putExtra("web_title", advert.getAdvertTitle());
        intent.putExtra("is_intercept", false);
        startActivity(intent);
    }

    @Override
    public void openParkRecordDetail(String uniqueId, Integer parkId, Long recordId) {
        Intent intent = new Intent(getActivity(), ParkRecordDetailActivity.class);
        Bundle data = new Bundle();
        data.putString("unique_id", uniqueId);
        data.putInt("park_id", parkId);
        data.putLong("record_id", recordId);
        intent.putExtra("bundle", data);
        startActivity(intent);
    }

    @Override
    public void showParkingBillList(final List<ParkRecordInfo> parkingBillRecords) {
        if (parkingBillLayout == null) {
            initParkingBillLayout();
        }
        parkingBillSingleItemLayout.setVisibility(View.GONE);
        parkingBillRecyclerView.setVisibility(View.VISIBLE);
        CommonAdapter<ParkRecordInfo> adapter = new
                CommonAdapter<ParkRecordInfo>(
                getActivity(), R.layout.home_parking_bill_list_item_layout, parkingBillRecords) {

                    @Override
                    protected void convert(ViewHolder holder, final ParkRecordInfo record, int position) {
                        holder.setText(R.id.park_in_time_tv, record.getParkStartTime());
                        holder.setText(R.id.plate_num_tv, record.getPlateNo());
                        holder.setText(R.id.park_name_tv, record.getParkingName());
                        // Spacer views pad the two ends of the row. With three records, item 0
                        // shows the left spacer, item 2 shows the right one, and item 1 shows
                        // neither. A single record shows both.
                        holder.setVisible(R.id.left_space_view, position == 0);
                        holder.setVisible(R.id.right_space_view, position == parkingBillRecords.size() - 1);
                        holder.setVisible(R.id.control_lock_tv, record.getHasLock() == 1);
                        holder.setOnClickListener(R.id.control_lock_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controlLock(record);
                            }
                        });
                        holder.setOnClickListener(R.id.parking_bill_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onEvent(getActivity(), "bill_details_parking", "首页账单入口");
                                openParkRecordDetail(record.getUniqueId(), record.getParkId(),
                                        Long.valueOf(record.getRecordId()));
                            }
                        });
                    }
                };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Analytics.onEvent(getActivity(), "bill_details_parking", "首页账单入口");
                // The record is looked up by adapter position in the same list the adapter was
                // built from.
                ParkRecordInfo record = parkingBillRecords.get(position);
                openParkRecordDetail(record.getUniqueId(), record.getParkId(), Long.valueOf(record.getRecordId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        parkingBillRecyclerView.setAdapter(adapter);
        parkingBillStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshParkingBillList() {
        parkingBillSingleItemLayout.setVisibility(View.GONE);
        parkingBillRecyclerView.setVisibility(View.VISIBLE);
        parkingBillRecyclerView.getAdapter().notifyDataSetChanged();
        parkingBillStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideParkingBill() {
        if (parkingBillStub != null) {
            parkingBillStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNearbyParking(List<ParkingInfo> parkingList) {
        // Clears the flag here as well, so once results are shown no further fix in this resume
        // starts another search.
        firstLocate = false;
        addParkingMarkers(parkingList);
        ParkingInfo nearestParking = findNearestParking(parkingList);
        if (nearestParking != null) {
            nearestParkingInfoLayout.setVisibility(View.VISIBLE);
            nearestParkingInfoLayout.setTag(nearestParking.getParkId());
            parkingNameTv.setText(nearestParking.getParkingName());
            // The info line is the free-space text, plus "·" and the charging rule when the rule
            // is non-empty. With an empty rule, nothing is appended.
            parkingInfoTv.setText(getString(R.string.left_parking_space_num_format,
                    nearestParking.getLeftParkingSpaceNum())
                    + (TextUtils.isEmpty(nearestParking.getChargingRule()) ? "" : "·" + nearestParking.getChargingRule()));
            // The navigation button's text is the distance converted by m2km, and its tag is the
            // park id used for navigation.
            naviTv.setText(DistanceConverter.m2km(getResources(),
                    nearestParking.getDistance()));
            naviTv.setTag(nearestParking.getParkId());
        } else {
            nearestParkingInfoLayout.setVisibility(View.GONE);
        }

        // The count covers every car park in the list, including the nearest. It is drawn in the
        // accent colour, while showNoParkingNearby uses the form-title colour.
        nearbyParkingNumTv.setText(getString(R.string.watch_nearby_parking_with_num_format,
                parkingList.size()));
        nearbyParkingNumTv.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void showPresetAmount(Integer presetAmount) {
        // The amount is passed through AmountUtils.fen2yuan before it is placed into the toast
        // text.
        ToastUtils.showShortToast(getActivity(),
                getString(R.string.preset_amount, AmountUtils.fen2yuan(presetAmount)), false);
    }

    @Override
    public void showBookOrders(final List<BookOrderInfo> orders) {
        // Inflated and configured once: a 500 ms switch animation and 5000 ms on each line.
        if (bookOrderView == null) {
            bookOrderStub = rootView.findViewById(R.id.book_order_stub);
            bookOrderView = bookOrderStub.inflate();
            autoSwitchText = bookOrderView.findViewById(R.id.auto_switch_text);
            autoSwitchText.setAnimTime(500L);
            autoSwitchText.setTextStillTime(5000L);
            autoSwitchText.setText(16, 0, getResources().getColor(com.hikvision.common.R.color.txt_black_color));
        }
        // Replaced on every call so positions index the current orders, in the same order
        // buildBookOrderTexts used.
        autoSwitchText.setOnItemClickListener(new AutoSwitchText.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Analytics.onEvent(getActivity(), "book_details", "首页入口");
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("order_no", orders.get(position).getOrderNo());
                startActivity(intent);
            }
        });
        autoSwitchText.setTextList(buildBookOrderTexts(orders));
        // Scrolling starts here. onPause stops it.
        autoSwitchText.startAutoScroll();
        bookOrderStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBookOrder() {
        if (bookOrderStub != null) {
            bookOrderStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoParkingNearby() {
        // Clears the markers and hides the nearest-park panel, then shows the empty-result text in
        // the form-title colour instead of the accent colour.
        mapHelper.clearMarkers();
        nearestParkingInfoLayout.setVisibility(View.GONE);
        nearbyParkingNumTv.setText(R.string.no_parking_found_nearby);
        nearbyParkingNumTv.setTextColor(getResources().getColor(R.color.form_title_text_color));
    }

}
