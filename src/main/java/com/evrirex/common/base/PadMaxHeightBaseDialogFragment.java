/*
 * Shows a dialog whose window height is fixed at the screen height minus 180 dp. onCreateView
 * inflates the binding class taken by reflection from the subclass's type argument, and
 * onViewCreated applies the cancel flag. On each start, onStart styles the window: centered,
 * transparent, fade-animated, with width from a dimension resource. Helpers derive heights from
 * the display size, and lifecycle events and close-view clicks go to the analytics helpers.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.base.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

public class PadMaxHeightBaseDialogFragment<T extends ViewBinding> extends DialogFragment {
    private boolean isOnTouchOutSide = true;
    public int windowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public boolean isShowDimAmount = true;
    private DialogInterface.OnDismissListener mOnClickListener;
    /**
     * Becomes true in onDestroyView and false again in onViewCreated, so it tracks whether the
     * view exists.
     */
    private boolean mIsDestroyed = false;
    /**
     * Only valid between onCreateView and onDestroyView, which nulls it.
     */
    public T viewBinding;

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so its window exists here; the attributes are reapplied
        // each time the fragment starts.
        initDialogWindow();
    }

    /**
     * 获得Dialog在显示窗口的动画
     */
    protected int getWindowAnimations() {
        return R.style.DialogFadeAnim;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    public void setCanCancel(boolean onTouchOutSide) {
        this.isOnTouchOutSide = onTouchOutSide;
        // Applies immediately only when the dialog exists; the stored flag is applied again in
        // onViewCreated.
        initDialog();
    }

    public void bindCloseView(View view) {
        view.setOnClickListener(v -> {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Has to happen before the framework gives the dialog the view returned here as its
            // content.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Requires a subclass that directly extends this class with a concrete binding, e.g.
        // extends PadMaxHeightBaseDialogFragment<FooBinding>; a raw or type-variable superclass
        // breaks these casts.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Class clazz = (Class<T>) type.getActualTypeArguments()[0];
        try {
            // Calls the binding's static inflate with a null receiver; passing false leaves the
            // root unattached to container.
            Method method = clazz.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            viewBinding = (T) method.invoke(null, getLayoutInflater(), container, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            Log.e("ViewBinding", "Exception e=" + e.getMessage());
            // The reflection wrapper is stripped, so the exception thrown by inflate itself
            // becomes the cause.
            throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
        }
        if (viewBinding == null) {
            Log.e("ViewBinding", "Exception viewBinding null");
        }
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsDestroyed = false;
        initDialog();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDestroyed = true;
        viewBinding = null;
    }

    protected void initDialogWindow() {
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().setWindowAnimations(getWindowAnimations());
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setDialogWindowAttribute(getDialog().getWindow());
        }
    }

    /**
     * 可以自定义Dialog 在屏幕中的宽度
     */
    public void setDialogWindowAttribute(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = getGravity();
        //TypedValue类型给的都是px单位所以采用
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, XesScreenUtils.getScreenHeight() - XesDensityUtils.dp2px(180.0F), getResources().getDisplayMetrics());
        // Width is the dimension resource's pixel size, unchanged by the PX conversion.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().
                getDimensionPixelSize(R.dimen.ubiq_content_max_dialog_width), getResources().getDisplayMetrics());
        window.setAttributes(lp);

    }

    public void initDialog() {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(isOnTouchOutSide);
            getDialog().setCancelable(isOnTouchOutSide);
            // Returning false for every key leaves BACK to the dialog's default handling, which
            // setCancelable above allows or blocks.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isOnTouchOutSide) {
                            //取消
                        } else {
                            //不做处理
                        }
                    }
                    return false;
                }
            });
        }
    }

    public void dismissDialog() {
        // Unlike dismiss, does not throw if the host has already saved its state.
        dismissAllowingStateLoss();
    }

    public int getDialogHeightByPercent(int percent) {
        // Multiplies before dividing to keep integer precision: 2000 px at 75 percent gives 150000
        // / 100 = 1500.
        return getDisplayHeight() * percent / 100;
    }

    public int getDialogHeightByMargin(int margin) {
        // 2000 px minus a margin of 200 gives 1800; the result is not clamped, so a margin above
        // the display height yields a negative number.
        return getDisplayHeight() - margin;
    }

    public int getDisplayHeight() {
        // The context is cast to Activity, so this needs the fragment attached to an Activity;
        // getContext is null before attach.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal. There is one listener slot, replaced by each
        // setOnDismissListener call.
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
