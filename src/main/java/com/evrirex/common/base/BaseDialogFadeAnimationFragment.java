/*
 * Generic DialogFragment base. Its content view is inflated from the ViewBinding class named as
 * the subclass's type argument, found by reflection on the generic superclass and that class's
 * static inflate(LayoutInflater, ViewGroup, boolean). The binding is held from onCreateView until
 * onDestroyView, which clears it and makes isDestroyed return true. Each onStart gives the window
 * a fade animation style and a transparent background, then passes the window to
 * setDialogWindowAttribute, which is empty here and left for subclasses. One flag governs
 * cancelling by outside touch and by back key, and lifecycle changes are forwarded to
 * FragmentTrackHelper.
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
 * T must be fixed by a direct subclass, as in class X extends
 * BaseDialogFadeAnimationFragment<XBinding>. A subclass of X or a raw instance has no
 * ParameterizedType superclass, so the cast in onCreateView throws.
 */
@SuppressWarnings("unchecked")
public class BaseDialogFadeAnimationFragment<T extends ViewBinding> extends DialogFragment {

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
        // Runs on every start, after the dialog and its window exist.
        initDialogWindow();
    }

    protected int getWindowAnimations() {
        // Subclasses override this to choose another window animation style.
        return R.style.DialogFadeAnim;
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
     *
     * @param isCancel 能否点击外面关闭
     */
    public void setCanCancel(boolean isCancel) {
        // Before the dialog exists this only stores the flag, and onViewCreated applies it later
        // through initDialog.
        isOnTouchOutSide = isCancel;
        initDialog();
    }

    public void bindCloseView(View closeView) {
        closeView.setOnClickListener(v -> {
            // Allowing state loss lets a click that arrives after onSaveInstanceState still close
            // the dialog.
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 此方法中加载布局文件
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set on the dialog window, so
        // it is requested before inflation.
        if (getDialog() != null) {//隐藏DialogFragment的头标题栏
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            Type superClass = this.getClass().getGenericSuperclass();
            // The first type argument of the direct generic superclass, for example
            // DialogFooBinding.class for a subclass declared with <DialogFooBinding>.
            Class bind = (Class) (((ParameterizedType) superClass).getActualTypeArguments())[0];
            Method inflate = bind.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // inflate is static, hence the null receiver. attachToParent is false because the
            // dialog adds the returned root itself.
            viewBinding = (T) inflate.invoke(null, getLayoutInflater(), container, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            Log.e("ViewBinding", "Exception e=" + e.getMessage());
            // Rethrown unchecked. An InvocationTargetException is unwrapped so that the error
            // raised inside inflate surfaces.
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
        // Reset because the same instance can create a new view after an earlier onDestroyView.
        mIsDestroyed = false;
        initDialog();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Fragment 中View 销毁的回调，主要是用来清理 viewBinding
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDestroyed = true;
        // Cleared so the dead view tree is not retained. viewBinding is null outside the view
        // lifecycle, which isDestroyed reports.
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
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isOnTouchOutSide) {
                        }
                    }
                    // Returning false leaves the back key to the dialog, so setCancelable alone
                    // decides whether back closes it.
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
        // Integer arithmetic multiplies before dividing. For example, a display height of 2000 and
        // temp 45 give 2000*45/100 = 900.
        return displayHeight * temp / 100;
    }

    public int getDialogHeightByMargin(int margin) {
        // A margin larger than the display height gives a negative result.
        return getDisplayHeight() - margin;
    }

    /**
     * getContext() must be an Activity, or the cast throws. Returns the default display's
     * heightPixels.
     */
    public int getDisplayHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getWindowHeight() {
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
        // Runs after the superclass has handled dismissal, on each dismiss while a listener is
        // set.
        super.onDismiss(dialog);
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
