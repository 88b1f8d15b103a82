package com.cymetro.dps.lib

import android.content.pm.ProviderInfo

/**
 * Keeps content providers from being installed at process start. Must run in
 * Application.attachBaseContext: the providers the system bound to the process are still pending
 * there (ActivityThread.mBoundApplication.providers) and are installed right after it returns.
 */
object DelayProviderHelper {

    /**
     * Drops the providers with the given class names from the pending list, together with any
     * pending provider that cannot be loaded (see isDisabled). Returns how many were dropped; 0
     * when the pending list cannot be reached.
     */
    @JvmStatic
    fun cancelDelayProvider(vararg providerNames: String): Int {
        return try {
            val threadClass = Class.forName("android.app.ActivityThread")
            val thread = threadClass.getMethod("currentActivityThread").invoke(null) ?: return 0
            val boundField = threadClass.getDeclaredField("mBoundApplication").apply { isAccessible = true }
            val bound = boundField.get(thread) ?: return 0
            val providersField = bound.javaClass.getDeclaredField("providers").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            val providers = providersField.get(bound) as? MutableList<ProviderInfo> ?: return 0
            val before = providers.size
            providers.removeAll { it.name in providerNames || it.isDisabled }
            before - providers.size
        } catch (e: Exception) {
            0
        }
    }
}
