/*
 * Loads VIP membership data from the repository and publishes each result to a LiveData field that
 * the UI observes. Every request is an Rx stream passed through rxSchedulerHelper, subscribed with
 * a MySubscriber tied to the shared state, and registered through addToComposite. Payment takes
 * one of two paths. Pay-way IDs "6" and "7" fetch a QR string into payWithQR, and other IDs hand
 * the order parameters to the Alipay or WeChat SDK via RxPay. After a QR order, getOrderStatus
 * confirms payment, and both paths mark the VIP state as changed in the repository.
 */
package com.drabevan.aat.user

import android.app.Activity
import android.arch.lifecycle.MutableLiveData

import com.cuieney.sdk.rxpay.PayResult
import com.cuieney.sdk.rxpay.RxPay
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.common.MySubscriber
import com.drabevan.aat.model.bean.RepoState
import com.drabevan.aat.model.repository.RaiseScoreRepository
import com.drabevan.aat.user.bean.VipBuyRecord
import com.drabevan.aat.user.bean.VipInfo
import com.drabevan.aat.user.bean.VipOrderInfo
import com.drabevan.aat.user.bean.VipPayParam
import com.drabevan.aat.user.bean.VipPayWay
import com.drabevan.aat.user.bean.VipType

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

import javax.inject.Inject

class VipViewModel @Inject constructor(private val repository: RaiseScoreRepository) : BaseViewModel() {
    /**
     * 接口回调数据
     */
    val vipInfoAndType = MutableLiveData<Pair<VipInfo, List<VipType>>>()
    /**
     * Filled only by getVipInfo. getVipType publishes its info paired with the types through
     * vipInfoAndType instead.
     */
    val vipInfo = MutableLiveData<VipInfo>()
    val payWays = MutableLiveData<List<VipPayWay>>()
    val vipOrderError = MutableLiveData<String>()
    val buyRecords = MutableLiveData<List<VipBuyRecord>>()
    /**
     * Fed by both the SDK payment path and getOrderStatus, so observers see success from either
     * route.
     */
    val payResult = MutableLiveData<PayResult>()
    val payWithQR = MutableLiveData<VipOrderInfo>()

    /**
     * zip waits for one emission from both requests before combining them, and an error from
     * either one fails the combined stream.
     */
    fun getVipType() {
        val vipType = repository.getVipType()
        val vipInfo = repository.getVipInfo()
        addToComposite(Flowable.zip(
                vipInfo,
                vipType,
                BiFunction<VipInfo, List<VipType>, Pair<VipInfo, List<VipType>>> { info, type ->
                    // 默认选中推荐的会员类型
                    val recommend = type.first { it.isRecommend }
                    // first throws NoSuchElementException when no type is recommended, which ends
                    // the stream with an error. When several types are recommended, only the
                    // earliest is preselected.
                    recommend.isSelect = true
                    Pair(info, type)
                })
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<Pair<VipInfo, List<VipType>>>(state, vipInfoAndType) {}))
    }

    fun getVipInfo() {
        addToComposite(repository.getVipInfo()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<VipInfo>(state, vipInfo) {}))
    }

    fun getPayWay() {
        addToComposite(repository.getPayWay()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<VipPayWay>>(state, payWays) {
                    // The first pay way is marked selected before super.onNext publishes the list,
                    // so observers receive it already chosen. An empty list leaves nothing
                    // selected.
                    override fun onNext(t: List<VipPayWay>) {
                        t.firstOrNull()?.apply {
                            isSelected = true
                        }
                        super.onNext(t)
                    }
                }))
    }

    fun payMoney(vipTypeID: String, payWayID: String, activity: Activity) {
        //二维码支付方式不走支付SDK
        if (payWayID == "6" || payWayID == "7") {
            payMoneyWithQR(vipTypeID, payWayID)
            return;
        }
        addToComposite(repository.getPayOrderInfo(vipTypeID, payWayID)
                .flatMap {
                    // Alipay is used whenever its parameters are present. Otherwise the WeChat
                    // parameters are passed on unchecked.
                    if (it.aLiPay != null) {
                        RxPay.requestAlipay(activity, it.aLiPay)
                    } else {
                        RxPay.requestWXpay(activity, it.weiXin)
                    }
                }
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<PayResult>(state, payResult, false) {
                    override fun onNext(t: PayResult) {
                        // Only SUCCESS sets the VIP-changed flag. Every result, including
                        // failures, is still forwarded by super.onNext.
                        if (t == PayResult.SUCCESS) {
                            repository.setVipStateChanged(true)
                        }
                        super.onNext(t)
                    }
                }))
    }

    private fun payMoneyWithQR(vipTypeID: String, payWayID: String) {
        addToComposite(repository.getPayOrderInfo(vipTypeID, payWayID)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<VipPayParam>(state) {
                    // onNext is overridden without calling super, so the order reaches observers
                    // only through payWithQR. The Alipay QR string wins when aLiSM is non-null.
                    override fun onNext(t: VipPayParam) {
                        val orderInfo = VipOrderInfo()
                        orderInfo.orderID = t.orderID
                        if (t.aLiSM != null) {
                            orderInfo.payWayName = "支付宝"
                            orderInfo.orderQRStr = t.aLiSM
                        } else {
                            orderInfo.payWayName = "微信"
                            orderInfo.orderQRStr = t.wxSM
                        }
                        payWithQR.value = orderInfo
                    }
                }))
    }

    /**
     * Any emitted string counts as a completed payment. On error, the message goes to
     * vipOrderError, state is set to RepoState(false), and this subscriber disposes itself.
     */
    fun getOrderStatus(orderId: String) {
        addToComposite(repository.getOrderStatus(orderId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<String>(state) {
                    override fun onNext(t: String) {
                        repository.setVipStateChanged(true)
                        payResult.value = PayResult.SUCCESS
                    }

                    override fun onError(e: Throwable) {
                        vipOrderError.value = e.message
                        state.value = RepoState(false)
                        dispose()
                    }
                }))
    }

    /**
     * Publishes the purchase history list unchanged to buyRecords.
     */
    fun getBuyRecord() {
        addToComposite(repository.getBuyRecord()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : MySubscriber<List<VipBuyRecord>>(state, buyRecords) {}))
    }
}
