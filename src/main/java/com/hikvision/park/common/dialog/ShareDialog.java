/*
 * Bottom-anchored dialog that builds one share text from its arguments and sends it to WeChat as
 * plain text through JShare. A share_type of 1 uses park_name; any other value recommends the app
 * by its own name. The window is placed and sized in onStart, once the dialog's window exists.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.park.jiangmen.R;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

/**
 * 分享对话框：参数 share_type（1 停车场，2 推荐本应用）、park_id、park_name，经分享SDK分享到微信
 */
public class ShareDialog extends BaseDialogFragment {

    public ShareDialog() {
        setStyle(STYLE_NORMAL, R.style.BlankDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_share, container, false);
        // requireArguments throws IllegalStateException if no arguments were set.
        Bundle args = requireArguments();
        // Example: share_type 1 with park_name "X" gives the parking text naming X; 2, or a
        // missing key read as 0, gives the app recommendation. park_id is not read here.
        String text = args.getInt("share_type") == 1
                ? getString(R.string.share_parking_format, args.getString("park_name"))
                : getString(R.string.recommend_app_format, getString(com.hikvision.common.R.string.app_name));
        ((TextView) rootView.findViewById(R.id.share_title_tv)).setText(getString(R.string.share_to) + "\n" + text);
        rootView.findViewById(R.id.share_wechat_tv).setOnClickListener(v -> {
            ShareParams params = new ShareParams();
            params.setShareType(Platform.SHARE_TEXT);
            params.setText(text);
            // A null action listener means the share result is not reported; the dialog closes as
            // soon as the call returns.
            JShareInterface.share(Wechat.Name, params, null);
            dismiss();
        });
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so both checks guard the
        // window calls. Setting the layout here, after the dialog's own setup, keeps the full
        // width.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
