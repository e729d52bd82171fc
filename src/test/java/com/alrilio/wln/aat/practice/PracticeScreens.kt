package com.alrilio.wln.aat.practice

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AbsListView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.util.HttpUtil
import com.alrilio.wln.aat.LegacyScreens
import com.alrilio.wln.aat.util.AppPrefs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The legacy practice screens on the stand-in server: a seeded user logged in with a subject, the legacy calls, list rows, the title bar. */
abstract class PracticeScreens : LegacyScreens() {

    val app = RuntimeEnvironment.getApplication()!!

    /** 李明 logged in on the legacy login screen, with the subject chosen as the menu chooses it. */
    fun logIn(subjectId: Int = 13) {
        // LoginActivity saves the user and its userCode, and every later HttpUtil call sends them.
        legacyLogIn("13800000001", "123456")
        // The screens read the subject from AppPrefs, so it is set there as the menu would set it.
        AppPrefs(app).setSubjectId(subjectId)
    }

    fun intent(type: Class<*>, action: String? = null): Intent = Intent(app, type).setAction(action)

    /** A legacy call as the screens make it (HttpUtil, with the saved login). */
    fun call(path: String, query: String): JSONObject =
            JSON.parseObject(HttpUtil.post(app, "http://www.host.example/AatApi/$path", query))

    /** A new record made as the legacy screens make one (Default/ajaxGetTest), its id. */
    fun newRecord(query: String): String = call("Default/ajaxGetTest", query).getJSONObject("data").getString("record_id")

    /** The text typed for t13-6, with "<"s that HTML would take for tags. */
    val typed = "任取x1<x2，f(x1)<f(x2)，故单调递增"

    /** A record of the paper d13-2 (t13-3 single, t13-4 multiple, t13-6 no choice) answered C / A,C / typed, submitted. */
    fun submittedPaper(): String {
        val id = newRecord("&id=3&DocID=132")
        // Multiple choice goes as "[AC]". The typed answer goes unescaped, "<" signs included.
        call("Exercise/doAnswer", "&answer_id=${id}_t13-3&answer=C")
        call("Exercise/doAnswer", "&answer_id=${id}_t13-4&answer=[AC]")
        call("Exercise/doAnswer", "&answer_id=${id}_t13-6&answer=$typed")
        call("Exercise/doSubmit", "&TestRecordID=$id&RealTime=130")
        return id
    }

    fun titleRight(activity: Activity) {
        activity.actionBar!!.customView.findViewById<View>(R.id.comm_right).performClick()
        // The click may post work to the main looper; idle runs it before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Waits for the list row showing the text and returns it. */
    fun row(list: AbsListView, text: String): View {
        // Rows appear only after the data arrives and the list lays out. Only rows that are
        // currently children are searched, so a row scrolled away is never found.
        waitFor { (0 until list.childCount).any { find(list.getChildAt(it), text) != null } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }
    }

    /** Taps the button with the text on the dialog shown last. */
    fun tapDialog(text: String) {
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.let { find(it.window!!.decorView, text) } != null }
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedActivity removes what it returns: each call gives the next intent, or null once
     * none is left.
     */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
