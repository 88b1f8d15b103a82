package com.garrora.znxx.process;

/**
 * Receives an event or reply for a request, or the error (e.g. a timeout) that ended it.
 */
public interface IBinderListener {

    void onReceiver(Request request, Response response);

    void onError(Request request, Exception exception);
}
