/*
 * Buys VIP in two ways and checks the server's orders and user record. In the QR path the server
 * creates an order that stays unpaid until the test calls setOrderPaid, and only then does the
 * retry end in success. In the SDK path RxPay.setResult decides what the payment SDK reports. A
 * reported success leaves both orders unpaid and the user without VIP. orders() copies the
 * server's private order map, filtered to one account.
 */
package com.drabevan.aat.user

import android.view.View
import android.widget.TextView
import com.cuieney.sdk.rxpay.PayResult
import com.cuieney.sdk.rxpay.RxPay
import com.drabevan.aat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Buying VIP and the purchase history; an order is paid only when the test's own call says so. */
@RunWith(RobolectricTestRunner::class)
class VipTest : UserScreens() {

    @Test
    fun aQrOrderMakesTheUserVipOnlyOncePaidAndThenShowsInTheHistory() {
        val vip = open(userCenter("13800000001"), R.id.tvMyVip)
        waitFor { shown(vip, "季度会员").isNotEmpty() }
        // There is no right-hand drawable on the name before a paid order.
        assertNull(vip.findViewById<TextView>(R.id.tvMyName).compoundDrawables[2])
        vip.findViewById<View>(R.id.btnOpen).performClick()
        tap(vip, "支付宝扫码")
        vip.findViewById<View>(R.id.btnPay).performClick()
        waitFor { vip.findViewById<View>(R.id.btnDone) != null }
        assertEquals("请使用支付宝扫码支付", text(vip, R.id.tvScanTip))
        // The quarterly price is shown exactly once on the QR page.
        assertEquals(1, shown(vip, "¥49.90").size)

        vip.findViewById<View>(R.id.btnDone).performClick()
        waitFor { dialogShows("订单未支付") }
        assertTrue(dialogShows("订单未支付"))
        // While the order is unpaid the server keeps vipUntil at 0.
        assertEquals(0L, serverUser("13800000001")["vipUntil"])

        // This account has exactly one order; marking it paid makes the retry below succeed.
        val order = orders("13800000001").keys.single()
        server.setOrderPaid(order)
        tapInDialog("重试")
        waitFor { dialogShows("恭喜您！支付成功，已成为季度会员") }
        tapInDialog("确认")
        waitFor { vip.findViewById<TextView>(R.id.tvMyName).compoundDrawables[2] != null }
        // The shown VIP end time must equal the paid order's LastTime on the server.
        assertEquals(orders("13800000001").getValue(order)["LastTime"], text(vip, R.id.tvVipTime))
        assertTrue(vip.findViewById<View>(R.id.tvVipTime).isShown)

        vip.findViewById<View>(R.id.tvBuyRecord).performClick()
        waitFor { shown(vip, "支付宝扫码").isNotEmpty() }
        assertEquals(1, shown(vip, "¥49.90").size)
    }

    @Test
    fun anSdkPaymentThatFailsOrIsOnlyReportedDoneLeavesTheUserWithoutVip() {
        val vip = open(userCenter("13800000002"), R.id.tvMyVip)
        waitFor { shown(vip, "季度会员").isNotEmpty() }
        vip.findViewById<View>(R.id.btnOpen).performClick()
        waitFor { shown(vip, "支付宝").isNotEmpty() }
        vip.findViewById<View>(R.id.btnPay).performClick()
        waitFor { dialogShows("支付失败，请重试。") }
        assertTrue(dialogShows("支付失败，请重试。"))
        tapInDialog("确认")

        // From here the SDK reports success; the finally block restores FAILED, the result the
        // first payment above received.
        RxPay.setResult(PayResult.SUCCESS)
        try {
            vip.findViewById<View>(R.id.btnPay).performClick()
            waitFor { dialogShows("恭喜您！支付成功，已成为季度会员") }
            tapInDialog("确认")
        } finally {
            RxPay.setResult(PayResult.FAILED)
        }
        waitFor { vip.findViewById<View>(R.id.btnPay) == null }
        // One order per pay click gives 2, and neither is paid, although the SDK reported success
        // for the second.
        assertEquals(2, orders("13800000002").size)
        assertTrue(orders("13800000002").values.none { it["paid"] == true })
        assertEquals(0L, serverUser("13800000002")["vipUntil"])
        assertNull(vip.findViewById<TextView>(R.id.tvMyName).compoundDrawables[2])

        vip.findViewById<View>(R.id.tvBuyRecord).performClick()
        waitFor { shown(vip, "暂无数据").isNotEmpty() }
        // With no paid order, the history shows the empty text once.
        assertNotNull(shown(vip, "暂无数据").singleOrNull())
    }

    /** The server's orders of this account, by id. */
    @Suppress("UNCHECKED_CAST")
    private fun orders(account: String): Map<String, Map<String, Any?>> = synchronized(server) {
        // The server's orders map is keyed by order id; entries are filtered on their "user" value
        // and copied under the lock.
        val all = server.javaClass.getDeclaredField("orders").apply { isAccessible = true }.get(server) as Map<String, Map<String, Any?>>
        all.filterValues { it["user"] == account }.mapValues { HashMap(it.value) }
    }
}
