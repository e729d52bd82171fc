/*
 * Shows the VIP plan passed in through the arguments, loads the payment methods and starts a
 * payment with the selected one through VipViewModel. Outcomes come back as LiveData: payWays
 * fills the list, payResult picks a result dialog, and payWithQR stores the order id and opens the
 * QR screen. When the QR screen returns, or the user retries from the order-error dialog, the
 * stored orderID is used to query the order status. Confirming the success dialog reports
 * RESULT_OK to the caller and pops this fragment.
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import com.cuieney.sdk.rxpay.PayResult
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentPaywayBinding
import com.drabevan.aat.user.VipViewModel
import com.drabevan.aat.user.adapter.PayWayAdapter
import com.drabevan.aat.user.bean.VipOrderInfo
import com.drabevan.aat.user.bean.VipPayWay
import me.yokeyword.fragmentation.ISupportFragment
import org.jetbrains.anko.bundleOf

class VipPayWayFragment : ViewModelFragment<FragmentPaywayBinding, VipViewModel>() {
    override val layoutId: Int
        get() = R.layout.fragment_payway

    override val topBarTitleId: Int
        get() = R.string.my_vip

    override var emptyState: Boolean = true

    /**
     * Request code given to startForResult in payWithQR and matched again in onFragmentResult.
     */
    private val requestPayWithQR = 111

    /**
     * Stays empty until payWithQR emits an order; both the status check after the QR screen and
     * the retry action read it.
     */
    var orderID: String = ""
    /**
     * NONE skips synchronization; each value is read from the arguments on first access and
     * becomes an empty string when the argument is missing.
     */
    private val vipTypeName: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_VIP_TYPE_NAME) ?: ""
    }
    private val vipTypeID: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_VIP_TYPE_ID) ?: ""
    }
    private val vipTime: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_VIP_TIME) ?: ""
    }
    private val realPrice: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_VIP_PRICE) ?: ""
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(VipViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentPaywayBinding) {
        // The request only starts here; the list is bound later in the payWays observer.
        viewModel.getPayWay()
        val spannableString = SpannableString(vipTypeName)
        // The bold span covers the whole name; for an empty name the span is simply 0 to 0.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        dataBinding.tvVipType.text = spannableString
        dataBinding.tvVipTime.text = vipTime
        // Both price views show the same argument price, formatted through the yuan string
        // resource.
        dataBinding.tvPrice1.text = getString(R.string.yuan, realPrice)
        dataBinding.tvPrice2.text = getString(R.string.yuan, realPrice)
        dataBinding.btnPay.setOnClickListener {
            // The first selected item wins; if nothing is selected or the list hasn't loaded,
            // payID is null and the click does nothing. activity!! throws if the fragment is
            // detached.
            val payID: String? = viewModel.payWays.value?.firstOrNull { it.isSelected }?.payID
            payID?.let {
                viewModel.payMoney(vipTypeID, it, activity!!)
            }
        }
    }

    override fun observeLiveData() {
        viewModel.payWays.observe(this, Observer { list ->
            list?.let {
                // Each emission installs a new adapter, and stateNormal switches the screen out of
                // its empty state.
                binding.get()?.recyclerView?.adapter = PayWayAdapter(it)
                binding.get()?.recyclerView?.addItemDecoration(ColorDecoration(context))
                stateNormal()
            }
        })
        viewModel.payResult.observe(this, Observer { result: PayResult? ->
            result?.let {
                // Only SUCCESS passes success = true, so only that dialog's confirm leaves this
                // screen.
                when (result) {
                    PayResult.SUCCESS -> showPayResultDialog("恭喜您！支付成功，已成为${vipTypeName}", true)
                    PayResult.FAILED -> showPayResultDialog("支付失败，请重试。")
                    PayResult.CANCEL -> showPayResultDialog("支付被取消")
                    PayResult.NOT_OPEN -> showPayResultDialog("微信未能打开，请确认您是否已经安装。")
                    PayResult.REPETITION -> showPayResultDialog("订单重复，请重试。")
                    PayResult.NET_ERROR -> showPayResultDialog("网络错误，请重试。")
                    PayResult.UNKNOWN -> showPayResultDialog("未知错误，请重试。")
                }
            }
        })
        viewModel.payWithQR.observe(this, Observer { vipOrderInfo: VipOrderInfo? ->
            if (vipOrderInfo != null) {
                // Saved before navigating, so the status query on return has an id.
                orderID = vipOrderInfo.orderID
                payWithQR(vipOrderInfo)
            }
        })

        // The confirm action only dismisses; the second action dismisses and asks for the order
        // status again with the stored orderID.
        viewModel.vipOrderError.observe(this, Observer {
            it?.let { error ->
                QMUIDialog.MessageDialogBuilder(context)
                        .setMessage(error)
                        .addAction(R.string.confirm, QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                        })
                        .addAction(0, "重试", QMUIDialogAction.ACTION_PROP_NEGATIVE, QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                            viewModel.getOrderStatus(orderID)
                        })
                        .show()
            }
        })
    }

    /**
     * success defaults to false, so by default confirm only closes the dialog.
     */
    private fun showPayResultDialog(content: String, success: Boolean = false) {
        QMUIDialog.MessageDialogBuilder(context)
                .setMessage(content)
                .addAction(R.string.confirm, QMUIDialogAction.ActionListener { dialog, _ ->
                    dialog.dismiss()
                    if (success) {
                        vipSuccess()
                    }
                })
                .show()
    }

    private fun payWithQR(order: VipOrderInfo) {
        // The price shown on the QR screen is this fragment's argument price, not a value taken
        // from the order.
        startForResult(VipPayQRFragment.newInstance(order.orderQRStr, realPrice, order.payWayName), requestPayWithQR)
    }

    /**
     * resultCode and data are ignored, so any return from the QR screen triggers a status check,
     * skipped only when no order id is stored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        when (requestCode) {
            requestPayWithQR -> {
                if (orderID.isNotEmpty()) {
                    viewModel.getOrderStatus(orderID)
                }
            }
        }
    }

    private fun vipSuccess() {
        // The caller receives RESULT_OK with no data before this fragment is popped.
        setFragmentResult(ISupportFragment.RESULT_OK, null)
        pop()
    }

    companion object {

        private const val ARG_VIP_TYPE_NAME = "arg_type_name"
        private const val ARG_VIP_TYPE_ID = "arg_type_id"
        private const val ARG_VIP_PRICE = "arg_price"
        private const val ARG_VIP_TIME = "arg_time"

        /**
         * The values go into the arguments bundle, which the lazy fields read back on first
         * access.
         */
        fun newInstance(vipTypeName: String, vipTypeID: String, vipTime: String, price: String): VipPayWayFragment {
            return VipPayWayFragment().apply {
                arguments = bundleOf(
                        ARG_VIP_TYPE_NAME to vipTypeName,
                        ARG_VIP_TYPE_ID to vipTypeID,
                        ARG_VIP_PRICE to price,
                        ARG_VIP_TIME to vipTime
                )
            }
        }
    }
}
