/*
 * A Dialog whose show, dismiss and cancel are moved onto the main thread and whose show and
 * dismiss do not let a window error escape. A call from another thread captures an Exception as a
 * snapshot of the caller's stack, where one is recorded, and then reposts itself to a main-looper
 * Handler. On the main thread, show waits 100 ms, posted with the dialog itself as the token, so a
 * dismiss in between removes it. Show and dismiss failures are wrapped in DialogException, with
 * the captured snapshot when present, and reported to the analytics agent.
 */
package com.evrirex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.FrameCrashReport;

/** 弹窗，增加 try catch */
public class BaseDialog extends Dialog {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread built the
     * dialog.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Caller stacks captured on the off-thread path; the reposted call reads them and then clears
     * them.
     */
    Exception showException = null;
    Exception dismissException = null;
    Context mContext;

    /**
     * 弹窗，增加 try catch
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * 异步延迟弹窗，增加 try catch
     */
    @Override
    public void show() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // 异步调用
            showException = new Exception("show");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        } else {
            // 主线程延迟100毫秒显示
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            if (mContext instanceof Activity) {
                                Activity activity = (Activity) mContext;
                                FrameCrashReport.d("BaseDialog", "show:activity=" + activity
                                        + ",Finish=" + activity.isFinishing());
                            } else {
                                FrameCrashReport.d("BaseDialog", "show:context=" + mContext);
                            }
                        } catch (Exception logException) {
                            // A logging failure is reported on its own and does not stop the show.
                            FrameCrashReport.postCatchedException(logException);
                        }
                        BaseDialog.super.show();
                    } catch (Exception e) {
                        DialogException dialogException = showException != null ? new DialogException(
                                "show:mContext=" + mContext + ",e=" + Log.getStackTraceString(showException), e) :
                                new DialogException("show:mContext=" + mContext, e);
                        UmsAgentManager.umsAgentException(mContext, "DialogException", dialogException);
                    }
                    // Cleared after both success and failure, so a later main-thread show does not
                    // report a stale caller.
                    showException = null;
                }
            }, this, SystemClock.uptimeMillis() + 100);
        }
    }

    /**
     * 异步 dismiss
     */
    @Override
    public void dismiss() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            dismissException = new Exception("dismiss");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            FrameCrashReport.d("BaseDialog", "dismiss");
            // Drops a show still waiting out its 100 ms delay, so a quick show followed by dismiss
            // shows nothing.
            handler.removeCallbacksAndMessages(this);
            try {

                super.dismiss();
            } catch (Exception e) {
                DialogException dialogException = dismissException != null ? new DialogException(
                        "dismiss-" + Log.getStackTraceString(dismissException), e) :
                        new DialogException("dismiss", e);
                UmsAgentManager.umsAgentException(mContext, "DialogException", dialogException);
            }
            FrameCrashReport.d("BaseDialog", "dismiss2");
            dismissException = null;
        }
    }

    /**
     * 异步 cancel
     */
    @Override
    public void cancel() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // An off-thread cancel is reported as an exception event before it is reposted.
            UmsAgentManager.umsAgentException(mContext, "DialogException", new DialogException("cancel"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
        } else {
            FrameCrashReport.d("BaseDialog", "cancel");
            // Dialog.cancel goes on to call dismiss, which reaches the override above.
            super.cancel();
        }
    }

    /**
     * Unchecked wrapper used here only as the report handed to the analytics agent; nothing in
     * this class throws it.
     */
    public static class DialogException extends AndroidRuntimeException {
        public DialogException(Exception e) {
            super(e);
        }

        public DialogException(String name, Throwable cause) {
            super(name, cause);
        }

        public DialogException(String name) {
            super(name);
        }
    }
}
