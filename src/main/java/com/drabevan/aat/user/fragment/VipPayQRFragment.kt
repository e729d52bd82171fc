/*
 * Shows a QR code the user scans to pay, with the price and pay way as text. newInstance stores
 * the QR content, price and pay way in the arguments, and the lazy properties read them back as
 * strings. initViews turns the QR string into a bitmap and shows it, and the done button goes back
 * through the activity. A back press sets RESULT_OK as this fragment's result before the default
 * handling runs.
 */
package com.drabevan.aat.user.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.uuzuche.lib_zxing.encoding.EncodingHandler
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentPayQrBinding
import com.drabevan.aat.user.VipViewModel
import com.drabevan.aat.user.adapter.VipBuyRecordAdapter
import com.drabevan.aat.util.AutoClearedValue
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.bundleOf
import kotlin.LazyThreadSafetyMode

class VipPayQRFragment : ViewModelFragment<FragmentPayQrBinding, VipViewModel>() {

    override val layoutId = R.layout.fragment_pay_qr

    /**
     * The lazies do no locking, so they are meant to be read from one thread. A missing argument
     * or missing arguments bundle yields an empty string.
     */
    private val qrStr by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_QR) ?: "" }
    private val price by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_PRICE) ?: "" }
    private val payWay by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_WAY) ?: "" }

    private lateinit var adapter: AutoClearedValue<VipBuyRecordAdapter>

    override fun initViewModel() {
        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(VipViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentPayQrBinding) {
        // R.string.yuan and R.string.scan_to_pay are format strings that take price and payWay as
        // their argument.
        dataBinding.tvPrice.text = getString(R.string.yuan, price)

        dataBinding.tvScanTip.text = getString(R.string.scan_to_pay, payWay)


        // The QR side is half the screen width in pixels, for example 540 on a 1080-pixel-wide
        // screen. The subscriber sets the bitmap on the main thread.
        Single.just(EncodingHandler.createQRCode(qrStr, QMUIDisplayHelper.getScreenWidth(context) / 2))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bitmap ->
                dataBinding.ivPayQR.setImageBitmap(bitmap)
            }

        dataBinding.btnDone.setOnClickListener {
            _mActivity.onBackPressed()
        }
    }

    override fun observeLiveData() {

        viewModel.buyRecords.observe(this, Observer { list ->
            if (list != null) {
                if (list.isNotEmpty()) {
                    adapter.get()?.setNewData(list)
                } else {
                    adapter.get()?.setEmptyView(R.layout.recycler_empty_view)
                }
            }
        })

    }

    override val topBarTitleId = R.string.pay_by_qr

    override fun onBackPressedSupport(): Boolean {
        // The result is set before super runs, so it is in place when this fragment is popped. The
        // fragment that started this one for result gets RESULT_OK on every back press.
        setFragmentResult(Activity.RESULT_OK, null)
        return super.onBackPressedSupport()
    }

    companion object {
        private const val ARG_QR = "arg_qr"
        private const val ARG_PRICE = "arg_price"
        private const val ARG_WAY = "arg_way"

        /**
         * Puts the three values into the arguments under the ARG_ keys that the lazy properties
         * read.
         */
        fun newInstance(qrStr: String, price: String, payWay: String): VipPayQRFragment = VipPayQRFragment()
            .apply {
                arguments = bundleOf(
                    ARG_QR to qrStr,
                    ARG_PRICE to price,
                    ARG_WAY to payWay
                )
            }
    }


}
