/*
 * Implements the client proxy on top of an ISendMessageToServer transport and receives server
 * pushes back as that transport's listener. Each outgoing request gets a message id from one
 * shared counter guarded by lockMessageId, plus a type byte: 3 for sync, 5 for async and 4 for
 * events. Sync sends run on the caller's thread, while async sends and events go out on a private
 * HandlerThread. An async callback is parked in asyncRequestTimeOutArray next to a delayed message
 * whose what is the same id, so the reply or the timeout, whichever removes the entry first,
 * notifies it. Listener callbacks are always posted to the main looper.
 */
package com.garrora.znxx.client.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garrora.znxx.client.ServerProxy;
import com.garrora.znxx.process.BinderLog;
import com.garrora.znxx.process.IBinderListener;
import com.garrora.znxx.process.Request;
import com.garrora.znxx.process.Response;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServerProxyImp implements IServerProxy, IServerMessageListener {

    private final Context context;

    /**
     * Not final because release sets it to null after quitting the thread.
     */
    private HandlerThread handlerThread;
    private final Handler subHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ISendMessageToServer messageToServer;

    /**
     * Shared by all three send kinds and runs from 1 to Integer.MAX_VALUE, never 0. SubHandler
     * relies on that, since plain posted Runnables arrive with what 0.
     */
    private int messageId = 0;
    private final Object lockMessageId = new Object();

    /**
     * Event listeners per request id; the inner set is thread-safe.
     */
    private final ConcurrentHashMap<String, Set<IBinderListener>> hashMap = new ConcurrentHashMap<>();

    /**
     * Holds an entry from sendAsync until the reply in onReceiver or the timeout in SubHandler
     * removes it.
     */
    private final ConcurrentHashMap<Integer, RequestWrapper> asyncRequestTimeOutArray = new ConcurrentHashMap<>();


    private final int globalTimeOut;

    private final Params params;

    /**
     * Each instance starts its own HandlerThread and registers itself with the transport, so
     * server pushes land in onReceiver.
     */
    public ServerProxyImp(Context context, ISendMessageToServer messageToServer, Params params) {
        this.context = context;
        handlerThread = new HandlerThread("sub_data_" + System.currentTimeMillis());
        handlerThread.start();
        subHandler = new SubHandler(handlerThread.getLooper());
        this.messageToServer = messageToServer;
        messageToServer.setListener(this);
        globalTimeOut = params.timeOut;
        this.params = params;
    }

    /**
     * Type 4 responses are event broadcasts, posted once per listener registered under the request
     * id. Type 5 responses are async replies matched by message id, and any other type is only
     * logged.
     */
    @Override
    public void onReceiver(Request request, Response response) {
        if (response.getType() == 4) {
            Set<IBinderListener> iBinderListeners = hashMap.get(request.getId());
            if (iBinderListeners != null && !iBinderListeners.isEmpty()) {
                BinderLog.d("onReceive broadcast list id = " + request.getId() + " size = " + iBinderListeners.size());
                for (IBinderListener serviceCallback : iBinderListeners) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            serviceCallback.onReceiver(request, response);
                        }
                    });
                }
            } else {
                BinderLog.d("onReceive broadcast list empty id = " + request.getId());
            }

        } else if (response.getType() == 5) {
            // Removing the entry instead of reading it means a later timeout for this id finds
            // nothing and stays silent, and a reply after a timeout is only logged.
            RequestWrapper requestWrapper = asyncRequestTimeOutArray.remove(response.getMessageId());
            if (requestWrapper != null) {
                BinderLog.d("onReceive asyncGetCallBack " + requestWrapper + " messageId = " + response.getMessageId());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestWrapper.binderListener.onReceiver(requestWrapper.request, response);
                    }
                });
            } else {
                BinderLog.d("onReceive asyncGetCallBack null messageId = " + response.getMessageId());
            }
        } else {
            BinderLog.d("onReceive other req = " + request + " res = " + response);
        }
    }

    @Override
    public Response sendSync(Request request) {

        // At Integer.MAX_VALUE the counter resets to 0 and is then incremented, so the id after
        // MAX_VALUE is 1.
        synchronized (lockMessageId) {
            if (messageId == Integer.MAX_VALUE) {
                messageId = 0;
            }
            messageId += 1;
            // The call blocks this thread on the transport and returns whatever it gives back;
            // ServiceClient returns null when not connected or on a RemoteException.
            request.initParams((byte) 3, context.getPackageName(), messageId);
        }
        BinderLog.d("client send sync request = " + request);
        Response response = messageToServer.sendToServer(request, null);
        BinderLog.d("client send sync result" + request.getMessageId() + " response = " + response);
        return response;
    }


    @Override
    public void sendAsync(Request request, IBinderListener callback, long timeOut) {
        // The id, the pending entry and its timeout message are created under one lock so they all
        // carry the same id. With a null callback nothing is tracked.
        synchronized (lockMessageId) {
            if (messageId == Integer.MAX_VALUE) {
                messageId = 0;
            }
            messageId += 1;
            request.initParams((byte) 5, context.getPackageName(), messageId);
            if (callback != null) {
                asyncRequestTimeOutArray.put(messageId, new RequestWrapper(messageId, request, callback));
                // For id 7 and a 5000 ms timeout, a message with what 7 fires after 5 s unless a
                // reply has already removed entry 7.
                subHandler.sendEmptyMessageDelayed(messageId, timeOut);
            }
        }

        // Posted after the lock is released, so the caller does not wait on the transport.
        subHandler.post(new Runnable() {
            @Override
            public void run() {
                BinderLog.d("client send async request = " + request + " callback = " + callback);
                messageToServer.sendToServer(request, null);
            }
        });
    }

    @Override
    public void sendAsync(Request request, IBinderListener callback) {
        // Uses the default from Params.timeOut.
        sendAsync(request, callback, globalTimeOut);
    }

    @Override
    public void notifyEvent(Request request, Response response) {

        synchronized (lockMessageId) {
            if (messageId == Integer.MAX_VALUE) {
                messageId = 0;
            }
            messageId += 1;
            request.initParams((byte) 4, context.getPackageName(), messageId);
            // Type 4 on the response is what onReceiver checks to route event broadcasts.
            response.setType((byte) 4);
        }

        // 在子线程发送事件，避免阻塞调用线程
        subHandler.post(new Runnable() {
            @Override
            public void run() {
                BinderLog.d("client send notify " + request + " " + response);
                messageToServer.sendToServer(request, response);
            }
        });
    }

    /**
     * Concurrent registrations for a new id end up sharing one set through putIfAbsent. Only the
     * thread whose set was inserted calls registerCustomAction, so that happens once per id until
     * release clears the map.
     */
    @Override
    public Boolean register(Request request, IBinderListener callBack) {
        Set<IBinderListener> iBinderListeners = hashMap.get(request.getId());
        if (iBinderListeners == null) {
            iBinderListeners = Collections.newSetFromMap(new ConcurrentHashMap<IBinderListener, Boolean>());
            Set<IBinderListener> existing = hashMap.putIfAbsent(request.getId(), iBinderListeners);
            if (existing != null) {
                iBinderListeners = existing;
            } else if (request.isCustomAction()) {
                messageToServer.registerCustomAction(request);
            }
        }
        // Returns false when the same callback is already registered for this id.
        boolean result = iBinderListeners.add(callBack);
        BinderLog.d("register request=" + request + "; callback=" + callBack + "; result " + result);
        return result;
    }


    @Override
    public Boolean unRegister(Request request, IBinderListener callBack) {
        boolean result = false;

        // An emptied set stays in the map, so registering again later reuses it and does not call
        // registerCustomAction again.
        Set<IBinderListener> iBinderListeners = hashMap.get(request.getId());
        if (iBinderListeners != null) {
            result = iBinderListeners.remove(callBack);
        }
        BinderLog.d("unRegister request=" + request + "; callback=" + callBack + "; result " + result);
        return result;
    }

    @Override
    public void release() {
        // Listeners are cleared and the transport is released before the thread quits. Quitting
        // discards messages still queued there, including pending timeouts.
        hashMap.clear();
        messageToServer.release();
        handlerThread.quit();
        handlerThread = null;
        // The registry removes the entry only if this instance is still the one stored for the
        // package.
        ServerProxy.remove(params, this);
    }

    private class SubHandler extends Handler {

        public SubHandler(Looper looper) {
            super(looper);
        }

        /**
         * super runs any posted Runnable first. A what of 0 marks a plain post; any other value is
         * the timeout for that message id, reported through onError on the main thread if the
         * entry is still pending.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                return;
            }
            RequestWrapper requestWrapper = asyncRequestTimeOutArray.remove(msg.what);
            if (requestWrapper != null) {
                BinderLog.d("receiver-timeout messageId = " + msg.what);
                final RuntimeException timeOut = new RuntimeException(msg.what + "消息超时");
                mainHandler.post(() -> {
                    if (requestWrapper.binderListener != null) {
                        requestWrapper.binderListener.onError(requestWrapper.request, timeOut);
                    }
                });
            }
        }
    }

}
