/*
 * Hosts three tabs in one container and swaps them from a radio group. The checked button's index
 * picks the tab; the leaving tab's fragment is detached, and the chosen one is reattached when
 * found by its tag or created otherwise. On setup it selects tab 0 and opens the permission
 * description screen while the first-open flag is true. It also fetches the app config and saves
 * it, logging any error.
 */
package com.hikvision.park.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.AppConfigManager;
import com.cloud.api.CloudApiClient;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.main.home.HomeFragment;
import com.hikvision.park.main.map.MapNearbyFragment;
import com.hikvision.park.main.mine.MineFragment;
import com.hikvision.park.permissiondesc.PermissionDescriptionActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 主页面：首页、地图、我的三个标签。切换时离开的标签页暂停并保留，回来时恢复。
 * 首次打开应用时在上面打开权限说明页；每次打开时查询应用配置并保存
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_IDS = {R.id.home_tab_rb, R.id.map_tab_rb, R.id.mine_tab_rb};

    private RadioGroup tabGroup;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to detach.
     */
    private int currentTab = -1;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void setupViews() {
        tabGroup = findViewById(R.id.main_tab_rg);
        // Checking a button reaches showTab only through this listener; switchTab just checks the
        // button.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        // Must come after the listener is set, or tab 0 would be checked without its fragment
        // being shown.
        switchTab(0);
        // This code only reads the flag, which defaults to true; while it stays true the
        // permission screen opens on each setup.
        if ((boolean) SPUtils.get(this, "IS_FIRST_OPEN_APP", true)) {
            startActivity(new Intent(this, PermissionDescriptionActivity.class));
        }
        disposables.add(CloudApiClient.getInstance(this).fetchAppConfig().subscribe(
                appConfig -> AppConfigManager.getInstance(this).saveAppConfig(appConfig), PLog::e));
    }

    /**
     * 切换到第index个标签：0 首页，1 地图，2 我的
     */
    public void switchTab(int index) {
        ((RadioButton) findViewById(TAB_IDS[index])).setChecked(true);
    }

    private void showTab(int index) {
        // Checking the already shown tab again builds no transaction.
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentTab >= 0) {
            transaction.detach(fm.findFragmentByTag(tag(currentTab)));
        }
        Fragment fragment = fm.findFragmentByTag(tag(index));
        if (fragment == null) {
            transaction.add(R.id.ui_container, createTab(index), tag(index));
        } else {
            transaction.attach(fragment);
        }
        // commitNow applies the change at once, so currentTab matches the attached fragment before
        // any later switch.
        transaction.commitNow();
        currentTab = index;
    }

    private static String tag(int index) {
        return "main_tab_" + index;
    }

    private static Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new MapNearbyFragment();
            case 2:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
