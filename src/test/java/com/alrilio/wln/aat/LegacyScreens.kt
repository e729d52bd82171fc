package com.alrilio.wln.aat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.AbsListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alrilio.wln.aat.test.TestExplActivity
import com.drabevan.aat.WithServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AatServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the legacy screens' tests share: new accounts logged in, app versions, list rows, screens opened for a result, the server's record. */
abstract class LegacyScreens : WithServer() {

    /** Logs in a new account (password 123456, name 同学, no profile yet), made through the server's legacy register calls. */
    fun logInNewAccount(phone: String): String {
        // The code is sent first, because register must quote the code the server recorded for
        // this phone.
        post("ApiUser/sendCode", "account=$phone&regType=1")
        post("ApiUser/register", "account=$phone&password=123456&nickName=" + URLEncoder.encode("同学", "UTF-8") +
                "&verifyCode=" + server.lastSmsCode(phone))
        legacyLogIn(phone, "123456")
        return phone
    }

    /**
     * Posts the form as raw bytes. Reading the whole reply waits for the call to finish, and an
     * HTTP error status throws.
     */
    private fun post(path: String, form: String) = (URL(server.baseUrl + "/AatApi/" + path).openConnection() as HttpURLConnection).run {
        doOutput = true
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.use { it.readBytes() }
    }

    /** What the server holds for this account. */
    @Suppress("UNCHECKED_CAST")
    fun serverUser(account: String): Map<String, Any?> = synchronized(server) {
        val users = AatServer::class.java.getDeclaredField("users").apply { isAccessible = true }.get(server)
        HashMap((users as Map<String, Map<String, Any?>>).getValue(account))
    }

    /** Runs the block while the server's newest app version is 2 ("1.1"; the manifest's is 1, "1.0"). */
    fun withVersion2(block: () -> Unit) {
        // The server's seed is reached by reflection and edited in place.
        val app = (AatServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as JSONObject).getJSONObject("app")
        // A snapshot to restore in finally, so later tests see version 1 even if the block fails.
        val before = HashMap(app)
        // The server's lock keeps requests from reading a half-changed entry.
        synchronized(server) { app.putAll(mapOf("versionCode" to 2, "versionName" to "1.1", "updateContent" to "新增错题练习")) }
        try {
            block()
        } finally {
            synchronized(server) { app.clear(); app.putAll(before) }
        }
    }

    fun text(activity: Activity, viewId: Int): String = activity.findViewById<TextView>(viewId).text.toString()

    /**
     * Gives -1 when the list has no adapter yet or no row has the text. Each row is built fresh
     * through getView.
     */
    private fun rowOf(list: AbsListView, text: String) =
            if (list.adapter == null) -1 else (0 until list.adapter.count).indexOfFirst { find(list.adapter.getView(it, null, list), text) != null }

    /** Waits until the list shows a row with this text, then taps the row. */
    fun tapRow(list: AbsListView, text: String) {
        waitFor { rowOf(list, text) >= 0 }
        // Looked up again after the wait, since the index may have moved while waiting.
        val i = rowOf(list, text)
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The title and the question ids of the exercise that TestExplActivity opens with this intent. */
    fun exercise(intent: Intent): Pair<String, List<String>> {
        val controller = Robolectric.buildActivity(TestExplActivity::class.java, intent).create()
        val test = controller.get()
        // The wait ends when questions have loaded or the screen has finished without any.
        waitFor { test.testCount > 0 || test.isFinishing }
        val title = TestExplActivity::class.java.getDeclaredField("title").apply { isAccessible = true }.get(test) as String
        // The id is the part of each key after the first "_"; a key without one is used whole.
        val ids = test.testNumbers.keys.map { it.toString().substringAfter("_") }
        // Destroyed so the screen does not outlive this call.
        controller.destroy()
        return title to ids
    }

    /** Opens the screen that the caller started for a result, lets the user act on it, and hands its result back. */
    fun <T : Activity> forResult(caller: Activity, type: Class<T>, act: (T) -> Unit) {
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = start(type, started.intent)
        act(screen)
        // The screen must have finished itself before its result is handed back.
        assertTrue(screen.isFinishing)
        // Delivers the result to the caller as onActivityResult would, then idles so the caller's
        // reaction runs.
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
