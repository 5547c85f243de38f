/*
 * Keeps a lazily created singleton that caches whether the active network is connected. init
 * fetches the ConnectivityManager, reads the state once, and then reads it again whenever any
 * network appears or is lost. isConnected only returns the cached flag, which stays false until
 * init has run.
 */
package com.dorvalia.common.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

/**
 * 网络状态监听：记录当前是否联网
 */
public class NetWorkMonitorManager {
    private static NetWorkMonitorManager instance;
    private ConnectivityManager connectivityManager;
    private boolean connected;

    public static NetWorkMonitorManager getInstance() {
        if (instance == null) {
            instance = new NetWorkMonitorManager();
        }
        return instance;
    }

    public void init(Application application) {
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        update();
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        update();
                    }

                    @Override
                    public void onLost(Network network) {
                        update();
                    }
                });
    }

    private void update() {
        // The active network is read again instead of using the callback's network, so losing one
        // of several networks leaves the flag set while another stays active.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
    }

    public boolean isConnected() {
        return connected;
    }
}
