package com.elbevio.ubiqask.modules.newtopic.utils

import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Picks the stored type from defaultValue, so T must be Boolean, Int, Long, Float, String or
 * Set<String>; any other type throws on first access.
 */
class PrefsDelegate<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val commit: Boolean = false
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {

        // A null defaultValue matches no branch and throws; getString can still return null if
        // null was stored.
        @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
        val value: T = when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is String -> prefs.getString(key, defaultValue)
            is Set<*> -> prefs.getStringSet(key, defaultValue as Set<String>)
            else -> throw IllegalArgumentException("Unsupported type")
        } as T
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor: SharedPreferences.Editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> throw IllegalArgumentException("Unsupported type")
        }
        // apply() writes asynchronously and the commit flag is never read, so a write can still be
        // lost if the process dies right after.
        editor.apply()
    }
}
