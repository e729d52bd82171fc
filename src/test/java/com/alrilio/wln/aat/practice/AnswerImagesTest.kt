/*
 * Follows an answer image from a practice question through the picture screen. A photo picked from
 * the gallery is previewed and deleted, a camera photo replaces it, the pictures are confirmed,
 * and saving the answer stores the text and one uploaded image on the server. Each screen reached
 * for a result is handed to a block by forResult, and addPhoto goes through the picker screen for
 * either source. A content provider registered under MediaStore.AUTHORITY answers the media store
 * call that the camera intent triggers.
 */
package com.alrilio.wln.aat.practice

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.GridView
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.activity.AddPicActivity
import com.alrilio.wln.aat.activity.ImageLoaderActivity
import com.alrilio.wln.aat.activity.PreviewPhotoActivity
import com.alrilio.wln.aat.activity.SelectPicActivity
import com.alrilio.wln.aat.test.TestExplActivity
import com.alrilio.wln.aat.test.TestFragmentCache
import com.alrilio.wln.aat.util.PhotoHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.FileOutputStream

/** Answer images taken with the camera (or picked), previewed, deleted, uploaded and saved with the answer. */
@RunWith(RobolectricTestRunner::class)
class AnswerImagesTest : PracticeScreens() {

    private fun tapItem(grid: GridView, position: Int) {
        // Grid children exist only after layout, so the click waits until the position has a child
        // view.
        waitFor { grid.childCount > position }
        grid.performItemClick(grid.getChildAt(position), position, 0)
    }

    /**
     * Reads every adapter item. After a deletion the list holds just the add-picture entry, which
     * is why the last position is the one that adds a photo.
     */
    private fun images(addPic: AddPicActivity): List<Any> = addPic.findViewById<GridView>(R.id.gridView1).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }

    /**
     * Writes a small 40 by 30 PNG at the path, so the screens have a real image file to read.
     */
    private fun photo(path: String) = FileOutputStream(path).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

    /** Adds a photo on the picture screen, picked from the gallery or taken with the camera. */
    private fun addPhoto(addPic: AddPicActivity, camera: Boolean) {
        tapItem(addPic.findViewById(R.id.gridView1), images(addPic).size - 1)
        forResult(addPic, SelectPicActivity::class.java) { select ->
            if (camera) {
                select.findViewById<View>(R.id.btn_take_photo).performClick()
                // The camera intent is captured and never run. The file the camera would have
                // written is created at PhotoHelper.photoPath before the result goes back.
                val capture = shadowOf(select).nextStartedActivityForResult.intent
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
                photo(PhotoHelper.photoPath)
                // The result is RESULT_OK with an empty intent, while the photo already sits at
                // PhotoHelper.photoPath.
                shadowOf(select).receiveResult(capture, Activity.RESULT_OK, Intent())
            } else {
                select.findViewById<View>(R.id.btn_pick_photo).performClick()
                forResult(select, ImageLoaderActivity::class.java) { gallery ->
                    val file = java.io.File(app.cacheDir, "gallery.png").apply { photo(path) }
                    shadowOf(gallery).receiveResult(shadowOf(gallery).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
                }
            }
            // The picker screen finishes once it has passed the photo back to the picture screen.
            waitFor { select.isFinishing }
        }
    }

    /** The device's media store, which turns the camera's file into a content uri (Intent.migrateExtraStreamToClipData). */
    class MediaStoreScan : ContentProvider() {
        /**
         * Every call returns the same content uri under EXTRA_STREAM, while the other operations
         * return null or 0.
         */
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/1")) }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aPhotoIsPreviewedDeletedTakenAgainUploadedAndSavedWithTheAnswer() {
        // The provider is registered before any screen starts.
        Robolectric.buildContentProvider(MediaStoreScan::class.java).create(MediaStore.AUTHORITY)
        logIn()
        // A practice record for knowledge point 1312 of subject 13. Its id is passed to the
        // practice screen and later used to read back the saved answer.
        val id = newRecord("&id=2&SubjectID=13&KID=1312")
        val controller = Robolectric.buildActivity(TestExplActivity::class.java,
                intent(TestExplActivity::class.java, "android.intent.action.aat.PRACTICE").putExtra("id", id).putExtra("type", "知识点练习")).setup()
        val test = controller.get()
        val pager = test.findViewById<ViewPager>(R.id.test_view_pager)
        waitFor { pager.adapter != null }
        // Page 1 holds the question with the image grid, and the first cell of that grid opens the
        // picture screen.
        pager.currentItem = 1
        fun page(): View = TestFragmentCache.getCache()[1]!!.view!!
        waitFor { page().findViewById<View>(R.id.gridView1) != null }
        tapItem(page().findViewById(R.id.gridView1), 0)

        forResult(test, AddPicActivity::class.java) { addPic ->
            addPhoto(addPic, camera = false)
            assertTrue((images(addPic)[0] as String).startsWith("file://"))
            tapItem(addPic.findViewById(R.id.gridView1), 0)
            forResult(addPic, PreviewPhotoActivity::class.java) { preview ->
                preview.findViewById<View>(R.id.iv_delete).performClick()
                // Deleting asks for confirmation; the positive button confirms, and the preview
                // then closes.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                waitFor { preview.isFinishing }
            }
            // After the deletion only the add-picture entry is left.
            assertEquals(listOf("drawable://R.drawable.add_pic"), images(addPic))

            addPhoto(addPic, camera = true)
            // Confirming through the title's right button closes the picture screen with the
            // chosen pictures.
            titleRight(addPic)
            waitFor { addPic.isFinishing }
        }
        page().findViewById<EditText>(R.id.answer_input).setText("见图")
        find(page(), "保存答案")!!.performClick()
        // Once the answer is saved, the save button reads as an edit button.
        waitFor { find(page(), "修改答案") != null }
        val saved = call("Exercise/getTestByID", "&id=t13-6&recordID=$id").getJSONObject("data")
        assertEquals("见图", saved.getString("answer"))
        // Exactly one image is stored, and its address lies under the test server's upload path
        // rather than being a local uri.
        assertEquals(1, saved.getJSONArray("answerImage").size)
        assertTrue(saved.getJSONArray("answerImage").getString(0).startsWith(server.baseUrl + "/upload/"))
        controller.pause().stop().destroy()
    }
}
