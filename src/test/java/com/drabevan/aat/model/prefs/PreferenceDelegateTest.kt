/*
 * Checks PreferenceDelegate, a property delegate over SharedPreferences: Store declares one
 * property per stored type, each with its key and default, writes land in the preferences file
 * named test, and fresh Store instances read the values back.
 */
package com.drabevan.aat.model.prefs

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app keeps its login state in properties delegated to SharedPreferences. */
@RunWith(RobolectricTestRunner::class)
class PreferenceDelegateTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)

    private inner class Store {
        // The default sets the property's type and is what a read returns before any write, as the
        // empty token in the first assertion shows.
        var token by PreferenceDelegate(prefs, "token", "")
        var loggedIn by PreferenceDelegate(prefs, "loggedIn", false)
        var grade by PreferenceDelegate(prefs, "grade", 0)
    }

    @Test
    fun valuesAreWrittenUnderTheirKeysAndReadBack() {
        val store = Store()
        assertEquals("", store.token)
        store.token = "abc"
        store.loggedIn = true
        store.grade = 9
        assertEquals("abc", prefs.getString("token", null))
        // A new Store holds no value of its own, so these reads must come from SharedPreferences.
        assertEquals(true, Store().loggedIn)
        assertEquals(9, Store().grade)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aTypeSharedPreferencesCannotHoldIsRefused() {
        // A List default has no SharedPreferences counterpart; reading size on the next line goes
        // through the delegate, and the expected IllegalArgumentException ends the test.
        val list by PreferenceDelegate(prefs, "list", listOf("a"))
        list.size
    }
}
