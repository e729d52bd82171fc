// Stand-in for UpdatePlugin's WifiFirstStrategy: on Wi-Fi the package downloads quietly and the app is
// asked to install it; otherwise the user is asked first, sees the download and it installs at once.
package org.lzh.framework.updatepluginlib.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.UpdateContext;

public class WifiFirstStrategy implements UpdateStrategy {

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) UpdateContext.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public boolean isShowUpdateDialog(Update update) {
        return !isWifi();
    }

    @Override
    public boolean isShowDownloadDialog() {
        return !isWifi();
    }

    @Override
    public boolean isAutoInstall() {
        return !isWifi();
    }
}
