// Stand-in for the VolcEngine RTC SDK (not served by any registry): SDK log settings.
package com.ss.bytertc.engine.data;

public class RTCLogConfig {
    public LocalLogLevel logLevel;
    public String logPath;
    public int logFileSize;
    public String logFilenamePrefix;

    public RTCLogConfig(LocalLogLevel logLevel, String logPath, int logFileSize, String logFilenamePrefix) {
        this.logLevel = logLevel;
        this.logPath = logPath;
        this.logFileSize = logFileSize;
        this.logFilenamePrefix = logFilenamePrefix;
    }
}
