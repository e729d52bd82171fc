/*
 * Backs the home screen: it loads a record id, banner pictures and a parameter object from the
 * repository into LiveData, runs app update checks through the update plugin, and drives a pager
 * with a timer. checkUpdate fills the plugin's shared config with a check entity, install strategy
 * and notifier only when no check entity is set yet. realCheckUpdate then installs a response
 * parser and update strategy that differ for user-started and background checks. When a package is
 * ready, the install strategy stores its path in installFileName, and installApk reads that path,
 * so installApk must run after install.
 */
package com.drabevan.aat.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.home.bean.Param
import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.tf.bean.RecordID
import com.drabevan.aat.user.bean.AppUpdate
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.lzh.framework.updatepluginlib.UpdateBuilder
import org.lzh.framework.updatepluginlib.UpdateConfig
import org.lzh.framework.updatepluginlib.base.InstallNotifier
import org.lzh.framework.updatepluginlib.base.InstallStrategy
import org.lzh.framework.updatepluginlib.impl.WifiFirstStrategy
import org.lzh.framework.updatepluginlib.model.CheckEntity
import org.lzh.framework.updatepluginlib.model.Update
import org.lzh.framework.updatepluginlib.util.UpdateInstallProvider

/**
 * Android8InstallStrategy is an inner class holding this view model and is stored in the config
 * returned by UpdateConfig.getConfig().
 */
@SuppressLint("StaticFieldLeak")
class HomeViewModel @Inject constructor(private val app: Application, private val repository: RaiseScoreRepository) : BaseViewModel() {
    /**
     * Grows by one per tick and is never wrapped here, so any modulo over the page count happens
     * in the observer.
     */
    val viewPagerPosition = MutableLiveData<Int>()
    val recordId = MutableLiveData<String>()
    val banners = MutableLiveData<List<Picture>>()
    val zyUrl = MutableLiveData<Param>()
    val requestInstallPermission = MutableLiveData<Boolean>()
    /**
     * Written by Android8InstallStrategy.install and read by installApk; empty until the plugin
     * has tried an install.
     */
    private var installFileName = ""
    /**
     * Guards startViewPagerScroll so a second timer is not started while one runs.
     */
    private var viewPagerScrolled = false
    private var viewPagerScrollDisposable: Disposable? = null

    fun getUserQueryParam() = repository.userQueryParam

    /**
     * The repository takes exerciseId before subjectId, so the arguments are passed in swapped
     * order. Only record_id reaches recordId.
     */
    fun getTestIdBySubject(subjectId: Int, exerciseId: Int, params: MutableMap<String, String>? = null) {
        addToComposite(
                repository.getTestIdBySubject(exerciseId, subjectId, params)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : MySubscriber<RecordID>(state) {
                            override fun onNext(t: RecordID) {
                                recordId.value = t.record_id
                            }
                        }))
    }

    fun getBanner() {
        // Skips the request once banners holds a value. onError only disposes, bypassing
        // MySubscriber's own error handling, so after a failure banners stays null and the next
        // call requests again.
        if (banners.value != null) return
        addToComposite(
                repository.getBanner()
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : MySubscriber<List<Picture>>(state, banners, false) {
                            override fun onError(e: Throwable) {
                                dispose()
                            }
                        }))
    }

    fun getZYUrl() {
        // Same caching rule as getBanner: one successful load, with retries after failures.
        if (zyUrl.value != null) return
        addToComposite(
                repository.getZYUrl()
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : MySubscriber<Param>(state, zyUrl, false) {
                            override fun onError(e: Throwable) {
                                dispose()
                            }
                        }))
    }

    /**
     * Set to true by either update parser whenever a response parses.
     */
    fun hasUpdateVersion(): Boolean = repository.hasUpdateVersion

    /**
     * Reading checkEntity throws IllegalArgumentException while it is unset. The catch configures
     * the plugin only then, and finally makes realCheckUpdate run on every call.
     */
    fun checkUpdate(fromUser: Boolean = false) {
        try {
            UpdateConfig.getConfig().checkEntity
        } catch (e: IllegalArgumentException) {
            //获取检测入口失败时初始化更新配置
            UpdateConfig.getConfig().checkEntity =
                    CheckEntity().apply {
                        // The base URL comes from the aat.server system property, with a fixed
                        // host when it is absent.
                        url = (System.getProperty("aat.server") ?: "https://api.exam-service.example") + "/appapi/default/check-update.html"
                        params = repository.getUpdateParams()
                        method = "POST"
                        Log.d("HomeViewModel", "phoneSn = ${params["phoneSn"] as String}")
                    }
            UpdateConfig.getConfig().installStrategy = Android8InstallStrategy()
            UpdateConfig.getConfig().installNotifier = MyInstallNotifier()
        } finally {
            realCheckUpdate(fromUser)
        }
    }

    /**
     * Each call replaces the parser and strategy on the shared config, so the mode of the latest
     * call applies. In both modes a response that fails to parse clears the cached package and
     * yields versionCode 0 with isForced false.
     */
    private fun realCheckUpdate(userCheck: Boolean) {
        val config = if (userCheck) {
            with(UpdateConfig.getConfig()) {
                setUpdateParser { response ->
                    try {
                        val appUpdate = JSONObject.parseObject(response, AppUpdate::class.java)
                        Update().apply {
                            updateContent = appUpdate.data.updateContent
                            versionName = appUpdate.data.versionName
                            updateUrl = appUpdate.data.fileUrl
                            // A user-started check marks every parsed update as forced and keeps
                            // the server's versionCode.
                            isForced = true
                            versionCode = appUpdate.data.versionCode
                            repository.hasUpdateVersion = true
                        }
                    } catch (e: Exception) {
                        clearApkCache()
                        Update().apply {
                            versionCode = 0
                            isForced = false
                        }
                    }
                }
                updateStrategy = RealCheckUpdateStrategy()
                UpdateConfig.getConfig()
            }
        } else {
            with(UpdateConfig.getConfig()) {
                setUpdateParser { response ->
                    try {
                        val appUpdate = JSONObject.parseObject(response, AppUpdate::class.java)
                        Update().apply {
                            updateContent = appUpdate.data.updateContent
                            versionName = appUpdate.data.versionName
                            updateUrl = appUpdate.data.fileUrl
                            // A background check forces only over Wi-Fi and only when the server
                            // asks. On mobile data with a server versionCode of 12, isForced is
                            // false, so versionCode becomes 0.
                            isForced = if (isConnectedByWifi()) appUpdate.data.isForceUpdate else false
                            versionCode = if (isForced) appUpdate.data.versionCode else 0
                            repository.hasUpdateVersion = true
                        }
                    } catch (e: Exception) {
                        clearApkCache()
                        Update().apply {
                            versionCode = 0
                            isForced = false
                        }
                    }
                }
                // Background checks use the plugin's WifiFirstStrategy instead of
                // RealCheckUpdateStrategy.
                updateStrategy = WifiFirstStrategy()
            }
        }
        // A user check runs once; otherwise the plugin's daemon check is started with an interval
        // argument of 3600.
        if (userCheck) {
            UpdateBuilder.create()
                    .check()
        } else {
            UpdateBuilder.create()
                    .checkWithDaemon(3600L)
        }
    }

    /**
     * Returns false when there is no active network.
     */
    private fun isConnectedByWifi(): Boolean {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Removes the update entry under the external cache directory, or under the internal cache
     * when external storage is unavailable. Any exception is ignored, so a failed delete does not
     * stop the check.
     */
    private fun clearApkCache() {
        //在检测失败时清除文件缓存
        try {
            val parent = app.externalCacheDir ?: app.cacheDir
            val file = File(parent, "update")
            if (file.exists()) file.delete()
        } catch (e: Exception) {
        }
    }

    /**
     * From API 26 an app needs the install-packages permission. Without it, the path is kept and
     * requestInstallPermission signals the UI so installApk can be called once the permission is
     * granted.
     */
    private inner class Android8InstallStrategy : InstallStrategy {
        override fun install(context: Context, filename: String, update: Update) {
            installFileName = filename
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context.packageManager.canRequestPackageInstalls()) {
                    installApk(context)
                } else {
                    requestInstallPermission.value = true
                }
            } else {
                installApk(context)
            }
        }
    }

    /**
     * Depends on installFileName having been set by the install strategy.
     */
    fun installApk(context: Context) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        val apkFile = File(installFileName)
        val apkUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //若为Android7.0以上版本安装使用FileProvider
            apkUri = UpdateInstallProvider.getUriByFile(apkFile, getAuthor(context))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            apkUri = Uri.fromFile(apkFile)
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    /**
     * Must match the authority under which UpdateInstallProvider is registered, and it is built
     * from the package name.
     */
    private fun getAuthor(context: Context) = "update.plugin.${context.packageName}.UpdateInstallProvider"


    /**
     * Shows a non-cancelable dialog whose only action installs, so the user cannot dismiss it
     * without installing.
     */
    private class MyInstallNotifier : InstallNotifier() {
        override fun create(activity: Activity?): Dialog {
            val update = update
            val versionName = update.versionName
            val content = update.updateContent
            // With versionName 2.1 and content "Fixes", the message is 版本号：2.1, a blank line, then
            // Fixes.
            val message = "版本号：$versionName" + "\n\n" + content
            return QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("安装包已就绪，是否安装？")
                    .setMessage(message)
                    .addAction("立即安装") { dialog, _ ->
                        dialog.dismiss()
                        // Hands control back to the plugin to continue the install.
                        sendToInstall()
                    }
                    .setCancelable(false).run {
                        this.create()
                    }
        }
    }

    fun startViewPagerScroll(startPosition: Int) {
        if (viewPagerScrolled) return
        // The first tick fires at once and later ticks every 5 seconds. onBackpressureLatest drops
        // ticks the main thread has not taken yet, and adding the disposable to the composite ends
        // the timer when the view model is cleared.
        viewPagerScrollDisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS)
            .onBackpressureLatest()
            .compose(rxSchedulerHelper())
            .subscribe {
                // With startPosition 2, the positions are 2, 3, 4 and so on.
                viewPagerPosition.value = it.toInt() + startPosition
            }
        viewPagerScrollDisposable?.run { addToComposite(this) }
        viewPagerScrolled = true
    }

    fun stopViewPagerScroll() {
        // After stopping, the next start creates a new timer whose count restarts at 0 from the
        // new startPosition.
        if (!viewPagerScrolled) return
        viewPagerScrollDisposable?.dispose()
        viewPagerScrolled = false
    }
}
