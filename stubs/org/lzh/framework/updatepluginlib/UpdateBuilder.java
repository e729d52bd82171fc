// Stand-in for UpdatePlugin's UpdateBuilder: asks the check URL for the newest version, parses the
// answer, and when it is newer than the installed app asks the user (per the strategy), downloads the
// package and installs it or hands it to the InstallNotifier.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.base.InstallNotifier;
import org.lzh.framework.updatepluginlib.base.InstallStrategy;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.UpdateContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class UpdateBuilder {
    private static final String TAG = "UpdateBuilder";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final UpdateConfig mConfig;
    private long mRetryMillis = -1;

    private UpdateBuilder(UpdateConfig config) {
        mConfig = config;
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder(UpdateConfig.getConfig());
    }

    /** Checks once. */
    public void check() {
        final CheckEntity entity = mConfig.getCheckEntity();
        UpdateContext.app();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response;
                try {
                    response = request(entity);
                } catch (IOException e) {
                    Log.w(TAG, "update check failed", e);
                    if (mRetryMillis > 0) {
                        MAIN.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                check();
                            }
                        }, mRetryMillis);
                    }
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(response);
                    }
                });
            }
        }).start();
    }

    /** Checks now and again every given number of seconds while the check cannot reach the server. */
    public void checkWithDaemon(long seconds) {
        mRetryMillis = seconds * 1000;
        check();
    }

    private static String request(CheckEntity entity) throws IOException {
        StringBuilder query = new StringBuilder();
        Map<String, String> params = entity.getParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        boolean post = "POST".equalsIgnoreCase(entity.getMethod());
        String url = entity.getUrl();
        if (!post && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                return bytes.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private void onResponse(String response) {
        Update update;
        try {
            update = mConfig.getUpdateParser().parse(response);
        } catch (Exception e) {
            Log.w(TAG, "update answer not understood", e);
            return;
        }
        Application app = UpdateContext.app();
        int installed;
        try {
            installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        if (update == null || update.getVersionCode() <= installed) {
            return;
        }
        final Update found = update;
        UpdateStrategy strategy = mConfig.getUpdateStrategy();
        Activity activity = UpdateContext.topActivity();
        if (strategy.isShowUpdateDialog(found) && activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本：" + found.getVersionName())
                    .setMessage(found.getUpdateContent())
                    .setCancelable(!found.isForced())
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(found);
                        }
                    });
            if (!found.isForced()) {
                builder.setNegativeButton("以后再说", null);
            }
            builder.show();
        } else {
            download(found);
        }
    }

    private void download(final Update update) {
        Application app = UpdateContext.app();
        File parent = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        final File file = new File(new File(parent, "update"), "update_" + update.getVersionCode() + ".apk");
        Activity activity = UpdateContext.topActivity();
        final ProgressDialog progress;
        if (mConfig.getUpdateStrategy().isShowDownloadDialog() && activity != null) {
            progress = new ProgressDialog(activity);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMessage("正在下载新版本…");
            progress.setCancelable(false);
            progress.setMax(100);
            progress.show();
        } else {
            progress = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                file.getParentFile().mkdirs();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(update.getUpdateUrl()).openConnection();
                    final long total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (progress != null && total > 0) {
                                final int percent = (int) (read * 100 / total);
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.setProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    done = true;
                } catch (IOException e) {
                    Log.w(TAG, "update download failed", e);
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final boolean downloaded = done;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        if (downloaded) {
                            onDownloaded(update, file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    private void onDownloaded(Update update, String filename) {
        InstallNotifier notifier = mConfig.getInstallNotifier();
        Activity activity = UpdateContext.topActivity();
        if (!mConfig.getUpdateStrategy().isAutoInstall() && notifier != null && activity != null) {
            notifier.show(activity, update, filename);
            return;
        }
        InstallStrategy install = mConfig.getInstallStrategy();
        if (install != null) {
            install.install(activity != null ? activity : UpdateContext.app(), filename, update);
        }
    }
}
