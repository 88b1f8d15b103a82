/*
 * Generic bottom-sheet-style DialogFragment base. Its view comes from the ViewBinding class named
 * as the direct subclass's type argument, inflated reflectively through that class's static
 * inflate(LayoutInflater, ViewGroup, boolean). Each onStart gives the dialog window the bottom
 * animation style and a transparent background. It then applies gravity from getGravity, width
 * from windowWidth, height from getWindowHeight and, optionally, no dim, so subclasses set those
 * fields or overrides before the dialog starts. The binding is valid between onCreateView and
 * onDestroyView, with isDestroyed marking the end. Cancel behaviour follows one flag, and
 * lifecycle changes are forwarded to FragmentTrackHelper.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.base.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A direct subclass must fix T, as in class X extends BaseDialogFragment<XBinding>. A deeper
 * subclass or a raw instance lacks a ParameterizedType superclass, so the cast in onCreateView
 * throws.
 */
@SuppressWarnings("unchecked")
public class BaseDialogFragment<T extends ViewBinding> extends DialogFragment {

    /**
     * 能否点击外面关闭
     */
    private boolean isOnTouchOutSide = true;
    /**
     * 关闭的监听器
     */
    private DialogInterface.OnDismissListener mOnClickListener;
    /**
     * 窗口宽度
     */
    public int windowWidth = WindowManager.LayoutParams.MATCH_PARENT;
    /**
     * 窗口高度
     */
    public int windowHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * 是否显示背景蒙层
     */
    public boolean isShowDimAmount = true;

    /**
     * 绑定视图
     */
    public T viewBinding;

    /**
     * 是否已销毁
     */
    private boolean mIsDestroyed = false;


    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are reapplied each time the fragment starts, after the dialog window
        // exists.
        initDialogWindow();
    }

    /**
     * 给Window设置动画
     */
    protected int getWindowAnimations() {
        // Override to change the enter and exit animation style of the window.
        return R.style.DialogBottomAnim;
    }

    /**
     * 判断DialogFragment是否已销毁
     * @return true or false
     */
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * 设置是否可以取消，默认true
     * @param isOnTouchOutSide 能否点击外面关闭
     */
    public void setCanCancel(boolean isOnTouchOutSide) {

        // Stored first so that, before the dialog exists, onViewCreated can apply the flag later
        // through initDialog.
        this.isOnTouchOutSide = isOnTouchOutSide;
        initDialog();
    }

    public void bindCloseView(View closeView) {
        closeView.setOnClickListener(v -> {
            // Allowing state loss lets the dialog close even after onSaveInstanceState.
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, so it is
        // requested before inflation.
        if (getDialog() != null) {//隐藏头标题栏
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }


        try {
            Type superClass = this.getClass().getGenericSuperclass();
            // The first type argument of the direct generic superclass, for example
            // DialogBarBinding.class for a subclass declared with <DialogBarBinding>.
            Class bind = (Class) (((ParameterizedType) superClass).getActualTypeArguments())[0];
            Method inflate = bind.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // Static method, hence the null receiver. attachToParent is false because the dialog
            // attaches the root itself.
            viewBinding = (T) inflate.invoke(null, getLayoutInflater(), container, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            Log.e("ViewBinding", "Exception e=" + e.getMessage());
            // The InvocationTargetException is unwrapped so the error from inflate itself surfaces
            // as an unchecked exception.
            throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
        }
        if (viewBinding == null) {
            Log.e("ViewBinding", "Exception viewBinding null");
        }
        return viewBinding.getRoot();
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same instance can create a new view after an earlier onDestroyView, so the flag is
        // reset here.
        mIsDestroyed = false;
        initDialog();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDestroyed = true;
        // Drops the reference to the destroyed views. Callers can use isDestroyed to tell that
        // viewBinding is null.
        viewBinding = null;
    }

    /**
     * 对话框窗口设置
     */
    protected void initDialogWindow() {
        if (getDialog() != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            getDialog().getWindow().setWindowAnimations(getWindowAnimations());//Dialog动画设置
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//Dialog背景透明
            setDialogWindowAttribute(getDialog().getWindow());
        }
    }

    public void setDialogWindowAttribute(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity, width and height are read when the window is set up, so field changes take
        // effect at the next start.
        layoutParams.gravity = getGravity();
        layoutParams.width = windowWidth;
        // Read through getWindowHeight, so a subclass override, such as one returning
        // getDialogHeightByPercent(60), takes precedence over the field.
        layoutParams.height = getWindowHeight();
        // With isShowDimAmount true, the theme's dim amount is left as it is.
        if (!isShowDimAmount) {
            //不显示背景蒙层
            window.setDimAmount(0);
        }
        // Writes the edited params back so the window applies them.
        window.setAttributes(layoutParams);
    }

    public void initDialog() {
        if (getDialog() != null) {
            //设置点击空白处是否关闭Dialog
            getDialog().setCanceledOnTouchOutside(isOnTouchOutSide);
            //设置能否用返回键关闭
            getDialog().setCancelable(isOnTouchOutSide);
            //设置返回键的监听
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Falls through to return false, so the dialog's own cancelable setting
                    // decides whether back closes it.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
                        if (isOnTouchOutSide) {
                        }
                    }
                    return false;
                }
            });
        }
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * 获取dialog高度 百分比
     */
    public int getDialogHeightByPercent(int temp) {
        int displayHeight = getDisplayHeight();
        // Multiplies before dividing, in integers. For example, a height of 1600 and temp 30 give
        // 1600*30/100 = 480.
        return displayHeight * temp / 100;
    }

    public int getDialogHeightByMargin(int margin) {
        // Margins larger than the display height give a negative height.
        return getDisplayHeight() - margin;
    }

    /**
     * Needs getContext() to be an Activity, or the cast throws. Returns the default display's
     * heightPixels.
     */
    public int getDisplayHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getWindowHeight() {
        // Subclasses override this to compute the height, and setDialogWindowAttribute uses the
        // override.
        return windowHeight;
    }

    /**
     * 设置关闭监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 结束以后
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is called after the superclass has handled dismissal, every time while it
        // is set.
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
    }

    protected int getGravity() {
        // Bottom gravity goes with the bottom animation style returned by getWindowAnimations.
        return Gravity.BOTTOM;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden, pause, resume and visibility overrides forward to FragmentTrackHelper so
        // that automatic page tracking follows this fragment.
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
