/*
 * Single-method callback carrying one boolean phone-state flag.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

public interface VideoPhoneState {
    void state(boolean isPhone);
}
