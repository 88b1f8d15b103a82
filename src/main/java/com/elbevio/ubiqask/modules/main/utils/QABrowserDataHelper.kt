/*
 * Builds and reads small JSON strings. Each create function wraps one value in a single-key object
 * and falls back to "{}" if JSONObject throws. The read functions parse a string and pull out one
 * key. A read returns null only when the text cannot be parsed as a JSON object; a missing key
 * yields the opt default instead, which is an empty string, false or 0.
 */
package com.elbevio.ubiqask.modules.main.utils

import android.content.Context
import android.media.AudioManager
import org.json.JSONException
import org.json.JSONObject

object QABrowserDataHelper {

    fun createVolumeData(context: Context): String {
        return try {
            val jsonObject = JSONObject()

            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // Integer math gives a whole-number percentage of the music stream's maximum, rounded
            // down: a level of 7 out of 15 gives 700 / 15 = 46.
            val volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*100/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
            jsonObject.put("volume", volume)

            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            "{}"
        }
    }

    fun createAuthData(success: Boolean): String {
        return try {
            val jsonObject = JSONObject()
            if (success) {
                jsonObject.put("auth", "success")
            } else {
                jsonObject.put("auth", "fail")
            }
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            "{}"
        }
    }

    fun createEnableData(enable : Boolean): String {
        return try {
            val jsonObject = JSONObject()

            jsonObject.put("enable", enable)

            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            "{}"
        }
    }

    /**
     * Reads the "url" key by the same rules, so a missing url returns an empty string rather than
     * null.
     */
    fun getUrl(json: String): String? {
        return getValueFromJson(json, "url")
    }

    fun getValueFromJson(json: String, key : String): String? {
        return try {
            val jsonObject = JSONObject(json)
            jsonObject.optString(key)

        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    fun getBooleanValueFromJson(json: String, key : String): Boolean? {
        return try {
            val jsonObject = JSONObject(json)
            jsonObject.optBoolean(key)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    fun getIntValueFromJson(json: String, key : String): Int? {
        return try {
            val jsonObject = JSONObject(json)
            jsonObject.optInt(key)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
