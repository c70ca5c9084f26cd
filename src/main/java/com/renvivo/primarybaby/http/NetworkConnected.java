/*
 * Answers connectivity questions through the ConnectivityManager system service, which each method
 * looks up again from the given Context. isNetworkConnected checks the active network, and
 * offState reuses it, showing a short toast when there is no connection. The Wi-Fi and mobile
 * checks read one network type whether or not it is the active one, and getConnectedType reports
 * the type of the active network. A null context is handled two ways: the first two methods throw
 * NullPointerException, while the others return false or -1.
 */
package com.renvivo.primarybaby.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.renvivo.primarybaby.parents.R;

/**
 * 该类描述:用于判断本系统中网络的状态
 */
public class NetworkConnected {

    /**
     * 方法描述：判断网络是否有效
     *
     * @param context Context
     * @return boolean 有效为true，无效为false
     */
    public static boolean isNetworkConnected(Context context) {

        if (context == null) {
            throw new NullPointerException();
        }

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        // isAvailable means a connection is possible, not that one is already established.
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }

    /**
     * 方法描述：判断网络是否断开（网络断开时弹出提示）
     *
     * @param context Context
     * @return boolean 网络断开为true，有效为false
     */
    public static boolean offState(Context context) {

        if (context == null) {
            throw new NullPointerException();
        }

        // The inverse of isNetworkConnected, so true here means disconnected.
        boolean res = !isNetworkConnected(context);
        if (res) {
            // Toast needs a thread with a Looper, such as the main thread, so offState should be
            // called from one.
            Toast.makeText(context, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
        return res;
    }

    /**
     * 方法描述：判断WIFI网络是否有效
     *
     * @param context Context
     * @return boolean 有效为true，无效为false
     */
    public static boolean isWifiConnected(Context context) {

        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Asks for the Wi-Fi network by its type, so this can be true even while mobile data
            // is the active network.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 方法描述：判断 MOBILE 网络是否有效
     *
     * @param context Context
     * @return boolean有效为true，无效为false
     */
    public static boolean isMobileConnected(Context context) {

        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 方法描述：获取当前网络链接的类型信息
     *
     * @param context Context
     * @return TYPE_MOBILE 为2g3g网络，TYPE_WIFI为wifi网络，无可用网络时为-1
     * @see ConnectivityManager #TYPE_MOBILE,#TYPE_WIFI,#TYPE_WIMAX,#TYPE_ETHERNET,
     * #TYPE_BLUETOOTH, or other types defined by ConnectivityManager
     */
    public static int getConnectedType(Context context) {

        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Only an available active network yields a type, for example
            // ConnectivityManager.TYPE_WIFI; a null context, no active network or an unavailable
            // one all give -1.
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

}
