/*
 * Builds small JSON strings that report the device's music-stream volume and success or failure
 * flags, and reads a single string value out of a JSON text. Each builder creates a fresh
 * JSONObject, puts one key and returns its text; a JSONException is printed and turned into "{}".
 * getUrl is getValueFromJson with the key fixed to "url".
 */
package com.elbevio.ubiqask.modules.aidia.utils

import android.content.Context
import android.media.AudioManager

import org.json.JSONException
import org.json.JSONObject

object AiDiaBrowserDataHelper {
    fun createVolumeData(context: Context): String {
        try {
            val returnJSONObj = JSONObject()
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            //返回当前AudioManager最大音量
            val mMaxVolumeOfSystem = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            //返回当前AudioManager音量
            val mCurrentVolumeOfSystem = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            //取百分比
            val percent = mCurrentVolumeOfSystem * 100 / mMaxVolumeOfSystem

            returnJSONObj.put("volume", percent)
            return returnJSONObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return "{}"
        }

    }

    fun createAuthData(success: Boolean): String {
        try {
            val returnJSONObj = JSONObject()
            // The Boolean maps to the string "success" or "fail", never to a JSON Boolean.
            if (success) {
                returnJSONObj.put("auth", "success")
            } else {
                returnJSONObj.put("auth", "fail")
            }
            return returnJSONObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return "{}"
        }

    }

    fun createSaveFileResponseData(status: Boolean): String {
        try {
            val returnJson = JSONObject()
            if (status) {
                returnJson.put("status", "success")
            } else {
                returnJson.put("status", "fail")
            }
            return returnJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return "{}"
        }

    }

    fun getUrl(json: String): String? {
        return getValueFromJson(json, "url")
    }

    fun getValueFromJson(json: String, key: String): String? {
        try {
            val jsonObject = JSONObject(json)
            // optString gives "" when the key is absent. Null comes back only when the text does
            // not parse as a JSON object.
            return jsonObject.optString(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }
}
