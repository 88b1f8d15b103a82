package net.grandcentrix.tray;

import android.content.Context;

/**
 * Stand-in for Tray's AppPreferences (net.grandcentrix.tray:tray is not served): the app-wide module.
 */
public class AppPreferences extends TrayPreferences {
    public AppPreferences(Context context) {
        super(context, context.getPackageName(), 1);
    }
}
