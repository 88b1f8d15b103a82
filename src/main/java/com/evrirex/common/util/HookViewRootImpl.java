/*
 * Finds the ViewRootImpl above an Activity's decor view and reads its private mHandler field by
 * reflection. It passes that handler to LooperHook.hookCall with a callback that returns true when
 * the cause is a DeadSystemException and false otherwise.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.os.DeadSystemException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewParent;

import com.evrirex.lib.framework.utils.LooperHook;

import java.lang.reflect.Field;

public class HookViewRootImpl {

    public static String TAG = "HookViewRootImpl";

    /**
     * 截掉主页面ViewRootImpl的异常处理方法
     */
    public static void hookViewRootImpl(Activity activity) {
        ViewParent viewParent = activity.getWindow().getDecorView().getParent();
        // Walks up the parent chain, matching by simple class name because ViewRootImpl is not
        // public API. The loop stops after the first match, whether or not the hook succeeded.
        while (viewParent != null) {
            if ("ViewRootImpl".equals(viewParent.getClass().getSimpleName())) {
                try {
                    Class viewRootImplClass = viewParent.getClass();
                    Field mHandler = viewRootImplClass.getDeclaredField("mHandler");
                    mHandler.setAccessible(true);
                    LooperHook.hookCall((Handler) mHandler.get(viewParent), new LooperHook.OnHookError() {
                        @Override
                        public boolean handleError(Message msg, Exception e, Handler.Callback callback) {
                            // The exception's cause is checked, not the exception itself, so a
                            // DeadSystemException thrown directly gets false.
                            Log.d(TAG, "handleError:msg=" + msg, e);
                            Throwable cause = e.getCause();
                            if (cause instanceof DeadSystemException) {
                                // 系统服务已死亡导致的异常直接吞掉
                                return true;
                            }
                            return false;

                        }
                    }, true);
                    Log.d(TAG, "hookViewRootImpl");
                } catch (Exception e) {
                    Log.d(TAG, "hookViewRootImpl" + e.getMessage());
                }
                break;
            }
            viewParent = viewParent.getParent();
        }
    }
}
