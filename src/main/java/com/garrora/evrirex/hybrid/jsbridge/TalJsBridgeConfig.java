/*
 * Holds the debug flag and the logger used by the bridge. Both setters return this so calls can be
 * chained.
 */
package com.garrora.evrirex.hybrid.jsbridge;

public class TalJsBridgeConfig {

    private boolean debug = false;

    private TalJsBridgeLoger loger = null;

    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置是否是调试模式
     */
    public TalJsBridgeConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public TalJsBridgeLoger getLoger() {
        // A no-op logger is created on demand, so callers can always call getLoger().log. After
        // setLoger(null), the next get installs a no-op again.
        if (loger == null) {
            loger = new TalJsBridgeLoger() {
                @Override
                public void log(String tag, String s) {

                }
            };
        }
        return loger;
    }

    /**
     * 设置日志接口
     */
    public TalJsBridgeConfig setLoger(TalJsBridgeLoger loger) {
        this.loger = loger;
        return this;
    }

}
