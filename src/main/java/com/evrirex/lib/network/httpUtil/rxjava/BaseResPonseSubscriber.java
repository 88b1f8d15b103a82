/*
 * Base subscriber for requests. It turns any error into a CustomException with a numeric code and
 * passes it to onFail, while subclasses supply onNext, onCompleted and onFail.
 */
package com.evrirex.lib.network.httpUtil.rxjava;

import android.content.Context;

import com.evrirex.lib.network.httpUtil.NetworkUtil;
import com.evrirex.lib.network.httpUtil.exception.CustomException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import rx.Subscriber;

/**
 * 请求订阅者：异常统一转成带错误码的{@link CustomException}交给onFail
 * （-1网络未开启，-2 DNS，-3超时，-4证书，-5连接，-6 socket，0其他）
 */
public abstract class BaseResPonseSubscriber<T> extends Subscriber<T> {

    protected Context mContext;

    public BaseResPonseSubscriber(Context context) {
        mContext = context;
    }

    public abstract void onFail(CustomException e);

    @Override
    public void onError(Throwable e) {
        onFail(toCustomException(e));
    }

    /**
     * A CustomException passes through unchanged and keeps its code. Otherwise the offline check
     * comes first, so a timeout while the network is off yields -1, not -3. With a null context
     * that check is skipped.
     */
    protected CustomException toCustomException(Throwable e) {
        if (e instanceof CustomException) {
            return (CustomException) e;
        }
        int code;
        if (mContext != null && !NetworkUtil.isNetworkAvailable(mContext)) {
            code = -1;
        } else if (e instanceof UnknownHostException) {
            code = -2;
        } else if (e instanceof SocketTimeoutException) {
            code = -3;
        } else if (e instanceof SSLException) {
            code = -4;
        } else if (e instanceof ConnectException) {
            code = -5;
        } else if (e instanceof SocketException) {
            code = -6;
        } else {
            code = 0;
        }
        // String.valueOf turns a null message into the text "null". The original throwable is kept
        // as the cause.
        return new CustomException(code, String.valueOf(e.getMessage()), e);
    }
}
