/*
 * Receives updated red-point data lists, and a signal when one function id's message bubble is
 * cancelled.
 */
package com.evrirex.common.redpoint.base;

import com.evrirex.common.redpoint.entity.ObserverData;

import java.util.List;

public interface DigitRedPointMsgObserver<T extends ObserverData> {
    void onRedPointUpdate(List<T> list);
    void onMsgBubbleCancel(String functionId);
}
