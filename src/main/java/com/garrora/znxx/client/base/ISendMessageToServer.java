/*
 * Transport contract behind ServerProxyImp: it sends requests, reports server pushes to the one
 * listener set by setListener, and releases its connection.
 */
package com.garrora.znxx.client.base;

import com.garrora.znxx.process.Request;
import com.garrora.znxx.process.Response;

public interface ISendMessageToServer {
    /**
     * 注册自定义的消息监听
     *
     * @param request 注册的事件
     */
    void registerCustomAction(Request request);

    Response sendToServer(Request request, Response response);

    void setListener(IServerMessageListener listener);

    void release();


}
