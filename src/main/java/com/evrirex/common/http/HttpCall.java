/*
 * Wraps an OkHttp Call so callers can cancel it, check whether it was canceled and read its URL.
 */
package com.evrirex.common.http;

import androidx.annotation.Nullable;

import okhttp3.Call;

public class HttpCall {
    private Call call;

    HttpCall(Call call) {
        this.call = call;
    }

    /**
     * 取消请求
     */

    public void cancelRequst() {
        call.cancel();
    }


    public boolean isCanceled() {
        return call.isCanceled();
    }

    public String getUrl() {
        return call.request().url().toString();
    }

    /**
     * Equality compares the wrapped Calls by identity and the hash comes from that Call, so two
     * wrappers of the same Call match as map or set keys.
     */
    @Override
    public int hashCode() {
        if (call != null) {
            return call.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HttpCall) {
            HttpCall httpCall = (HttpCall) obj;
            return call == httpCall.call;
        }
        return super.equals(obj);
    }
}
