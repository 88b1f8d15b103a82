/*
 * Callback receiving each named IRC setup or quit step's result code.
 */
package com.evrirex.common.irc.chat;

public interface IrcInitStatusListener {
    void processResult(String method, int code);
}
