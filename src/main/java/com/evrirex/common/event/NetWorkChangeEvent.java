/*
 * Carries a single int network type, fixed when the event is constructed.
 */
package com.evrirex.common.event;

public class NetWorkChangeEvent {
    public int netWorkType;

    public NetWorkChangeEvent(int netWorkType) {
        this.netWorkType = netWorkType;
    }
}
