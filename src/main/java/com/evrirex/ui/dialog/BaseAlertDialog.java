/*
 * Shows a custom view as a floating window in one of two ways. The dialog path builds a BaseDialog
 * and stores it in mAlertDialog. createDialog sizes it to a fraction of the host page width, and
 * createFullScreenDialog sizes it to the whole screen. Subclasses supply the view through
 * initDialogLayout, which the constructor calls when isCreateDialog is true. When no dialog
 * exists, a second path drives a Toast's inner window by reflection, so the view appears as an
 * overlay without focus. showDialog and cancelDialog choose the path by whether mAlertDialog is
 * null, and isShow tracks the overlay between show and hide.
 */
package com.evrirex.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.ui.component.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseAlertDialog {
    /**
     * 使用弹框形式
     */
    protected boolean mIsSystem;
    protected LayoutInflater mInflater;
    protected Dialog mAlertDialog;
    protected Context mContext;
    protected Application mBaseApplication;
    protected View vDialog;
    /**
     * Fraction of the host page width given to the dialog window and to its content; a 1080 px
     * page with the default 0.9 gives 972 px. It is read only while a dialog is being built, so a
     * change must come before createDialog runs.
     */
    protected float mDialogWidth = 0.9f;
    /**
     * When true the content height is MATCH_PARENT instead of WRAP_CONTENT; like mDialogWidth, it
     * only affects dialogs built afterwards.
     */
    protected boolean mIsFillHeight = false;

    protected BaseAlertDialog() {
    }

    public BaseAlertDialog(Context context, final Application baseApplication, boolean isSystem, int dialogResId,
            boolean isCreateDialog) {
        mContext = context;
        // A null or non-Activity context is replaced by the running Activity, or failing that by
        // the top Activity. If neither is known, the given context is kept, so mContext may still
        // be null or not an Activity.
        if (context == null || !(context instanceof Activity)) {
            if (ActivityUtils.runActivity != null) {
                mContext = ActivityUtils.runActivity;
            } else if (ActivityUtils.getTopActivity() != null) {
                mContext = ActivityUtils.getTopActivity();
            }
        }
        mBaseApplication = baseApplication;
        // The inflater follows the resolved context, so subclass layouts are inflated against the
        // Activity when one was found.
        mInflater = LayoutInflater.from(mContext);
        mIsSystem = isSystem;
        //需要时创建dialog
        if (isCreateDialog) {
            // initDialogLayout runs while this constructor is still executing, before any subclass
            // field initializers. A subclass field assigned inside it must not also have an
            // initializer, or that initializer overwrites it once the super call returns.
            View view = initDialogLayout(dialogResId);
            createDialog(view, isSystem);
        }
    }

    public BaseAlertDialog(Context context, final Application baseApplication, boolean isSystem, int dialogResId) {
        this(context, baseApplication, isSystem, dialogResId, true);
    }

    public BaseAlertDialog(Context context, final Application baseApplication, boolean isSystem) {
        this(context, baseApplication, isSystem, 0);
    }

    /**
     * @param view
     * @param isSystem 是否使用系统dialog
     */
    protected void createDialog(View view, boolean isSystem) {
        vDialog = view;
        String brand = Build.MANUFACTURER;
        Dialog dialog = new BaseDialog(mContext, R.style.Translucent_NoTitle);
        // setAlertDialog dismisses any previous dialog that is still showing before this one
        // replaces it.
        setAlertDialog(dialog);
        Window window = mAlertDialog.getWindow();
        // The no-title feature has to be requested before setContentView below, because Android
        // rejects the request once content has been added.
        getAlertDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window width comes from the view's own context; for example, a 1200 px content area
        // with mDialogWidth 0.9 gives a 1080 px window.
        int alertWidth = getHostPageContentWidth(view.getContext());
        wl.width = (int) (alertWidth * mDialogWidth);
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        //去掉灰色
        wl.alpha = 1.0f;
        wl.dimAmount = 0;
        window.setAttributes(wl);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // The content gets the same fractional width, computed from mContext, and a height chosen
        // by mIsFillHeight.
        mAlertDialog.setContentView(view, new ViewGroup.LayoutParams((int) (getHostPageContentWidth(mContext)
                * mDialogWidth), mIsFillHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    /**
     * @param view
     * @param isSystem 是否使用系统dialog
     */
    protected void createDialog(View view, boolean isSystem, int gravity) {
        vDialog = view;
        String brand = Build.MANUFACTURER;
        Dialog dialog = new BaseDialog(mContext, R.style.Translucent_NoTitle);
        setAlertDialog(dialog);
        Window window = mAlertDialog.getWindow();
        getAlertDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The only difference from the two-argument version is that the window is anchored with
        // the caller's Gravity flags instead of CENTER.
        window.setGravity(gravity);
        WindowManager.LayoutParams wl = window.getAttributes();
        int alertWidth = getHostPageContentWidth(view.getContext());
        wl.width = (int) (alertWidth * mDialogWidth);
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        //去掉灰色
        wl.alpha = 1.0f;
        wl.dimAmount = 0;
        window.setAttributes(wl);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        mAlertDialog.setContentView(view, new ViewGroup.LayoutParams((int) (getHostPageContentWidth(mContext)
                * mDialogWidth), mIsFillHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    protected void createFullScreenDialog(Activity activity, View alertView) {
        // Convenience overload that centres the full-screen dialog.
        createFullScreenDialog(activity, alertView, Gravity.CENTER);
    }

    protected void createFullScreenDialog(Activity activity, final View alertView, int gravity) {
        vDialog = alertView;
        final int alertWidth = getHostPageContentWidth(activity);
        // The window is sized to the host page width and to heightPixels of these metrics,
        // regardless of how big the content is.
        final DisplayMetrics metric = XesScreenUtils.getRealScreenDisplayMetrics(activity);
        final int height = metric.heightPixels;
        Dialog dialog = new BaseDialog(mContext, R.style.Translucent_NoTitle_FullScreen);
        setAlertDialog(dialog);
        Window window = mAlertDialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = alertWidth;
        wl.height = height;
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        //去掉灰色
        wl.alpha = 1.0f;
        wl.dimAmount = 0;
        window.setAttributes(wl);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // Posted so it runs after the window has been laid out. The screen height below the decor
        // view's visible frame becomes bottom padding: height 2400 with a visible bottom of 2270
        // gives 130 px. Math.max keeps the padding at 0 when the frame reaches the bottom. Left,
        // top and right padding are kept, but any earlier bottom padding is replaced.
        alertView.post(new Runnable() {
            @Override
            public void run() {
                if (window != null && alertView != null) {
                    final View view = window.getDecorView();
                    Rect result = new Rect();
                    view.getWindowVisibleDisplayFrame(result);
                    alertView.setPadding(alertView.getPaddingLeft(), alertView.getPaddingTop()
                            , alertView.getPaddingRight(), Math.max(0, height - result.bottom));
                }
            }
        });
        // The content view is forced to exactly the window's size.
        mAlertDialog.setContentView(alertView, new ViewGroup.LayoutParams(alertWidth, height));
    }

    /**
     * 设置弹窗取消事件
     */
    public BaseAlertDialog setDialogCancelListener(DialogInterface.OnCancelListener cancelListener) {
        // Requires a built dialog, because on the overlay path mAlertDialog is null.
        this.mAlertDialog.setOnCancelListener(cancelListener);
        return this;
    }

    /**
     * 设置弹窗消失事件
     *
     * @param listener
     */
    public BaseAlertDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        this.mAlertDialog.setOnDismissListener(listener);
        return this;
    }


    /**
     * @param isCancelable      is cancelable
     * @param isPermitAutoClose is permit auto close
     */
    public void showDialog(boolean isCancelable, boolean isPermitAutoClose) {
        // A finishing Activity cannot host a new window, so nothing is shown.
        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mAlertDialog != null) {
            this.mAlertDialog.setCancelable(isCancelable);
            if (isPermitAutoClose) {
                // The delayed cancel fires 1000 ms later whether or not the dialog is still up, on
                // the Looper of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAlertDialog().cancel();
                    }
                }, AUTO_HIDE_DIALOG_SECOND);
            }
            mAlertDialog.show();
        } else {
            // With no dialog built, this falls back to the reflective overlay, which needs
            // createSystemAlertDialog to have set toast and mView first. isCancelable and
            // isPermitAutoClose are ignored on this path.
            show();
        }
    }

    public boolean isDialogShow() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }
        return false;
    }

    protected abstract View initDialogLayout(int dialogResId);

    public void showDialog() {
        // Defaults to a dialog that is not cancelable and does not close itself.
        showDialog(false, false);
    }

    public void cancelDialog() {
        // Mirrors showDialog: it cancels the dialog, or hides the overlay when no dialog was
        // built.
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        } else {
            hide();
        }
    }

    /**
     * Delay in milliseconds before showDialog's auto close.
     */
    protected static final int AUTO_HIDE_DIALOG_SECOND = 1 * 1000;

    public Dialog getAlertDialog() {
        return mAlertDialog;
    }

    private void setAlertDialog(Dialog alertDialog) {
        // Only a dialog that is currently showing is dismissed; the old reference is then dropped.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = alertDialog;
    }

    private final int animations = -1;

    /**
     * State for the overlay path: the Toast, its inner mTN object, and the show and hide methods
     * that initTN finds on it.
     */
    private Object mTN;
    private Toast toast;
    private Method show;
    private Method hide;
    private WindowManager.LayoutParams params;
    private WindowManager mWM;
    private int mDuration = 1;
    /**
     * Set by show and cleared by hide; it stops each of them from running twice in a row.
     */
    private boolean isShow = false;
    private final Handler handler = new Handler();
    private View mView;

    /**
     * Durations in seconds before hideRunnable fires. LENGTH_ALWAYS (0) disables auto hide, and
     * LENGTH_LONG (4) hides after 4000 ms.
     */
    public static final int LENGTH_ALWAYS = 0;
    public static final int LENGTH_SHORT = 1;
    public static final int LENGTH_LONG = 4;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Prepares the overlay path: auto hide is turned off, one Toast is created and reused, and the
     * view is stored. This must precede show, setView, getView and the gravity methods, all of
     * which dereference toast.
     */
    public void createSystemAlertDialog(View view) {
        setDuration(LENGTH_ALWAYS);
        if (toast == null) {
            toast = new Toast(mContext);
        }
        mView = view;
    }

    public void show() {
        if (isShow) {
            return;
        }
        // If the layout contains this root view, it gets the half-transparent colour as a
        // backdrop.
        RelativeLayout rlRoot = (RelativeLayout) mView.findViewById(R.id.ll_tv_vc_dialog_root);
        if (rlRoot != null) {
            int color = mContext.getResources().getColor(R.color.HALF_TRANSPARENT);
            rlRoot.setBackgroundColor(color);
        }
        toast.setView(mView);
        // initTN runs on every show so the inner window picks up the current view. Reflection
        // failures are only printed, and the invoke sits in its own try, so a failed lookup does
        // not throw out of show.
        initTN();
        try {
            show.invoke(mTN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isShow becomes true even when the invoke failed, so later shows are ignored until hide
        // runs.
        isShow = true;
        if (mDuration > 0) {
            // For example, LENGTH_SHORT (1) posts hideRunnable 1000 ms later.
            handler.postDelayed(hideRunnable, mDuration * 1000);
        }
    }

    private void hide() {
        // Reached through hideRunnable and cancelDialog, and does nothing unless show has set
        // isShow.
        if (!isShow) {
            return;
        }
        try {
            hide.invoke(mTN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShow = false;
    }

    /**
     * Set the View to show.
     *
     * @see #getView
     */
    public void setView(View view) {
        toast.setView(view);
    }

    public View getView() {
        return toast.getView();
    }

    /**
     * Set how long to show the view for.
     *
     * @see #LENGTH_SHORT
     * @see #LENGTH_LONG
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Set the location at which the notification should appear on the screen.
     *
     * @param gravity
     * @param xOffset
     * @param yOffset
     * @see #getGravity
     * @see Gravity
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * Get the location at which the notification should appear on the screen.
     *
     * @see #setGravity
     * @see Gravity
     */
    public int getGravity() {
        return toast.getGravity();
    }

    /**
     * Reaches into the Toast's inner mTN object to get its show and hide methods, and rewrites
     * that object's layout params and next view.
     */
    private void initTN() {
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(toast);

            show = mTN.getClass().getMethod("show");
            hide = mTN.getClass().getMethod("hide");

            Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            params = (WindowManager.LayoutParams) tnParamsField.get(mTN);
            // These flags let the overlay lay out over the whole screen including decor areas,
            // keep it from taking focus, and pass touches outside it to the windows behind.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            Field nextViewField = mTN.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            // The inner object displays whatever is in mNextView, so the Toast's current view is
            // copied there.
            nextViewField.set(mTN, toast.getView());

            mWM = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the Toast's gravity and offsets; this runs even when the reflective steps above
        // threw.
        setGravity(Gravity.NO_GRAVITY, 0, 0);
    }

    public View getvDialog() {
        return vDialog;
    }

    private int getHostPageContentWidth(Context context) {
        // The width source is chosen in order. An IPageSize context reports its own content area,
        // and an Activity uses the x of the screen metrics. Anything else, including null, falls
        // back to the global screen width.
        if (context instanceof IPageSize) {
            return ((IPageSize) context).getContentAreaWidth();
        } else if (context instanceof Activity) {
            Point point = XesScreenUtils.getScreenMetrics(context);
            return point.x;
        }
        return XesScreenUtils.getScreenWidth();
    }
}
