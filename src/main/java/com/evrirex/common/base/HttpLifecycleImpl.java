/*
 * Declares how an owner registers HTTP requests (HttpCall or xUtils cancelables), removes one, or
 * clears all.
 */
package com.evrirex.common.base;

import com.evrirex.common.http.HttpCall;

import org.xutils.xutils.common.Callback;

public interface HttpLifecycleImpl {

    void addHttpRequest(HttpCall request);

    void addHttpRequest(Callback.Cancelable request);

    void removeHttpRequest(HttpCall request);

    void clearHttpRequest();
}
