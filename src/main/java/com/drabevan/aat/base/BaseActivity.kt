/*
 * Sets the subclass layout on create. If that layout has a view with id topbar, it adds a back
 * button that calls onBackPressed; subclasses can override initTopBar.
 */
package com.drabevan.aat.base

import android.os.Bundle
import com.drabevan.aat.R
import com.qmuiteam.qmui.widget.QMUITopBar
import me.yokeyword.fragmentation.SupportActivity

/**
 * 加载layoutId为内容，布局中有topbar时初始化标题栏
 */
abstract class BaseActivity : SupportActivity() {

    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        findViewById<QMUITopBar>(R.id.topbar)?.let { initTopBar(it) }
    }

    open fun initTopBar(topBar: QMUITopBar) {
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
    }
}
