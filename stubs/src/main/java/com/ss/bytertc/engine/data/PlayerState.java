// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.PlayerState.
package com.ss.bytertc.engine.data;

public enum PlayerState {
    IDLE, PRELOADED, OPENED, PLAYING, PAUSED, STOPPED, FAILED
}
