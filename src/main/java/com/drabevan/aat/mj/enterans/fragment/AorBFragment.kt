/*
 * Validates a code taken from the fragment arguments through a view model shared with the host
 * activity, then reacts to what the view model publishes. When the published list's first entry
 * has no topic id, the user must pick one entry by name in a modal dialog, and the chosen index
 * goes back to the view model. Otherwise the entries become tabs over a pager, with one
 * AnsSheetFragment per topic name. A code error shows a dialog whose only action closes the
 * activity, and OK results from child screens are passed to the view model.
 */
package com.drabevan.aat.mj.enterans.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTabViewPagerBinding
import com.drabevan.aat.mj.enterans.MjAnsViewModel
import com.drabevan.aat.util.addTabWithoutIcon
import com.drabevan.aat.util.color
import com.drabevan.aat.util.setupViewPagerSmoothScroll
import org.jetbrains.anko.bundleOf

class AorBFragment : ViewModelFragment<FragmentTabViewPagerBinding, MjAnsViewModel>()  {

    override val layoutId: Int = R.layout.fragment_tab_view_pager

    override val topBarTitleId: Int = R.string.mj_title

    override var emptyState: Boolean = true

    /**
     * A missing argument gives an empty string, which is still passed to validateCode.
     */
    private val code: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_CODE) ?: ""
    }

    /**
     * -1 means no item picked yet, so the confirm action does nothing and the dialog stays open
     * until a choice is made.
     */
    private var wlPosition: Int = -1

    companion object {
        private const val ARG_CODE = "arg_code"

        fun newInstance(code: String): AorBFragment {
            val fragment = AorBFragment()
            fragment.arguments = bundleOf(
                    ARG_CODE to code
            )
            return fragment
        }
    }

    override fun initViewModel() {
        // 共用一个activityModel
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MjAnsViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTabViewPagerBinding) {
        // The outcome arrives through the ab and codeError observers registered in
        // observeLiveData.
        viewModel.validateCode(code)
    }

    private fun initViewPager(viewPagerTitles: List<String>) {
        // The child fragment manager is used because the pages live inside this fragment.
        binding.get()?.viewPager?.adapter = PagerAdapter(childFragmentManager, viewPagerTitles)

        binding.get()?.tabSegment?.run {
            setDefaultNormalColor(color(R.color.textColorBlack))
            setDefaultSelectedColor(color(R.color.textColorBlue))
            viewPagerTitles.forEach {
                addTabWithoutIcon(it)
            }
            setupViewPagerSmoothScroll(binding.get()?.viewPager)
        }
    }

    private class PagerAdapter(fm: FragmentManager, private val viewPagerTitles: List<String>): FragmentPagerAdapter(fm) {

        /**
         * Each page gets its index and matching title, e.g. titles ["A","B"] give position 1 the
         * title "B".
         */
        override fun getItem(position: Int): Fragment = AnsSheetFragment.newInstance(position, viewPagerTitles[position])

        override fun getCount() = viewPagerTitles.size

    }

    override fun observeLiveData() {
        viewModel.ab.observe(this, Observer {
            // A null or empty list is ignored.
            it?.takeIf { it.isNotEmpty() }?.let {

                // Only the first entry decides the branch, and a null or empty topicID selects the
                // choice dialog.
                if (it.getOrNull(0)?.topicID.isNullOrEmpty()) {
                    chooseWL(it.map { it.wlName })
                } else {
                    stateNormal()
                    initViewPager(it.map { it.topicName })
                }

            }
        })

        viewModel.codeError.observe(this, Observer {
            it?.let { error ->
                QMUIDialog.MessageDialogBuilder(context)
                        .setMessage(error)
                        .addAction(0,R.string.exit, QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                            dialog.dismiss()
                            // Dismissing the dialog alone would leave the screen with nothing to
                            // show, so the activity is also closed.
                            activity?.finish()
                        }.show()
            }
        })

    }

    private fun chooseWL(items: List<String>) {
        SingleSelectDialogBuilder(activity)
                .setTitle("验证成功！请选择文理科")
                .addItems(items)
                .setOnItemClickListener(DialogInterface.OnClickListener { _, which ->
                    this.wlPosition = which
                })
                .addAction(R.string.determine) { dialog, _ ->
                    if (wlPosition >= 0) {
                        // The index is a position in the list mapped from ab, so it matches that
                        // list's order.
                        viewModel.chooseWL(wlPosition)
                        dialog.dismiss()
                    }
                }
                .setCancelable(false)
                .show()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The request code is passed on as the key, and results that are not OK or have no
            // data are dropped.
            viewModel.setSubjectAnsSheetBean(requestCode, EnterAnsFragment.getSubjectAnsSheetBean(data))
        }
    }

}
