/*
 * Sends broadcasts to the app's receivers and idles the main looper so onReceive runs, then checks
 * the notification or toast each receiver leaves. The alarm test follows the notification's
 * content intent to the screen it opens. The network test runs three connectivity states in turn,
 * each with its own broadcast.
 */
package com.alrilio.wln.aat.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.alrilio.wln.aat.activity.SplashActivity
import com.drabevan.aat.WithServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** The login reminder alarm, the network change toast. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest : WithServer() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Broadcasts are delivered on the main looper, so without the idle no receiver would have run
     * when the checks start.
     */
    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAlarmPostsTheLoginReminderThatOpensTheSplashWithItsId() {
        broadcast(Intent(app, AlarmReceiver::class.java).putExtra("id", "42"))
        // single() also requires that the alarm posted exactly one notification.
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(listOf("登录提示", "您已经一周未登陆了"), listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT)
                .map { reminder.extras.getCharSequence(it).toString() })
        // Sending the content intent records a started activity, which shows that the id 42
        // travels from the alarm into the splash screen.
        reminder.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(SplashActivity::class.java.name, "42"), listOf(opened.component!!.className, opened.getStringExtra("id")))
    }

    /**
     * Builds a NetworkInfo whose detailed state and state agree, connected or disconnected. The
     * arguments 0 and true are the subtype and the availability.
     */
    private fun network(type: Int, connected: Boolean) = ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
            if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)

    @Test
    fun aConnectivityChangeToastsTheNetworksKindOrNone() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val toasts = mutableListOf<String>()
        // The three cases are mobile only, WiFi only, and neither.
        for ((mobile, wifi) in listOf(true to false, false to true, false to false)) {
            connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile))
            connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi))
            // With neither network connected there is no active network, which is expected to give
            // the no-network toast.
            connectivity.setActiveNetworkInfo(if (mobile || wifi) network(if (mobile) ConnectivityManager.TYPE_MOBILE else ConnectivityManager.TYPE_WIFI, true) else null)
            broadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            toasts += ShadowToast.getTextOfLatestToast()
        }
        assertEquals(listOf("当前为数据网络", "当前为WiFi连接", "当前为无网络连接"), toasts)
        // Three toasts for three broadcasts means each broadcast toasts exactly once.
        assertEquals(3, ShadowToast.shownToastCount())
    }
}
