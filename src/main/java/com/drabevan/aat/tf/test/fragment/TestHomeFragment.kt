/*
 * Runs a timed test screen. It asks the view model for the test property, and once that value
 * arrives it builds the top bar (star, timer text, last-page and draft buttons) and then the
 * pager. The pager shows one page per question plus a final answer-sheet page. Page changes record
 * the current position in the view model and switch the top bar between question mode and the
 * answer-sheet title. The timer is paused when the time text is tapped or back is pressed, and it
 * restarts when the dialog closes or the user continues.
 */
package com.drabevan.aat.tf.test.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTopbarViewPagerBinding
import com.drabevan.aat.tf.test.TestViewModel

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.bundleOf

class TestHomeFragment : ViewModelFragment<FragmentTopbarViewPagerBinding, TestViewModel>() {

    override val layoutId = R.layout.fragment_topbar_view_pager

    private lateinit var ivCollect: ImageView
    /**
     * Mirrors the icon currently shown on the star; setCollection compares against it so unchanged
     * states cause no icon swap or toast.
     */
    private var collect = false

    /**
     * Index used by the star click; it only changes on question pages, so on the answer sheet it
     * keeps the last question's index.
     */
    private var currentPosition = 0

    private lateinit var centerTopBar: View
    private lateinit var tvTime: TextView


    override fun initViewModel() {
        // Scoped to the activity rather than this fragment, so any fragment that asks the same
        // activity for TestViewModel gets this instance.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(TestViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTopbarViewPagerBinding) {
        // A missing id becomes an empty string; the result comes back through testPropertyResult
        // in observeLiveData.
        viewModel.getTestProperty(arguments?.getString(ARG_ID) ?: "")
    }


    private fun initViewPaper() {
        viewModel.currentPosition = 0
        binding.get()?.viewPager?.let {
            // The page count is fixed from bigCount at this moment, giving bigCount question pages
            // plus one answer sheet.
            it.adapter = TestPagerAdapter(childFragmentManager, viewModel.bigCount)
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {

                    // Positions 0 to bigCount-1 are questions; position bigCount is the answer
                    // sheet.
                    if (position < viewModel.bigCount) {
                        viewModel.currentPosition = position
                        this@TestHomeFragment.currentPosition = position
                    }

                    if (position < viewModel.bigCount) {
                        if (centerTopBar.visibility == View.GONE) centerTopBar.visibility =
                                View.VISIBLE
                        if (ivCollect.visibility == View.GONE) ivCollect.visibility = View.VISIBLE
                        // Clears the answer-sheet title when swiping back to a question.
                        if (topBar.title != null) topBar.title = null
                        // showMsg is false, so swiping never shows a toast.
                        setCollection(viewModel.isCollect(position), false)

                    } else {
                        topBar.setTitle(R.string.ans_sheet)
                        centerTopBar.visibility = View.GONE
                        ivCollect.visibility = View.GONE
                    }
                }

            })
            // The listener only reacts to later selections, so the first page's star is set here;
            // this is skipped when there are no questions.
            if (viewModel.bigCount > 0) setCollection(viewModel.isCollect(0), false)
        }
    }


    private fun initTestTopBar(timerAll: Long) {
        ivCollect = topBar.addRightImageButton(R.drawable.ic_star_uncollect, R.id.topbar_right_button)
                .apply {
                    setOnClickListener {
                        // The icon is not changed here; the new state comes back through
                        // isCollected.
                        viewModel.toggleCollect(currentPosition)
                    }
                }


        centerTopBar = layoutInflater.inflate(R.layout.topbar_test, topBar, false)

        centerTopBar.findViewById<ImageView>(R.id.ivLastPage).setOnClickListener {
            viewModel.setLastPageClicked(true)
            // Index bigCount is the answer-sheet page, the pager's last item.
            binding.get()?.viewPager?.setCurrentItem(viewModel.bigCount, false)
        }

        tvTime = centerTopBar.findViewById(R.id.tvTime)

        // Example: timerAll 125 gives minutes 2 and second 125-120=5, shown as "02:05"; with 0 the
        // layout's text stays.
        if (timerAll != 0L) {
            val minutes = TimeUnit.SECONDS.toMinutes(timerAll)
            val second = timerAll - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(timerAll))
            tvTime.text = String.format("%02d:%02d", minutes, second)
        }

        viewModel.startTimer()

        tvTime.setOnClickListener {
            pauseTimer()
        }


        centerTopBar.findViewById<ImageView>(R.id.ivDraft).setOnClickListener {
            start(DraftFragment())
        }

        topBar.setCenterView(centerTopBar)
    }


    override fun observeLiveData() {
        viewModel.testPropertyResult.observe(this, Observer {
            it?.let {
                // The top bar must be built first, because initViewPaper calls setCollection,
                // which uses the lateinit ivCollect assigned here.
                initTestTopBar(it)
                initViewPaper()
            }

        })

        viewModel.nextQuestion.observe(this, Observer {
            it?.let {
                binding.get()?.viewPager?.setCurrentItem(it, true)
            }
        })

        viewModel.isCollected.observe(this, Observer {
            it?.let {
                setCollection(it, true)
            }
        })

        viewModel.timeInSecond.observe(this, Observer {
            it?.let {
                // the timer may tick before the top bar has been built
                if (this::tvTime.isInitialized) {
                    val minutes = TimeUnit.SECONDS.toMinutes(it)
                    val second = it - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))
                    tvTime.text = String.format("%02d:%02d", minutes, second)
                }
            }
        })
    }


    /**
     * The early return means toasts only appear on a real change of state.
     */
    private fun setCollection(b: Boolean, showMsg: Boolean) {
        if (b == collect) return
        if (b) {
            ivCollect.setImageResource(R.drawable.ic_star_collect)
            if (showMsg) {
                activity?.let {
                    Toast.makeText(it, R.string.collect_success, Toast.LENGTH_SHORT).show()
                }
            }

        } else {
            ivCollect.setImageResource(R.drawable.ic_star_uncollect)
            if (showMsg) {
                activity?.let {
                    Toast.makeText(it, R.string.uncollect_success, Toast.LENGTH_SHORT).show()
                }
            }
        }

        collect = b
    }


    private fun pauseTimer() {
        viewModel.pauseTimer()

        QMUIDialog.MessageDialogBuilder(context)
                .setTitle(R.string.pause_exercise)
                .addAction(R.string.continue_) { dialog, _ ->
                    dialog.dismiss()
                }.show().setOnDismissListener {
                    // Restarting in the dismiss listener covers every way the dialog can close,
                    // not only the action.
                    viewModel.startTimer()
                }
    }

    override fun onBackPressedSupport(): Boolean {
        viewModel.pauseTimer()

        QMUIDialog.MessageDialogBuilder(context)
                .setTitle(R.string.exercise_exit_title)
                .setMessage(R.string.exercise_exit_message)
                .setCancelable(false)
                .addAction(R.string.continue_exercise) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.startTimer()
                }.addAction(0, R.string.exit, QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    // The test is closed in the view model before the activity finishes.
                    viewModel.closeTest()
                    activity?.finish()
                }.show()

        // Returning true consumes the back press; leaving happens only through the exit action.
        return true
    }


    companion object {
        private const val ARG_ID = "arg_id"

        fun newInstance(recordId: String): TestHomeFragment = TestHomeFragment().apply {
            arguments = bundleOf(ARG_ID to recordId)
        }
    }


    private class TestPagerAdapter(fm: FragmentManager, private val qCount: Int) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Example: qCount 5 gives count 6; positions 0 to 4 are QuestionFragment pages and
            // position 5 is QuestionNumFragment.
            return if (position == count - 1) {
                QuestionNumFragment()
            } else {
                QuestionFragment.newInstance(position)
            }
        }

        override fun getCount(): Int {
            return qCount + 1
        }
    }

}
