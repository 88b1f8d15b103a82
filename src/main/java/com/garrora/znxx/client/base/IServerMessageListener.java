package com.garrora.znxx.client.base;

import com.garrora.znxx.process.Request;
import com.garrora.znxx.process.Response;

/**
 * Receives messages pushed from the server side.
 */
public interface IServerMessageListener {

    /**
     * 接收来自服务端通知回调
     *
     * @param request  请求
     * @param response 响应
     */
    void onReceiver(Request request, Response response);

}
