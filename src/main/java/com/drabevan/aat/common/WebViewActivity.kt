/*
 * Shows a web page in a Tencent X5 WebView. The URL, title and video flag come from the intent
 * extras that start writes. In video mode onCreate turns on X5 fullscreen playback and locks
 * landscape, initTopBar hides the bar, and back closes the screen at once. Otherwise the layout is
 * portrait, the bar shows the title, and back walks the page history first. A URL with the
 * listening-page prefix keeps the screen on. The activity's resume and pause are passed on to the
 * WebView, and onDestroy tears it down in a set order.
 */
package com.drabevan.aat.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.drabevan.aat.R
import com.drabevan.aat.base.BaseActivity

import org.jetbrains.anko.startActivity

/**
 * <pre>
 *     desc   : WebView
 * </pre>
 */
class WebViewActivity : BaseActivity(){

    override val layoutId = R.layout.activity_webview
    private lateinit var webView: WebView
    /**
     * The extras are read lazily on first use, which happens during onCreate or initTopBar, after
     * the intent is available.
     */
    private val url by lazy { intent.getStringExtra(EXTRA_URL) }
    private val pageTitle by lazy { intent.getStringExtra(EXTRA_TITLE) }
    private val isVideo by lazy { intent.getBooleanExtra(EXTRA_VIDEO,false) }
    /**
     * Computed from url, so it reads the URL extra too; only a URL starting with this fixed prefix
     * sets it.
     */
    private val isListening by lazy { url.startsWith("http://www.scan-portal.example/Index/Special/listening.html") }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isListening){
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The lateinit field must be assigned here, before enableX5Fullscreen and the lifecycle
        // overrides read it.
        webView = findViewById(R.id.webView)
        initWebViewSettings(webView)
        webView.loadUrl(url)
        window.setFormat(PixelFormat.TRANSLUCENT)
        if (isVideo){
            // Runs after loadUrl, and only in video mode.
            enableX5Fullscreen()
        }
        requestedOrientation = if (isVideo){
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else{
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 初始化WebView参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings(webView: WebView){
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true // 可以通过JS打开新Windows
        settings.allowFileAccess = true    // 允许访问文件
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(true) // 支持缩放功能
        settings.builtInZoomControls = false // 不显示缩放按钮
        settings.useWideViewPort = true //支持viewport
        settings.loadWithOverviewMode = true
        settings.setSupportMultipleWindows(false)   // 多窗口设置
        settings.setAppCacheEnabled(true)  // 支持应用缓存
        settings.databaseEnabled = true
        settings.domStorageEnabled = true  // 支持LocalStorage
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.cacheMode = WebSettings.LOAD_NO_CACHE    // 设置缓存模式
        settings.allowFileAccess = true
        // Pages loaded from file URLs can't read other files or reach other origins, even though
        // file access itself is allowed.
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)
        webView.webViewClient = object : WebViewClient() {

            // Returning false lets this WebView load every link itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return false
            }

        }
    }


    /**
     * 启用X5默认视频全屏
     */
    private fun enableX5Fullscreen() {
        // The video parameters are applied only when the X5 extension is available; otherwise
        // nothing is changed.
        if (webView.x5WebViewExtension != null) {
            val bundle = Bundle()
            bundle.putBoolean(
                "standardFullScreen", false
            )// true表示标准全屏，false表示X5全屏
            bundle.putBoolean(
                "supportLiteWnd", false
            )// false：关闭小窗；true：开启小窗
            bundle.putInt(
                "DefaultVideoScreen", 2
            )//1：以页面内开始播放，2：以全屏开始播放
            webView.x5WebViewExtension.invokeMiscMethod("setVideoParams", bundle)
        }
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        // Video mode hides the bar entirely, so the title is only set for normal pages.
        if (isVideo){
            topBar.visibility = View.GONE
        }else{
            topBar.setTitle(pageTitle)
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        // Teardown order: detach the clients so no callbacks arrive, load a blank page to stop the
        // content, clear history, remove the view from its parent, then destroy it, and only then
        // call super.
        webView.webViewClient = null
        webView.webChromeClient = null
        webView.loadDataWithBaseURL(null,"","text/html","utf-8",null)
        webView.clearHistory()
        (webView.parent as ViewGroup).removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    override fun onBackPressedSupport() {
        // In video mode back always closes the screen, ignoring any page history.
        if (isVideo){
            finish()
        }else{
            if (webView.canGoBack()){
                webView.goBack()
            }else{
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_VIDEO = "video"
        /**
         * A null context makes this a no-op. video defaults to false, which gives the portrait
         * page mode.
         */
        fun start(context: Context?, title:String, url:String, video:Boolean = false){
            context?.startActivity<WebViewActivity>(EXTRA_TITLE to title, EXTRA_URL to url, EXTRA_VIDEO to video)
        }
    }


}
