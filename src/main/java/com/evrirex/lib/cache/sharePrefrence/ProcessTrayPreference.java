/*
 * Subclass of Tray's TrayPreferences that opens a preference module by name and version. The
 * two-argument-less constructor opens module "xrs" at version 1. The create, upgrade and downgrade
 * hooks only pass through to the superclass, so no migration of stored values happens here.
 */
package com.evrirex.lib.cache.sharePrefrence;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

public class ProcessTrayPreference extends TrayPreferences {
    private static String MODULE = "xrs";
    private static int VERSION = 1;

    public ProcessTrayPreference(Context context) {
        super(context, MODULE, VERSION);
    }

    public ProcessTrayPreference(Context context, String module, int version) {
        super(context, module, version);
    }

    @Override
    protected void onCreate(int initialVersion) {
        super.onCreate(initialVersion);
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion, newVersion);
    }

    @Override
    protected void onDowngrade(int oldVersion, int newVersion) {
        super.onDowngrade(oldVersion, newVersion);
    }
}
