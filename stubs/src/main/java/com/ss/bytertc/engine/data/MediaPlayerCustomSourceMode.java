// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.MediaPlayerCustomSourceMode.
package com.ss.bytertc.engine.data;

public enum MediaPlayerCustomSourceMode {
    PUSH, PULL
}
