/*
 * Extends ResultNotifier with outcome callbacks that also carry a message and a control value:
 * success, coded failure, SMS and verification failure.
 */
package com.evrirex.lib.framework;

public interface TypedResultNotifier<DataType, MessageType, ControlType> extends ResultNotifier<DataType> {
    void notifySuccess(DataType obj, MessageType msg, ControlType ctrl);

    void notifyFailure(int code, MessageType msg, ControlType ctrl);

    void notifySMS(DataType obj, MessageType msg, ControlType ctrl);

    void notifyVerifyFailure(MessageType msg, ControlType ctrl);
}
