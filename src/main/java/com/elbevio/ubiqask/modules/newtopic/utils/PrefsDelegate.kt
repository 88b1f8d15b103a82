/*
 * Reads and writes SharedPreferences through a typed property delegate and generic helpers,
 * limited to Boolean, Int, Long, Float, String and Set<String>; any other type throws
 * IllegalArgumentException. Every write opens a fresh Editor and finishes with commit() when the
 * commit flag is true, otherwise with apply(). delegate() builds a PrefsDelegate and supplies a
 * key derived from the type name when none is given.
 */
package com.elbevio.ubiqask.modules.newtopic.utils

import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The runtime type of defaultValue, not the property's declared type, decides which getter and
 * putter are used.
 */
class PrefsDelegate<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val commit: Boolean = false
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {

        // For example, a default of 0L reads through getLong; a null default falls to the else
        // branch and throws.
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
        // Branches on the runtime type of the new value, so assigning null throws before anything
        // is written, and the open editor is discarded.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> throw IllegalArgumentException("Unsupported type")
        }
        // commit() writes synchronously when the commit flag is set; otherwise apply() queues the
        // write and returns at once.
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }
}

/**
 * SharedPreferences的扩展
 */
fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    // The action fills the editor first; if it throws, commit or apply is never reached and its
    // edits are dropped.
    val editor = edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}

/**
 * Branches on the reified static type T; for Set<String>, T::class is Set::class, so the
 * string-set getter is used.
 */
inline fun <reified T> SharedPreferences.get(key: String, defaultValue: T) = when(T::class) {
    Boolean::class -> getBoolean(key, defaultValue as Boolean)
    Int::class -> getInt(key, defaultValue as Int)
    Long::class -> getLong(key, defaultValue as Long)
    Float::class -> getFloat(key, defaultValue as Float)
    String::class -> getString(key, defaultValue as String)
    Set::class -> getStringSet(key, defaultValue as Set<String>)
    else -> throw IllegalArgumentException("Unsupported type")
} as T

/**
 * Unlike get, this branches on the runtime type of value rather than on T.
 */
fun <T> SharedPreferences.put(key: String, value: T, commit: Boolean = false) {
    edit().run {
        when(value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is String -> putString(key, value)
            is Set<*> -> putStringSet(key, value as Set<String>)
            else -> throw IllegalArgumentException("Unsupported type")
        }
        if (commit) {
            this.commit()
        } else {
            apply()
        }
    }
}

/**
 * Without a key, delegate(defaultValue = false) stores under "DEF_Boolean", so every unkeyed
 * delegate of the same type shares one key.
 */
inline fun <reified T> SharedPreferences.delegate(key: String? = null, defaultValue: T, commit: Boolean = false): ReadWriteProperty<Any?, T> =
    PrefsDelegate(this, key ?: "DEF_${T::class.simpleName}", defaultValue, commit)

fun SharedPreferences.remove(key: String, commit: Boolean = false) {
    edit().run {
        remove(key)
        if (commit) {
            this.commit()
        } else {
            apply()
        }
    }
}

fun SharedPreferences.clear(commit: Boolean = false) {
    edit().run {
        // Removes every entry in this preferences file once the edit is committed or applied.
        clear()
        if (commit) {
            this.commit()
        } else {
            apply()
        }
    }
}
