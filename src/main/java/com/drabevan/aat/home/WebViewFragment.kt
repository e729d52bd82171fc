/*
 * Loads a web page whose address is fetched through HomeViewModel. initViews enables scripts and
 * DOM storage and asks for the URL, and the zyUrl observer loads the page into the WebView once
 * the URL arrives.
 */
package com.drabevan.aat.home

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentWebviewBinding

/**
 * 首页第二个tab：志愿网页，地址由getZYUrl获取
 */
class WebViewFragment : ViewModelFragment<FragmentWebviewBinding, HomeViewModel>() {

    override val layoutId = R.layout.fragment_webview
    override val hasTopBar = false
    override val observeRepoState = false

    override fun initViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews(dataBinding: FragmentWebviewBinding) {
        dataBinding.webView.settings.setJavaScriptEnabled(true)
        dataBinding.webView.settings.setDomStorageEnabled(true)
        viewModel.getZYUrl()
    }

    override fun observeLiveData() {
        viewModel.zyUrl.observe(this, Observer {
            // A null reply or URL, or a binding that is gone, loads nothing.
            it?.url?.let { url -> binding.get()?.webView?.loadUrl(url) }
        })
    }

    override fun onBackPressedSupport(): Boolean {
        val webView = binding.get()?.webView
        // Back steps through the page history only while this tab is visible. Returning false
        // leaves Back to the default handling.
        if (isSupportVisible && webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }
}
