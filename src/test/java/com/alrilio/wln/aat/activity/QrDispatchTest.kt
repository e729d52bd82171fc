/*
 * Checks that each QR action opens its screen whether the code arrives by scan, by deep link or
 * from a picture long-pressed on a page. dispatches runs one scenario through either opener: both
 * take the code text and return the screen that received it, and opened waits until that screen
 * finishes and returns the intent it started. The login in the @Before step puts the user in a
 * class, which the homework action needs. Exercise codes go to the server, which makes a record; a
 * secret paper's second scan opens its answers once handed in.
 */
package com.alrilio.wln.aat.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import com.alrilio.wln.aat.LegacyScreens
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.test.TestExplActivity
import com.alrilio.wln.aat.util.AppPrefs
import com.alrilio.wln.aat.util.HttpUtil
import com.alrilio.wln.aat.widget.QrCustomWebView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

/** QR scan, a page's long-pressed QR picture, the deep link: each code opens its screen. */
@RunWith(RobolectricTestRunner::class)
class QrDispatchTest : LegacyScreens() {

    /**
     * Every code shares subject 13 and ends with the action parameter, so each case only appends
     * the action and its own parameters.
     */
    private val code = "http://www.example.com/qr?subID=13&action="

    @Before
    fun inAClass() {
        legacyLogIn("13800000001", "123456")
    }

    /**
     * A dispatching screen finishes after starting the next one; the result is null if it started
     * nothing.
     */
    private fun opened(screen: Activity): Intent? {
        waitFor { screen.isFinishing }
        return shadowOf(screen).nextStartedActivity
    }

    /** 1 centre, 2 radar, 4 homework (the user is in a class), 3 an exercise (type 1 asks the server nothing), else a page. */
    private fun dispatches(open: (String) -> Activity, page: String) {
        for ((action, screen) in listOf("1" to MyCenterActivity::class.java, "2" to RadarChartActivity::class.java,
                "4" to HomeworkActivity::class.java)) {
            assertEquals(screen.name, opened(open(code + action))!!.component!!.className)
        }
        // Type 1 opens the exercise at once with the knowledge-point id as extra and stores the
        // code's subject in AppPrefs.
        val exercise = opened(open(code + "3&type=1&klID=k13-12"))!!
        assertEquals(listOf(TestExplActivity::class.java.name, "android.intent.action.aat.TEST2", "k13-12"),
                listOf(exercise.component!!.className, exercise.action, exercise.getStringExtra("KlID")))
        assertEquals(13, AppPrefs(RuntimeEnvironment.getApplication()).subjectId)
        // A scan passes the page without a scheme and the link passes it with one, yet both must
        // yield the same uri with http in front.
        val web = opened(open(page))!!
        assertEquals(listOf(QrWebViewActivity::class.java.name, "http://www.example.com/page"),
                listOf(web.component!!.className, web.getStringExtra("uri")))
        // An unknown action only toasts; the screen is not awaited because it starts nothing to
        // wait for.
        val unknown = open(code + "9")
        assertEquals("无效的智能提分二维码", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(unknown).nextStartedActivity)
    }

    /**
     * The scan screen is built with no intent and given the decoded result directly, so no camera
     * is involved.
     */
    private val scan: (String) -> Activity = { text ->
        start(QrScanActivity::class.java, null).apply { handleResult(Result(text, null, null, BarcodeFormat.QR_CODE)) }
    }

    private val link: (String) -> Activity = { uri -> start(ScheActivity::class.java, Intent().putExtra("uri", uri)) }

    @Test
    fun aScannedCodeOpensItsScreenOrItsPage() = dispatches(scan, "www.example.com/page")

    @Test
    fun theDeepLinkOpensItsScreenOrItsPage() = dispatches(link, "http://www.example.com/page")

    @Test
    fun anExerciseLinkWithoutItsTypeIsAnInvalidCode() {
        val exercise = link(code + "3")
        assertEquals("无效的智能提分二维码", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(exercise).nextStartedActivity)
    }

    /** Action 3 types 2 (a paper), 5 (a chapter), 6 (smart practice) and 8 (a secret paper) open the record the server makes; a secret paper handed in opens its answers. */
    @Test
    fun anExerciseCodeOpensTheRecordTheServerMakes() {
        // Each opener gets its own secret paper because the first round hands its paper in;
        // reusing it would open the answers on the first scan of the second round.
        for ((open, secretPaper) in listOf(scan to "131", link to "133")) {
            val paper = opened(open(code + "3&type=2&docID=132"))!!
            assertEquals(listOf(TestExplActivity::class.java.name, "android.intent.action.aat.TEST3", true),
                    listOf(paper.component!!.className, paper.action, paper.getStringExtra("rId")!!.isNotEmpty()))
            // exercise builds the exercise screen from the intent and reads its title and question
            // ids after the server's record loads.
            assertEquals("同步练习" to listOf("t13-5"), exercise(opened(open(code + "3&type=5&chapterID=1311"))!!))
            assertEquals("android.intent.action.aat.TEST1", opened(open(code + "3&type=6"))!!.action)
            val secret = opened(open(code + "3&type=8&topicPaperID=$secretPaper"))!!
            assertEquals("android.intent.action.aat.TEST8", secret.action)
            // Handing in the record directly, with a time of 60, lets the same code be tried once
            // the paper is done.
            HttpUtil.post(RuntimeEnvironment.getApplication(), "http://www.host.example/AatApi/Exercise/doSubmit",
                    "&TestRecordID=${secret.getStringExtra("id")}&RealTime=60")
            val answers = opened(open(code + "3&type=8&topicPaperID=$secretPaper"))!!
            // The answers intent reuses the record id, and ifNotDo must be set to false because
            // its default here is true.
            assertEquals(listOf(NewTestAnswerActivity::class.java.name, secret.getStringExtra("id"), false),
                    listOf(answers.component!!.className, answers.getStringExtra("id"), answers.getBooleanExtra("ifNotDo", true)))
        }
    }

    /**
     * Depth first, returning the first QrCustomWebView found in the tree.
     */
    private fun webView(view: View): QrCustomWebView? = view as? QrCustomWebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongPressedQrPictureOnAPageIsReadAndOpensItsScreen() {
        // The code for action 4 is drawn as a 240 by 240 black-and-white PNG, black where a module
        // is set.
        val qr = QRCodeWriter().encode(code + "4", BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(qr.width, qr.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until qr.width) for (y in 0 until qr.height) image.setRGB(x, y, if (qr[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        // A loopback HTTP server on a free port serves the picture, so the page's image download
        // has a real source.
        val pictures = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        pictures.createContext("/qr.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { out -> out.write(png) } }
        pictures.start()
        try {
            val page = start(QrWebViewActivity::class.java, Intent().putExtra("uri", server.baseUrl + "/page/banner-1"))
            val web = webView(page.window.decorView)!!
            assertEquals(server.baseUrl + "/page/banner-1", shadowOf(web).lastLoadedUrl)
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                    "http://${pictures.address.hostString}:${pictures.address.port}/qr.png"))
            // a long press reaches the view's listener (Robolectric's WebView has no engine to pass it on)
            shadowOf(web).onLongClickListener.onLongClick(web)
            // The long press opens a choice dialog whose first entry reads the QR picture;
            // choosing it downloads and decodes the picture and dispatches the code like a scan.
            val choices = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv_dialog)
            waitFor { choices.adapter.count > 0 }
            assertEquals("识别图中二维码", choices.adapter.getItem(0))
            choices.performItemClick(null, 0, 0)
            assertEquals(HomeworkActivity::class.java.name, opened(page)!!.component!!.className)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            pictures.stop(0)
        }
    }
}
