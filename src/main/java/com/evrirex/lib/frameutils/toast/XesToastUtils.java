/*
 * Shows short and long toasts from any thread by posting to the main thread when needed, and keeps
 * the last shown toast in a weak reference so each new message first cancels the previous one. The
 * show path builds every toast through initToast with a centered custom layout. showToastCenter
 * and showToastCenterWithDuration use a separate toast2 slot that is cancelled and recreated on
 * each call. showToastWhite reuses the tracked toast when it can, and skips a repeat when the main
 * looper's last logged line is unchanged within one second.
 */
package com.evrirex.lib.frameutils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;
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

public class XesToastUtils {

    private static Field sField_TN;

    private static Field sField_TN_Handler;

    /**
     * Default gravity and offsets stay -1 until saveDefaultToastGravity copies them from a tracked
     * toast; saveDefaultGravity records that the copy happened and is checked before they are
     * reapplied.
     */
    private static int mDefaultGravity = -1;

    private static int mDefaultXOffset = -1;

    private static int mDefaultYOffset = -1;

    private static boolean saveDefaultGravity;

    /**
     * Weak reference to the toast most recently shown through show; it can be cleared at any time,
     * so every reader checks get() for null.
     */
    private static WeakReference<Toast> mToastRef;

    /**
     * Most recent line received by the message-logging printer registered below; showToastWhite
     * compares it with showlast to detect a repeated call.
     */
    private static String last = "";

    static {
        // Registers a printer through XesMainHandlerUtils.addMessageLogging; each line it receives
        // overwrites last.
        XesMainHandlerUtils.addMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                last = x;
            }
        });
        showlast = null;
    }

    /**
     * Captures gravity and offsets only once, and only if the weak reference still yields a toast;
     * later calls do nothing.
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

    @Deprecated
    public static void showToast(Context context, String text) {
        showToast(text);
    }

    /**
     * Toast used for the custom-layout centered messages; volatile so a reading thread sees the
     * newest instance set by reInitToast2.
     */
    protected static volatile Toast toast2;

    private static String showlast;

    /**
     * Elapsed-realtime milliseconds of the last show on the main-thread path of showToastWhite; it
     * starts at 0, so the first call is never throttled.
     */
    private static long before;


    public static void showToastWhite(final String text) {
        final Context content = FrameUtilsContext.getContext();
        // equals is computed on the calling thread, but only the main-thread branch uses it.
        boolean equals = last.equals(showlast);
        Log.d("XESToastUtils", "showToast:last=" + last + "," + equals);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the work is posted and always shows, with no repeat check and
            // without updating before or showlast.
            XesMainHandlerUtils.post(new Runnable() {

                @Override
                public void run() {
                    Toast toast = mToastRef == null ? null : mToastRef.get();
                    if (toast != null) {
                        // Toast.setText throws RuntimeException when the toast carries a custom
                        // view without the standard message text, as toasts built by initToast do;
                        // the toast is then dropped and a new one is made.
                        try {
                            toast.setText(text);
                        } catch (RuntimeException e) {
                            toast = null;
                        }
                    }
                    if (toast == null) {
                        if (content != null) {
                            toast = Toast.makeText(content, text, Toast.LENGTH_SHORT);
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
                if (content != null) {
                    toast = Toast.makeText(content, text, Toast.LENGTH_SHORT);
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
            // Skips showing when the logged line matches the one recorded at the last show and at
            // most 1000 ms have passed; for example, a call 600 ms after the previous one with
            // last unchanged only logs, while one at 1200 ms shows.
            if (equals && SystemClock.elapsedRealtime() - before <= 1000) {
                Log.d("XESToastUtils", "showToast:mToast2=" + toast);
            } else {
                showlast = last;
                if (toast != null) {
                    try {
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("XESToastUtils", "showToast:toast1=" + toast);
                    // Clearing the reference after showing means the next call builds a fresh
                    // toast instead of reusing this one.
                    if (mToastRef != null)
                        mToastRef.clear();
                }
                before = SystemClock.elapsedRealtime();
            }

        }

    }

    /**
     * The context argument is ignored; the toast uses FrameUtilsContext's context.
     */
    public static void showToastLong(Context context, String text) {
        showToastLong(text);
    }

    public static void showToastAtCenter(String text) {
        showToast(text);
    }

    /**
     * Builds and shows a plain toast directly on the calling thread and never stores it, so
     * neither later calls nor onBackPressed cancel it.
     */
    public static void showToastCustomDuration(String s, int duration) {
        Toast.makeText(FrameUtilsContext.getContext(), s, duration).show();
    }

    /**
     * Cancels only the toast held in the weak reference; toast2 keeps showing.
     */
    public static void onBackPressed() {
        cancelToast();
    }

    private static void cancelToast() {
        Toast toast = null;
        if (mToastRef != null) {
            toast = mToastRef.get();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * id_resourceID is the layout to inflate and id_parent the view in it that receives the text;
     * if that view is not a TextView, the layout is shown without the text.
     */
    public static Toast showToastCenter(String text, int id_resourceID, int id_parent) {
        reInitToast2();
        LayoutInflater inflater = LayoutInflater.from(FrameUtilsContext.getContext());
        View mToastLayout = inflater.inflate(id_resourceID, null);
        View textView = mToastLayout.findViewById(id_parent);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
        // toast2 has no view after reInitToast2, so setView must come before show.
        toast2.setView(mToastLayout);
        toast2.setGravity(Gravity.CENTER, 0, 0);
        toast2.show();
        return toast2;
    }

    /**
     * 显示自定义的 Toast
     *
     * @param text       显示的文字
     * @param drawableID 显示背景的资源ID, -1为布局默认背景
     * @param duration   显示时长(Toast.LENGTH_SHORT/Toast.LENGTH_LONG)
     * @return Toast对象
     */
    public static Toast showToastCenterWithDuration(String text, int drawableID, int duration) {
        reInitToast2();
        LayoutInflater inflater = LayoutInflater.from(FrameUtilsContext.getContext());
        View mToastLayout = inflater.inflate(R.layout.custom_black_bg_toast, null);
        FrameLayout mToastContainer = (FrameLayout) mToastLayout.findViewById(R.id.fl_toast);
        TextView mToastText = (TextView) mToastLayout.findViewById(R.id.tv_toast);
        // The container is four fifths of the screen width, for example 864 pixels on a
        // 1080-pixel-wide screen; a drawableID of -1 keeps the layout's own background.
        mToastContainer.getLayoutParams().width = XesScreenUtils.getScreenWidth() * 4 / 5;
        if (drawableID != -1) {
            mToastContainer.setBackgroundResource(drawableID);
        }
        mToastText.setText(text);
        toast2.setView(mToastLayout);
        toast2.setGravity(Gravity.CENTER, 0, 0);
        toast2.setDuration(duration);
        toast2.show();
        return toast2;
    }

    /**
     * Cancels any existing toast2 under the class lock and ignores failures, then replaces it with
     * a new toast that has no view; the replacement happens outside the lock.
     */
    private static Toast reInitToast2() {
        if (null != toast2) {
            synchronized (XesToastUtils.class) {
                if (null != toast2) {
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

    /**
     * Posting when called off the main thread makes show, and the shared reference it updates, run
     * on the main thread.
     */
    public static void showToastLong(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(text, Toast.LENGTH_LONG);
                }
            });
        } else {
            show(text, Toast.LENGTH_LONG);
        }
    }

    public static void showToast(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(text, Toast.LENGTH_SHORT);
                }
            });
        } else {
            show(text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Because the old toast is cancelled and the reference cleared first, initToast's lookup finds
     * nothing here and every call shows a newly built toast; if initToast returns null, nothing is
     * stored or shown.
     */
    private static void show(String text, int duration) {

        Toast toast = mToastRef == null ? null : mToastRef.get();
        if (toast != null) {
            toast.cancel();
            if (mToastRef != null)
                mToastRef.clear();
        }
        toast = initToast(FrameUtilsContext.getContext(), text, duration);
        hook(toast);
        if (toast != null) {
            mToastRef = new WeakReference<Toast>(toast);
            toast.show();
        }
    }

    /**
     * Returns null when context is null; otherwise it replaces the toast's view with the centered
     * common layout holding the text.
     */
    private static Toast initToast(Context context, CharSequence text, int duration) {
        Toast toast = mToastRef == null ? null : mToastRef.get();
        if (toast == null) {
            if (context != null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }
        }

        if (toast == null || context == null) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_center_toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_common_toast);
        textView.setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // Any duration other than LENGTH_SHORT maps to 1, LENGTH_LONG, so a millisecond value such
        // as 3500 also gives a long toast.
        int du = duration == Toast.LENGTH_SHORT ? 0 : 1;
        toast.setDuration(du);
        return toast;
    }

    /**
     * Behaves the same as showToast(String).
     */
    public static void showToastOften(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(text, Toast.LENGTH_SHORT);
                }
            });
        } else {
            show(text, Toast.LENGTH_SHORT);
        }
    }

    public static void hook(Toast toast) {
    }

    /**
     * 包装Handler
     */
    public static class SafelyHandlerWarpper extends Handler {

        /**
         * The handler that does the real message work; it must be non-null, since handleMessage
         * calls it directly.
         */
        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        /**
         * Handler.dispatchMessage runs a message's Runnable if it has one and handleMessage
         * otherwise, so an Exception from either is logged and sent to XesCrashReport instead of
         * reaching the looper.
         */
        @Override
        public void dispatchMessage(Message msg) {

            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.d("XESToastUtils", "dispatchMessage", e);
                XesCrashReport.postCatchedException(e);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Exceptions from the wrapped handler are caught here, so dispatchMessage's catch
            // mostly sees failures from Runnable callbacks.
            try {
                impl.handleMessage(msg);//需要委托给原Handler执行
            } catch (Exception e) {
                Log.d("XESToastUtils", "handleMessage", e);
                XesCrashReport.postCatchedException(e);
            }

        }
    }

}
