/*
 * Wraps the integer result code of a finished share in an event object.
 */
package com.evrirex.lib.share.event;

public class XesShareEvent {
    public static class OnShareFinishEvent{
        int code;

        public OnShareFinishEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
