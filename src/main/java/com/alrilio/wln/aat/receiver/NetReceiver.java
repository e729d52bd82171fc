/*
 * On each broadcast, shows a short toast naming the connection in use. Mobile data is checked
 * before WiFi, so if both report connected, only the mobile toast appears.
 */
package com.alrilio.wln.aat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (gprs != null && gprs.isConnected()) {
            Toast.makeText(context, "当前为数据网络", Toast.LENGTH_SHORT).show();
        } else if (wifi != null && wifi.isConnected()) {
            Toast.makeText(context, "当前为WiFi连接", Toast.LENGTH_SHORT).show();
        }
        // This check is separate from the branches above, so the no-network toast shows whenever
        // there is no active network, whatever the per-type results were.
        if (info == null) {
            Toast.makeText(context, "当前为无网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}
