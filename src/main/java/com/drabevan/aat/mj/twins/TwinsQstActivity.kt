/*
 * Pages through twin questions with one fragment per page. onCreate gets TwinsQuestionViewModel
 * through an injected factory and loads the questions for the tb id from the intent. The title
 * LiveData sets the top bar. The count LiveData installs the pager adapter once, and each page is
 * TwinsQstFragment.newInstance with its index.
 */
package com.drabevan.aat.mj.twins

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.MyApp
import com.drabevan.aat.R
import com.drabevan.aat.base.BaseActivity
import com.drabevan.aat.base.InjectableFragment
import org.jetbrains.anko.startActivity

/**
 * AB尖子双胞胎题：每页一道题
 */
class TwinsQstActivity : BaseActivity() {

    override val layoutId = R.layout.fragment_topbar_view_pager

    private var topBar: QMUITopBar? = null

    /**
     * Activity没有注入入口，借一个InjectableFragment取得ViewModel工厂
     */
    private val viewModelFactory: ViewModelProvider.Factory by lazy(LazyThreadSafetyMode.NONE) {
        // A throwaway InjectableFragment is injected only to reach its factory; lazy defers this
        // to the first use in onCreate.
        InjectableFragment().also { (application as MyApp).appComponent.inject(it) }.viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(TwinsQuestionViewModel::class.java)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Null-safe: a title arriving while topBar is still null is not shown.
        viewModel.title.observe(this, Observer { topBar?.setTitle(it) })
        viewModel.twinsQstCount.observe(this, Observer { count ->
            if (count != null && viewPager.adapter == null) {
                viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
                    // FragmentStatePagerAdapter drops off-screen pages and keeps only their saved
                    // state.
                    override fun getItem(i: Int): Fragment = TwinsQstFragment.newInstance(i)
                    override fun getCount() = count
                }
            }
        })
        // Reloads on a fresh start, or when a new ViewModel has no count yet, such as after the
        // process was recreated.
        if (savedInstanceState == null || viewModel.twinsQstCount.value == null) {
            // A missing extra is sent as an empty id.
            viewModel.getTwinsQuestions(intent.getStringExtra(EXTRA_TB_ID) ?: "")
        }
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        this.topBar = topBar
    }

    companion object {
        private const val EXTRA_TB_ID = "tb_id"
        private const val EXTRA_SUB_ID = "sub_id"

        fun start(context: Context?, tbId: String, subID: String) {
            context?.startActivity<TwinsQstActivity>(EXTRA_TB_ID to tbId, EXTRA_SUB_ID to subID)
        }
    }
}
