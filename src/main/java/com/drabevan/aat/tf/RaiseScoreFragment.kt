/*
 * Builds the home screen: once the view model delivers banner pictures, it appends to the
 * binding's LinearLayout a looping image carousel, a dot indicator, exercise and collection entry
 * rows, and two report cards. The view model drives auto-scroll. The fragment starts it from the
 * last selected page, stops it on touch-down, on becoming invisible and on pause, and moves the
 * pager whenever viewPagerPosition emits. The fragment itself handles clicks for all the entry
 * views, and one onClick maps each view id to the activity it opens.
 */
package com.drabevan.aat.tf

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Build
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIPagerAdapter
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentTfEntranceBinding
import com.drabevan.aat.home.HomeViewModel
import com.drabevan.aat.home.bean.Picture
import com.drabevan.aat.mj.enterans.MjActivity
import com.drabevan.aat.tf.collect.CollectReportActivity
import com.drabevan.aat.tf.pre.PreExerciseActivity
import com.drabevan.aat.util.color
import com.drabevan.aat.util.dip
import com.drabevan.aat.util.showImg
import com.drabevan.aat.widget.indicator.ScaleCircleNavigator
import kotlin.math.roundToInt
import net.lucode.hackware.magicindicator.MagicIndicator
import org.jetbrains.anko.dimen

class RaiseScoreFragment : ViewModelFragment<FragmentTfEntranceBinding, HomeViewModel>(), View.OnClickListener {


    override val layoutId = R.layout.fragment_tf_entrance
    override val topBarTitleId = R.string.app_name

    override val canBack = false

    /**
     * This only requests banners; the views are built by the private initViews overload when the
     * banner LiveData emits.
     */
    override fun initViews(dataBinding: FragmentTfEntranceBinding) {
        viewModel.getBanner()
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    override fun observeLiveData() {
        viewModel.banners.observe(this, Observer {
            // Nothing is built for a null list, and the overload returns early if the binding no
            // longer holds a layout.
            if (it != null) initViews(it, binding.get()?.ll)
        })
        viewModel.viewPagerPosition.observe(this, Observer {
            // Before the banners arrive viewPager is null, so emitted positions are ignored until
            // then.
            if (it != null) this.viewPager?.setCurrentItem(it, true)
        })
    }

    private fun initViews(pictures: List<Picture>, parent: LinearLayout?) {
        parent ?: return
        initViewPager(pictures, parent)
        // The indicator is attached to the pager just created, so initViewPager must run before
        // this call.
        initCircleIndicator(viewPager, pictures.size, parent)
        initExercise(parent)
        initMj(parent)
    }

    /**
     * Stays null until banners arrive; onSupportVisible uses that to decide whether to restart
     * scrolling.
     */
    private var viewPager: QMUIViewPager? = null
    /**
     * Holds the last selected raw pager index, not the picture index, and seeds every restart of
     * auto-scroll.
     */
    private var viewPagerPosition = 0

    private fun initViewPager(pictures: List<Picture>, parent: LinearLayout) {
        viewPager = QMUIViewPager(context)
        val screenWidth = QMUIDisplayHelper.getScreenWidth(context)
        // Keeps a 108:51 width-to-height ratio; for example, a 1080 px wide screen gives 1080 /
        // 108 × 51 = 510 px.
        val height = (screenWidth / 108f * 51).roundToInt()
        val pagerAdapter = object : QMUIPagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            // Reports only the real picture count; the loop settings below make the pager repeat
            // these pages.
            override fun getCount() = pictures.size


            override fun hydrate(container: ViewGroup, position: Int): Any {
                val view = ImageView(context)
                view.scaleType = ImageView.ScaleType.FIT_XY
                return view
            }

            // The view created in hydrate is attached here and filled with the picture for this
            // position.
            override fun populate(container: ViewGroup, item: Any, position: Int) {
                val view = item as ImageView
                container.addView(view, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ))
                // Uses the local resourceId when the path is null or empty, and otherwise loads
                // the image from the path.
                if (pictures[position].path.isNullOrEmpty()) {
                    view.showImg(pictures[position].resourceId, this@RaiseScoreFragment)
                } else {
                    view.showImg(pictures[position].path, this@RaiseScoreFragment)
                }
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Tapping a picture opens the web view only when its link is neither null
                        // nor empty.
                        pictures[position].link?.takeUnless { it.isEmpty() }?.let {
                            WebViewActivity.start(activity, pictures[position].name, pictures[position].link)
                        }
                    }

                })
            }

            override fun destroy(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun getPageTitle(position: Int): CharSequence? = null
        }
        val count = pictures.size
        viewPager?.run {
            setPageTransformer(false, null, if (Build.VERSION.SDK_INT >= 21) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_SOFTWARE)
            setInfiniteRatio(1000)
            setEnableLoop(true)
            setAdapter(pagerAdapter)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(i: Int) {
                    viewPagerPosition = i
                }
            })
            // Starts at raw item 1000 without animation; the indicator reduces raw positions
            // modulo the picture count.
            setCurrentItem(1000, false)
            // Pauses auto-scroll while a finger is down and resumes from the last selected page on
            // release, but only when there are at least two pictures; returning false leaves swipe
            // handling to the pager.
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> viewModel.stopViewPagerScroll()
                    MotionEvent.ACTION_UP -> {
                        if (count > 1)
                            viewModel.startViewPagerScroll(viewPagerPosition)
                    }
                }
                false
            }
        }
        // Adds the carousel at full screen width with the ratio-derived height.
        parent.addView(viewPager!!, screenWidth, height)
        if (count > 1)
            viewModel.startViewPagerScroll(viewPagerPosition)
    }

    /**
     * Restarts auto-scroll whenever the pager exists, without checking the picture count.
     */
    override fun onSupportVisible() {
        if (viewPager != null)
            viewModel.startViewPagerScroll(viewPagerPosition)
    }

    override fun onSupportInvisible() {
        viewModel.stopViewPagerScroll()

    }

    override fun onPause() {
        super.onPause()
        viewModel.stopViewPagerScroll()
    }

    private fun initCircleIndicator(viewPager: ViewPager?, count: Int, parent: LinearLayout) {
        viewPager ?: return
        // No indicator is added for zero or one picture.
        if (count < 2) return
        val indicator = MagicIndicator(context)
        val navigator = ScaleCircleNavigator(context)
        navigator.circleCount = count
        navigator.normalCircleColor = Color.LTGRAY
        navigator.selectedCircleColor = color(R.color.colorAccent)

        indicator.navigator = navigator

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Maps the raw looping position onto a dot; with 3 pictures, raw position 1000
                // gives dot 1000 % 3 = 1.
                val currentPosition = position % count
                indicator.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                val currentPosition = position % count
                indicator.onPageSelected(currentPosition)

            }
        })
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                dip(12)
        )
        // A negative top margin equal to its 12 dp height pulls the indicator up so it overlaps
        // the bottom of the carousel.
        params.setMargins(0, -dip(12), 0, 0)
        params.gravity = Gravity.CENTER_HORIZONTAL
        parent.addView(indicator, params)
    }

    private fun initExercise(parent: LinearLayout) {
        // Inflating with the parent attaches the rows directly, which is why the ids below can be
        // found through parent.findViewById.
        layoutInflater.inflate(R.layout.item_tf_home_collect, parent)
        layoutInflater.inflate(R.layout.item_tf_home_exercise, parent)
        // All eight entries share this fragment's onClick and are told apart by view id.
        intArrayOf(
                R.id.intelligenceExercise,
                R.id.chapterExercise,
                R.id.kpExercise,
                R.id.paperTest,
                R.id.exerciseRecord,
                R.id.makePaperTest,
                R.id.tvMyCollect,
                R.id.tvMyWrongQst)
                .forEach { parent.findViewById<View>(it).setOnClickListener(this) }
    }

    private fun initMj(parent: LinearLayout) {
        layoutInflater.inflate(R.layout.item_tf_home_mj, parent)
        parent.findViewById<View>(R.id.tvEnterMj).setOnClickListener(this)
        // The first line keeps its default style; from top.length, which covers the newline, the
        // second line is smaller and gray.
        parent.findViewById<TextView>(R.id.tvMj).let {
            val top = resources.getString(R.string.mj_report)
            val bottom = resources.getString(R.string.upload_answer)
            val text = "$top\n$bottom"
            val span = SpannableString(text)
            span.setSpan(AbsoluteSizeSpan(_mActivity.dimen(R.dimen.text_size_small)),
                    top.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(color(R.color.textColorGray)),
                    top.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = span
        }
        // --- 作图
        layoutInflater.inflate(R.layout.item_tf_home_zt, parent)
        // This card is styled the same way, but it gets no click listener.
        parent.findViewById<TextView>(R.id.tvZt).let {
            val top = resources.getString(R.string.zt_report)
            val bottom = resources.getString(R.string.not_open)
            val text = "$top\n$bottom"
            val span = SpannableString(text)
            span.setSpan(AbsoluteSizeSpan(_mActivity.dimen(R.dimen.text_size_small)),
                    top.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(color(R.color.textColorGray)),
                    top.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = span
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // The six exercise entries all open PreExerciseActivity, each with the number from
            // getExerciseId.
            R.id.intelligenceExercise,
            R.id.chapterExercise,
            R.id.kpExercise,
            R.id.paperTest,
            R.id.exerciseRecord,
            R.id.makePaperTest
            -> PreExerciseActivity.start(activity, getExerciseId(v.id))
            R.id.tvEnterMj -> MjActivity.start(activity, "")
            // The wrong-question and collection entries open the same activity and differ only in
            // the third argument.
            R.id.tvMyWrongQst -> {
                CollectReportActivity.start(activity, false, false)
            }
            R.id.tvMyCollect -> {
                CollectReportActivity.start(activity, false, true)
            }
        }

    }

    /**
     * Any id not listed falls back to 1, the same value as intelligenceExercise.
     */
    private fun getExerciseId(id: Int) = when (id) {
        R.id.intelligenceExercise ->
            1
        R.id.chapterExercise ->
            7
        R.id.kpExercise ->
            2
        R.id.paperTest ->
            3
        R.id.exerciseRecord ->
            9
        R.id.makePaperTest ->
            4
        else -> 1
    }


}
