/*
 * Pairs a pending async request with its message id and callback, so whichever of the reply or the
 * timeout comes first can notify it.
 */
package com.garrora.znxx.client.base;

import com.garrora.znxx.process.IBinderListener;
import com.garrora.znxx.process.Request;

public class RequestWrapper {

    public Request request;

    public int messageId;

    public IBinderListener binderListener;

    public RequestWrapper(int messageId, Request request, IBinderListener binderListener) {
        this.request = request;
        this.messageId = messageId;
        this.binderListener = binderListener;
    }
}
