/*
 * Checks a cold start with no saved user. The application exposes its component and repository,
 * and the launcher activity first hosts only SplashFragment. Once the main looper runs past the
 * splash, a visible LoginFragment replaces it, its account field is in the layout, and the
 * activity stays open.
 */
package com.drabevan.aat.home

import android.os.Looper
import android.widget.EditText
import com.drabevan.aat.MyApp
import com.drabevan.aat.R
import com.drabevan.aat.login.fragment.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program's start: the application builds its graph, the launcher shows the splash, then login. */
@RunWith(RobolectricTestRunner::class)
class SplashLoginActivityTest {

    @Test
    fun splashThenLoginWithNoSavedUser() {
        val app = RuntimeEnvironment.getApplication() as MyApp
        assertNotNull(app.appComponent)
        assertNotNull(app.repository)

        val activity = Robolectric.buildActivity(SplashLoginActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager.fragments
        assertEquals(listOf(SplashFragment::class.java), fragments.map { it.javaClass })

        // Advances the main looper's clock by 1700 ms and runs what was posted in that span. The
        // test relies on this to move from splash to login, and single() below fails if more than
        // one fragment is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700))

        val login = activity.supportFragmentManager.fragments.single()
        assertTrue(login is LoginFragment)
        assertTrue(login.isVisible)
        assertNotNull(activity.findViewById<EditText>(R.id.etAccount))
        assertTrue(!activity.isFinishing)
    }
}
