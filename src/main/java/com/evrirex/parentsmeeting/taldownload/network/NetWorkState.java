/*
 * Three coarse connection states: Wi-Fi, GPRS and none.
 */
package com.evrirex.parentsmeeting.taldownload.network;

public enum NetWorkState {
    WIFI,
    GPRS,
    NONE
}
