/*
 * Fragment version of the activity base view: toasts and one loading dialog. Each call is guarded
 * for a fragment that is not attached, because getContext and getActivity then return null. In
 * that case the toast or dialog is skipped and nothing is thrown.
 */
package com.hikvision.park.common.base;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.dialog.LoadingDialog;

/**
 * Fragment形式的View，提供提示和加载框
 */
public abstract class MvpFragmentBaseView extends Fragment implements BaseView {

    private LoadingDialog loadingDialog;

    @Override
    public void showToast(String msg, boolean success) {
        if (getContext() != null) {
            ToastUtils.showShortToast(getContext(), msg, success);
        }
    }

    /**
     * Alias of showToast, so a message sent while the fragment is detached is dropped in the same
     * way.
     */
    public void showMessage(String msg, boolean success) {
        showToast(msg, success);
    }

    @Override
    public void showLoadingDialog() {
        // A second call before dismiss does nothing, so overlapping requests share one dialog.
        if (getActivity() != null && loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getActivity(), "", true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
