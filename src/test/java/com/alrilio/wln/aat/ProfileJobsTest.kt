/*
 * Drives the personal centre, both my-info screens, the area, school, grade and version pickers,
 * avatar upload and password change under Robolectric against the server from WithServer. Tests
 * that change a profile first log in a new account through logInNewAccount, so their edits start
 * from an empty profile and don't disturb the seeded accounts. Pickers are started for a result
 * and run through forResult, which opens the picker, lets the test tap in it and returns its
 * result to the caller. Because saving reaches the server asynchronously, each change is awaited
 * through AppPrefs or serverUser before it is asserted.
 */
package com.alrilio.wln.aat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import cn.finalteam.rxgalleryfinal.GalleryActivity
import com.alrilio.wln.aat.activity.FeedBackActivity
import com.alrilio.wln.aat.activity.InfoListActivity
import com.alrilio.wln.aat.activity.InputActivity
import com.alrilio.wln.aat.activity.MainActivity
import com.alrilio.wln.aat.activity.MyCenterActivity
import com.alrilio.wln.aat.activity.MyInfoActivity
import com.alrilio.wln.aat.activity.NewMyInfoActivity
import com.alrilio.wln.aat.activity.PreUpdateActivity
import com.alrilio.wln.aat.activity.ScheActivity
import com.alrilio.wln.aat.activity.SchoolListActivity
import com.alrilio.wln.aat.activity.SubjectActivity
import com.alrilio.wln.aat.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The personal centre, my info, the older my info, grade and version, a school: legacy screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : LegacyScreens() {

    @Test
    fun theCentreShowsTheProfileOfTheLoginAndOpensItsScreens() {
        // This seeded account already has a name, grade, school and book versions, which the
        // centre shows.
        legacyLogIn("13800000001", "123456")
        val centre = start(MyCenterActivity::class.java)
        // The name line is the name, a newline, then grade and school joined by a slash.
        assertEquals("李明\n高二/海淀第一中学", text(centre, R.id.center_user_name))
        assertEquals("人教A版、人教版", text(centre, R.id.center_book_version_tv))
        // Each centre row is clicked in turn and must start the listed screen; the next started
        // intent is consumed each round, so the rounds don't see each other's intents.
        for ((row, screen) in listOf(R.id.center_user_info to NewMyInfoActivity::class.java, R.id.center_book_version to SubjectActivity::class.java,
                R.id.center_feedback to FeedBackActivity::class.java, R.id.center_about to PreUpdateActivity::class.java)) {
            centre.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(centre).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aLinkWithAction1OpensTheCentreAndMyInfoWithoutALogin() {
        // A view intent whose query has action 1 makes ScheActivity forward to the centre without
        // asking for a login.
        val sche = start(ScheActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://www.learnsite.example/aat?action=1&subID=13")))
        val centre = start(MyCenterActivity::class.java, shadowOf(sche).nextStartedActivity)
        // With no one logged in, name, grade and school are empty, leaving only the newline and
        // the slash.
        assertEquals("\n/", text(centre, R.id.center_user_name))
        centre.findViewById<View>(R.id.center_user_info).performClick()
        start(NewMyInfoActivity::class.java, shadowOf(centre).nextStartedActivity)
        // The older my-info screen also opens with no login, and neither screen logs anyone in.
        start(MyInfoActivity::class.java)
        assertFalse(AppPrefs(centre).isLogin)
    }

    @Test
    fun anAreaAndASchoolPickedWithTheFilterAreSavedByTheServer() {
        val phone = logInNewAccount("13900000041")
        val info = start(NewMyInfoActivity::class.java)
        info.findViewById<View>(R.id.me_area_layout).performClick()
        // Province and district are picked in the same list: the first tap replaces the rows with
        // that province's districts.
        forResult(info, InfoListActivity::class.java) {
            tapRow(it.findViewById(R.id.info_listview), "上海市")
            tapRow(it.findViewById(R.id.info_listview), "浦东新区")
        }
        // The server stores the area id as the string "21"; the wait covers the save that follows
        // the returned result.
        waitFor { serverUser(phone)["areaID"] == "21" }
        // The area text joins province and district with three spaces.
        assertEquals("上海市   浦东新区", text(info, R.id.me_area_tv))

        info.findViewById<View>(R.id.me_school_layout).performClick()
        forResult(info, SchoolListActivity::class.java) {
            val list = it.findViewById<ListView>(R.id.xListView)
            // Two schools are listed for the area; the filter text narrows the adapter at once, so
            // the count of one is asserted without waiting.
            waitFor { list.adapter.count == 2 }
            it.findViewById<EditText>(R.id.filter_edit).setText("实验")
            assertEquals(1, list.adapter.count)
            tapRow(list, "浦东实验学校")
        }
        // The school name reaches AppPrefs after the server saved its id, so once it shows, the id
        // "2102" can be checked directly.
        waitFor { AppPrefs(info).user.school == "浦东实验学校" }
        assertEquals("2102", serverUser(phone)["schoolID"])
    }

    @Test
    fun aPictureFromTheGalleryBecomesTheAvatar() {
        val phone = logInNewAccount("13900000042")
        val info = start(NewMyInfoActivity::class.java)
        info.findViewById<View>(R.id.center_user_info).performClick()
        // The avatar tap opens a dialog whose picture option starts the gallery screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.picture).performClick()
        val gallery = start(GalleryActivity::class.java, shadowOf(info).nextStartedActivity)
        // The gallery starts its own picker for a result; the test answers it with a content uri
        // whose bytes it registers first.
        val pick = shadowOf(gallery).nextStartedActivityForResult
        val picture = Uri.parse("content://gallery/images/1")
        // A 300 by 300 bitmap compressed to PNG gives the gallery a real image to read from the
        // content resolver.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(gallery.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))

        // The upload ends when AppPrefs holds an image url; the server's stored url must lie under
        // its upload path and match that value.
        waitFor { AppPrefs(info).user.imageUrl.isNotEmpty() }
        val url = serverUser(phone)["userPicSrc"] as String
        assertTrue(url, url.startsWith(server.baseUrl + "/upload/"))
        assertEquals(url, AppPrefs(info).user.imageUrl)
    }

    @Test
    fun aChangedPasswordLogsInAfterLoggingOut() {
        val phone = logInNewAccount("13900000043")
        val info = start(NewMyInfoActivity::class.java)
        info.findViewById<View>(R.id.me_change_pwd).performClick()
        val input = start(InputActivity::class.java, shadowOf(info).nextStartedActivity)
        // The wrong old password gives this toast and keeps the input screen open; only the
        // correct one finishes it.
        input.findViewById<EditText>(R.id.et_old).setText("000000")
        input.findViewById<EditText>(R.id.et_input).setText("abc789")
        input.findViewById<View>(R.id.btn_save).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        input.findViewById<EditText>(R.id.et_old).setText("123456")
        input.findViewById<View>(R.id.btn_save).performClick()
        waitFor { input.isFinishing }

        info.findViewById<View>(R.id.me_logout).performClick()
        // Logging out asks for confirmation; the confirm button is found by its text in the
        // dialog's window.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        assertEquals("android.intent.action.aat.LOGOUT", shadowOf(info).nextStartedActivity.action)
        assertFalse(AppPrefs(info).isLogin)
        // Logging in with the new password yields the intent for the main screen, so the server
        // accepted the change.
        assertEquals(MainActivity::class.java.name, legacyLogIn(phone, "abc789").component!!.className)
    }

    @Test
    fun theRealNameChangedOnTheOlderMyInfoIsTheNameOnBothSides() {
        val phone = logInNewAccount("13900000044")
        val info = start(MyInfoActivity::class.java)
        // A new account's real-name field shows the nickname it was registered with.
        assertEquals("同学", text(info, R.id.me_rname_tv))
        info.findViewById<View>(R.id.me_rname_layout).performClick()
        forResult(info, InputActivity::class.java) {
            it.findViewById<EditText>(R.id.et_input).setText("王小明")
            it.findViewById<View>(R.id.btn_save).performClick()
        }
        waitFor { AppPrefs(info).user.name == "王小明" }
        // The real name is saved on the server as the account's nickName.
        assertEquals("王小明", serverUser(phone)["nickName"])
    }

    @Test
    fun theGradeAndTheVersionPickedAreSavedAndTheNextLoginShowsThem() {
        val phone = logInNewAccount("13900000045")
        val info = start(NewMyInfoActivity::class.java)
        info.findViewById<View>(R.id.me_grade_layout).performClick()
        forResult(info, InfoListActivity::class.java) { tapRow(it.findViewById(R.id.info_listview), "高三") }
        // The grade id is stored as the integer 4, unlike the string ids used for area, school and
        // version.
        waitFor { serverUser(phone)["gradeID"] == 4 }

        val centre = start(MyCenterActivity::class.java)
        centre.findViewById<View>(R.id.center_app_version).performClick()
        val versions = start(InfoListActivity::class.java, shadowOf(centre).nextStartedActivity)
        tapRow(versions.findViewById(R.id.info_listview), "地方卷")
        waitFor { versions.isFinishing }
        // The version picked is stored as the string "2"; picking it also finishes the list
        // screen, which is awaited first.
        assertEquals("2", serverUser(phone)["version"])

        // Logging in again reloads the profile, so the centre shows the saved grade and version
        // and an empty school after the slash.
        legacyLogIn(phone, "123456")
        val again = start(MyCenterActivity::class.java)
        assertEquals("同学\n高三/", text(again, R.id.center_user_name))
        assertEquals("地方卷", text(again, R.id.center_app_version_tv))
    }
}
