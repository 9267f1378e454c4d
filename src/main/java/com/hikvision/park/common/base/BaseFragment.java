/*
 * Base fragment that gets the user session in onCreate and reports page start and end to Analytics
 * under its class name on resume and pause. It also offers a toolbar-title helper, and a default
 * back handler that returns false so BaseActivity falls through to its own back handling.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.util.UserSessionManager;
import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 功能说明：BaseFragment
 * </p>
 */
@SuppressWarnings("unused")
public abstract class BaseFragment extends Fragment implements BackPressHandler {

    protected UserSessionManager userSession;

    /**
     * Works only after the view exists: with no view, or no toolbar in it, nothing happens. The
     * host must be an AppCompatActivity, and the toolbar becomes its support action bar on every
     * call.
     */
    protected void setToolbarTitle(String title) {
        View rootView = getView();
        if (rootView != null) {
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
                TextView titleTv = toolbar.findViewById(R.id.title);
                if (titleTv != null) {
                    titleTv.setText(title);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication globalApplication = (GlobalApplication) getActivity().getApplication();
        userSession = UserSessionManager.getInstance(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(getActivity(), getClass().getSimpleName());
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

}
