/*
 * Builds the offline map manager screen as two tabbed pages in a ViewPager. The download manager
 * page comes first and the city list second. The two pages are linked so that a download confirmed
 * in the city list is reported to the download manager through CityDownloadListener. Both pages
 * are created again each time the view is built.
 */
package com.hikvision.park.setting.offlinemap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.ViewPagerFragmentAdapter;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.setting.offlinemap.citylist.OfflineMapCityListFragment;
import com.hikvision.park.setting.offlinemap.download.OfflineMapDownloadManagerFragment;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapManagerFragment extends BaseFragment {

    private ViewPagerFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_manager, container, false);

        OfflineMapDownloadManagerFragment mgrFragment = new OfflineMapDownloadManagerFragment();
        OfflineMapCityListFragment cityListFragment = new OfflineMapCityListFragment();
        // The download manager fragment becomes the city list's listener. This is the only place
        // the two pages are connected.
        cityListFragment.setCityDownloadListener(mgrFragment);

        List<Fragment> list = new ArrayList<>();
        list.add(mgrFragment);
        list.add(cityListFragment);
        List<String> titleList = new ArrayList<>();
        // Titles are added in the same order as the fragments: index 0 is the download manager and
        // index 1 is the city list.
        titleList.add(getString(R.string.download_manager));
        titleList.add(getString(R.string.city_list));
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), list, titleList);

        ViewPager vp = view.findViewById(R.id.viewpager);
        vp.setAdapter(pagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // setupWithViewPager creates one tab for each adapter page, using the page titles.
        // MODE_FIXED spreads the two tabs evenly across the width.
        tabLayout.setupWithViewPager(vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.offline_map_manager));
        super.onResume();
    }

}
