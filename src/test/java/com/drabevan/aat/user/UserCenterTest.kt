/*
 * Logs in on the login screen as seeded accounts and checks the user center and the profile screen
 * against the AatServer. The UserScreens helpers open a screen by clicking a view and building the
 * activity that click started. They also run the main looper until server replies arrive.
 * serverUser copies the server's record for an account, so each edit is checked where it is stored
 * and not only on screen. The profile test edits 13800000002 and leaves 13800000001 for the
 * others.
 */
package com.drabevan.aat.user

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.model.prefs.AndroidPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The user center, editing the profile and the avatar, as a logged-in user against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UserCenterTest : UserScreens() {

    @Test
    fun theUserCenterShowsTheUserAndOpensItsEntries() {
        val center = userCenter("13800000001")

        assertEquals("李明", text(center, R.id.tvMyName))
        // The school line is the school name, two tab characters and the grade, as userCenter's
        // wait expects once it no longer starts with a tab.
        assertEquals("海淀第一中学\t\t高二", text(center, R.id.tvMySchool))
        // Index 2 of compoundDrawables is the right-hand drawable; it is null for this account,
        // while VipTest expects one to appear once a purchase is paid.
        assertNull(center.findViewById<TextView>(R.id.tvMyName).compoundDrawables[2])
        // Every entry starts the same UserContainerActivity, and only the "type" extra tells which
        // page it shows.
        for ((id, type) in listOf(R.id.tvMyVip to "vip", R.id.tvFAQ to "FAQ", R.id.tvFeedback to "feedback",
                R.id.tvAbout to "about", R.id.tvSetting to "setting")) {
            center.findViewById<View>(id).performClick()
            val intent = shadowOf(center).nextStartedActivity
            assertEquals(UserContainerActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getStringExtra("type"))
        }
        // open() consumes the started intent and builds that activity, so its class is what the
        // click really started.
        assertEquals(UserInfoActivity::class.java, open(center, R.id.bkgBlue).javaClass)
    }

    @Test
    fun theProfileSavesANewNicknameGradeAreaAndSchool() {
        val info = open(userCenter("13800000002"), R.id.bkgBlue)
        // An empty account field means the profile has not loaded yet; the loaded values are
        // compared next.
        waitFor { text(info, R.id.tvAccount).isNotEmpty() }
        assertEquals(listOf("王芳", "13800000002", "高二", "浦东新区", "浦东中学"),
                listOf(R.id.tvNickName, R.id.tvAccount, R.id.tvGrade, R.id.tvArea, R.id.tvSchool).map { text(info, it) })

        info.findViewById<View>(R.id.tvNickName).performClick()
        // The nickname editor exists only after the click, so the test polls until findViewById
        // finds it.
        waitFor { info.findViewById<EditText>(R.id.etNickName) != null }
        info.findViewById<EditText>(R.id.etNickName).setText("王小芳")
        info.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { text(info, R.id.tvNickName) == "王小芳" }

        info.findViewById<View>(R.id.tvGrade).performClick()
        tapInDialog("高三")
        // The grade is checked at the server: 高三 must be saved as gradeID 4.
        waitFor { serverUser("13800000002")["gradeID"] == 4 }

        info.findViewById<View>(R.id.tvArea).performClick()
        // tap waits for the label to show and climbs to the first ancestor with a click listener,
        // so a row is tapped even when its text view is not clickable itself.
        tap(info, "上海市")
        tap(info, "徐汇区")
        waitFor { text(info, R.id.tvArea) == "上海市 徐汇区" }

        info.findViewById<View>(R.id.tvSchool).performClick()
        tap(info, "徐汇中学")
        waitFor { text(info, R.id.tvSchool) == "徐汇中学" }

        val stored = serverUser("13800000002")
        // gradeID is compared as the Int 4 but areaID and schoolID as strings, matching the types
        // the server stores; "22" would not equal 22.
        assertEquals(listOf("王小芳", 4, "22", "2201"), listOf(stored["nickName"], stored["gradeID"], stored["areaID"], stored["schoolID"]))
        assertEquals("高三", text(info, R.id.tvGrade))

        // changed back to 高二, the grade is saved again
        info.findViewById<View>(R.id.tvGrade).performClick()
        tapInDialog("高二")
        // Choosing 高二 again must be saved as gradeID 3, so a grade is saved on every pick, not
        // only the first.
        waitFor { serverUser("13800000002")["gradeID"] == 3 }
        assertEquals(3, serverUser("13800000002")["gradeID"])
    }

    @Test
    fun aPictureFromTheGalleryIsUploadedAsTheAvatar() {
        val info = open(userCenter("13800000001"), R.id.bkgBlue)
        waitFor { text(info, R.id.tvAccount).isNotEmpty() }
        // Registering an activity for this image GET_CONTENT intent lets the shadow package
        // manager resolve the gallery pick.
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        shadowOf(info.packageManager).addResolveInfoForIntent(gallery,
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" } })

        info.findViewById<View>(R.id.ivMyHeader).performClick()
        tapInDialog(info.getString(R.string.pick_from_gallery))
        // nextStartedActivityForResult keeps the request, and receiveResult below returns the
        // result for that same intent.
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        // the picture the user picks in the gallery
        val picture = Uri.parse("content://gallery/images/1")
        // A 400 x 300 bitmap encoded as PNG in memory serves as the picked picture's bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The shadow content resolver now returns these bytes when the app opens the picked URI.
        shadowOf(info.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
        // Waits until the app has stored the new head URL in its preferences, which follows the
        // upload.
        waitFor { AndroidPreferences(info.application).userHeadUrl.isNotEmpty() }

        val url = serverUser("13800000001")["userPicSrc"] as String
        // The URL doubles as the failure message, and it must point under the server's upload
        // path.
        assertTrue(url, url.startsWith(server.baseUrl + "/upload/"))
        assertEquals(url, AndroidPreferences(info.application).userHeadUrl)
    }
}
