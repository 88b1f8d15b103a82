// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.AnsMode.
package com.ss.bytertc.engine.type;

public enum AnsMode {
    ANS_MODE_DISABLE, ANS_MODE_LOW, ANS_MODE_MEDIUM, ANS_MODE_HIGH, ANS_MODE_AUTOMATIC
}
