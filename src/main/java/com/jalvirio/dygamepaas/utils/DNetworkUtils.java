/*
 * Reports the device's network state in two ways: a one-off check that sorts the active network
 * into none, Wi-Fi or mobile, and a listener on the default network that turns each change into a
 * connected or disconnected call. The connected call reuses the one-off check, so the type it
 * passes is read from the active network at the moment the system callback runs, not from the
 * network the callback names.
 */
package com.jalvirio.dygamepaas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.jalvirio.dygamepaas.constant.DStaticConstants;

/**
 * 网络状态工具
 */
public class DNetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN
    }

    public interface OnNetworkStatusChangedListener {
        void onConnected(NetworkType networkType);

        void onDisconnected();
    }

    /**
     * 当前连接类型：0 无网络，1 Wi-Fi，2 移动网络。Other connected types count as 0.
     */
    public static int decideConnetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null info means no active network, and an active but unconnected one counts the same,
        // so both give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 0;
    }

    /**
     * Listens to the default network of the app context set by DManager.init. The listener is
     * called on the system's network callback thread.
     */
    public static void registerNetworkStatusChangedListener(final OnNetworkStatusChangedListener listener) {
        final Context context = DStaticConstants.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                int type = decideConnetType(context);
                // Any result other than 1 or 2 becomes NETWORK_UNKNOWN, including a 0 when the
                // active network info does not yet report a connection.
                listener.onConnected(type == 1 ? NetworkType.NETWORK_WIFI
                        : type == 2 ? NetworkType.NETWORK_MOBILE : NetworkType.NETWORK_UNKNOWN);
            }

            @Override
            public void onLost(Network network) {
                listener.onDisconnected();
            }
        });
    }
}
