package com.garrora.znxx.client.base;

import com.garrora.znxx.process.IBinderListener;
import com.garrora.znxx.process.Request;
import com.garrora.znxx.process.Response;

/**
 * Client-side API for talking to another process, keyed by request id.
 */
public interface IServerProxy {
    // 同步发送请求并返回结果
    Response sendSync(Request request);

    /**
     * 跨进程请求，异步回调
     *
     * @param request  事件id，类似与app间的事件
     * @param listener callBack
     */
    void sendAsync(Request request, IBinderListener listener);

    /**
     * timeOut is in milliseconds; onError is delivered when no reply arrives within it.
     */
    void sendAsync(Request request, IBinderListener listener, long timeOut);

    /**
     * 发送事件广播
     *
     * @param request  事件id，类似与app间的事件
     * @param response 内容
     */
    void notifyEvent(Request request, Response response);

    /**
     * 注册事件监听，一个进程可以注册多个监听
     *
     * @param request  事件id，类似与app间的事件
     * @param callBack 回调接口
     * @return 是否注册成功
     */
    Boolean register(Request request, IBinderListener callBack);

    /**
     * 解注册事件监听
     *
     * @param request  事件id
     * @param callBack 回调接口
     * @return 是否解注册成功
     */
    Boolean unRegister(Request request, IBinderListener callBack);

    /**
     * Drops listeners and shuts down the transport; the proxy is not usable afterwards.
     */
    void release();


}
