/*
 * Startup screen that records the installed version code, picks a storage directory and then
 * checks the server for an update in the background. If a newer version is reported, a dialog
 * offers to download it. The APK is streamed to external storage, with progress passed to a
 * main-thread handler, and is installed only if its package name and signatures match the running
 * app. Otherwise, or after a non-forced update is declined or fails, a delayed step marks first
 * launch, uploads any saved error log and routes to the guide or main screen. versionCode must be
 * read before UpdateTask runs, because checkVersion sends it to the server.
 */
package com.alrilio.wln.aat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.analytics.core.PageTracker;
import com.squareup.okhttp.Request;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.config.ApiConfig;
import com.alrilio.wln.aat.util.CacheStore;
import com.alrilio.wln.aat.util.FileUtil;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.NetworkUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.util.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends ActivitySupport {

    /**
     * Stays -1 if the package lookup fails. Otherwise it is the installed code, which is sent to
     * the update server, compared with the server's code and compared with the stored
     * last-launched code.
     */
    int versionCode = -1;
    Intent intent;
    Activity activity;
    /**
     * Only set to false here. When true, it lets a differing stored version code reset the
     * first-launch flag in checkErrorLogAndEnter.
     */
    boolean versionChanged;
    /**
     * Carries toast text from the log-upload callback back to the main thread.
     */
    ResultHandler resultHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item01);
        // Built on the UI thread so its messages are handled there. The handler holds the activity
        // only through a weak reference.
        resultHandler = new ResultHandler(this);
        PageTracker.setActivityTracking(false);
        activity = this;
        versionChanged = false;

        try {
            // The code is saved to deviceStore before the update check and the log step read it.
            versionCode = activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            deviceStore.setCurrentVersionCode(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //选择有更大容量的存储路径
        chooseStoragePath();

        // Must come after activity is assigned, because the task's ProgressDialog field is built
        // from it. Its result decides between the update dialog and checkErrorLogAndEnter, which
        // are the only ways on to the next screen.
        new UpdateTask().execute();
    }


    /**
     * 检测错误日志，是否上传日志
     */
    private void checkErrorLogAndEnter() {
        //方法，该方法是延迟一定的时间，再去执行某个动作
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A stored 0 means no launch has been recorded. For example, on a fresh install 0
                // sets the first-launch flag and saves the current code, so enterApp opens the
                // guide.
                int lastVersionCode = deviceStore.getLastVersionCode();
                if (lastVersionCode == 0 || (lastVersionCode != versionCode && versionChanged)) {
                    deviceStore.setFirstLaunch(true);
                    deviceStore.setLastVersionCode(versionCode);
                }

                // With no usable storage there is no log to look for, so the app is entered
                // directly.
                if (FileUtil.isStorageAvailable()) {
                    try {
                        // enterApp runs before the upload starts, so the splash finishes at once
                        // and the upload result arrives later only as a toast through
                        // resultHandler.
                        if (new File(FileUtil.getRootPath(SplashActivity.this) + "/log/aat_error").exists()) {
                            enterApp();
                            String errorLog = FileUtil.readFile(FileUtil.getRootPath(SplashActivity.this) + "/log/aat_error", "GBK");
                            Map<String, String> params = buildCommonParams();
                            params.put("description", "提分端错误异常");
                            params.put("msg", errorLog);

                            HttpHelper.request("https://www.service.example/AatApi/Default/setErrorLog", params, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String body) {
                                    JSONObject bodyObject = JSON.parseObject(body);
                                    // A status of "1" means success. Any other status is reported
                                    // as a failure whose text is the server's data field.
                                    if (!bodyObject.getString("status").equals("1")) {
                                        Message message = Message.obtain();
                                        message.what = 1;
                                        message.obj = bodyObject.getString("data");
                                        resultHandler.sendMessage(message);
                                    } else {
                                        String success = bodyObject.getString("data");
                                        Message message = Message.obtain();
                                        message.what = 0;
                                        message.obj = success;
                                        resultHandler.sendMessage(message);
                                    }
                                }

                                @Override
                                public void onFailure(Request response, Exception e) {
                                    // A failure is shown only when the device has no network
                                    // connection. Other request failures pass silently.
                                    if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                                        Message message = Message.obtain();
                                        message.what = 1;
                                        message.obj = getString(R.string.check_net);
                                        resultHandler.sendMessage(message);
                                    }
                                }
                            });
                        } else {
                            enterApp();
                        }
                    } catch (Exception e) {
                        // Exceptions from reading the file or building the request are only
                        // printed.
                        e.printStackTrace();
                    }
                } else {
                    enterApp();
                }
            }
        }, 1000);
    }

    /**
     * 检测错误日志方法
     */
    private static class ResultHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a finished splash screen in memory.
         */
        private WeakReference<SplashActivity> w;

        private ResultHandler(SplashActivity splashActivity) {
            w = new WeakReference<SplashActivity>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity splashActivity = w.get();
            // what 0 shows the server's success text. what 1 shows the failure text, or a default
            // message when obj is null.
            switch (msg.what) {
                case 0:
                    ToastUtil.show(ToastUtil.getContext(), msg.obj.toString());
                    break;
                case 1:
                    ToastUtil.show(ToastUtil.getContext(), msg.obj != null ? msg.obj.toString() : "提交错误日志失败");
                    break;
            }
        }

    }

    private void enterApp() {
        if (deviceStore.isFirstLaunch()) {
            // Total memory under 1000 MB marks the device as low-memory. For example, 786432 kB
            // becomes 768 MB, which sets the flag. A failed read returns 0, which also sets it.
            if (readMemTotalMb() < 1000)
                deviceStore.setLowMemory(true);

            intent = new Intent(getApplicationContext(), GuideViewActivity.class);
            startActivity(intent);
            // Both branches finish the splash so that Back does not return to it.
            finish();
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 检测版本更新方法
     */
    class UpdateTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * These fields are filled by checkVersion on the background thread and read later on the
         * UI thread by the dialog and the download.
         */
        String versionName;
        String updateContent = "更新内容：\n";
        String fileUrl;
        int newVersionCode;
        /**
         * Stays -1 until parsed. With 0, cancel remembers the version so it is not offered again.
         * With 1, cancel forgets it. With 2, the dialog is labelled forced and cancel closes the
         * app.
         */
        int updateType = -1;
        File apkFile;

        /**
         * Built when the task is constructed, so activity must already be set.
         */
        ProgressDialog progressDialog = new ProgressDialog(activity);

        public UpdateTask() {
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
        }

        /**
         * 下载安装包apk方法
         */
        private void downloadApk(final String url) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The file name is the text after the last slash. For example, ".../aat_2.apk"
                    // gives "aat_2.apk".
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    OutputStream output = null;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setReadTimeout(5 * 1000);
                        // The APK goes into an "Aat" folder on external storage, not into the path
                        // chosen by chooseStoragePath.
                        File s = new File(Environment.getExternalStorageDirectory() + "/Aat");
                        conn.getContentLength();
                        if (!s.exists()) s.mkdir();
                        apkFile = new File(Environment.getExternalStorageDirectory() + "/Aat/"
                                + fileName);

                        // Any earlier file with the same name is replaced by a fresh empty one
                        // before writing.
                        if (apkFile.exists()) apkFile.delete();

                        apkFile.createNewFile();
                        InputStream input = conn.getInputStream();
                        // The bar's maximum is the byte length reported by the server.
                        progressDialog.setMax(conn.getContentLength());
                        output = new FileOutputStream(apkFile);
                        byte data[] = new byte[1024];
                        int count = 0;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                            Message message = Message.obtain();
                            message.what = 0;
                            message.arg1 = 1024;
                            progressHandler.sendMessage(message);
                        }
                        output.flush();
                    } catch (IOException e) {
                        // Any IO failure during connect or copy sends what 2, which shows the
                        // failure and moves on.
                        progressHandler.sendEmptyMessage(2);
                        e.printStackTrace();
                    } finally {
                        if (output != null)
                            try {
                                output.close();
                                // Completion is signalled only after the stream closes, so the
                                // handler checks a fully written file.
                                progressHandler.sendEmptyMessage(1);
                            } catch (IOException e) {
                                progressHandler.sendEmptyMessage(2);
                                e.printStackTrace();
                            }
                    }
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return checkUpdate(params);
        }

        /**
         * Created while the task is built on the UI thread, so messages from the download thread
         * are handled on the main thread. what 0 advances progress, 1 verifies and installs, and 2
         * reports failure.
         */
        Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        progressDialog.setProgress(progressDialog.getProgress() + msg.arg1);
                        break;
                    case 1:
                        // The installer is opened only for an archive that passes the package and
                        // signature check.
                        if (apkFile != null && isSignedLikeThisApp(apkFile)) {
                            installApk();
                        } else {
                            showDownloadFailed();
                        }
                        break;
                    case 2:
                        showDownloadFailed();
                        break;
                }
            }
        };

        protected Boolean checkUpdate(Void... voids) {
            return checkVersion();
        }

        /**
         * 校验安装包与当前应用包名及签名一致
         */
        private boolean isSignedLikeThisApp(File file) {
            PackageManager pm = getPackageManager();
            // Reads the package name and signing certificates from the downloaded archive without
            // installing it.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, carries no signatures or declares another
            // package name.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                // Arrays.equals compares the signatures element by element in order, so both lists
                // must match exactly.
                return Arrays.equals(archive.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleUpdateResult(result);
        }


        /**
         * 根据检查结果弹出更新对话框或继续进入应用
         */
        protected void handleUpdateResult(Boolean result) {
            // The superclass hook is called here because onPostExecute delegates to this method.
            super.onPostExecute(result);
            if (result) {
                showUpdateDialog();
            } else {
                checkErrorLogAndEnter();
            }
        }


        //检查是否需要版本更新
        private Boolean checkVersion() {
            try {
                // A device ID is stored only once. It is the telephony device ID, or the current
                // time in milliseconds when that is empty.
                if (TextUtils.isEmpty(deviceStore.getDeviceId())) {
                    TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId = mTm.getDeviceId();
                    deviceId = TextUtils.isEmpty(deviceId) ? String.valueOf(System.currentTimeMillis()) : deviceId;
                    deviceStore.setDeviceId(deviceId);
                }
                String result = HttpUtil.get(activity, ApiConfig.UPDATE_URL,
                        "&versionCode=" + versionCode);
                JSONObject data;
                try {
                    JSONObject resultObject = JSON.parseObject(result);
                    data = resultObject.getJSONObject("data");
                    updateContent += data.getString("updateContent");
                    newVersionCode = Integer.parseInt(data.getString("versionCode"));
                    updateType = Integer.parseInt(data.getString("updateType"));
                } catch (NullPointerException | JSONException | NumberFormatException jexce) {
                    return false;
                }
                // The key is the offered version code as text. An entry exists only if the user
                // cancelled that version while it was type 0.
                String ignoredVersion = CacheStore.getInstance(getApplicationContext()).get(newVersionCode + "");

                // For example, if the server offers 25 as type 0 and 25 was cancelled before, no
                // dialog appears. If 25 later comes as type 1 or 2, it is shown again.
                if (!TextUtils.isEmpty(ignoredVersion)
                        && updateType == 0)
                    return false;
                versionName = data.getString("versionName");
                fileUrl = data.getString("fileUrl");
                // For example, installed 20 and offered 21 gives true, while offered 20 gives
                // false.
                return newVersionCode > versionCode;
            } catch (NullPointerException | JSONException jexce) {
                return false;
            }
        }

        /**
         * 更新版本弹出对话款
         */
        private void showUpdateDialog() {
            String currentVersion = getVersionName();
            // A prefix warns that the download would not be over Wi-Fi.
            String message = (NetworkUtil.isWifi(getApplicationContext()) ? "" : "当前不是WiFi状态  ")
                    + "当前版本：" + currentVersion
                    + "\n发现新版本：" + versionName;
            if (updateType == 2) {
                message += " [强制更新]";
            }
            message += "\n" + updateContent;

            //更新app的版本
            new AlertDialog.Builder(activity).setTitle("版本更新")
                    .setCancelable(false)
                    .setMessage(
                            message
                    ).setPositiveButton("更新", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    progressDialog.setTitle("正在下载");
                    progressDialog.setMessage("请稍后");

                    progressDialog.show();
                    downloadApk(fileUrl);
                }
            }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cancel action depends on the update type, as described for updateType.
                    switch (updateType) {
                        case 0:
                            CacheStore.getInstance(getApplicationContext()).put(newVersionCode + "", newVersionCode);
                            checkErrorLogAndEnter();
                            break;
                        case 1:
                            // Types 1 and 2 clear any remembered cancel, so the version is offered
                            // again on the next start.
                            if (CacheStore.getInstance(getApplicationContext())
                                    .get(newVersionCode + "") != null) {
                                CacheStore.getInstance(getApplicationContext())
                                        .remove(newVersionCode + "");
                            }
                            checkErrorLogAndEnter();
                            break;
                        case 2:
                            if (CacheStore.getInstance(getApplicationContext())
                                    .get(newVersionCode + "") != null) {
                                CacheStore.getInstance(getApplicationContext())
                                        .remove(newVersionCode + "");
                            }
                            // Declining a forced update closes the splash without entering the
                            // app.
                            finish();
                            break;
                    }
                }
            }).create().show();
        }

        /**
         * 安装方法
         */
        private void installApk() {
            // Posted to progressHandler so that the dialog and activity calls run on the main
            // thread.
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.cancel();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    activity.startActivity(i);
                    finish();
                }
            });
        }


        private void showDownloadFailed() {
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.cancel();
                    Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                    // A failed forced update closes the app. Any other type continues into the
                    // app.
                    if (updateType == 2) {
                        finish();
                    } else {
                        checkErrorLogAndEnter();
                    }
                }
            });
        }
    }

    //选择有更大的那个容量的存储路径
    private void chooseStoragePath() {
        //每次重启都判断内存卡的有效路径
        String internalStoragePath;
        // 如果启用了sd卡
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // When external storage is mounted, its root is used without comparing any volumes.
            File file = Environment.getExternalStorageDirectory();
            internalStoragePath = file.getAbsolutePath();
        } else {
            //获取所有的存储路径，包括虚拟存储路径
            Map<Long, String> vStoragePathMap = new HashMap<>();
            Long maxStorageNum;
            // Otherwise every volume path is obtained through reflection, and the one with the
            // most free bytes wins.
            StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
            try {
                //执行storage类里的getVolumePaths方法，获取所有的存储路径，包括虚拟存储路径
                String[] pathList = (String[]) sm.getClass().getMethod("getVolumePaths", new Class[]{String[].class}).invoke(sm, new Object[]{String[].class});
                //循环找出路径最大的那个
                List<Long> vStorageNumList = null;
                // Free bytes are block size times available blocks. For example, 4096 × 1,000,000
                // gives 4,096,000,000. Volumes with zero free space are skipped.
                for (String path : pathList) {
                    StatFs stat = new StatFs(path);
                    @SuppressWarnings("deprecation")
                    long blockSize = stat.getBlockSize();
                    @SuppressWarnings("deprecation")
                    long availableBlocks = stat.getAvailableBlocks();
                    long vStorageNum = blockSize * availableBlocks;
                    if (vStorageNum > 0) {
                        if (vStorageNumList == null) {
                            vStorageNumList = new ArrayList<>();
                        }
                        vStorageNumList.add(vStorageNum);
                        // The map is keyed by free bytes, so two volumes with equal space keep
                        // only the later path.
                        vStoragePathMap.put(vStorageNum, path);
                    }
                }
                //若有sd卡，则保存sd卡中文件；否则保存到内部存储中
                if (vStorageNumList != null) {
                    maxStorageNum = Collections.max(vStorageNumList);
                    internalStoragePath = vStoragePathMap.get(maxStorageNum);
                } else {
                    internalStoragePath = null;
                }
            } catch (Exception e) {
                // A reflection or StatFs failure leaves no path, which triggers the internal
                // fallback.
                e.printStackTrace();
                internalStoragePath = null;
            }
        }

        //若没有外部存储，则保存到内部存储中
        if (internalStoragePath == null) {
            // The app's private files directory is the last resort.
            internalStoragePath = getFilesDir().getAbsolutePath();
        }

        if (internalStoragePath != null)
            deviceStore.setStoragePath(internalStoragePath);
    }

    private String getVersionName() {
        String versionName = "";
        try {
            // Returns an empty string if the lookup fails.
            versionName = activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    //读取系统总内存大小（MB）
    private long readMemTotalMb() {
        String path = "/proc/meminfo";  //获取系统信息中内存信息的文件路径
        long totalMemorySize = 0;
        try {
            FileReader fr = new FileReader(path);
            //使用8192字符缓冲的BufferedReader读取内容
            BufferedReader br = new BufferedReader(fr, 8192);
            //读取文件的第一行
            String line = br.readLine();
            String subline = line;
            // The first line looks like "MemTotal:  3884956 kB", which splits into three tokens
            // with the number at index 1.
            String[] arrayOfString = line.split("\\s+"); //以一个或多个空格为间隔符，将该行分成多个字符串
            for (String num : arrayOfString) {
                // Each token is logged with the whole line as the tag.
                Log.i(subline, num + "\t");
            }
            // kB divided by 1024 gives MB, with integer division. For example, 3884956 gives 3793.
            totalMemorySize = Integer.valueOf(arrayOfString[1]).intValue() / 1024;   //拿到的值的单位默认为kB数，将它除1024得到MB数
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemorySize;
    }
}
