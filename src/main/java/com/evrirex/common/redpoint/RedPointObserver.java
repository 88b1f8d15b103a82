/*
 * No-op observer with empty bodies for both callbacks, so a subclass can override just the one it
 * needs.
 */
package com.evrirex.common.redpoint;

import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.entity.ObserverData;

import java.util.List;

public class RedPointObserver implements DigitRedPointMsgObserver<ObserverData> {

    @Override
    public void onRedPointUpdate(List<ObserverData> domain) {

    }

    @Override
    public void onMsgBubbleCancel(String key) {

    }
}
