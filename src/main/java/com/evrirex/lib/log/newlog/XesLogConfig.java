/*
 * Log settings object whose builder fills in the enable switch, file logging, log path and
 * retention time. Every other field keeps its default: tag "xeslog", thread info off, stack depth
 * 0, and null printers and parser. Shared formatters for thread and stack output are exposed as
 * constants.
 */
package com.evrirex.lib.log.newlog;

/**
 * 日志配置，通过{@link Build}创建
 */
public class XesLogConfig {

    /**
     * 控制台单条输出的最大长度
     */
    public static final int MAX_LEN = 4000;

    /**
     * Renders a thread as "Thread:" followed by its name, e.g. "Thread:main".
     */
    public static final XesLogFormatter<Thread> XES_THREAD_FORMATTER = new XesLogFormatter<Thread>() {
        @Override
        public String format(Thread data) {
            return "Thread:" + data.getName();
        }
    };

    public static final XesStackTraceFormatter XES_STACK_TRACE_FORMATTER = new XesStackTraceFormatter();

    /**
     * 把日志参数转为字符串的解析器
     */
    public interface JsonParser {
        String toJson(Object src);
    }

    private String globalTag = "xeslog";
    private boolean enable = true;
    private boolean includeThread;
    /**
     * At 0 the stack cropping util keeps the whole trace rather than none.
     */
    private int stackTraceDepth;
    /**
     * The builder never sets this, so it stays null.
     */
    private XesLogPrinter[] printers;
    private boolean enableLog2File;
    private String logpatch;
    private long retentionTime;
    private JsonParser jsonParser;

    public String getGlobalTag() {
        return globalTag;
    }

    public boolean enable() {
        return enable;
    }

    public boolean includeThread() {
        return includeThread;
    }

    public int stackTraceDepth() {
        return stackTraceDepth;
    }

    public XesLogPrinter[] printers() {
        return printers;
    }

    public boolean enableLog2File() {
        return enableLog2File;
    }

    public String getLogpatch() {
        return logpatch;
    }

    public long getRetentionTime() {
        return retentionTime;
    }

    public JsonParser injectJsonParser() {
        return jsonParser;
    }

    public static class Build {
        /**
         * build returns this same object, so builder calls made after build still change a config
         * that is already in use.
         */
        private final XesLogConfig config = new XesLogConfig();

        public static Build newBuild() {
            return new Build();
        }

        public Build enable(boolean enable) {
            config.enable = enable;
            return this;
        }

        public Build enableLog2File(boolean enable) {
            config.enableLog2File = enable;
            return this;
        }

        public Build logpatch(String path) {
            config.logpatch = path;
            return this;
        }

        /**
         * Milliseconds; zero or less turns off deletion of old files in the file printer.
         */
        public Build retentionTime(long millis) {
            config.retentionTime = millis;
            return this;
        }

        public XesLogConfig build() {
            return config;
        }
    }
}
