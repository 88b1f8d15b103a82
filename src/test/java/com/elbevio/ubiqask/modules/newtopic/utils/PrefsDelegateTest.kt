/*
 * Checks the SharedPreferences helpers: property delegates made by delegate with a key, a default
 * and an optional commit, and the put, get, edit, remove and clear extensions, all on the
 * topic_user_config file. Values written through one holder are read back through a second holder
 * and through plain SharedPreferences getters. Unsupported value types are expected to throw
 * IllegalArgumentException.
 */
package com.elbevio.ubiqask.modules.newtopic.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsDelegateTest {

    /**
     * Robolectric starts each test with empty preferences, so the first reads below return the
     * defaults.
     */
    private val prefs: SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("topic_user_config", Context.MODE_PRIVATE)

    /**
     * One property per supported type: Boolean, Int, String, Float, Set<String> and Long, the last
     * with no key and commit set.
     */
    private class TtsSettings(p: SharedPreferences) {
        var autoPlay by p.delegate("auto_play", true)
        var speed by p.delegate("speed", 3)
        var timbre by p.delegate("timbre", "xiaosi")
        var volume by p.delegate("volume", 0.5f)
        var shownGuides by p.delegate("guides", setOf<String>())
        // With no key, the key is made from the type name, asserted below as DEF_Long.
        var lastReport by p.delegate(defaultValue = 0L, commit = true)
    }

    @Test
    fun settingsAreReadAndWrittenThroughPrefs() {
        val settings = TtsSettings(prefs)
        assertTrue(settings.autoPlay)
        assertEquals(3, settings.speed)
        assertEquals("xiaosi", settings.timbre)

        settings.autoPlay = false
        settings.speed = 5
        settings.timbre = "xiaozhi"
        settings.volume = 0.8f
        settings.shownGuides = setOf("ask", "board")
        settings.lastReport = 1700000000000L

        // a fresh holder sees what the first one stored, under the given keys
        val again = TtsSettings(prefs)
        assertFalse(again.autoPlay)
        assertEquals(5, again.speed)
        assertEquals("xiaozhi", again.timbre)
        // Compared with zero tolerance: 0.8f is stored and read back as the same float.
        assertEquals(0.8f, again.volume, 0f)
        assertEquals(setOf("ask", "board"), again.shownGuides)
        // The plain getter finds the value under the delegate's key, so the file is shared with
        // code that does not use the delegates.
        assertEquals(5, prefs.getInt("speed", 0))
        // without a key the type name makes the key
        assertEquals(1700000000000L, prefs.getLong("DEF_Long", 0L))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unsupportedTypeIsRefused() {
        class Ratio(p: SharedPreferences) {
            /**
             * A Double default is not a supported type; creating the holder and reading the
             * property must end in IllegalArgumentException.
             */
            var value by p.delegate("ratio", 1.5)
        }
        Ratio(prefs).value
    }

    @Test
    fun extensionsEditPutGetRemoveAndClear() {
        prefs.put("count", 7, commit = true)
        prefs.edit(commit = true) { putString("name", "step") }
        assertEquals(7, prefs.get<Int>("count", 0))
        assertEquals("step", prefs.get<String>("name", ""))

        prefs.remove("count", commit = true)
        // After removal, get falls back to the default 0 while name is left untouched.
        assertEquals(0, prefs.get<Int>("count", 0))
        assertEquals("step", prefs.get<String>("name", ""))

        prefs.clear(commit = true)
        assertTrue(prefs.all.isEmpty())
    }

    @Test(expected = IllegalArgumentException::class)
    fun putRefusesOtherTypes() {
        // Date is not among the types put accepts.
        prefs.put("when", java.util.Date())
    }
}
