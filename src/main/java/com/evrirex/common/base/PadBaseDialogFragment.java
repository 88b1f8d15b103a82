/*
 * Shows a dialog whose content is inflated from the view binding class that the subclass gives as
 * its type argument, found by reflection. onCreateView builds the binding and onViewCreated
 * applies the cancel flag. On every start, onStart styles and sizes the window: centered,
 * transparent, fade-animated, with width from a dimension resource and height from windowHeight.
 * Lifecycle events and close-view clicks are reported to the analytics helpers.
 */
package com.evrirex.common.base;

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
import com.evrirex.parentsmeeting.base.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

public class PadBaseDialogFragment<T extends ViewBinding> extends DialogFragment {
    private boolean isOnTouchOutSide = true;
    public int windowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public boolean isShowDimAmount = true;
    private DialogInterface.OnDismissListener mOnClickListener;
    /**
     * False while a view exists and true after onDestroyView; callers can check it before touching
     * viewBinding.
     */
    private boolean mIsDestroyed = false;
    /**
     * Set in onCreateView and nulled in onDestroyView, so it is only usable between those two
     * calls.
     */
    public T viewBinding;

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart has shown the dialog by now, so its window exists; the attributes are
        // applied again on every start.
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
        // Takes effect at once only if the dialog already exists; otherwise onViewCreated applies
        // the stored flag later through initDialog.
        initDialog();
    }

    public void bindCloseView(View view) {
        // The click dismisses the dialog first, then reports the click to analytics.
        view.setOnClickListener(v -> {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title has to be removed before the dialog gets its content view, which the
            // framework sets from the view returned here.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Works only when the concrete class directly extends this one with a concrete binding,
        // e.g. extends PadBaseDialogFragment<FooBinding>; a raw or type-variable superclass makes
        // these casts fail.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Class clazz = (Class<T>) type.getActualTypeArguments()[0];
        try {
            // Generated bindings expose a static inflate(LayoutInflater, ViewGroup, boolean), so
            // it is invoked with a null receiver; false leaves the root unattached to container.
            Method method = clazz.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            viewBinding = (T) method.invoke(null, getLayoutInflater(), container, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            Log.e("ViewBinding", "Exception e=" + e.getMessage());
            // For InvocationTargetException the exception thrown inside inflate itself is wrapped
            // and rethrown, not the reflection wrapper.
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
        // Height comes from getWindowHeight, WRAP_CONTENT unless windowHeight is changed. For the
        // width below, COMPLEX_UNIT_PX makes applyDimension return its input unchanged, so a 600
        // px dimension stays 600.
        lp.height = getWindowHeight();
        //TypedValue类型给的都是px单位所以采用
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().
                getDimensionPixelSize(R.dimen.ubiq_content_max_dialog_width), getResources().getDisplayMetrics());
        window.setAttributes(lp);

    }

    public void initDialog() {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(isOnTouchOutSide);
            getDialog().setCancelable(isOnTouchOutSide);
            // The listener returns false for every key and never consumes BACK, so setCancelable
            // above decides whether BACK closes the dialog.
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
        // Unlike dismiss, this variant does not throw when the host has already saved its state.
        dismissAllowingStateLoss();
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
        // Runs after the fragment's own dismiss handling. Only one listener is kept, and each
        // setOnDismissListener call replaces it.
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
