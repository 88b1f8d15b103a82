/*
 * Installs a Handler.Callback into a Handler's private mCallback field by reflection, so that each
 * message delivered to that callback runs the handler's own handleMessage inside a try/catch.
 * Exceptions are logged, reported through FrameCrashReport, optionally passed to an OnHookError,
 * and then rethrown or swallowed depending on the throwExce flag. Handler.dispatchMessage consults
 * mCallback only for messages without a Runnable callback, so posted Runnables are not wrapped.
 */
package com.evrirex.lib.framework.utils;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;

public class LooperHook {
    private static String TAG = "LooperHook";
    private static Field callbackField;

    public static boolean hookCall(Handler hand, boolean throwExce) {
        return hookCall(hand, null, throwExce);
    }

    /**
     * Returns true when the handler is hooked or was already hooked. It returns false when
     * reflection fails, for example when the field is missing or hand is null, because Field.get
     * on an instance field throws NullPointerException for a null object.
     */
    public static boolean hookCall(Handler hand, OnHookError onHookError, boolean throwExce) {
        Log.d(TAG, "hookCall:hand=" + hand + ",throwExce=" + throwExce);
        try {
            // The Field lookup is cached in a static field, so later calls skip getDeclaredField
            // and setAccessible.
            if (callbackField == null) {
                callbackField = Handler.class.getDeclaredField("mCallback");
                callbackField.setAccessible(true);
            }
            Handler.Callback callback = (Handler.Callback) callbackField.get(hand);
            if (callback != null) {
                // A callback that is already one of the wrappers is left in place, so calling
                // hookCall twice never nests wrappers.
                if (callback instanceof XesHandlerCallback1 || callback instanceof XesHandlerCallback2) {
                } else {
                    XesHandlerCallback1 handlerCallback = new XesHandlerCallback1(hand, callback,
                            throwExce);
                    handlerCallback.onHookError = onHookError;
                    callbackField.set(hand, handlerCallback);
                }
            } else {
                XesHandlerCallback2 handlerCallback = new XesHandlerCallback2(hand, throwExce);
                handlerCallback.onHookError = onHookError;
                callbackField.set(hand, handlerCallback);//挂上自己的Callback,用来拦截发送过来的消息
            }
            return true;
        } catch (Exception e) {
            FrameCrashReport.postCatchedException(e);
            Log.e(TAG, "hookCall", e);
        }
        return false;
    }

    /**
     * Wraps a Handler that already had a callback. The original callback runs first, and the
     * handler's handleMessage runs only when that callback returns false, which keeps the
     * handler's normal order.
     */
    static class XesHandlerCallback1 implements Handler.Callback {
        Handler handler;
        boolean throwExce;
        Handler.Callback callback;
        OnHookError onHookError;

        public XesHandlerCallback1(Handler hand, Handler.Callback callback, boolean throwExce) {
            this.handler = hand;
            this.callback = callback;
            this.throwExce = throwExce;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Only exceptions from handler.handleMessage are caught. An exception thrown by the
            // original callback propagates unchanged.
            boolean call = callback.handleMessage(msg);
            if (!call) {
                try {
                    handler.handleMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "hookCall_handleMessage", e);
                    FrameCrashReport.postCatchedException(e);
                    // OnHookError gets the first chance. Returning true swallows the exception
                    // even when throwExce is set.
                    if (onHookError != null && onHookError.handleError(msg, e, this)) {
                        return true;
                    }
                    if (throwExce) {
                        throw e;
                    }
                }
            }
            // The wrapper always returns true, so dispatchMessage does not call
            // handler.handleMessage a second time after the wrapper has already called it.
            return true;
        }
    }

    /**
     * Used when the handler had no callback. It calls handleMessage directly and, unlike
     * XesHandlerCallback1, consults OnHookError and a list of tolerated exceptions.
     */
    static class XesHandlerCallback2 implements Handler.Callback {
        Handler handler;
        boolean throwExce;
        OnHookError onHookError;

        public XesHandlerCallback2(Handler hand, boolean throwExce) {
            this.handler = hand;
            this.throwExce = throwExce;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                handler.handleMessage(msg);
            } catch (Exception e) {
                Log.e(TAG, "hookCall_handleMessage", e);
                FrameCrashReport.postCatchedException(e);
                // With throwExce false every exception is swallowed, and OnHookError is never
                // called. With it true, the exception is rethrown unless OnHookError handles it or
                // isWhiteExce matches.
                if (throwExce) {
                    if (onHookError != null && onHookError.handleError(msg, e, this)) {
                        return true;
                    }
                    if (!isWhiteExce(e)) {
                        throw e;
                    }
                }
            }
            return true;
        }

        /**
         * Three cases count as tolerated: a DeadObjectException, directly or as the cause; any
         * exception whose class name contains WindowManager$BadTokenException; and an
         * IllegalArgumentException whose message mentions not being attached to the window
         * manager.
         */
        private boolean isWhiteExce(Exception e) {
            if ((e instanceof DeadObjectException) || (e.getCause() instanceof DeadObjectException)) {
                return true;
            } else if (e.getClass().getName().contains("WindowManager$BadTokenException")) {
                return true;
            } else if (e instanceof IllegalArgumentException) {
                // Concatenating with an empty string turns a null message into the text "null", so
                // contains never meets a null reference.
                String msg = "" + e.getMessage();
                if (msg.contains("not attached to window manager")) {
                    return true;
                }
            }
            return false;
        }
    }

    public interface OnHookError {

        /**
         * @return 异常是否已被处理，true 表示不再抛出该异常
         */
        boolean handleError(Message msg, Exception e, Handler.Callback handlerCallback);
    }
}
