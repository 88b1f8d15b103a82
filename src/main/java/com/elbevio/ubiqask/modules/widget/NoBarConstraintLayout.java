/*
 * A constraint layout that shortens its given height by the navigation bar height and moves itself
 * down by the status bar height through its top margin. Both heights are read once at construction
 * and applied on every measure pass.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.screen.XesBarUtils;

public class NoBarConstraintLayout extends ConstraintLayout {

    public NoBarConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBarHeight(context);
    }

    public NoBarConstraintLayout(Context context) {
        super(context);
        initBarHeight(context);
    }

    public NoBarConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBarHeight(context);
    }

    private int statusBarHeight;
    private int navigationBarHeight;

    private void initBarHeight(Context context) {
        statusBarHeight = XesBarUtils.getStatusBarHeight(context);
        navigationBarHeight = XesBarUtils.getNavigationHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The mode is kept and only the size shrinks, e.g. an exact 2000px spec with a 120px bar
        // becomes exact 1880px.
        final int height = MeasureSpec.getSize(heightMeasureSpec) - navigationBarHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
        // Set after measuring on every pass; the parent must supply margin layout params, or the
        // cast in setTopMargin fails.
        setTopMargin(statusBarHeight);
    }

    private void setTopMargin(int topMargin) {
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.topMargin = topMargin;
        // Reassigning the params makes the parent pick up the changed margin.
        setLayoutParams(params);
    }
}
