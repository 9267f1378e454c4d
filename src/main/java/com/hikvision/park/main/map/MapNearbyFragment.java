/*
 * Shows nearby car parks as markers on a Baidu map, with a draggable list sheet below it and, once
 * a marker or list row is picked, a second bottom sheet that hosts ParkingDetailFragment. The
 * presenter pushes results in through the MapNearbyView methods, and MapControl reports taps,
 * location fixes and resolved addresses back through MapCallback. Marker state travels in Bundles
 * keyed by park_id, left_space_num, is_offline and similar keys, which buildParkBundle fills.
 * Opening a detail fades the list-side views out; hiding it fades them back, restores the marker
 * icon and removes the detail fragment. onCreate must create the map controller before
 * onCreateView hands it the map view.
 */
package com.hikvision.park.main.map;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.cloud.api.AppConfigManager;
import com.cloud.api.bean.Collection;
import com.cloud.api.bean.ParkingInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.recyclerview.WrapContentLinearLayoutManager;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.SearchElement;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.common.guide.GuideStore;
import com.hikvision.park.common.sdk.map.api.MapCallback;
import com.hikvision.park.common.sdk.map.api.MapControl;
import com.hikvision.park.common.map.BaiduMapController;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.detail.ParkingDetailFragment;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.user.collection.UserCollectionListActivity;
import com.lcodecore.LabelLayout;

import widget.guide.overlay.core.GuideHelper;
import widget.guide.overlay.model.GuideConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the presenter's view, the map's callback and the detail fragment's
 * listener, so calls from all three sources read and change the same sheet, marker and search
 * fields declared below.
 */
public class MapNearbyFragment extends BaseMvpFragment<MapNearbyPresenter> implements MapNearbyView, MapCallback, ParkingDetailFragment.DetailUpdateListener {

    /**
     * Views that fade out together when a detail opens and fade back in when it closes;
     * initToggleViews fills it once the list sheet and top controls have been looked up.
     */
    private List<View> toggleViews;

    private MapControl mapController;

    private MenuItem collectMenuItem;

    /**
     * Cached collection flag from setCollected, so onCreateOptionsMenu can pick the right icon
     * when the menu is rebuilt after the detail sheet moves.
     */
    private boolean collected;

    private CoordinatorLayout coordinatorLayout;

    /**
     * 停车场列表界面：顶部工具栏
     */
    private RelativeLayout topLayout;
    private ImageView poleImage;

    private TextView searchTv;

    /**
     * Last stable state of the detail sheet (only HIDDEN, COLLAPSED or EXPANDED are recorded),
     * used to tell a first collapse coming from hidden from a collapse after dragging.
     */
    private int lastSheetState = BottomSheetBehavior.STATE_COLLAPSED;

    private RelativeLayout bottomBtnLayout;

    private RelativeLayout typeFilterLayout;

    private ImageButton collectionButton;

    /**
     * City from the last reverse geocode; stays null until onAddressResolved runs, in which case
     * goSearch falls back to the stored locate city.
     */
    private String cityName;
    /**
     * Point picked on the search screen. While it is set, onResume centres the map on it, location
     * fixes skip reverse geocoding so the picked name stays in the search box, and the next count
     * result opens the list for it before clearing it.
     */
    private LatLng searchLatLng;

    /**
     * 停车场列表界面
     */
    private BottomSheetBehavior<RelativeLayout> listSheetBehavior;
    private LinearLayout sortTableBar;
    private LinearLayout labelBar;
    private RecyclerView parkingListView;
    private LinearLayout listTopBar;
    private TextView nearbyInfoTv;
    private RelativeLayout parkingListSheet;

    // 是否在周边停车场不为零或者半展开时，自动折叠列表
    private boolean listAutoCollapse = true;

    /**
     * 停车场详情界面：详情底部栏
     */
    private RelativeLayout detailBottomSheet;
    private BottomSheetBehavior<RelativeLayout> detailSheetBehavior;
    private ParkingDetailFragment detailFragment;
    private TextView bagButton;
    private TextView bookButton;
    private TextView staggerButton;
    private View detailBtnLayout;
    private AppBarLayout detailToolBar;
    private View rootView;
    /**
     * Single callback instance, kept so the guide and the count handlers can pin the list sheet's
     * state and switch nested scrolling on or off.
     */
    private ListSheetCallback sheetCallback;
    /**
     * Kept as a field so a click on a popup row can dismiss the popup it came from.
     */
    private PopupWindow collectionPopup;

    /**
     * Looks up the list sheet views, configures the sheet behaviour and the sort tabs, then builds
     * the filter labels; it reads rootView, so it must run after the layout has been inflated.
     */
    private void initParkingList() {
        sheetCallback = new ListSheetCallback();
        // 初始化列表工具栏
        sortTableBar = rootView.findViewById(R.id.sort_table_bar_layout);
        ImageView anchorImageView = rootView.findViewById(R.id.anchor_gripper_iv);
        // 初始化列表view
        parkingListSheet = rootView.findViewById(R.id.parking_list_bottom_sheet);
        labelBar = rootView.findViewById(R.id.label_ll);
        topLayout = rootView.findViewById(R.id.top_layout);
        listTopBar = rootView.findViewById(R.id.parking_list_top_bar_layout);
        parkingListView = rootView.findViewById(R.id.parking_list_recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        parkingListView.setLayoutManager(layoutManager);
        parkingListView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 1, getResources().getColor(R.color.navigation_divider_line_color)));
        // The list stays invisible while the sheet is collapsed; handleSheetState shows it once
        // the sheet is dragged, settling or opened.
        parkingListView.setVisibility(View.INVISIBLE);
        // 设置初始显示状态
        listSheetBehavior = BottomSheetBehavior.from(parkingListSheet);
        // Starts with nested scrolling off, which makes the callback snap any drag back to
        // collapsed until onNearbyCount reports at least one result.
        sheetCallback.setNestedScroll(false);

        // Peek of 88dp is also the value onNearbyCount compares against; expanded offset leaves
        // 120dp at the top, and turning fit-to-contents off is what allows the 30% half-expanded
        // stop.
        listSheetBehavior.setPeekHeight(dpToPx(88));
        final int expandedOffset = dpToPx(120);
        listSheetBehavior.setExpandedOffset(expandedOffset);
        listSheetBehavior.setFitToContents(false);
        listSheetBehavior.setHalfExpandedRatio(0.30f);
        listSheetBehavior.setBottomSheetCallback(sheetCallback);

        // 计算列表控件最大高度
        parkingListSheet.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50ms after setup so the root, top layout and label bar have been laid out
                // and report real heights; for example a 2000px root, 150px top, 100px label bar
                // and 240px offset give a 1510px list.
                ViewGroup.LayoutParams layoutParams = parkingListView.getLayoutParams();
                layoutParams = (FrameLayout.LayoutParams) layoutParams;
                layoutParams.height = rootView.getHeight() - topLayout.getHeight() - labelBar.getHeight() - expandedOffset;
                parkingListView.setLayoutParams(layoutParams);
            }
        }, 50);

        // 初始化tab
        TabLayout tabLayout = rootView.findViewById(R.id.sort_tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // First tab sorts with type 1 and second with type 2; any other tab position is
                // ignored.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        presenter.setSortType(1);
                        break;
                    case 1:
                        presenter.setSortType(2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Labels are built here because they read the same rootView as the rest of the list setup.
        initLabels();
        // 初始化无附近停车场
        nearbyInfoTv = rootView.findViewById(R.id.nearby_info_tv);
        // Starts with the no-results text; onNearbyCount and showSearchFail replace it later.
        nearbyInfoTv.setText(getString(R.string.no_parking_found_nearby));
    }

    /**
     * Display names matched to labelIds by position, not by id: position 3 holds the stagger label
     * for id 4 and position 4 the rechargeable label for id 3.
     */
    private static final int[] filterLabelRes = new int[]{
            R.string.all, R.string.bookable, R.string.bagable,
            R.string.stagger_appointment, R.string.rechargeable
    };

    /**
     * Filter ids in display order; id 0 is the all entry, and initLabels advances its position
     * counter even for skipped ids so names stay matched to filterLabelRes.
     */
    private static final int[] labelIds = new int[]{0, 1, 2, 4, 3};

    /**
     * Relies on initParkingList and the onCreateView lookups having run, since every view added
     * here must already be found; the type filter joins only when the special parking type is
     * enabled, matching its visibility.
     */
    private void initToggleViews() {
        toggleViews = new ArrayList<>();
        toggleViews.add(parkingListSheet);
        toggleViews.add(sortTableBar);
        toggleViews.add(listTopBar);

        toggleViews.add(searchTv);
        if (UiConfig.isSpecialParkingType()) {
            toggleViews.add(typeFilterLayout);
        }
        toggleViews.add(bottomBtnLayout);
    }

    /**
     * Moves the map back to the user's location.
     */
    private void resetLocation() {
        mapController.moveToUserLocation(true);
    }

    /**
     * Carries the id and display name that LabelLayout shows; the id is the string form of a
     * labelIds entry and is parsed back to an int in the check listener.
     */
    private class LabelItem implements com.lcodecore.a {
        private String labelId;

        private String labelName;
        @Override
        public String getId() {
            return labelId;
        }

        @Override
        public String getName() {
            return labelName;
        }
    }

    /**
     * Puts the currently selected marker back to its unselected icon, rebuilding it from the flags
     * saved in its bundle; nothing happens when no marker is selected.
     */
    private void updateSelectedMarker() {
        if (mapController.getSelectedExtraInfo() != null) {
            Bundle extraInfo = mapController.getSelectedExtraInfo();
            int parkId = extraInfo.getInt("park_id");
            int type = extraInfo.getInt("park_type", 0);
            int leftCount = extraInfo.getInt("left_space_num", 0);
            boolean isShort = extraInfo.getBoolean("is_short", false);
            // The bundle stores an offline flag, so the value read here is negated when passed to
            // the icon factory to give the online state.
            boolean isOnline = extraInfo.getBoolean("is_offline", false);
            boolean canCharge = extraInfo.getBoolean("can_charge");
            boolean isNearest = extraInfo.getBoolean("is_nearest");
            BitmapDescriptor markerIcon = MarkerFactory.createMarkerIcon(getActivity(), isShort, !isOnline, leftCount, false, type, canCharge, isNearest);
            mapController.deselectMarker(parkId, markerIcon);
        }
    }

    /**
     * Fades every toggle view from transparent to opaque over 125ms and only then marks them
     * visible, which undoes fadeOutViews.
     */
    private void fadeInListViews() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An AlphaAnimation does not keep its end value, so visibility is set on
                // completion to hold the final state.
                parkingListSheet.setVisibility(View.VISIBLE);
                for (View view : toggleViews) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        fadeViews(toggleViews, 0, 1, animationListener);
    }

    /**
     * Makes the detail sheet fill the coordinator except for the detail toolbar's height, so the
     * expanded detail sits below the toolbar.
     */
    private void resizeDetailSheet() {
        ViewGroup.LayoutParams layoutParams = detailBottomSheet.getLayoutParams();
        layoutParams.height = coordinatorLayout.getHeight() - getToolbarHeight();
        detailBottomSheet.setLayoutParams(layoutParams);
    }

    //this will trigger show the bottom sheet guide dialog
    private void showGuide() {
        // Points the bottom-sheet guide at the list sheet, 50px above it; while the guide runs,
        // the list sheet is pinned collapsed through requestState, and when it ends the pin is
        // released and the sheet reopens according to the current list item count.
        GuideConfig.Options.Builder builder = GuideConfig.builder()
                .setTargetView(parkingListSheet)
                .setLayoutRes(R.layout.guide_bottom_sheet);
        builder.setOffsetY(-50f);
        builder.setAlignment(1);
        GuideConfig config = builder.build();

        GuideHelper helper = GuideHelper.with(getContext());
        helper.addGuide(config);
        helper.setGuideListener(new GuideHelper.GuideListener() {
            @Override
            public void onStart() {
                // Sets the pending state so ListSheetCallback forces any other state back to
                // collapsed during the guide.
                sheetCallback.requestState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void onFinish() {
                // Clearing the pending flag first lets the following setState call stick instead
                // of being reverted to collapsed.
                sheetCallback.clearPending();
                onNearbyCountChanged(parkingListView.getAdapter().getItemCount());
            }

            @Override
            public void onStep(int index, GuideConfig guideConfig) {

            }
        });
        // The helper is only passed to GuideStore.showOnce under a fixed key; whether it actually
        // appears is decided there.
        GuideStore.showOnce(getContext(), "GUIDE_BOTTOM_SHEET_VER2", helper);
    }

    /**
     * Opens the search screen with the city to search in, preferring the city from the last
     * reverse geocode and otherwise the stored locate city.
     */
    private void goSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        String locateCity = this.cityName;
        if (TextUtils.isEmpty(locateCity)) {
            locateCity = AppConfigManager.getInstance(getActivity()).getLocateCity();
        }
        intent.putExtra("locate_city", locateCity);
        // Request code 100 is the one onActivityResult matches to read the chosen search element.
        startActivityForResult(intent, 100);
    }

    /**
     * 将选中的marker点移动到细节栏上边缘居中位置
     */
    private void centerMapOnSelected() {
        // The pole image's view alpha is zero only if something has faded the view itself; in that
        // case the map is left where it is.
        if (poleImage.getAlpha() == 0) {
            return;
        }
        // Swaps the pole image for a centre marker on the map before the map moves, so the centre
        // point stays marked during the animation.
        mapController.addCenterMarker();
        poleImage.setVisibility(View.INVISIBLE);

        Point centerPoint = mapController.toScreenPoint(mapController.getCenter());
        // Target height for the selected marker: half of the detail sheet's top plus 25dp,
        // computed in integers before being stored as a float.
        float y = (detailBottomSheet.getTop() + dpToPx(25)) / 2;
        Point targetPoint = mapController.toScreenPoint(mapController.getSelectedPosition());
        Point newCenter = new Point();
        newCenter.x = targetPoint.x;
        // Shifts the new centre by the gap between the current centre and the target height, so
        // the marker lands at that height. Example: centre y 800, sheet top 1000 and 25dp = 50px
        // give y 525; a marker at y 600 gives a new centre at 875, and recentring moves everything
        // up by 75 so the marker ends at 525.
        newCenter.y = (int) (targetPoint.y + (centerPoint.y - y));
        LatLng mapLatLng = mapController.toMapLatLng(newCenter);
        mapController.animateTo(mapLatLng.latitude, mapLatLng.longitude);
    }

    /**
     * Builds the marker bundle read by updateMarkerSelected, updateSelectedMarker,
     * renderParkingMarkers and updateMarkers, so the keys here must match those readers.
     */
    private Bundle buildParkBundle(ParkingInfo parkingInfo, long timeStamp) {
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkingInfo.getParkId());
        bundle.putInt("park_type", parkingInfo.getParkingType());
        bundle.putString("park_name", parkingInfo.getParkingName());
        // A null free-space count is stored as 0, so the bundle never holds a missing count.
        bundle.putInt("left_space_num", parkingInfo.getLeftParkingSpaceNum() == null ? 0 : parkingInfo.getLeftParkingSpaceNum());
        bundle.putBoolean("is_short", parkingInfo.getIsShort() == 1);
        // Stored as an offline flag: true when the online value is 0.
        bundle.putBoolean("is_offline", parkingInfo.getIsOnline() == 0);
        bundle.putBoolean("can_charge", parkingInfo.getCanBeCharge() == 1);
        bundle.putBoolean("is_nearest", parkingInfo.getIsNearest() == 1);
        // Request timestamp of the render pass; markers not touched in the current pass keep an
        // older value, which removeStaleMarkers is given to compare against.
        bundle.putLong("req_ts", timeStamp);
        return bundle;
    }

    /**
     * On Lollipop and later the sheet is raised by animating translationZ to 16dp; earlier
     * versions instead swap to a shadowed background with 7dp top padding, or back to plain white
     * with no padding.
     */
    private void setSheetElevation(RelativeLayout layout, boolean elevate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.animate().translationZ(elevate ? dpToPx(16) : 0).start();
        } else {
            if (elevate) {
                layout.setBackgroundResource(R.drawable.bg_bottom_sheet);
                layout.setPadding(0, dpToPx(7), 0, 0);
            } else {
                layout.setBackgroundColor(Color.WHITE);
                layout.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * One 125ms AlphaAnimation with the given listener is shared across all the views passed in,
     * so they fade in step.
     */
    private void fadeViews(List<View> views, int from, int to, Animation.AnimationListener listener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(125);
        alphaAnimation.setAnimationListener(listener);
        for (View view : views) {
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * Replaces the tapped car park's marker with its selected icon, built from the flags in its
     * bundle.
     */
    private void updateMarkerSelected(Bundle extraInfo) {
        int parkId = extraInfo.getInt("park_id");
        int type = extraInfo.getInt("park_type", 0);
        int leftCount = extraInfo.getInt("left_space_num", 0);
        boolean isShort = extraInfo.getBoolean("is_short", false);
        boolean isOnline = extraInfo.getBoolean("is_offline", false);
        boolean canCharge = extraInfo.getBoolean("can_charge");
        boolean isNearest = extraInfo.getBoolean("is_nearest");
        BitmapDescriptor markerIcon = MarkerFactory.createMarkerIcon(getActivity(), isShort, !isOnline, leftCount, true, type, canCharge, isNearest);
        mapController.selectMarker(parkId, markerIcon);
    }

    /**
     * Cross-fades between the parking list and the nearby info text by setting one fully opaque
     * and the other fully transparent.
     */
    private void showList(boolean value) {
        nearbyInfoTv.setAlpha(value ? 0.0f : 1.0f);
        parkingListView.setAlpha(value ? 1.0f : 0.0f);
    }


    private int dpToPx(int dp) {
        return DensityUtils.dp2px(getResources(), dp);
    }

    /**
     * Any count of one or more opens the list sheet to half height and shows the list; zero
     * collapses it and shows the info text instead.
     */
    private void onNearbyCountChanged(int count) {
        if (count >= 1) {
            listSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            showList(true);
        } else {
            listSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showList(false);
        }
    }

    private void showParkingDetail(int parkId) {
        // This blocks collapseList while a detail is open. onLocationChanged sets it back to true.
        listAutoCollapse = false;
        // The park id is stored on the sheet itself; it is set on every call, whether or not the
        // sheet was already open.
        detailBottomSheet.setTag(parkId);
        // First opening: the list-side views fade out and the sheet is sized and shown; when the
        // sheet is already visible only the fragment's data is reloaded.
        if (!detailBottomSheet.isShown()) {
            fadeOutViews();
            resizeDetailSheet();
            detailBottomSheet.setVisibility(View.VISIBLE);

            // hideParkingDetail nulls the fragment, so a new one is added after each close;
            // otherwise the existing fragment loads the new park.
            if (detailFragment == null) {
                detailFragment = new ParkingDetailFragment();
                Bundle args = new Bundle();
                args.putInt("park_id", parkId);
                args.putBoolean("from_map", true);
                detailFragment.setArguments(args);
                detailFragment.setDetailListener(this);
                ActivityUtils.addFragment(getChildFragmentManager(), detailFragment, R.id.parking_detail_ui_container);
            } else {
                detailFragment.loadParkingDetail(parkId);
            }

            // The detail callback's collapse branch only runs when the state changes into
            // COLLAPSED from another state, so if the behaviour already reports COLLAPSED,
            // elevation and map centring are done here instead, 50ms later.
            if (detailSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                setSheetElevation(detailBottomSheet, true);
                detailBottomSheet.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        centerMapOnSelected();
                    }
                }, 50);
            }
            // From hidden this starts the collapse animation, and the callback then raises the
            // sheet and centres the map.
            detailSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            detailFragment.loadParkingDetail(parkId);
        }
    }

    private void onSheetChanged(int state) {
    }

    /**
     * Applies list sheet visuals for each state: collapsed lowers the list out of sight and
     * restores the type filter; expanded drops the sheet's elevation; half-expanded places the top
     * bar and sort bar at the positions updateSheetOffset gives at low offsets.
     */
    private void handleSheetState(int state) {
        switch (state) {
            // The type filter is faded back in here because updateSheetOffset fades it out as the
            // sheet rises.
            case BottomSheetBehavior.STATE_COLLAPSED:
                showList(false);
                if (UiConfig.isSpecialParkingType()) {
                    typeFilterLayout.animate().alpha(1f).start();
                }
                setSheetElevation(parkingListSheet, true);
                parkingListView.setVisibility(View.INVISIBLE);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                parkingListView.setVisibility(View.VISIBLE);
                setSheetElevation(parkingListSheet, false);
                break;
            // Elevation is dropped while moving, and the list is made visible so its contents show
            // during the drag.
            case BottomSheetBehavior.STATE_DRAGGING:
            case BottomSheetBehavior.STATE_SETTLING:
                setSheetElevation(parkingListSheet, false);
                if (parkingListView.getVisibility() != View.VISIBLE) {
                    parkingListView.setVisibility(View.VISIBLE);
                }
                break;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                parkingListView.setVisibility(View.VISIBLE);
                // Top bar fully above and sort bar pushed down by half its height, the same values
                // updateSheetOffset sets at an offset of 0.3 or less.
                listTopBar.setTranslationY(-listTopBar.getHeight());
                sortTableBar.setTranslationY(sortTableBar.getHeight() / 2.0f);
                setSheetElevation(parkingListSheet, true);
                break;
            default:
                break;
        }
    }

    /**
     * List sheet callback that maps slide offset to fades and translations and can hold the sheet
     * at a requested state or keep it from being dragged open.
     */
    @SuppressLint("WrongConstant")
    class ListSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

        /**
         * True from requestState until clearPending; while true, every state other than
         * pendingState is pushed back to it.
         */
        private boolean isPending;

        /**
         * State to return to while pending; 0 means none has been requested, and syncPendingState
         * does nothing then.
         */
        private int pendingState;

        /**
         * Mirrors the list's nested scrolling; when false, any drag or settle is answered with a
         * collapse.
         */
        private boolean nestedScrollEnabled = true;

        private void updateSheetOffset(float slideOffset) {
            // Offsets up to 0.3 give 0 and 1.0 gives 1, scaled linearly in between; for example
            // 0.65 gives 0.5, putting the top bar half its height up, the sort bar at 0, the
            // search box at alpha 0.25 and the top layout at 0.125.
            float specialAlpha = Math.min((slideOffset - 0.3f) * (1 / 0.7f), 1.0f);
            specialAlpha = Math.max(specialAlpha, 0.0f);
            listTopBar.setTranslationY(-listTopBar.getHeight() * (1 - specialAlpha));
            sortTableBar.setTranslationY(-sortTableBar.getHeight() * specialAlpha + sortTableBar.getHeight() / 2.0f);
            searchTv.setAlpha((float) Math.pow(1 - specialAlpha, 2));
            bottomBtnLayout.setAlpha((float) Math.pow(1 - specialAlpha, 2));
            typeFilterLayout.setAlpha((float) Math.pow(1 - specialAlpha, 2));
            topLayout.setAlpha((float) Math.pow(1 - specialAlpha, 3));
            // A separate ramp that reaches 1 at an offset of 0.2: at 0.1 the list is at alpha 0.25
            // (squared) and the info text at 0.5.
            float alpha = Math.min(slideOffset * (1 / 0.2f), 1.0f);
            alpha = Math.max(alpha, 0.0f);
            parkingListView.setAlpha(alpha * alpha);
            nearbyInfoTv.setAlpha((1 - alpha));
            // The top bar and sort bar are visible only above an offset of 0.3, the same point
            // where the first ramp starts.
            int visibility = slideOffset > 0.3f ? View.VISIBLE : View.INVISIBLE;
            listTopBar.setVisibility(visibility);
            sortTableBar.setVisibility(visibility);
        }

        /**
         * Re-applies the requested state when one has been set.
         */
        void syncPendingState() {
            if (pendingState != 0) {
                listSheetBehavior.setState(pendingState);
            }
        }

        /**
         * Marks the state as pending before setting it, so the state changes that follow are held
         * to it.
         */
        void requestState(int state) {
            isPending = true;
            this.pendingState = state;
            listSheetBehavior.setState(state);
        }

        /**
         * Also switches the list's own nested scrolling, so the RecyclerView only scrolls inside
         * the sheet when the flag allows it.
         */
        void setNestedScroll(boolean hasCard) {
            nestedScrollEnabled = hasCard;
            parkingListView.setNestedScrollingEnabled(hasCard);
        }

        /**
         * Only drops the pending flag; pendingState keeps its last value.
         */
        void clearPending() {
            this.isPending = false;
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            updateSheetOffset(slideOffset);
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            PLog.d("onStateChanged %d and scroll " + nestedScrollEnabled, newState);
            // Visuals are updated for every state first, even one that is about to be overridden.
            handleSheetState(newState);
            // During a pending request any other state, dragging included, is answered by setting
            // the requested state again and stopping here.
            if (isPending) {
                if (newState != pendingState) {
                    syncPendingState();
                    return;
                }
            }
            // With nested scrolling off, the start of any drag or settle is turned into a
            // collapse, so the sheet cannot be opened by hand.
            if (newState == BottomSheetBehavior.STATE_DRAGGING ||
                    newState == BottomSheetBehavior.STATE_SETTLING) {
                if (!nestedScrollEnabled) {
                    listSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * Called from the detail callback once the sheet reaches HIDDEN; it hides the sheet and its
     * buttons, clears the button flag that onSlide reads and removes the fragment, nulling the
     * field so the next detail builds a new one.
     */
    private void hideParkingDetail() {
        detailBottomSheet.setVisibility(View.GONE);
        detailBtnLayout.setVisibility(View.GONE);
        detailBtnLayout.setTag(false);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(detailFragment);
        ft.addToBackStack(null);
        ft.commit();
        detailFragment = null;
    }

    /**
     * Fades every toggle view to transparent over 125ms and then marks them invisible, so they
     * stop taking touches while the detail is open.
     */
    private void fadeOutViews() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (View view : toggleViews) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        fadeViews(toggleViews, 1, 0, animationListener);
    }

    /**
     * Builds the filter labels from labelIds, skipping bookable, bagable and charging entries
     * whose feature is off in UiConfig; id 0 is never skipped, so the all entry is always the
     * first child view.
     */
    private void initLabels() {
        LabelLayout labelLayout = rootView.findViewById(R.id.label_layout);
        final List<com.lcodecore.a> labels = new ArrayList<>();
        int index = 0;
        // The position counter moves forward even for skipped ids; for example with booking off,
        // id 1 is skipped and id 2 still takes the bagable name at position 2.
        for (int id : labelIds) {
            if (id == 1 && !UiConfig.isParkingBookable()) {
                index ++;
                continue;
            }
            if (id == 2 && !UiConfig.isParkingBagable()) {
                index ++;
                continue;
            }
            if (id == 3 && !UiConfig.isParkingCharging()) {
                index ++;
                continue;
            }
            LabelItem labelItem = new LabelItem();
            labelItem.labelId = String.valueOf(id);
            labelItem.labelName = getString(filterLabelRes[index]);
            labels.add(labelItem);
            index ++;
        }
        labelLayout.setLabels(labels);
        // Keeps all and the specific labels mutually exclusive. Tracing an untick of the last
        // specific label: all is ticked again, its nested call sets allMode and returns early
        // because one label is ticked, and the outer call then clears the filter because allMode
        // is now true.
        labelLayout.setOnCheckChangedListener(new LabelLayout.b() {
            // True while all is the active choice; it decides whether a change clears the filter
            // or filters by the ticked ids.
            boolean allMode = true;

            @Override
            public void a(com.lcodecore.a item, boolean isChecked) {
                // Label 0 is all: unticking it with nothing else ticked ticks it again, so some
                // choice is always ticked.
                if (Integer.valueOf(item.getId()) == 0) {
                    if (!isChecked) {
                        if (labelLayout.getCheckedLabelsCount() == 0) {
                            ((CheckBox) labelLayout.getChildAt(0)).setChecked(true);
                        }
                    } else {
                        labelLayout.getChildAt(0).setEnabled(false);
                        allMode = true;
                        // Ticking all disables its own box so it cannot be unticked by a tap; if
                        // it is the only ticked label there is nothing else to untick, and the
                        // clear is left to the caller.
                        if (labelLayout.getCheckedLabelsCount() <= 1) {
                            return;
                        }
                        for (int i = 1; labelLayout.getChildAt(i) != null; i++) {
                            ((CheckBox) labelLayout.getChildAt(i)).setChecked(false);
                        }
                        presenter.clearLabelFilter();
                    }
                } else {
                    // Ticking a specific label re-enables and unticks all, which fires this
                    // listener again for id 0 with a false value.
                    if (isChecked) {
                        allMode = false;
                        labelLayout.getChildAt(0).setEnabled(true);
                        ((CheckBox) labelLayout.getChildAt(0)).setChecked(false);

                        Analytics.onEvent(getActivity(), "park_filter_business_type", businessTypeName(Integer.valueOf(item.getId())));
                    }
                    // Unticking the last specific label falls back to all.
                    if (!isChecked && labelLayout.getCheckedLabelsCount() == 0) {
                        ((CheckBox) labelLayout.getChildAt(0)).setChecked(true);
                    }
                    // Otherwise filters by every ticked id, passed as the label id strings.
                    if (!allMode) {
                        List<String> checkedIds = labelLayout.getCheckedLabelIds();
                        presenter.filterByLabels(checkedIds);
                    } else {
                        presenter.clearLabelFilter();
                    }
                }
            }

            // Analytics names for ids 1 to 3; any other id, stagger (4) included, gives an empty
            // name.
            private String businessTypeName(int businessType) {
                switch (businessType) {
                    case 1:
                        return "可预订车位";
                    case 2:
                        return "可包月车位";
                    case 3:
                        return "充电车位";
                    default:
                        return "";
                }
            }

            @Override
            public void a() {

            }
        });
    }

    /**
     * Wires the detail sheet: the three action buttons forward to the detail fragment, and the
     * sheet callback handles elevation, menu refresh, map centring and teardown when hidden.
     */
    private void initDetailSheet() {
        detailToolBar = rootView.findViewById(R.id.parking_detail_tool_bar_layout);
        detailBottomSheet = rootView.findViewById(R.id.parking_detail_bottom_sheet);
        detailBtnLayout = rootView.findViewById(R.id.parking_detail_bottom_btn_layout);
        bagButton = rootView.findViewById(R.id.bag_btn);
        // These clicks go to whichever detail fragment is current; the buttons are only visible
        // while a detail is shown.
        bagButton.setOnClickListener(v -> detailFragment.onBagClick());

        bookButton = rootView.findViewById(R.id.book_btn);
        bookButton.setOnClickListener(v -> detailFragment.onBookClick());

        staggerButton = rootView.findViewById(R.id.stagger_appointment_btn);
        staggerButton.setOnClickListener(v -> detailFragment.onStaggerClick());
        detailSheetBehavior = BottomSheetBehavior.from(detailBottomSheet);
        detailSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Each move toward expanded or away from it rebuilds the options menu, so
                // onCreateOptionsMenu can show or hide share and collect for the new state.
                if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                    setSheetElevation(detailBottomSheet, false);
                    getActivity().invalidateOptionsMenu();
                } else if (BottomSheetBehavior.STATE_SETTLING == newState ||
                        BottomSheetBehavior.STATE_EXPANDED == newState) {
                    getActivity().invalidateOptionsMenu();
                } else if (BottomSheetBehavior.STATE_COLLAPSED == newState &&
                        lastSheetState != BottomSheetBehavior.STATE_COLLAPSED) {
                    // A collapse after any other stable state puts the elevation back; only a
                    // collapse coming from hidden also recentres the map, 50ms later, once the
                    // sheet's top has settled.
                    setSheetElevation(detailBottomSheet, true);
                    if (lastSheetState == BottomSheetBehavior.STATE_HIDDEN) {
                        detailBottomSheet.postDelayed(() -> centerMapOnSelected(), 50);
                    }
                } else if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    // Hiding restores the marker icon, brings the pole image back from image alpha
                    // 0 to 255, removes the centre marker, fades the list views back in and
                    // finally tears down the detail.
                    updateSelectedMarker();
                    poleImage.setImageAlpha(0);
                    poleImage.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofInt(poleImage, "imageAlpha", 255).start();
                    mapController.removeCenterMarker();
                    fadeInListViews();
                    hideParkingDetail();
                }
                // Only stable states are remembered, so a drag or settle does not overwrite the
                // state the sheet left.
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED ||
                        newState == BottomSheetBehavior.STATE_EXPANDED) {
                    lastSheetState = newState;
                }
                onSheetChanged(newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // A negative offset means the sheet is below its collapsed height, heading for
                // hidden, so the action buttons are hidden then.
                if (slideOffset < 0) {
                    detailBtnLayout.setVisibility(View.GONE);
                } else {
                    // The tag holds the flag last set by updateButtons or hideParkingDetail; it is
                    // null, and the buttons stay hidden, until one of them has run.
                    if (Boolean.TRUE.equals(detailBtnLayout.getTag())) {
                        detailBtnLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The detail toolbar appears only once the sheet's top comes within twice the
                // toolbar's height of the top; it fades with the offset and is translated to
                // follow the sheet's top.
                if (bottomSheet.getTop() < getToolbarHeight() * 2) {
                    detailToolBar.setVisibility(View.VISIBLE);
                    detailToolBar.setAlpha(slideOffset);
                    detailToolBar.setTranslationY(-bottomSheet.getTop() + detailToolBar.getHeight());
                } else {
                    detailToolBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Measures the toolbar with unspecified constraints (spec 0) each time, so it gives the
     * toolbar's own preferred height even before layout.
     */
    private int getToolbarHeight() {
        detailToolBar.measure(0, 0);
        return detailToolBar.getMeasuredHeight();
    }

    /**
     * Applies each park's visibility flag to its marker; markers are brought to the top only when
     * at least one is hidden.
     */
    @Override
    public void refreshMarkerVisibility(List<ParkingInfo> parkingInfos) {
        boolean allVisible = true;
        for (ParkingInfo pk : parkingInfos) {
            mapController.setMarkerVisible(pk.getParkId(), pk.isVisible());
            if (!pk.isVisible()) {
                allVisible = false;
            }
        }
        if (!allVisible) {
            mapController.bringMarkersToTop();
        }
    }

    /**
     * Does nothing while a detail has turned auto-collapse off; otherwise it also switches nested
     * scrolling off so the sheet stays collapsed until the next results.
     */
    @Override
    public void collapseList() {
        if (!listAutoCollapse) {
            return;
        }
        sheetCallback.setNestedScroll(false);
        listSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Adds or refreshes one marker per car park, stamps every touched marker with this pass's
     * timestamp and then removes the markers left with older stamps.
     */
    @Override
    public void renderParkingMarkers(List<ParkingInfo> parkingInfoList) {
        long timeStamp = System.currentTimeMillis();
        boolean allVisible = true;
        for (ParkingInfo pk : parkingInfoList) {
            int pkId = pk.getParkId();

            if (!pk.isVisible()) {
                allVisible = false;
            }

            // 如果存在同一个标记则更新时间戳，如果参数有改变则重新创建一个标记
            Bundle extraInfo;
            // A marker already on the map is kept when both its free-space count and nearest flag
            // match; it is then only restamped. Example: stored count 5 and new count 5 keeps it,
            // a new count of 4 or a null count removes and rebuilds it.
            if ((extraInfo = mapController.getMarkerExtraInfo(pkId)) != null) {
                int leftCount = extraInfo.getInt("left_space_num");
                boolean isNearest = extraInfo.getBoolean("is_nearest");
                if (Integer.valueOf(leftCount).equals(pk.getLeftParkingSpaceNum()) && isNearest == (pk.getIsNearest() == 1)) {
                    extraInfo.putLong("req_ts", timeStamp);
                    mapController.updateMarkerInfo(pkId, extraInfo);
                    continue;
                }
                // Other changed fields, such as the short or charge flags, do not trigger a
                // rebuild here; updateMarkers handles those for existing markers.
                mapController.removeMarker(pkId);
            }
            Bundle bundle = buildParkBundle(pk, timeStamp);
            BitmapDescriptor markerIcon = MarkerFactory.createMarkerIcon(getActivity(), pk.getIsShort() == 1, pk.getIsOnline() == 1,
                        pk.getLeftParkingSpaceNum(), false, pk.getParkingType(),
                    pk.getCanBeCharge() == 1, pk.getIsNearest() == 1);
            mapController.addMarker(Double.valueOf(pk.getLatitude()), Double.valueOf(pk.getLongitude()), markerIcon, bundle, pkId);
            mapController.setMarkerVisible(pkId, pk.isVisible());
        }

        // Runs after the loop so that every car park in this list already carries the new
        // timestamp.
        mapController.removeStaleMarkers(timeStamp);

        if (!allVisible) {
            mapController.bringMarkersToTop();
        }
    }

    @Override
    public void onMapCenterChanged(double latitude, double longitude) {

    }

    @Override
    public void onMapMoveStart() {
    }

    /**
     * Selects the tapped marker's icon first, then opens or reloads the detail for its park id.
     */
    @Override
    public void onMarkerClick(Bundle extraInfo) {
        updateMarkerSelected(extraInfo);
        int parkId = extraInfo.getInt("park_id");
        showParkingDetail(parkId);

        Analytics.onEvent(getActivity(), "park_details", "地图页停车场详情入口");
    }

    /**
     * Shows the resolved address in the search box and stores the city; the app's locate city is
     * only overwritten when the new city is non-empty and differs.
     */
    @Override
    public void onAddressResolved(String city, String address) {
        this.searchTv.setText(address);
        this.cityName = city;
        String myCurrentCity = AppConfigManager.getInstance(getActivity()).getLocateCity();
        if (!TextUtils.isEmpty(city) && !TextUtils.equals(myCurrentCity, city)) {
            AppConfigManager.getInstance(getActivity()).setLocateCity(city);
        }
    }

    /**
     * Builds the list adapter on the first call; after that, calls only notify the existing
     * adapter and do not give it the list passed in, and the row click reads from the list
     * captured on the first call.
     */
    @Override
    public void showParkingList(ArrayList<ParkingInfo> parkingList, boolean immediate) {
        if (parkingListView.getAdapter() != null) {
            parkingListView.getAdapter().notifyDataSetChanged();
        } else {
            CommonAdapter adapter = new CommonAdapter<ParkingInfo>(getActivity(), R.layout.parking_list_item_layout, parkingList) {
                @Override
                protected void convert(ViewHolder holder, final ParkingInfo item, int position) {
                    boolean isOnline = (item.getIsOnline() == 1);
                    holder.setText(R.id.parking_name_tv, item.getParkingName());
                    holder.setTextColor(R.id.parking_name_tv, getResources().getColor(isOnline ? android.R.color.black : R.color.form_title_text_color));
                    holder.setText(R.id.parking_addr_tv, item.getParkingAddr());
                    holder.setTextColor(R.id.parking_addr_tv, getResources().getColor(isOnline ? android.R.color.black : R.color.form_title_text_color));
                    holder.setText(R.id.left_parking_space_num_tv, isOnline ? getString(R.string.left_parking_space_num_format, item.getLeftParkingSpaceNum()) : getString(R.string.offline_state));
                    holder.setTextColor(R.id.left_parking_space_num_tv, getResources().getColor(isOnline ? R.color.form_title_text_color : R.color.form_light_gray));
                    String chargingRule = item.getChargingRule();
                    // A charging rule is shown with a leading separator, or as an empty text when
                    // there is none.
                    chargingRule = TextUtils.isEmpty(chargingRule) ? "" : "·" + chargingRule;
                    holder.setText(R.id.charging_rule_tv, chargingRule);
                    holder.setTextColor(R.id.charging_rule_tv, getResources().getColor(isOnline ? R.color.form_title_text_color : R.color.form_light_gray));
                    // Online parks get an attribute line joined with separators, for example
                    // bookable and rechargeable give "bookable·rechargeable"; offline parks hide
                    // the line and are drawn in grey.
                    if (isOnline) {
                        StringBuilder stringBuilder = new StringBuilder();
                        if (item.getCanBeBooked() == 1) {
                            stringBuilder.append(getString(R.string.attr_bookable));
                        }
                        if (item.canBeBaged()) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("·");
                            }
                            stringBuilder.append(getString(R.string.attr_bagable));
                        }
                        if (item.getCanBeCharge() == 1) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("·");
                            }
                            stringBuilder.append(getString(R.string.attr_rechargeable));
                        }
                        if (item.getSupportStaggerPeak() == 1) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("·");
                            }
                            stringBuilder.append(getString(R.string.attr_stagger_appointment));
                        }
                        holder.setVisible(R.id.parking_attrs_tv, true);
                        holder.setText(R.id.parking_attrs_tv, stringBuilder.toString());
                    } else {
                        holder.setVisible(R.id.parking_attrs_tv, false);
                    }
                    holder.setText(R.id.navi_img_tv, DistanceConverter.m2km(getResources(), item.getDistance()));
                    holder.setTextColor(R.id.navi_img_tv, getResources().getColor(isOnline ? android.R.color.black : R.color.form_title_text_color));
                    // Navigation is started from the row's distance text rather than from the
                    // whole row.
                    holder.setOnClickListener(R.id.navi_img_tv, (vw) -> {
                        Analytics.onEvent(getActivity(), "navigation", "停车场列表导航入口");
                        mapController.navigateToMarker(item.getParkId());
                    });
                }
            };
            adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                          @Override
                          public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                              // Looks up the marker's bundle by park id so the same selection path
                              // as a marker tap can be used.
                              ParkingInfo info = parkingList.get(position);
                              int parkId = info.getParkId();
                              Bundle extraInfo = mapController.getMarkerExtraInfo(parkId);
                              updateMarkerSelected(extraInfo);
                              showParkingDetail(parkId);
                              Analytics.onEvent(getActivity(), "park_details", "地图页停车场详情入口");
                          }

                          @Override
                          public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int positionn) {
                              return false;
                          }
                      }
            );
            // Wraps the adapter so a filter that leaves no rows shows the empty-after-filter
            // layout.
            EmptyWrapper wrapper = new EmptyWrapper(adapter);
            wrapper.setEmptyView(R.layout.empty_view_after_filter);
            parkingListView.setAdapter(wrapper);
        }
        // Only an immediate call with at least one result opens the list; otherwise the sheet
        // state is left to onNearbyCount.
        if (immediate && parkingList.size() > 0) {
            onNearbyCountChanged(parkingList.size());
        }
    }

    /**
     * Shows each action button on request and the button bar only if any is shown; the flag stored
     * in the tag lets the detail sheet's onSlide decide whether to bring the bar back.
     */
    @Override
    public void updateButtons(boolean needShowBagBtn, boolean needShowBookBtn, boolean needShowStaggerBtn) {
        bagButton.setVisibility(needShowBagBtn ? View.VISIBLE : View.GONE);
        bookButton.setVisibility(needShowBookBtn ? View.VISIBLE : View.GONE);
        staggerButton.setVisibility(needShowStaggerBtn ? View.VISIBLE : View.GONE);
        boolean needShowDetailBtnLayout = needShowBagBtn || needShowBookBtn || needShowStaggerBtn;
        detailBtnLayout.setVisibility(needShowDetailBtnLayout ? View.VISIBLE : View.GONE);
        // 用于控制按钮顶部动画
        detailBtnLayout.setTag(needShowDetailBtnLayout);
    }

    /**
     * Refreshes icons and bundles of markers that already exist, skipping parks without a marker,
     * and only when the free-space count or the short, online, charge or nearest flag differs from
     * the stored bundle.
     */
    @Override
    public void updateMarkers(List<ParkingInfo> parkingList) {
        Bundle selectedInfo = mapController.getSelectedExtraInfo();
        // With no selection the id is 0, so no park matches and every rebuilt icon is unselected.
        int selectedParkId = selectedInfo != null ? selectedInfo.getInt("park_id", 0) : 0;
        for (ParkingInfo pk : parkingList) {

            Bundle bundle = mapController.getMarkerExtraInfo(pk.getParkId());
            if (bundle == null) {
                continue;
            }
            // 更新参数，如果发生改变的话
            if (!Integer.valueOf(bundle.getInt("left_space_num")).equals(pk.getLeftParkingSpaceNum())
                    || pk.getIsShort() != (bundle.getBoolean("is_short") ? 1 : 0)
                    || pk.getIsOnline() != (bundle.getBoolean("is_offline") ? 0 : 1)
                    || pk.getCanBeCharge() != (bundle.getBoolean("can_charge") ? 1 : 0)
                    || pk.getIsNearest() != (bundle.getBoolean("is_nearest") ? 1 : 0)) {
                // The selected park keeps its selected icon; the bundle is then updated in place
                // so the next comparison sees the new values.
                BitmapDescriptor markerIcon = MarkerFactory.createMarkerIcon(getActivity(), pk.getIsShort() == 1, pk.getIsOnline() == 1,
                        pk.getLeftParkingSpaceNum(), pk.getParkId() == selectedParkId ? true : false, pk.getParkingType(),
                        pk.getCanBeCharge() == 1, pk.getIsNearest() == 1);

                bundle.putInt("left_space_num", pk.getLeftParkingSpaceNum() == null ? 0 : pk.getLeftParkingSpaceNum());
                bundle.putBoolean("is_short", pk.getIsShort() == 1);
                bundle.putBoolean("is_offline", pk.getIsOnline() == 0);
                bundle.putBoolean("can_charge", pk.getCanBeCharge() == 1);
                bundle.putBoolean("is_nearest", pk.getIsNearest() == 1);
                mapController.updateMarker(pk.getParkId(), markerIcon, bundle);
            }
        }
    }

    /**
     * Hiding the sheet here fires the detail callback's HIDDEN branch, which does the rest of the
     * teardown.
     */
    @Override
    public void onMapClick(double latitude, double longitude) {
        // A tap on the map dismisses an open detail and puts the pole image back.
        if (detailBottomSheet.isShown()) {
            detailSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            poleImage.setVisibility(View.VISIBLE);
            mapController.removeCenterMarker();
        }
    }

    @Override
    public void showNoCollectionToast() {
        ToastUtils.showShortToast(getActivity(), R.string.no_collection, false);
    }

    /**
     * Each location fix triggers a nearby search unless a detail is open, in which case the fix is
     * ignored entirely.
     */
    @Override
    public void onLocationChanged(double latitude, double longitude) {
        if (detailBottomSheet.isShown()) {
            return;
        }
        // Skipped while a search point is set, so the name picked on the search screen is not
        // replaced by a geocoded address.
        if (searchLatLng == null) {
            mapController.reverseGeocode(latitude, longitude);
        }
        updateSelectedMarker();
        presenter.searchNearby(latitude, longitude);
        // Turned back on after a search starts, so the presenter can collapse the list again once
        // no detail is open.
        listAutoCollapse = true;
    }

    /**
     * Stores the flag even when no menu exists yet; the icon is then applied when
     * onCreateOptionsMenu runs.
     */
    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collectMenuItem == null) {
            return;
        }
        collectMenuItem.setIcon(collected ? R.drawable.chk_collect_checked : R.drawable.chk_collect_unchecked);
    }

    @Override
    public void refreshList() {
        if (parkingListView.getAdapter() != null) {
            parkingListView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Also drops any search point, so the next location fix goes back to reverse geocoding.
     */
    @Override
    public void showSearchFail() {
        nearbyInfoTv.setText(R.string.nearby_search_fail);
        searchLatLng = null;
    }

    /**
     * Stores the count on the list sheet, updates the info text and enables nested scrolling only
     * when there are results; for a search point it also opens or collapses the list once.
     */
    @Override
    public void onNearbyCount(int count) {
        parkingListSheet.setTag(count);
        if (count == 0) {
            // Nested scrolling is turned off for zero results only while the peek height is still
            // the 88dp set at setup.
            if (listSheetBehavior.getPeekHeight() == dpToPx(88)) {
                sheetCallback.setNestedScroll(false);
            }
            nearbyInfoTv.setText(getString(R.string.no_parking_found_nearby));
        } else {
            sheetCallback.setNestedScroll(true);
            nearbyInfoTv.setText(getString(R.string.parking_found_nearby_format, count));
        }
        // A search point opens the list to match this count, then is cleared so later counts leave
        // the sheet alone.
        if (searchLatLng != null) {
            onNearbyCountChanged(count);
            searchLatLng = null;
        }
    }

    /**
     * Builds a popup of collected car parks next to the collection button. More than five
     * collections show only the first four plus an all-collections button, for example six give
     * four rows and the button; five or fewer show every row.
     */
    @Override
    public void showCollectionPopup(final List<Collection> collections) {
        LayoutInflater inflater = LayoutInflater.from(collectionButton.getContext());
        View popupRootView = inflater.inflate(R.layout.collection_shortcut_layout, null);

        RecyclerView recyclerView = popupRootView.findViewById(R.id.collection_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0,
                1, getResources().getColor(R.color.navigation_divider_line_color)));
        LinearLayout moreCollectionBtn = popupRootView.findViewById(R.id.all_collection_btn_layout);
        List<Collection> items = new ArrayList<>();
        if (collections.size() > 5) {
            moreCollectionBtn.setVisibility(View.VISIBLE);
            moreCollectionBtn.setOnClickListener(v -> {
                startActivity(new Intent(getActivity(), UserCollectionListActivity.class));
            });
            for (int i = 0; i < 4; i++) {
                items.add(collections.get(i));
            }
        } else {
            moreCollectionBtn.setVisibility(View.GONE);
            items.addAll(collections);
        }
        CommonAdapter<Collection> collectionCommonAdapter = new CommonAdapter<Collection>(getActivity(), R.layout.simple_collection_list_item, items) {
            @Override
            protected void convert(ViewHolder holder, Collection item, int position) {
                holder.setText(R.id.parking_name_tv, item.getParkingName());
                holder.setTextColor(R.id.parking_name_tv, getResources().getColor(item.isDelete() ? R.color.form_light_gray : com.hikvision.common.R.color.txt_black_color));
            }
        };
        collectionCommonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads from the full list, which matches because the shown rows are always its
                // leading entries; deleted car parks only show a toast, and either way the popup
                // is dismissed.
                Collection collection = collections.get(position);
                if (collection.isDelete()) {
                    ToastUtils.showShortToast(getActivity(), R.string.parking_delete, false);
                } else {
                    Analytics.onEvent(getActivity(), "park_details", "收藏停车场详情入口");
                    Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
                    intent.putExtra("park_id", collection.getParkId());
                    startActivity(intent);
                }
                collectionPopup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        recyclerView.setAdapter(collectionCommonAdapter);

        // Measured with unspecified constraints so the popup takes its natural size before it is
        // placed.
        popupRootView.measure(0, 0);
        collectionPopup = new PopupWindow(popupRootView, popupRootView.getMeasuredWidth(), popupRootView.getMeasuredHeight(), false);
        collectionPopup.setBackgroundDrawable(new ColorDrawable());
        collectionPopup.setOutsideTouchable(true);
        collectionPopup.setTouchable(true);
        collectionPopup.setFocusable(false);
        int[] location = new int[2];
        collectionButton.getLocationOnScreen(location);
        // Places the popup's bottom-right corner at the button's bottom-right, then moves it 7dp
        // further left and up.
        int offsetX = location[0] - (popupRootView.getMeasuredWidth() - collectionButton.getWidth()) - dpToPx(7);
        int offsetY = location[1] - (popupRootView.getMeasuredHeight() - collectionButton.getHeight()) - dpToPx(7);
        collectionPopup.showAtLocation(collectionButton, Gravity.NO_GRAVITY, offsetX, offsetY);
        if (Build.VERSION.SDK_INT >= 21) {
            collectionPopup.setElevation(7);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Request 100 comes from goSearch; a returned element sets the search point and shows its
     * name, and onResume then centres the map on it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                SearchElement element = (SearchElement) data.getSerializableExtra("search_element");
                if (element != null) {
                    searchLatLng = new LatLng(Double.valueOf(element.getLatitude()), Double.valueOf(element.getLongitude()));
                    searchTv.setText(element.getName());
                }
            }
        }
    }

    /**
     * The map controller is created and location initialised here, before onCreateView passes it
     * the map view and this fragment as callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mapController = new BaiduMapController(getActivity());
        mapController.initLocation();
    }

    /**
     * Rebuilt each time the detail sheet changes state: share and collect show only while the
     * detail is expanded, and the fragment's own collection control is hidden then and shown
     * otherwise.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.share_collection, menu);
        collectMenuItem = menu.getItem(0);
        // With no detail visible nothing about the group is changed, and the detail fragment is
        // not touched.
        if (detailBottomSheet.isShown()) {
            if (detailSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                menu.setGroupVisible(0, true);
                collectMenuItem.setIcon(collected ? R.drawable.chk_collect_checked : R.drawable.chk_collect_unchecked);
                detailFragment.setCollectionVisible(false);
            } else {
                menu.setGroupVisible(0, false);
                detailFragment.setCollectionVisible(true);
            }
        }
    }


    /**
     * The root view is inflated and wired only once and reused on later calls; it is detached from
     * any old parent first so it can be returned again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map_nearby_1, container, false);
            coordinatorLayout = rootView.findViewById(com.hikvision.common.R.id.coordinator);
            searchTv = rootView.findViewById(R.id.search_tv);
            searchTv.setOnClickListener(v -> {
                Analytics.onEvent(getContext(), "park_search");
                goSearch();
            });
            TextureMapView mapView = rootView.findViewById(R.id.mapview);
            mapController.initMap(mapView, this);
            poleImage = rootView.findViewById(R.id.pole_iv);

            typeFilterLayout = rootView.findViewById(R.id.parking_type_filter_layout);
            typeFilterLayout.setVisibility(UiConfig.isSpecialParkingType() ? View.VISIBLE : View.GONE);
            final CheckBox parkingLotCheckBox = rootView.findViewById(R.id.parking_lot_chk);
            final CheckBox roadSideCheckBox = rootView.findViewById(R.id.roadside_parking_chk);
            CompoundButton.OnCheckedChangeListener compoundButtonListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The two type checkboxes act as a pair: ticking one sets type 1 or 2 and
                    // unticks the other. That untick reaches the else branch, which resets to 0
                    // only when neither box is ticked.
                    if (isChecked) {
                        Analytics.onEvent(getActivity(), "park_filter_park_type", getString(buttonView.getId() == R.id.parking_lot_chk ? R.string.parking_lot : R.string.roadside_parking));
                        if (buttonView.getId() == R.id.parking_lot_chk) {
                            presenter.setParkingTypeFilter(1);
                            roadSideCheckBox.setChecked(false);
                        } else if (buttonView.getId() == R.id.roadside_parking_chk) {
                            presenter.setParkingTypeFilter(2);
                            parkingLotCheckBox.setChecked(false);
                        }
                    } else {
                        if (!parkingLotCheckBox.isChecked() && !roadSideCheckBox.isChecked()) {
                            presenter.setParkingTypeFilter(0);
                        }
                    }
                }
            };
            parkingLotCheckBox.setOnCheckedChangeListener(compoundButtonListener);
            roadSideCheckBox.setOnCheckedChangeListener(compoundButtonListener);

            bottomBtnLayout = rootView.findViewById(R.id.bottom_btn_layout);
            ImageButton resetLocationButton = rootView.findViewById(R.id.reset_location_bt);
            resetLocationButton.setOnClickListener(v -> {
                Analytics.onEvent(getActivity(), "map_reset_location");
                resetLocation();
            });
            collectionButton = rootView.findViewById(R.id.collection_bt);
            collectionButton.setOnClickListener(v -> {
                requireLogin(() -> {
                    Analytics.onEvent(getActivity(), "collection_list", "地图界面收藏入口");
                    presenter.loadCollections();
                });
            });
            // Order matters: initToggleViews reads views that initParkingList and the lookups
            // above have already found, and initDetailSheet must run before the detail sheet is
            // used.
            initParkingList();
            initDetailSheet();
            initToggleViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapController.destroy();
    }

    /**
     * Share and collect are forwarded to the detail fragment; the menu only shows them while the
     * detail is expanded.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share:
                detailFragment.onShareClick();
                return true;
            case R.id.collection:
                detailFragment.onCollectClick();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Pauses the map and stops both location updates and the presenter's periodic refresh,
     * matching what onResume starts.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapController.onPause();
        mapController.stopLocating();
        presenter.stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
        mapController.onResume();
        mapController.startLocating();
        // With a search point the map is centred there; otherwise the presenter refresh starts
        // with a 0L argument.
        if (searchLatLng != null) {
            mapController.setCenter(searchLatLng.latitude, searchLatLng.longitude);
        } else {
            presenter.startRefresh(0L);
        }
    }

    @Override
    public MapNearbyPresenter createPresenter() {
        return new MapNearbyPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    /**
     * Clears every marker on the map.
     */
    public void onMapRelease() {
        mapController.clearMarkers();
    }

    /**
     * Returns true when a detail was open and has been asked to hide, so the caller treats the
     * back press as consumed.
     */
    public boolean handleBackPress() {
        if (detailBottomSheet.isShown()) {
            detailSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }
        return false;
    }

    /**
     * Hands the guide to showGuide, which builds it on each call and leaves the show-once decision
     * to GuideStore.
     */
    @Override
    public void showGuideIfNeeded() {
        showGuide();
    }


}
