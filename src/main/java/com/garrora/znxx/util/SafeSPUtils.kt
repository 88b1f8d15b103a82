/*
 * Lets preferences be read and written whether or not the user has unlocked the device, by pairing
 * the Android credential-encrypted (CE) and device-encrypted (DE) SharedPreferences files that
 * share one name. isCEAvailable works out the lock state, getSafeSharedPreferences uses it to pick
 * a store, and the two open helpers turn any failure into null. Writers without syncBoth drop the
 * DE copy of a key before writing the picked store, and readers check CE and then DE, preferring
 * DE when both hold the key, so writers and readers must change together. Single-store variants
 * touch only one file, and the migrate functions copy every entry across without clearing the
 * source.
 */
package com.garrora.znxx.util

import android.content.Context
import android.content.SharedPreferences
import android.os.UserManager
import android.util.Log

/**
 * 安全的SharedPreferences工具类
 * 在锁屏状态下安全地读写SharedPreferences
 */
object SafeSPUtils {

    /**
     * Log tag used by every warning and error logged in this object.
     */
    private const val TAG = "SafeSharedPreferences"

    /**
     * 安全地获取SharedPreferences实例
     * 根据当前锁屏状态选择可用的存储位置（CE或DE）
     */
    fun getSafeSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences {
        // Never returns null. If both guarded opens yield null, a third, unguarded
        // context.getSharedPreferences call is made, and any exception it throws reaches the
        // caller. Unlocked picks CE and locked picks DE, and the other store is only a fallback.
        return if (isCEAvailable(context)) {
            getCESharedPreferences(context, name, mode)
                ?: getDESharedPreferences(context, name, mode)
                ?: context.getSharedPreferences(name, mode)
        } else {
            // While locked the DE store is tried first. Writes made here land in DE, and getString
            // and the other readers take a DE copy over a CE one.
            getDESharedPreferences(context, name, mode)
                ?: getCESharedPreferences(context, name, mode)
                ?: context.getSharedPreferences(name, mode)
        }
    }

    // ==================== 存储读写工具 ====================

    /**
     * 获取CE(Credential Encrypted)存储的SharedPreferences
     * CE存储在用户解锁后可用，锁屏状态下不可访问
     */
    fun getCESharedPreferences(context: Context, name: String, mode: Int): SharedPreferences? {
        return try {
            // Android throws IllegalStateException when a credential-encrypted preferences file is
            // opened before the user unlocks. Catching Throwable turns that, and any other
            // failure, into a logged null, so callers can fall back to DE or quietly skip the
            // operation.
            context.getSharedPreferences(name, mode)
        } catch (t: Throwable) {
            Log.w(TAG, "getCESharedPreferences failed", t)
            null
        }
    }

    /**
     * 获取DE(Device Encrypted)存储的SharedPreferences
     * DE存储在设备开机后即可用，锁屏状态下也可访问
     */
    fun getDESharedPreferences(context: Context, name: String, mode: Int): SharedPreferences? {
        return try {
            // The DE file is separate from the CE file of the same name, so the two can hold
            // different values for one key. A failure in creating the device-protected context or
            // in opening the file is logged and returns null.
            context.createDeviceProtectedStorageContext().getSharedPreferences(name, mode)
        } catch (t: Throwable) {
            Log.w(TAG, "getDESharedPreferences failed", t)
            null
        }
    }

    /**
     * 判断CE存储是否可用（用户是否已解锁）
     * 若查询解锁状态失败，则尝试打开CE存储来判断
     */
    fun isCEAvailable(context: Context): Boolean {
        return try {
            // A missing UserManager counts as unlocked (true). Otherwise isUserUnlocked decides.
            // If that call throws, a probe open of the "safe_sp_check" CE file decides instead:
            // success means true, an IllegalStateException returns false straight out of
            // isCEAvailable through the inline lambdas, and any other probe failure means true.
            context.getSystemService(UserManager::class.java)
                ?.let { userManager ->
                    runCatching { userManager.isUserUnlocked }
                        .onFailure { Log.w(TAG, "UserManager.isUserUnlocked threw", it) }
                        .getOrElse { runCatching { context.getSharedPreferences("safe_sp_check", Context.MODE_PRIVATE); true }.onFailure { e -> if (e is IllegalStateException) return false }.getOrDefault(true) }
                }
                ?: true
        } catch (t: Throwable) {
            // Any throwable escaping the chain is treated as locked. That makes
            // getSafeSharedPreferences try DE first and makes both migrate functions skip.
            Log.w(TAG, "isCredentialEncryptedAvailable error", t)
            false
        }
    }

    // ==================== 写入操作 ====================

    fun putString(context: Context, name: String, key: String, value: String?, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        // Each store is written on its own. If one cannot be opened, such as CE while locked, its
        // write is silently skipped and the other still happens. apply() updates memory at once
        // and disk later, so nothing reports success. A null value acts as a remove.
        if (syncBoth) {
            getCESharedPreferences(context, name, mode)?.edit()?.putString(key, value)?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.putString(key, value)?.apply()
        } else {
            // Without syncBoth, the DE copy is dropped and the store picked by
            // getSafeSharedPreferences is written, so a DE copy the readers take is never older
            // than the CE one.
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
            // Example: unlocked, with k in both stores. DE's k is removed and CE gets the new
            // value, so getString then finds k only in CE and returns it. Locked: DE's k is
            // removed and then rewritten in the same DE store. The two edits apply in call order,
            // so the new value survives.
            getSafeSharedPreferences(context, name, mode).edit().putString(key, value).apply()
        }
    }

    /**
     * Writes CE only and does nothing when CE cannot be opened. A DE copy of the key is left as it
     * is, so getString keeps returning the DE value, not this one.
     */
    fun putStringToCE(context: Context, name: String, key: String, value: String?, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.putString(key, value)?.apply()
    }

    /**
     * A value written here takes precedence over CE in the merged readers until it is removed from
     * DE.
     */
    fun putStringToDE(context: Context, name: String, key: String, value: String?, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.putString(key, value)?.apply()
    }

    fun putInt(context: Context, name: String, key: String, value: Int, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        if (syncBoth) {
            getCESharedPreferences(context, name, mode)?.edit()?.putInt(key, value)?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.putInt(key, value)?.apply()
        } else {
            // The order matters. When locked, the picked store is DE too, so doing the put first
            // would let this remove erase the new value.
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
            getSafeSharedPreferences(context, name, mode).edit().putInt(key, value).apply()
        }
    }

    fun putIntToCE(context: Context, name: String, key: String, value: Int, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.putInt(key, value)?.apply()
    }

    fun putIntToDE(context: Context, name: String, key: String, value: Int, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.putInt(key, value)?.apply()
    }

    /**
     * Same flow as putInt. The DE copy is dropped first, then the picked store is written.
     */
    fun putLong(context: Context, name: String, key: String, value: Long, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        if (syncBoth) {
            getCESharedPreferences(context, name, mode)?.edit()?.putLong(key, value)?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.putLong(key, value)?.apply()
        } else {
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
            getSafeSharedPreferences(context, name, mode).edit().putLong(key, value).apply()
        }
    }

    fun putLongToCE(context: Context, name: String, key: String, value: Long, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.putLong(key, value)?.apply()
    }

    fun putLongToDE(context: Context, name: String, key: String, value: Long, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.putLong(key, value)?.apply()
    }

    /**
     * Same flow as putInt. Both edits are queued with apply(), so a read right after sees the new
     * value in memory even before it reaches disk.
     */
    fun putFloat(context: Context, name: String, key: String, value: Float, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        if (syncBoth) {
            getCESharedPreferences(context, name, mode)?.edit()?.putFloat(key, value)?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.putFloat(key, value)?.apply()
        } else {
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
            getSafeSharedPreferences(context, name, mode).edit().putFloat(key, value).apply()
        }
    }

    fun putFloatToCE(context: Context, name: String, key: String, value: Float, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.putFloat(key, value)?.apply()
    }

    fun putFloatToDE(context: Context, name: String, key: String, value: Float, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.putFloat(key, value)?.apply()
    }

    /**
     * Same flow as putInt. With syncBoth while locked, only the DE write takes effect.
     */
    fun putBoolean(context: Context, name: String, key: String, value: Boolean, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        if (syncBoth) {
            getCESharedPreferences(context, name, mode)?.edit()?.putBoolean(key, value)?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.putBoolean(key, value)?.apply()
        } else {
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
            getSafeSharedPreferences(context, name, mode).edit().putBoolean(key, value).apply()
        }
    }

    fun putBooleanToCE(context: Context, name: String, key: String, value: Boolean, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.putBoolean(key, value)?.apply()
    }

    fun putBooleanToDE(context: Context, name: String, key: String, value: Boolean, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.putBoolean(key, value)?.apply()
    }

    /**
     * Same flow as putString. A null set acts as a remove in whichever store is written.
     */
    fun putStringSet(context: Context, name: String, key: String, value: MutableSet<String>?, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        if (syncBoth) {
            getCESharedPreferences(context, name, mode)?.edit()?.putStringSet(key, value)?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.putStringSet(key, value)?.apply()
        } else {
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
            getSafeSharedPreferences(context, name, mode).edit().putStringSet(key, value).apply()
        }
    }

    fun putStringSetToCE(context: Context, name: String, key: String, value: MutableSet<String>?, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.putStringSet(key, value)?.apply()
    }

    fun putStringSetToDE(context: Context, name: String, key: String, value: MutableSet<String>?, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.putStringSet(key, value)?.apply()
    }

    // ==================== 读取操作 ====================

    fun getString(context: Context, name: String, key: String, def: String? = null, mode: Int = Context.MODE_PRIVATE): String? {
        // Reads check CE first and DE second, whatever the lock state. When a key exists in both
        // stores, the DE value wins: writes without syncBoth drop the DE copy, so one left there is
        // the newer.
        val ce = getCESharedPreferences(context, name, mode)
        // Example: CE k="a" and DE k="b" returns "b"; CE only returns "a"; neither returns def.
        // When CE cannot be opened, ce is null and only the DE lookup decides. A value stored
        // under key with another type makes SharedPreferences throw ClassCastException, which is
        // not caught here.
        if (ce?.contains(key) == true && !containsInDE(context, name, key, mode)) return ce.getString(key, def)
        val de = getDESharedPreferences(context, name, mode)
        // def comes back only when neither store holds the key or neither can be opened.
        if (de?.contains(key) == true) return de.getString(key, def)
        return def
    }

    fun getStringFromCE(context: Context, name: String, key: String, def: String? = null, mode: Int = Context.MODE_PRIVATE): String? {
        // Ignores DE entirely, so this can return a CE value that getString would hide behind a DE
        // copy.
        return getCESharedPreferences(context, name, mode)?.getString(key, def) ?: def
    }

    fun getStringFromDE(context: Context, name: String, key: String, def: String? = null, mode: Int = Context.MODE_PRIVATE): String? {
        // Ignores CE, so it returns def while unlocked if the key lives only in CE.
        return getDESharedPreferences(context, name, mode)?.getString(key, def) ?: def
    }

    fun getInt(context: Context, name: String, key: String, def: Int = 0, mode: Int = Context.MODE_PRIVATE): Int {
        val ce = getCESharedPreferences(context, name, mode)
        // Example: CE count=3 and DE count=5 returns 5. Without the DE entry it returns 3. def (0
        // by default) comes back only if neither store holds the key, so a stored 0 and a missing
        // key can look alike.
        if (ce?.contains(key) == true && !containsInDE(context, name, key, mode)) return ce.getInt(key, def)
        val de = getDESharedPreferences(context, name, mode)
        if (de?.contains(key) == true) return de.getInt(key, def)
        return def
    }

    fun getIntFromCE(context: Context, name: String, key: String, def: Int = 0, mode: Int = Context.MODE_PRIVATE): Int {
        // The elvis is reached only when CE cannot be opened, since getInt never returns null.
        return getCESharedPreferences(context, name, mode)?.getInt(key, def) ?: def
    }

    fun getIntFromDE(context: Context, name: String, key: String, def: Int = 0, mode: Int = Context.MODE_PRIVATE): Int {
        return getDESharedPreferences(context, name, mode)?.getInt(key, def) ?: def
    }

    fun getLong(context: Context, name: String, key: String, def: Long = 0L, mode: Int = Context.MODE_PRIVATE): Long {
        val ce = getCESharedPreferences(context, name, mode)
        // Same precedence as getInt: a DE entry wins over CE, and CE is used only when DE lacks
        // the key.
        if (ce?.contains(key) == true && !containsInDE(context, name, key, mode)) return ce.getLong(key, def)
        val de = getDESharedPreferences(context, name, mode)
        if (de?.contains(key) == true) return de.getLong(key, def)
        return def
    }

    fun getLongFromCE(context: Context, name: String, key: String, def: Long = 0L, mode: Int = Context.MODE_PRIVATE): Long {
        return getCESharedPreferences(context, name, mode)?.getLong(key, def) ?: def
    }

    fun getLongFromDE(context: Context, name: String, key: String, def: Long = 0L, mode: Int = Context.MODE_PRIVATE): Long {
        return getDESharedPreferences(context, name, mode)?.getLong(key, def) ?: def
    }

    fun getFloat(context: Context, name: String, key: String, def: Float = 0f, mode: Int = Context.MODE_PRIVATE): Float {
        val ce = getCESharedPreferences(context, name, mode)
        // Same precedence as getInt. The containsInDE check opens DE a second time before the DE
        // read below.
        if (ce?.contains(key) == true && !containsInDE(context, name, key, mode)) return ce.getFloat(key, def)
        val de = getDESharedPreferences(context, name, mode)
        if (de?.contains(key) == true) return de.getFloat(key, def)
        return def
    }

    fun getFloatFromCE(context: Context, name: String, key: String, def: Float = 0f, mode: Int = Context.MODE_PRIVATE): Float {
        return getCESharedPreferences(context, name, mode)?.getFloat(key, def) ?: def
    }

    fun getFloatFromDE(context: Context, name: String, key: String, def: Float = 0f, mode: Int = Context.MODE_PRIVATE): Float {
        return getDESharedPreferences(context, name, mode)?.getFloat(key, def) ?: def
    }

    fun getBoolean(context: Context, name: String, key: String, def: Boolean = false, mode: Int = Context.MODE_PRIVATE): Boolean {
        val ce = getCESharedPreferences(context, name, mode)
        // Same precedence as getInt. With the default def=false, a missing key and a stored false
        // give the same result.
        if (ce?.contains(key) == true && !containsInDE(context, name, key, mode)) return ce.getBoolean(key, def)
        val de = getDESharedPreferences(context, name, mode)
        if (de?.contains(key) == true) return de.getBoolean(key, def)
        return def
    }

    fun getBooleanFromCE(context: Context, name: String, key: String, def: Boolean = false, mode: Int = Context.MODE_PRIVATE): Boolean {
        return getCESharedPreferences(context, name, mode)?.getBoolean(key, def) ?: def
    }

    fun getBooleanFromDE(context: Context, name: String, key: String, def: Boolean = false, mode: Int = Context.MODE_PRIVATE): Boolean {
        return getDESharedPreferences(context, name, mode)?.getBoolean(key, def) ?: def
    }

    fun getStringSet(context: Context, name: String, key: String, def: MutableSet<String>? = null, mode: Int = Context.MODE_PRIVATE): MutableSet<String>? {
        val ce = getCESharedPreferences(context, name, mode)
        // Same precedence as getString. The returned set belongs to the SharedPreferences
        // instance, so it must not be modified in place.
        if (ce?.contains(key) == true && !containsInDE(context, name, key, mode)) return ce.getStringSet(key, def)
        val de = getDESharedPreferences(context, name, mode)
        if (de?.contains(key) == true) return de.getStringSet(key, def)
        return def
    }

    fun getStringSetFromCE(context: Context, name: String, key: String, def: MutableSet<String>? = null, mode: Int = Context.MODE_PRIVATE): MutableSet<String>? {
        return getCESharedPreferences(context, name, mode)?.getStringSet(key, def) ?: def
    }

    fun getStringSetFromDE(context: Context, name: String, key: String, def: MutableSet<String>? = null, mode: Int = Context.MODE_PRIVATE): MutableSet<String>? {
        return getDESharedPreferences(context, name, mode)?.getStringSet(key, def) ?: def
    }

    // ==================== 删除操作 ====================

    fun remove(context: Context, name: String, key: String, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        if (syncBoth) {
            // Each removal is independent. While locked, the CE removal is skipped, and after
            // unlock getString finds that CE copy again.
            getCESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
        } else {
            // The key is removed from the chosen store and from DE, which the readers prefer. A
            // CE copy left while locked can still be found. Use syncBoth to try both.
            getSafeSharedPreferences(context, name, mode).edit().remove(key).apply()
            // When unlocked, the picked store is CE, so the two calls remove the key from both
            // files. When locked, both calls target DE.
            getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
        }
    }

    fun removeFromCE(context: Context, name: String, key: String, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
    }

    fun removeFromDE(context: Context, name: String, key: String, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.remove(key)?.apply()
    }

    // ==================== 清空操作 ====================

    fun clear(context: Context, name: String, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false) {
        if (syncBoth) {
            // Clears whole files, not one key. While locked, CE cannot be opened, so only DE is
            // emptied even with syncBoth.
            getCESharedPreferences(context, name, mode)?.edit()?.clear()?.apply()
            getDESharedPreferences(context, name, mode)?.edit()?.clear()?.apply()
        } else {
            // The store picked by getSafeSharedPreferences and the DE store are cleared. Pass
            // syncBoth to empty both files.
            getSafeSharedPreferences(context, name, mode).edit().clear().apply()
            // Unlocked, this clears CE and DE just as syncBoth does. Locked, DE is cleared twice
            // and CE keeps its entries.
            getDESharedPreferences(context, name, mode)?.edit()?.clear()?.apply()
        }
    }

    fun clearFromCE(context: Context, name: String, mode: Int = Context.MODE_PRIVATE) {
        getCESharedPreferences(context, name, mode)?.edit()?.clear()?.apply()
    }

    fun clearFromDE(context: Context, name: String, mode: Int = Context.MODE_PRIVATE) {
        getDESharedPreferences(context, name, mode)?.edit()?.clear()?.apply()
    }

    // ==================== 检查操作 ====================

    fun contains(context: Context, name: String, key: String, mode: Int = Context.MODE_PRIVATE, syncBoth: Boolean = false): Boolean {
        if (syncBoth) {
            // With syncBoth, the result is true if either store holds the key. Otherwise the
            // store chosen for the current lock state and DE are asked, as the readers do.
            return getCESharedPreferences(context, name, mode)?.contains(key) == true || getDESharedPreferences(context, name, mode)?.contains(key) == true
        }
        // Unlocked, this asks CE and then DE. Locked, both calls reach DE, so a key held only in
        // CE reports false. getSafeSharedPreferences may throw if neither store opens.
        return getSafeSharedPreferences(context, name, mode).contains(key) || getDESharedPreferences(context, name, mode)?.contains(key) == true
    }

    fun containsInCE(context: Context, name: String, key: String, mode: Int = Context.MODE_PRIVATE): Boolean {
        // Returns false when CE cannot be opened, which callers cannot tell apart from the key
        // being absent.
        return getCESharedPreferences(context, name, mode)?.contains(key) ?: false
    }

    fun containsInDE(context: Context, name: String, key: String, mode: Int = Context.MODE_PRIVATE): Boolean {
        // Used by every merged reader to decide whether DE overrides CE. An unopenable DE counts
        // as not containing the key.
        return getDESharedPreferences(context, name, mode)?.contains(key) ?: false
    }

    // ==================== 迁移工具 ====================

    /**
     * 将CE存储中的数据迁移到DE存储
     * 注意：迁移不会清除CE存储
     *
     * @param spName SharedPreferences文件名
     * @return 是否迁移成功
     */
    @Synchronized
    fun migrateCEtoDE(context: Context, spName: String, mode: Int = Context.MODE_PRIVATE): Boolean {
        // @Synchronized locks on the SafeSPUtils object, so only the two migrate functions are
        // serialized against each other, not the reads and writes. Migration needs unlock because
        // CE must be readable.
        if (!isCEAvailable(context)) {
            Log.w(TAG, "migrateCEtoDE: CE not available, skip")
            return false
        }

        return try {
            val ce = getCESharedPreferences(context, spName, mode)
            if (ce == null) {
                Log.w(TAG, "migrateCEtoDE: CE prefs null")
                return false
            }

            val map = ce.all
            // An empty source returns false, so callers can tell nothing-to-move from a failure
            // only through the log.
            if (map.isEmpty()) {
                Log.i(TAG, "migrateCEtoDE: no data to migrate for $spName")
                return false
            }

            val de = getDESharedPreferences(context, spName, mode)
            if (de == null) {
                Log.w(TAG, "migrateCEtoDE: DE prefs null")
                return false
            }

            // Entries overwrite same-named DE keys, DE-only keys stay, and CE is not cleared.
            // Because readers prefer DE, every migrated key is then served from DE, and later
            // writes keep that order by dropping the DE copy.
            val editor = de.edit()
            map.forEach { (key, value) ->
                when (value) {
                    is String -> editor.putString(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Set<*> -> @Suppress("UNCHECKED_CAST") editor.putStringSet(key, value as Set<String>)
                    else -> Log.w(TAG, "migrateCEtoDE: unsupported type for key=$key class=${value?.javaClass}")
                }
            }
            // Unsupported values are skipped but still counted in map.size. apply() is
            // asynchronous, so true means the edits are staged in memory and queued for disk, not
            // yet written.
            editor.apply()
            Log.i(TAG, "migrateCEtoDE: migrated ${map.size} entries from CE to DE for $spName")
            true
        } catch (t: Throwable) {
            Log.e(TAG, "migrateCEtoDE error", t)
            false
        }
    }

    /**
     * 将DE存储中的数据迁移到CE存储
     *
     * @param spName SharedPreferences文件名
     * @return 是否迁移成功
     */
    @Synchronized
    fun migrateDEtoCE(context: Context, spName: String, mode: Int = Context.MODE_PRIVATE): Boolean {
        // Needs unlock, because the CE file is the target and cannot be opened while locked.
        if (!isCEAvailable(context)) {
            Log.w(TAG, "migrateDEtoCE: CE not available, skip")
            return false
        }

        return try {
            val de = getDESharedPreferences(context, spName, mode)
            if (de == null) {
                Log.w(TAG, "migrateDEtoCE: DE prefs null")
                return false
            }

            val map = de.all
            if (map.isEmpty()) {
                Log.i(TAG, "migrateDEtoCE: no data to migrate for $spName")
                return false
            }

            val ce = getCESharedPreferences(context, spName, mode)
            if (ce == null) {
                Log.w(TAG, "migrateDEtoCE: CE prefs null")
                return false
            }

            // DE entries are copied into CE but kept in DE. Readers still prefer the DE copies, so
            // this alone does not change what the merged readers return.
            val editor = ce.edit()
            map.forEach { (key, value) ->
                when (value) {
                    is String -> editor.putString(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Set<*> -> @Suppress("UNCHECKED_CAST") editor.putStringSet(key, value as Set<String>)
                    else -> Log.w(TAG, "migrateDEtoCE: unsupported type for key=$key class=${value?.javaClass}")
                }
            }
            // As in migrateCEtoDE, the logged count includes skipped values, and true means only
            // that the edit was queued.
            editor.apply()
            Log.i(TAG, "migrateDEtoCE: migrated ${map.size} entries from DE to CE for $spName")
            true
        } catch (t: Throwable) {
            // The early return false paths inside the try are plain returns. Only exceptions
            // thrown by getAll, the editor or the cast reach this catch.
            Log.e(TAG, "migrateDEtoCE error", t)
            false
        }
    }
}
