package com.garrora.znxx.client.quick;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.garrora.znxx.client.base.ISendMessageToServer;
import com.garrora.znxx.client.base.IServerMessageListener;
import com.garrora.znxx.client.base.Params;
import com.garrora.znxx.process.BinderLog;
import com.garrora.znxx.process.IBinderService;
import com.garrora.znxx.process.IBinderServiceCallback;
import com.garrora.znxx.process.Request;
import com.garrora.znxx.process.Response;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds to a service given by pkg and serviceCls and sends requests through the resulting
 * IBinderService. After connecting, it hands the server a callback stub that forwards pushes to
 * the listener. connectStatus is 1 while active and -1 after release. Binding runs on a private
 * HandlerThread: bindServiceImp calls bindService and waits up to 3 s on a latch that
 * onServiceConnected counts down, retrying every 3 s while maxTryConnectSize allows and rebinding
 * after a disconnect when ieOpenRetry is set. A send made off the main thread first rebinds
 * synchronously if the binder is dead.
 */
public class ServiceClient implements ISendMessageToServer {

    private IServerMessageListener listener;
    /**
     * Written from the connection callbacks; every reader copies it into a local before use
     * because a disconnect can set it to null at any time.
     */
    private IBinderService binderServiceProxy;
    private final String pkg;
    private final String cls;
    private final boolean ieOpenRetry;
    /**
     * 1 after connect, -1 after release; every bind and send checks this first.
     */
    private int connectStatus = 0;
    private final Handler handlerThread;
    private ServiceConnection serviceConnection;
    /**
     * Non-null only while bindServiceImp waits. The hand-off with onServiceConnected is guarded by
     * synchronized on this instance.
     */
    private CountDownLatch countDownLatch;
    private final Context bindContext;
    /**
     * One budget shared by failed binds and disconnect rebinds, each of which subtracts one; by
     * default it is practically unlimited.
     */
    private int maxTryConnectSize = Integer.MAX_VALUE;
    /**
     * Serializes bind attempts between the handler thread and sending threads that rebind through
     * checkTryConnectBackConnectStatus.
     */
    private final Object connectLock = new Object();

    public void setMaxTryConnectSize(int maxTryConnectSize) {
        this.maxTryConnectSize = maxTryConnectSize;
    }

    /**
     * Fixed at construction and sent with the package name as the "source" extra, for example
     * "com.x-123456".
     */
    private final long id = SystemClock.elapsedRealtime();

    public ServiceClient(Context context, Params params) {
        BinderLog.d("create client");
        serviceConnection = new ServiceConnection() {
            // The proxy is stored before the latch is counted down, so a waiting bind sees a
            // usable binder once it wakes.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                BinderLog.d("onServiceConnected -> ");
                binderServiceProxy = IBinderService.Stub.asInterface(service);
                // True only when a waiting bindServiceImp will see the count-down and call
                // setRemoteCallBack itself, so the callback is not registered twice.
                boolean awaited = false;
                try {
                    synchronized (ServiceClient.this) {
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                            awaited = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!awaited) {
                    // No bind is waiting for this connection, so register the callback here.
                    handlerThread.post(() -> {
                        // Checked again because release or a disconnect may happen between the
                        // post and its run.
                        if (checkIsConnectStatus() && isBinderAlive()) {
                            setRemoteCallBack();
                        }
                    });
                }
            }

            // Each rebind uses up one try: with 2 left, two disconnects rebind and a third does
            // not.
            @Override
            public void onServiceDisconnected(ComponentName name) {
                BinderLog.d("onServiceDisconnected ieRetry->" + ieOpenRetry + " maxTryConnectSize=" + maxTryConnectSize);
                binderServiceProxy = null;
                if (ieOpenRetry && checkIsConnectStatus() && maxTryConnectSize > 0) {
                    maxTryConnectSize -= 1;
                    bindServicePost();
                }
            }
        };
        bindContext = context;
        pkg = params.pkg;
        cls = params.serviceCls;
        ieOpenRetry = params.ieOpenRetry;
        // All bind attempts, retries and the final unbind run in order on this looper.
        HandlerThread tempHandlerThread = new HandlerThread("client-send-thread-" + System.currentTimeMillis());
        tempHandlerThread.start();
        handlerThread = new Handler(tempHandlerThread.getLooper());
        // Binding starts during construction, so the service may already be connecting when init
        // returns.
        connect();
    }

    /**
     * Throws once release has set the status to -1.
     */
    private void connect() {
        if (connectStatus == -1) {
            throw new RuntimeException("client is release");
        }
        BinderLog.d("connectService");
        connectStatus = 1;
        bindServicePost();
    }

    /**
     * Unbind failures, such as unbinding a connection that was never registered, are logged and
     * swallowed.
     */
    private void unConnect() {
        BinderLog.d("unBindService");
        if (connectStatus == 1) {
            connectStatus = 0;
        }
        try {
            bindContext.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
            BinderLog.d("error " + e.getMessage());
        }
        binderServiceProxy = null;
    }

    private void bindServicePost() {
        handlerThread.post(() -> {
            boolean isConnect = bindServiceImp();
            BinderLog.d("bindServiceImp = " + isConnect);
        });
    }

    /**
     * Status and binder liveness are checked before and again inside connectLock, so a thread that
     * waited for the lock returns at once if another thread has already bound.
     */
    private boolean bindServiceImp() {
        if (!checkIsConnectStatus()) {
            return false;
        }

        if (isBinderAlive()) {
            BinderLog.d("isBinderAlive 1 = " + true);
            return true;
        }

        // Waiting here on the main thread would block the connection callback that counts the
        // latch down, so the bind would always time out.
        checkMainThread();

        boolean connectResult = false;

        synchronized (connectLock) {
            if (!checkIsConnectStatus()) {
                return false;
            }
            if (isBinderAlive()) {
                BinderLog.d("isBinderAlive 2 = " + true);
                return true;
            }

            long startConnectTime = SystemClock.elapsedRealtime();
            BinderLog.d("bind start connect-> " + serviceConnection);
            Intent intent = new Intent();
            String source = getSource();
            intent.putExtra("source", source);
            intent.setComponent(new ComponentName(pkg, cls));

            // Created before bindService so that a connection delivered at once still finds it.
            countDownLatch = new CountDownLatch(1);
            bindContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            try {
                if (countDownLatch != null) {
                    connectResult = countDownLatch.await(3, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A count-down that lands just after the 3 s wait is still treated as success, and
            // clearing the latch sends later connections down the posted path in
            // onServiceConnected.
            synchronized (this) {
                if (!connectResult && countDownLatch != null && countDownLatch.getCount() == 0) {
                    connectResult = true;
                }
                countDownLatch = null;
            }
            BinderLog.d("bindEnd time->" + (SystemClock.elapsedRealtime() - startConnectTime) + " ; connectResult-> " + connectResult);
            if (connectResult) {
                setRemoteCallBack();
            } else {
                // With a budget of 2, a failed bind leaves 1 and retries after 3000 ms; a second
                // failure leaves 0 and stops retrying.
                maxTryConnectSize -= 1;
                if (maxTryConnectSize > 0) {
                    handlerThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindServicePost();
                        }
                    }, 3000L);
                }
            }
        }

        return connectResult;
    }

    /**
     * Sends a type 1 request with message id 0 that carries the callback stub, which the server
     * uses to push messages to this client.
     */
    private void setRemoteCallBack() {
        try {
            Request request = new Request("");
            request.initParams((byte) 1, bindContext.getPackageName(), 0);
            binderServiceProxy.sendOnWayCallBack(request, serviceCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private boolean checkIsConnectStatus() {
        return connectStatus == 1;
    }

    /**
     * Returns null when released, not yet connected, or when the remote call throws.
     */
    public final IBinder queryBinder(int binderCode) {
        BinderLog.d("queryBinder binderCode = " + binderCode + " status " + checkIsConnectStatus());
        IBinder iBinder = null;
        if (checkIsConnectStatus()) {
            try {
                IBinderService serviceProxy = binderServiceProxy;
                if (serviceProxy != null) {
                    iBinder = serviceProxy.queryBinder(binderCode);
                    BinderLog.d("queryBinder binderCode = " + binderCode + " queryBinder=" + iBinder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iBinder;
    }


    @Override
    public void registerCustomAction(Request request) {
        throw new RuntimeException("serviceImp no support register isCustomerAction");
    }

    /**
     * Returns null after release, when no binder is set, or on a RemoteException.
     */
    @Override
    public Response sendToServer(Request request, Response response) {
        if (!checkIsConnectStatus()) {
            return null;
        }

        // Skipped on the main thread because bindServiceImp throws there; elsewhere this rebind
        // can hold the sending thread for up to 3 s.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            checkTryConnectBackConnectStatus();
        }
        IBinderService serviceProxy = binderServiceProxy;
        if (serviceProxy != null) {
            try {
                return serviceProxy.send(request, response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setListener(IServerMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the status first makes new sends return null and makes queued bind tasks return
     * false. Unbinding and quitting the looper run after any tasks already queued.
     */
    @Override
    public void release() {
        connectStatus = -1;
        handlerThread.post(new Runnable() {
            @Override
            public void run() {
                BinderLog.d("release");
                unConnect();
                handlerThread.getLooper().quit();
                serviceConnection = null;
            }
        });
    }

    /**
     * Called by the server over binder and forwarded to the listener, which is ServerProxyImp when
     * built through ServerProxy.
     */
    private final IBinderServiceCallback.Stub serviceCallback = new IBinderServiceCallback.Stub() {
        @Override
        public void onReceiver(Request request, Response response) throws RemoteException {
            if (listener != null) {
                listener.onReceiver(request, response);
            }
        }
    };

    /**
     * Returns true if the binder is alive; otherwise it tries to bind on the caller's thread and
     * returns that result.
     */
    private boolean checkTryConnectBackConnectStatus() {
        if (!isBinderAlive()) {
            boolean retryResult = bindServiceImp();
            BinderLog.d("retryConnect result " + retryResult);
            return retryResult;
        } else {
            return true;
        }
    }

    private String getSource() {
        return bindContext.getPackageName() + "-" + id;
    }

    /**
     * Returns false when no proxy is set or when the liveness check throws.
     */
    private boolean isBinderAlive() {
        try {
            IBinderService serviceProxy = binderServiceProxy;
            if (serviceProxy != null) {
                return serviceProxy.asBinder().isBinderAlive();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void checkMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("cannot be called from the main thread");
        }
    }
}
