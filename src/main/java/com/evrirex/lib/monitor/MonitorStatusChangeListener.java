/*
 * Declares one callback, onKoomStatusChanged, that receives an int level.
 */
package com.evrirex.lib.monitor;

public interface MonitorStatusChangeListener {
    void onKoomStatusChanged(int lv);
}
