/*
 * Backs the offline-map settings screen with two controls. A checkbox stores the "update under
 * Wi-Fi" preference and, on each change, either starts OfflineMapUpdateService or asks it to stop.
 * A button swaps in OfflineMapManagerFragment, where cities are picked and downloads are watched.
 * The preference is read once when the view is built and is written on every toggle. Nothing else
 * is shared between the two controls.
 */
package com.hikvision.park.setting.offlinemap;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hikvision.common.util.AppUtils;
import com.hikvision.common.util.NetworkUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.jiangmen.R;

public class OfflineMapMainFragment extends BaseFragment {

    private OfflineMapManagerFragment managerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_main, container, false);

        // The default is the Boolean false, so a preference that has never been saved shows the
        // box unchecked, and the stored value is cast back to Boolean.
        boolean updateFlag = (Boolean) SPUtils.get(getActivity(), "UPDATE_OFFLINE_MAP_UNDER_WIFI", false);
        CheckBox checkBox = view.findViewById(R.id.update_under_wifi_chk);
        // The box is checked before the listener is attached, so restoring the saved state does
        // not start or stop the service by itself.
        checkBox.setChecked(updateFlag);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved before any network check, so it persists even when nothing
                // can be started right now.
                SPUtils.put(getActivity(), "UPDATE_OFFLINE_MAP_UNDER_WIFI", isChecked);
                FragmentActivity context = getActivity();
                if (isChecked) {
                    // Turning the option on starts the update service at once only when Wi-Fi is
                    // connected. Otherwise this handler starts nothing.
                    if (NetworkUtils.isWifiConnected(context)) {
                        Intent startIntent = new Intent(getActivity(), OfflineMapUpdateService.class);
                        getActivity().startService(startIntent);
                    }
                } else {
                    // Turning the option off sends a broadcast with this action rather than
                    // calling stopService. The broadcast goes out only when a service with this
                    // class name is found running.
                    boolean isRunning = AppUtils.isServiceRunning(context, OfflineMapUpdateService.class.getName());
                    if (isRunning) {
                        Intent stopIntent = new Intent();
                        stopIntent.setAction("com.hikvision.park.update.off");
                        getActivity().sendBroadcast(stopIntent);
                    }
                }
            }
        });

        Button openManagerBtn = view.findViewById(R.id.offline_map_manager_btn);
        openManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // A fresh manager fragment replaces whatever fills ui_container. Adding the
                // transaction to the back stack lets Back return to this screen.
                managerFragment = new OfflineMapManagerFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.ui_container, managerFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it is restored when Back brings this screen back
        // from the manager screen.
        setToolbarTitle(getString(R.string.offline_map));
        super.onResume();
    }
}
