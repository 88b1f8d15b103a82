/*
 * Reads product properties reflectively from android.os.SystemProperties and sorts the device into
 * groups by exact name match against fixed sets. Each check takes ro.product.sndname first and,
 * when that is null or empty, falls back to ro.product.model. Every check re-reads the properties;
 * only the two lazy values are computed once and then cached. A name that matches no set,
 * including an empty one, yields false everywhere.
 */
package com.garrora.znxx.util

import android.text.TextUtils

object PadDeviceUtils {

    const val PAD2_hs          = "TALIH-PDE1"
    const val PAD2_lite        = "TALIH-PD2A"
    const val PAD2_ts          = "TALIH-BK1"
    const val PAD2_ts_lite_1   = "TALIH-BKL"

    const val PAD2_ts_lite_1_xwx = "TALIH-BKL_XWX"

    const val PAD2_ts_lite_2   = "TALIH-MBKL"

    const val PAD2_ts_wx         = "TALIH-BK1_WX"

    const val PAD5_XM          = "TALIH-PD5XM"
    const val PAD1             = "TALIH-PD1"
    const val PAD2_12          = "TALIH-PD2"
    const val PAD2_14          = "TALIH-PD2P"
    const val PAD2_ghs         = "T100"
    const val PAD3_U           = "TALIH-PD3U"
    const val PAD3_U2          = "TALIH-PD3U2"
    const val PAD3_P           = "TALIH-PD3P"
    const val PAD4_P           = "TALIH-PD4P"
    const val PAD3_S           = "TALIH-PD3S"
    const val PAD2_ts_ld       = "TALIH-BKL_LD"

    const val PAD_TYPE_1        = "tb8788p1_64_wifi"
    const val PAD2_TYPE_12      = "ls12_mt8797_wifi_64"
    const val PAD2_TYPE_14      = "ls14_mt8797_wifi_64"
    const val PAD2_TYPE_TS      = "ts11_mt8781_wifi_64"


    const val TOB_hw_bzh5w00   = "BZH5-W00"

    /**
     * "T100" is also in the overseas set, so one device can count as both learning and overseas.
     */
    private val learning: Set<String> = setOf(
        PAD1, PAD2_12, PAD2_14, PAD2_lite, PAD2_hs, PAD2_ghs, PAD3_S, PAD3_U,PAD3_U2,PAD3_P,PAD4_P,PAD5_XM
    )

    /**
     * Every internally customized name is also listed here, so those devices count as training
     * pads as well.
     */
    private val training: Set<String> = setOf(
        PAD2_ts, PAD2_ts_ld, PAD2_ts_wx, PAD2_ts_lite_1,PAD2_ts_lite_1_xwx, PAD2_ts_lite_2
    )

    /**
     * 内部定制pad（区别于外部拿走修改的定制pad）
     */
    private val internalCustomized: Set<String> = setOf(
        PAD2_ts_ld, PAD2_ts_wx, PAD2_ts_lite_1_xwx
    )

    /**
     * 区别于上面的内部定制pad, 这里是外部需要走特殊逻辑的pad
     */
    private val externalCustomized: Set<String> = setOf(
        TOB_hw_bzh5w00
    )

    /**
     * 海外区pad
     */
    private val overseas: Set<String> = setOf(
        PAD2_ghs
    )

    @Deprecated("建议使用getDeviceModel()方法")
    fun getProductDevice(): String? {
        // Reads ro.product.device; any reflection or cast failure is printed and leaves the result
        // null.
        var device: String? = null
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            device = get.invoke(null, "ro.product.device") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return device
    }

    fun getDeviceModel(): String? {
        val sndName = getSndName()
        // Uses ro.product.model only when sndname is null or empty; for example, sndname
        // "TALIH-BKL" is returned as it is.
        return if (TextUtils.isEmpty(sndName)) getRealModel() else sndName
    }

    fun getSndName(): String? {
        var deviceName: String? = null
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            // A null from invoke fails the String cast, and the catch turns that into a null
            // result.
            deviceName = get.invoke(null, "ro.product.sndname") as String
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return deviceName
    }

    fun getRealModel(): String? {
        var deviceName: String? = null
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            deviceName = get.invoke(null, "ro.product.model") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deviceName
    }

    /**
     * Evaluated on first access and kept for the life of the process: a training pad gets "xnote",
     * any other device gets "xpad2".
     */
    val PLD_NET_PATH_PREFIX by lazy {
        if (isTrainingPad()) {
            "xnote"
        } else {
            "xpad2"
        }
    }

    /**
     * Same one-time choice as the path prefix: "TALIH-BKL" resolves to training, so this yields
     * "552404".
     */
    val TAL_CLIENT_ID by lazy {
        if (isTrainingPad()) {
            "552404"
        } else {
            "552403"
        }
    }

    fun isTrainingPad(): Boolean {
        var deviceName = getSndName()
        if (deviceName.isNullOrEmpty()) {
            // getDeviceModel reads sndname again before falling back to ro.product.model, so this
            // fallback costs a second reflective lookup; if both are null, the empty string
            // matches nothing.
            deviceName = getDeviceModel() ?: ""
        }
        return training.contains(deviceName)
    }

    fun isLearningPad(): Boolean {
        var deviceName = getSndName()
        if (deviceName.isNullOrEmpty()) {
            deviceName = getDeviceModel() ?: ""
        }
        return learning.contains(deviceName)
    }

    fun isOverseasPad(): Boolean {
        var deviceName = getSndName()
        if (deviceName.isNullOrEmpty()) {
            deviceName = getDeviceModel() ?: ""
        }
        return overseas.contains(deviceName)
    }

    /**
     * 替换成isInternalCustomizedPad()
     */
    @Deprecated("use isInternalCustomizedPad()")
    fun isCustomizedPad(): Boolean {
        return isInternalCustomizedPad()
    }

    /**
     * 内部定制pad（区别于外部拿走修改的定制pad）
     */
    fun isInternalCustomizedPad(): Boolean {
        var deviceName = getSndName()
        if (deviceName.isNullOrEmpty()) {
            // Unlike the training, learning and overseas checks, this goes straight to
            // ro.product.model, which gives the same name when sndname is empty.
            deviceName = getRealModel() ?: ""
        }
        return internalCustomized.contains(deviceName)
    }

    /**
     * 是否外部拿走修改的定制pad
     */
    fun isExternalCustomized(): Boolean {
        var deviceName = getSndName()
        if (deviceName.isNullOrEmpty()) {
            deviceName = getRealModel() ?: ""
        }
        // Only "BZH5-W00" matches, and it appears in no other set.
        return externalCustomized.contains(deviceName)
    }
}
