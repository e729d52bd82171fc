package com.drabevan.aat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrilio.wln.aat.activity.SplashActivity
import com.drabevan.aat.home.SplashLoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.AatServer
import java.io.File
import java.time.Duration

/**
 * The program's start (not a test: `mvn -q test -Dtest=AppStart`): starts the stand-in server, points the app
 * at it with aat.server, launches SplashLoginActivity, lets the splash run, then prints the visible texts of the
 * screen it ends on and writes a picture of it to target/screens/start.png. The legacy screens' start is [legacy].
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = AatServer(0).start()
        // Set before the activity is built so its first requests already go to this server.
        System.setProperty("aat.server", server.baseUrl)
        try {
            val activity = Robolectric.buildActivity(SplashLoginActivity::class.java).setup().get()
            // 40 × 100 ms = 4 s of looper clock for the splash. The real sleeps let server threads
            // answer meanwhile.
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
            // The last added fragment names the screen; with none, the activity's own name is
            // shown.
            println("Screen: " + (activity.supportFragmentManager.fragments.lastOrNull()?.javaClass?.simpleName ?: activity.javaClass.simpleName))
            show(activity, "start.png")
        } finally {
            // Stopped in finally so the server's port and threads go even if the screen fails.
            server.stop()
        }
    }

    /**
     * The legacy screens' start (`mvn -q test -Dtest=AppStart#legacy`): launches com.alrilio.wln.aat's SplashActivity,
     * lets it check the version with the stand-in server and go on (the guide on a first launch), then prints that
     * screen's texts and writes target/screens/legacy.png.
     */
    @Test
    @Suppress("UNCHECKED_CAST")
    fun legacy() {
        val server = AatServer(0).start()
        System.setProperty("aat.server", server.baseUrl)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            var next: Intent? = null
            // Loops until the splash starts a screen or destroys itself. If it ends destroyed with
            // nothing started, next!! throws.
            while (next == null && !splash.isDestroyed) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
                next = shadowOf(splash).nextStartedActivity
            }
            // nextStartedActivity only records the intent, so the named activity is built here
            // with it.
            val activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
            // 20 × 100 ms = 2 s for the next screen's own requests.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
            println("Screen: " + activity.javaClass.simpleName)
            show(activity, "legacy.png")
        } finally {
            server.stop()
        }
    }

    /** Prints the activity's visible texts and writes its picture to target/screens/[name]. */
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        printTexts(root)
        // Exact 720×1280 specs make the layout fill the bitmap created below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates target/screens on the first run.
        val file = File("target/screens/$name").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: " + file.absolutePath)
    }

    private fun printTexts(view: View) {
        // A hidden view hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            // An empty text falls back to the hint in brackets; a hint "Account" prints
            // "[Account]".
            val text = view.text?.toString()?.trim().orEmpty().ifEmpty { view.hint?.toString()?.let { "[$it]" }.orEmpty() }
            if (text.isNotEmpty()) println("  " + text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
