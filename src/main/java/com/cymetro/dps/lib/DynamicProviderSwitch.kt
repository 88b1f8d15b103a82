/*
 * Runtime helpers that switch a manifest component on or off and decide whether a content provider
 * counts as disabled.
 */
package com.cymetro.dps.lib

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.content.pm.PackageManager.DONT_KILL_APP
import android.content.pm.ProviderInfo

/**
 * DONT_KILL_APP keeps the running process alive when the setting changes.
 */
fun ComponentName.enable(context: Context, enabled: Boolean) {
    val setting = if (enabled) COMPONENT_ENABLED_STATE_ENABLED else COMPONENT_ENABLED_STATE_DISABLED
    context.packageManager.setComponentEnabledSetting(
        this,
        setting,
        DONT_KILL_APP
    )
}

val ProviderInfo.isDisabled: Boolean
    get() {
        // A provider without an authority is never reported as disabled
        if (authority == null) return false
        return try {
            // Disabled when the enabled flag is off or the provider's class cannot be loaded; a
            // load failure ends in the catch.
            !(enabled && Class.forName(name).name.isNotEmpty())
        } catch (_: Exception) {
            true
        }
    }
