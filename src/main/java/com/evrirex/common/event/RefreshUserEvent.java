/*
 * An event object with no fields; only its type carries meaning.
 */
package com.evrirex.common.event;

/**
 * 刷新用户信息
 */
public class RefreshUserEvent {

    public RefreshUserEvent() {
    }
}
