/*
 * Loading view that plays a fixed Lottie asset path whenever the no-argument showLoadingView is
 * called.
 */
package com.evrirex.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.ui.dataload.DataLoadView;

/**
 * 下一代的加载页
 */
public class NextLoadView extends DataLoadView {
    private final String LOTTIE_PATH = "loading/data.json";

    public NextLoadView(Context context) {
        super(context);
    }

    public NextLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Routes the default call to the parent's path-taking overload with the bundled animation.
     */
    @Override
    public void showLoadingView() {
        showLoadingView(LOTTIE_PATH);
    }

}
