// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.LocalLogLevel.
package com.ss.bytertc.engine.data;

public enum LocalLogLevel {
    INFO, WARNING, ERROR, NONE
}
