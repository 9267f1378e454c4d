/*
 * Answers connectivity checks from Android's ConnectivityManager, treating the active network as
 * connected while it is connected or still connecting, and as disconnected when there is none.
 */
package com.cloud.api.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectionChecker implements NetworkChecker {
    private final Context context;

    public NetworkConnectionChecker(Context context) {
        // Keeps the application context rather than the one passed in, so holding this checker
        // does not keep a shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    @Override public boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
