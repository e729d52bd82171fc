/*
 * Covers changing the password with a texted code, logging out, the FAQ, feedback, About with its
 * update check, and the contact page. Results are read from the AatServer's private fields by
 * reflection under synchronized(server), which copies them before returning. Other checks use
 * Robolectric's shadows of toasts, dialogs and started activities. The update test changes the
 * server's seeded app record and puts its old values back in a finally block.
 */
package com.drabevan.aat.user

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSONObject
import com.drabevan.aat.MyApp
import com.drabevan.aat.R
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.home.SplashLoginActivity
import com.drabevan.aat.login.fragment.LoginFragment
import com.drabevan.aat.model.prefs.AndroidPreferences
import com.drabevan.aat.user.fragment.ContactUsFragment
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lzh.framework.updatepluginlib.UpdateConfig
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AatServer
import java.util.Calendar
import java.util.zip.ZipFile

/** Password, settings and log out, FAQ, feedback, about, contact, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UserSettingsTest : UserScreens() {

    @Test
    fun theTextedCodeChangesThePasswordAndAWrongOneDoesNot() {
        val info = open(userCenter("13800000002"), R.id.bkgBlue)
        waitFor { text(info, R.id.tvAccount).isNotEmpty() }
        info.findViewById<View>(R.id.tvChangePassword).performClick()
        waitFor { info.findViewById<View>(R.id.tvGetCode) != null }
        assertEquals("13800000002", text(info, R.id.tvAccount))
        info.findViewById<View>(R.id.tvGetCode).performClick()
        // Polls until the server has recorded a code for this phone.
        waitFor { server.lastSmsCode("13800000002") != null }
        val code = server.lastSmsCode("13800000002")!!

        info.findViewById<EditText>(R.id.etPassword).setText("newpass")
        info.findViewById<EditText>(R.id.etRepeatPassword).setText("newpass")
        // This always picks a code that differs from the real one: if the real code is 000000 the
        // wrong one is 000001, otherwise 000000.
        info.findViewById<EditText>(R.id.etCode).setText(if (code == "000000") "000001" else "000000")
        info.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // After the rejected code the stored password is still 123456, the password logIn uses by
        // default.
        assertEquals("123456", serverUser("13800000002")["password"])

        info.findViewById<EditText>(R.id.etCode).setText(code)
        info.findViewById<View>(R.id.btnConfirm).performClick()
        // The code form is gone once tvGetCode can no longer be found, and only then is the new
        // password checked at the server.
        waitFor { info.findViewById<View>(R.id.tvGetCode) == null }
        assertEquals("newpass", serverUser("13800000002")["password"])
    }

    @Test
    fun loggingOutInTheSettingsForgetsTheUserAndShowsLogin() {
        val settings = open(userCenter("13800000001"), R.id.tvSetting)
        assertEquals(UserInfoActivity::class.java, open(settings, R.id.tvUserInfo).javaClass)

        // tvExit starts SplashLoginActivity showing a single LoginFragment.
        val login = open(settings, R.id.tvExit)
        assertEquals(SplashLoginActivity::class.java, login.javaClass)
        assertTrue((login as SupportActivity).supportFragmentManager.fragments.single() is LoginFragment)
        val prefs = AndroidPreferences(login.application)
        // The user's name, id and nickname must read back as empty strings.
        assertEquals(listOf("", "", ""), listOf(prefs.userName, prefs.userID, prefs.nickName))
        assertFalse(prefs.isLogin)
    }

    @Test
    fun theFaqListsTheServersQuestions() {
        val faq = open(userCenter("13800000001"), R.id.tvFAQ)
        for (question in listOf("如何开始智能练习？", "如何查看错题？", "密卷码在哪里？")) {
            waitFor { shown(faq, question).isNotEmpty() }
            // Exactly one shown view must read each question, so a repeated or missing question
            // fails; the question is the failure message.
            assertEquals(question, 1, shown(faq, question).size)
        }
    }

    @Test
    fun feedbackNeedsATextAndIsStoredByTheServer() {
        val feedback = open(userCenter("13800000001"), R.id.tvFeedback)
        feedback.findViewById<View>(R.id.btnConfirm).performClick()
        // An empty suggestion only raises this toast.
        assertEquals("请先填写建议", ShadowToast.getTextOfLatestToast())

        feedback.findViewById<EditText>(R.id.etContent).setText("希望增加物理科目")
        feedback.findViewById<EditText>(R.id.etContact).setText("qq 12345")
        feedback.findViewById<View>(R.id.btnConfirm).performClick()
        // Both conditions are needed: the server must hold the feedback and the confirm dialog
        // must be showing before it is tapped.
        waitFor { feedbacks().isNotEmpty() && dialogShows("确定") }
        tapInDialog("确定")
        assertTrue(feedback.isFinishing)

        val stored = feedbacks().single()
        // The suggestion is stored under "company" and the contact under "contactWay", next to the
        // kind and the account name.
        assertEquals(listOf("feedback", "13800000001", "希望增加物理科目", "qq 12345"),
                listOf(stored["kind"], stored["userName"], stored["company"], stored["contactWay"]))
    }

    @Test
    fun aboutShowsTheVersionNoUpdateAndTheAgreement() {
        val about = open(userCenter("13800000001"), R.id.tvAbout)
        assertEquals("当前版本：1.0", text(about, R.id.tvCurrentVersion))
        assertTrue(text(about, R.id.tvCopyright).contains(Calendar.getInstance().get(Calendar.YEAR).toString()))
        assertFalse((about.application as MyApp).repository.hasUpdateVersion)
        assertEquals("已是最新版本", text(about, R.id.tvVersion))

        about.findViewById<View>(R.id.tvProtocol).performClick()
        val page = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The agreement opens in WebViewActivity from the app's bundled assets, not from the
        // server.
        assertEquals("file:///android_asset/user/user-agreement.html", page.getStringExtra("url"))
    }

    /** A newer version on the server is found at home, offered in About, downloaded and handed to the installer. */
    @Test
    fun aNewerVersionIsOfferedDownloadedAndInstalled() {
        UpdateConfig.getConfig().checkEntity = null // a fresh process: the check is set up for this server
        // The seed's "app" object is read by reflection and changed in place, so the server serves
        // the new version without restarting.
        val app = synchronized(server) {
            (AatServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as JSONObject).getJSONObject("app")
        }
        // A copy of the original values, put back in the finally block below.
        val current = HashMap(app)
        try {
            synchronized(server) { app.putAll(mapOf("versionCode" to 2, "versionName" to "1.1", "updateContent" to "新增错题本")) }
            val home = userCenter("13800000001")
            // The shadow package manager now reports that the app may request package installs.
            shadowOf(home.packageManager).setCanRequestPackageInstalls(true)
            // The update check runs from the home screen; About is opened only once the repository
            // has set the flag.
            waitFor { (home.application as MyApp).repository.hasUpdateVersion }
            val about = open(home, R.id.tvAbout)
            assertEquals("有新版本", text(about, R.id.tvVersion))

            about.findViewById<View>(R.id.tvVersion).performClick()
            waitFor { dialogShows("发现新版本：1.1") }
            assertTrue(dialogShows("新增错题本"))
            tapInDialog("立即更新")
            // peekNextStartedActivity leaves the intent queued, so the next line can still consume
            // it.
            waitFor { shadowOf(about).peekNextStartedActivity() != null }
            val install = shadowOf(about).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // The downloaded file is a zip whose version.txt reads "2 1.1": the versionCode and
            // versionName set above, joined by a space.
            ZipFile(install.data!!.path).use { assertEquals("2 1.1", it.getInputStream(it.getEntry("version.txt")).reader().readText()) }
        } finally {
            synchronized(server) { app.putAll(current) }
        }
    }

    @Test
    fun theContactPageShowsTheServiceText() {
        // ContactUsFragment is loaded into a bare SupportActivity, without logging in.
        val host = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        host.loadRootFragment(android.R.id.content, ContactUsFragment())
        assertEquals(1, shown(host, "联系客服").size)
        assertEquals(1, shown(host, "客服电话：工作日 9:00-18:00").size)
    }

    @Suppress("UNCHECKED_CAST")
    private fun feedbacks(): List<Map<String, Any?>> = synchronized(server) {
        // The server keeps feedback as a list of maps; only the "feedback" kind is kept, and each
        // entry is copied while the lock is held.
        val all = server.javaClass.getDeclaredField("feedbacks").apply { isAccessible = true }.get(server) as List<Map<String, Any?>>
        all.filter { it["kind"] == "feedback" }.map { HashMap(it) }
    }
}
