/*
 * Observers are registered and removed by function id, then told of data updates or bubble
 * cancellation.
 */
package com.evrirex.common.redpoint.base;

public interface DigitRedPointMsgObserverable{

    void registerObserver(String functionId,DigitRedPointMsgObserver observer);

    void removeObserver(String functionId);

    void notifyObserver();

    void notifyBubbleCancel(String functionId);
}
