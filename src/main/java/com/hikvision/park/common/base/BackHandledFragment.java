/*
 * Requires its host activity to implement BackHandledInterface, and on every start registers
 * itself with the host as the fragment that handles back presses. Whichever instance started last
 * is the one the host holds.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;

/**
 * <p>
 * 功能说明：封装了可以处理Back Press的Fragment
 * </p>
 */

public abstract class BackHandledFragment extends BaseFragment {

    private BackHandledInterface backHandledHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked in onCreate so a wrong host fails at once with ClassCastException rather than at
        // the first back press.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException(
                    "Hosting Activity must implement BackHandledInterface");
        }
        this.backHandledHost = (BackHandledInterface) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        backHandledHost.setBackHandledFragment(this);
    }


}
