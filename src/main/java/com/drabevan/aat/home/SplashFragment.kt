/*
 * Shows a splash screen with a banner image, then navigates after a fixed delay. initViews adds
 * the image view and requests banners, and the banners LiveData observer loads their images. The
 * delayed callback opens HomeActivity when the view model has user info, and otherwise replaces
 * this fragment with LoginFragment.
 */
package com.drabevan.aat.home

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentSplashBinding
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.login.fragment.LoginFragment
import com.drabevan.aat.util.showImg
import org.jetbrains.anko.startActivity
import kotlin.math.roundToInt

class SplashFragment : ViewModelFragment<FragmentSplashBinding, LoginViewModel>() {
    override val layoutId: Int = R.layout.fragment_splash
    override val hasTopBar: Boolean = false
    override val observeRepoState = false
    private lateinit var imageView: ImageView
    private var delayTime = 1600L


    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentSplashBinding) {
        imageView = ImageView(context).apply {
            visibility = View.INVISIBLE
        }
        val screenWidth = QMUIDisplayHelper.getScreenWidth(context)
        // The height keeps a 108:51 ratio to the screen width, so a screen 1080 px wide gives a
        // view 510 px tall.
        val top = (screenWidth / 108f * 51f).roundToInt()
        val root = dataBinding.root as FrameLayout
        root.addView(imageView, screenWidth, top)
        viewModel.getBanner()
        // This runs after delayTime (1600 ms), whether or not the banners have loaded.
        dataBinding.root.postDelayed({
            gotoLoginOrHome()
        }, delayTime)
    }

    override fun observeLiveData() {
        viewModel.banners.observe(this, Observer {
            it?.run {
                forEach {
                    // Every banner with a path is loaded into the same single image view.
                    if (!it.path.isNullOrEmpty()) {
                        imageView.showImg(it.path, this@SplashFragment, false)
                    }
                }
            }
        })
    }

    private fun gotoLoginOrHome() {
        // Once the state is saved, a fragment transaction would throw, so the activity is just
        // finished.
        if (isStateSaved) {
            activity?.finish()
        } else {
            if (viewModel.hasUserInfo) {
                activity?.startActivity<HomeActivity>()
                activity?.finish()
            } else {
                startWithPop(LoginFragment())
            }
        }
    }
}
