/*
 * Shows toasts through the context from FrameUtilsContext, posting the work to the main thread
 * through XesMainHandlerUtils when a call arrives on another thread. Most text methods go through
 * show, which cancels the toast held in the weak reference mToastRef, builds a centered toast with
 * a custom layout in initToast, and stores it back in mToastRef. The custom-view methods instead
 * share the volatile field toast2, which reInitToast2 cancels and replaces on every call.
 * showToastWhite reuses or creates a plain toast. On the main thread it skips a repeat show when
 * the printer-recorded value last is unchanged and less than 1000 ms have passed.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.frameutils.R;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ToastUtils {
    /**
     * Weak reference to the most recent reusable toast. show clears it before replacing it, and
     * the main-thread branch of showToastWhite clears it after each show.
     */
    private static WeakReference<Toast> mToastRef;
    /**
     * Toast built by reInitToast2 for the custom-layout methods; each of those calls replaces it.
     */
    protected volatile static Toast toast2;
    /**
     * Most recent line handed to the registered printer. It starts as an empty string so the
     * equals call in showToastWhite works before any line arrives.
     */
    private static String last = "";
    /**
     * elapsedRealtime, in milliseconds, of the last show made by the main-thread branch of
     * showToastWhite; it is 0 until then.
     */
    private static long before;

    static {
        // Registers a printer with XesMainHandlerUtils whose only effect is to store each received
        // line in last.
        XesMainHandlerUtils.addMessageLogging(new android.util.Printer() {

            @Override
            public void println(String msg) {
                last = msg;
            }
        });
    }

    /**
     * Value of last at the most recent main-thread show in showToastWhite. It starts as null, so
     * the first comparison is always unequal.
     */
    private static String showlast = null;
    /**
     * Once true, the saved gravity and offsets are never read again.
     */
    private static boolean saveDefaultGravity;
    private static int mDefaultGravity = -1;
    private static int mDefaultXOffset = -1;
    private static int mDefaultYOffset = -1;

    /**
     * Copies the gravity and offsets of the toast currently in mToastRef, but only the first time
     * one is present. showToastWhite uses them to restore a reused toast that show had centered.
     */
    private static void saveDefaultToastGravity() {
        Toast toast = mToastRef == null ? null : mToastRef.get();
        if (!saveDefaultGravity && toast != null) {
            mDefaultGravity = toast.getGravity();
            mDefaultXOffset = toast.getXOffset();
            mDefaultYOffset = toast.getYOffset();
            saveDefaultGravity = true;
        }
    }

    /**
     * @deprecated : 如果是作为sdk缺少content，可以用FrameUtilsContext.init方法设置
     * @param mContext
     * @param str
     */
    @Deprecated
    public static void showToast(Context mContext, String str) {
        // The context argument is ignored and the shared context is used instead.
        ToastUtils.showToast(str);
    }

    /**
     * 以默认位置显示Toast(短显示)
     *
     * @param text
     */
    public static void showToastWhite(final String text) {
        // The context and a snapshot of last are taken on the calling thread, so the posted
        // runnable uses the values from the time of the call.
        final Context context = FrameUtilsContext.getContext();
        final String thislast = last;
        final boolean equal = thislast.equals(showlast);
        Log.d("XESToastUtils", "showToast:last=" + thislast + "," + equal);
        // Off the main thread the work is posted, and that branch always shows the toast without
        // the 1000 ms repeat check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {

                @Override
                public void run() {
                    Toast toast = mToastRef == null ? null : mToastRef.get();
                    if (toast != null) {
                        // setText throws a RuntimeException on a toast whose view was replaced, as
                        // initToast does. In that case the toast is dropped and a plain one is
                        // made with makeText.
                        try {
                            toast.setText(text);
                        } catch (RuntimeException e) {
                            toast = null;
                        }
                    }
                    if (toast == null) {
                        if (context != null) {
                            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                            hook(toast);
                            saveDefaultToastGravity();
                        }
                    } else {
                        toast.setText(text);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        // Undoes the centering that initToast applied, using the defaults saved
                        // earlier.
                        if (saveDefaultGravity) {
                            toast.setGravity(mDefaultGravity, mDefaultXOffset, mDefaultYOffset);
                        }
                    }
                    if (toast != null) {
                        toast.show();
                    }
                }
            });
        } else {
            Toast toast = mToastRef == null ? null : mToastRef.get();
            if (toast != null) {
                try {
                    toast.setText(text);
                } catch (RuntimeException e) {
                    toast = null;
                }
            }
            if (toast == null) {
                if (context != null) {
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                    hook(toast);
                    saveDefaultToastGravity();
                }
            } else {
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_SHORT);
                if (saveDefaultGravity) {
                    toast.setGravity(mDefaultGravity, mDefaultXOffset, mDefaultYOffset);
                }
            }
            // Example: if last still equals showlast 500 ms after the previous show, nothing is
            // shown and only a log line is written; at 1200 ms the toast is shown again.
            if (!equal || (SystemClock.elapsedRealtime() - before > 1000)) {
                showlast = thislast;
                if (toast != null) {
                    try {
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("XESToastUtils", "showToast:toast1=" + toast);
                    // Clearing the reference makes the next call build a fresh toast instead of
                    // reusing this one.
                    if (mToastRef != null) {
                        mToastRef.clear();
                    }
                }
                // The timer is reset only when the show branch runs, so suppressed calls do not
                // extend the window.
                before = SystemClock.elapsedRealtime();
            } else {
                Log.d("XESToastUtils", "showToast:mToast2=" + toast);
            }
        }
    }

    /**
     * 如果是作为sdk缺少content，可以用FrameUtilsContext.init方法设置
     * @param mContext
     * @param str
     */
    public static void showToastLong(Context mContext, String str) {
        // The context argument is ignored; the work is delegated to the single-argument overload.
        ToastUtils.showToastLong(str);
    }

    /**
     * 在屏幕正中间显示Toast(短显示)
     *
     * @param text
     */
    public static void showToastAtCenter(String text) {
        // Delegates to showToast, whose toast initToast already centers.
        ToastUtils.showToast(text);
    }

    /**
     * 自定义显示时间
     *
     * @param text
     * @param durationLong
     */
    public static void showToastCustomDuration(String text, int durationLong) {
        // Creates a new toast on each call and never stores it, so cancelToast cannot cancel it.
        // durationLong is passed to makeText unchanged.
        Toast.makeText(FrameUtilsContext.getContext(), text, durationLong).show();
    }

    /**
     * Cancels only the toast held in mToastRef, if it is still reachable.
     */
    public static void onBackPressed() {
        cancelToast();
    }

    private static void cancelToast() {
        Toast mToast = mToastRef == null ? null : mToastRef.get();
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    public static void hook(Toast toast) {
    }

    /**
     * Handler that forwards handleMessage to the wrapped impl. It catches exceptions from dispatch
     * and handling, logs them and reports them through XesCrashReport instead of letting them
     * reach the looper. The no-argument super constructor binds it to the creating thread's
     * looper.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs either the message callback or handleMessage below,
                // so both paths are inside this catch.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.d("XESToastUtils", "dispatchMessage", e);
                XesCrashReport.postCatchedException(e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                impl.handleMessage(msg);
            } catch (Exception e) {
                Log.d("XESToastUtils", "handleMessage", e);
                XesCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Inflates layoutId and sets content on the resId view only when that view is a TextView. The
     * toast is centered and keeps the new Toast's default duration. It is returned so the caller
     * can cancel it.
     */
    public static Toast showToastCenter(String content, int layoutId, int resId) {
        reInitToast2();

        View layout = LayoutInflater.from(FrameUtilsContext.getContext()).inflate(layoutId, null);
        View tvContent = layout.findViewById(resId);
        if (tvContent instanceof TextView) {
            ((TextView) tvContent).setText(content);
        }
        toast2.setView(layout);
        toast2.setGravity(Gravity.CENTER, 0, 0);
        toast2.show();
        return toast2;
    }


    public static Toast showToastCenterWithDuration(String content, final int iconId, int duration) {
        reInitToast2();

        View layout = LayoutInflater.from(FrameUtilsContext.getContext()).inflate(R.layout.custom_black_bg_toast, null);
        FrameLayout mLayout = (FrameLayout) layout.findViewById(R.id.fl_toast);
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_toast);
        //宽度为屏幕宽度的4/5
        mLayout.getLayoutParams().width = XesScreenUtils.getScreenWidth() * 4 / 5;
        // -1 keeps the background defined in the layout.
        if (iconId != -1) {
            mLayout.setBackgroundResource(iconId);
        }
        tvContent.setText(content);
        toast2.setView(layout);
        toast2.setGravity(Gravity.CENTER, 0, 0);
        toast2.setDuration(duration);
        toast2.show();
        return toast2;
    }

    /**
     * Cancels the previous toast2 with the null check repeated inside the lock, ignoring any
     * exception from cancel. It then always assigns a new Toast built from the shared context.
     */
    private static Toast reInitToast2() {
        if (toast2 != null) {
            synchronized (com.evrirex.lib.frameutils.toast.XesToastUtils.class) {
                if (toast2 != null) {
                    try {
                        toast2.cancel();
                    } catch (Exception e) {

                    }
                }
            }
        }
        toast2 = new Toast(FrameUtilsContext.getContext());
        return toast2;
    }

    public static void showToastLong(final String str) {
        // Posts to the main thread when called from another thread and otherwise shows directly,
        // so show always runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {

                @Override
                public void run() {
                    show(str, Toast.LENGTH_LONG);
                }
            });
        } else {
            show(str, Toast.LENGTH_LONG);
        }
    }

    /**
     * 在屏幕正中间显示Toast(短显示)
     *
     * @param str
     */
    public static void showToast(final String str) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(str, Toast.LENGTH_SHORT);
        } else {
            XesMainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(str, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    /**
     * Cancels and forgets the previous toast first, so only one of these toasts is visible at a
     * time.
     */
    private static void show(String str, int duration) {
        if (mToastRef != null) {
            Toast toast = mToastRef.get();
            if (toast != null) {
                toast.cancel();
                if (mToastRef != null) {
                    mToastRef.clear();
                }
            }
        }
        // Because the reference was just cleared, initToast builds a new toast here. It returns
        // null when the context is null, and then nothing is shown.
        final Toast mToast = initToast(FrameUtilsContext.getContext(), str, duration);
        hook(mToast);
        if (mToast != null) {
            mToastRef = new WeakReference<Toast>(mToast);
            mToast.show();
        }
    }

    /**
     * 初始化居中显示的Toast
     *
     * @param resText
     */
    private static Toast initToast(Context mContext, CharSequence resText, int showType) {
        // Reuses the toast from mToastRef when it is still reachable, otherwise creates one with
        // makeText.
        Toast mToast = mToastRef == null ? null : mToastRef.get();
        if (mToast == null && null != mContext) {
            mToast = Toast.makeText(mContext, resText, Toast.LENGTH_SHORT);
        }

        if (mToast == null || mContext == null) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.common_center_toast_layout, null);
        ((TextView) toastRoot.findViewById(R.id.tv_common_toast)).setText(resText);
        mToast.setView(toastRoot);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // Any showType other than LENGTH_SHORT becomes LENGTH_LONG; for example, 5 maps to
        // LENGTH_LONG.
        mToast.setDuration(showType == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        return mToast;
    }

    /**
     * Behaves like showToast: cancels any current toast and shows a new centered one, with no
     * repeat suppression.
     */
    public static void showToastOften(String str) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {

                @Override
                public void run() {
                    show(str, Toast.LENGTH_SHORT);
                }
            });
        } else {
            show(str, Toast.LENGTH_SHORT);
        }

    }
}
