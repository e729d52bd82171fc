/*
 * Inflates the subclass layout with data binding and wraps it in a FrameLayout with a centred
 * ProgressBar, which startLoading and stopLoading show and hide. The binding is held in
 * AutoClearedValue and handed to initViews once the activity is created. With emptyState set, the
 * content stays invisible until stateNormal runs.
 */
package com.drabevan.aat.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.drabevan.aat.R
import com.drabevan.aat.util.AutoClearedValue
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * 以DataBinding加载布局的Fragment：布局中有topbar时初始化标题栏，另有加载中、空状态与错误提示
 */
abstract class BaseFragment<DB : ViewDataBinding> : InjectableFragment() {

    abstract val layoutId: Int

    open val topBarTitleId: Int = 0

    open val hasTopBar: Boolean = true

    open val canBack: Boolean = true

    /**
     * 为true时内容先隐藏，直到stateNormal()
     */
    open var emptyState: Boolean = false

    /**
     * Read with get(), which can return null; in that case initViews is skipped.
     */
    lateinit var binding: AutoClearedValue<DB>

    /**
     * Set only when hasTopBar is true and the layout has a topbar view. Otherwise it stays
     * uninitialized, and reading it throws.
     */
    lateinit var topBar: QMUITopBar

    private var content: View? = null

    private var loadingView: View? = null

    abstract fun initViews(dataBinding: DB)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding = DataBindingUtil.inflate<DB>(inflater, layoutId, container, false)
        binding = AutoClearedValue(this, dataBinding)
        val root = FrameLayout(inflater.context)
        root.addView(dataBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Added after the content so it draws on top of it.
        loadingView = ProgressBar(inflater.context).apply { visibility = View.GONE }
        root.addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        content = dataBinding.root
        // emptyState must be set before onCreateView runs for the content to start hidden.
        if (emptyState) {
            dataBinding.root.visibility = View.INVISIBLE
        }
        if (hasTopBar) {
            dataBinding.root.findViewById<QMUITopBar>(R.id.topbar)?.let {
                topBar = it
                initTopBar(it)
            }
        }
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.get()?.let { initViews(it) }
    }

    open fun initTopBar(topBar: QMUITopBar) {
        if (canBack) {
            // Back goes to the host activity's onBackPressed.
            topBar.addLeftBackImageButton().setOnClickListener { _mActivity.onBackPressed() }
        }
        // 0 means no title, so a subclass that sets none keeps the top bar's own title.
        if (topBarTitleId != 0) {
            topBar.setTitle(topBarTitleId)
        }
    }

    fun showErrorMsg(msg: String?) {
        // A null or empty message, or a fragment with no context, shows nothing.
        if (!msg.isNullOrEmpty() && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun startLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    fun stopLoading() {
        loadingView?.visibility = View.GONE
    }

    /**
     * 数据就绪，显示内容
     */
    fun stateNormal() {
        emptyState = false
        content?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // Dropping the view references here stops the fragment from holding the destroyed view
        // tree; the loading calls then do nothing.
        content = null
        loadingView = null
        super.onDestroyView()
    }
}
