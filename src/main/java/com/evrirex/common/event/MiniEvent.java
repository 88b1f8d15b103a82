/*
 * Immutable event: an action name plus a path, a params string and an arbitrary payload, all set
 * once in the constructor, and any of them may be null.
 */
package com.evrirex.common.event;

/**
 * 小程序相关事件：动作名，以及可选的路径、参数和附带数据
 */
public class MiniEvent {

    private final String action;
    private final String path;
    private final String params;
    private final Object data;

    public MiniEvent(String action, String path, String params, Object data) {
        this.action = action;
        this.path = path;
        this.params = params;
        this.data = data;
    }
}
