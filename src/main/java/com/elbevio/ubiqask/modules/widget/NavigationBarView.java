/*
 * A frame whose height is forced to the system navigation bar height, read once at construction,
 * while its width follows the parent's spec.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.lib.frameutils.screen.XesBarUtils;

public class NavigationBarView extends FrameLayout {

    private int barHeight = 0;

    public NavigationBarView(@NonNull Context context) {
        super(context);
        initBarHeight(context);
    }

    public NavigationBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBarHeight(context);
    }

    public NavigationBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBarHeight(context);
    }

    private void initBarHeight(Context context) {
        barHeight = XesBarUtils.getNavigationHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Swaps the parent's height spec for an exact one, so children are measured against the
        // bar height whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
    }
}
