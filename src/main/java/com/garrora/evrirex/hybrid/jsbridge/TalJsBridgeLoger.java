/*
 * Log sink for bridge messages, given a tag and text. TalJsBridgeConfig supplies a no-op when none
 * is set.
 */
package com.garrora.evrirex.hybrid.jsbridge;

public interface TalJsBridgeLoger {

    void log(String tag, String s);

}
