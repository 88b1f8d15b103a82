// Stand-in for PanelSwitchHelper's PanelSwitchLayout (com.effective.android.panel), not served by any registry.
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/** Root of the content and the panels; the helper watches its layout to see the keyboard. */
public class PanelSwitchLayout extends LinearLayout {
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PanelSwitchLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Lets the helper watch layout changes (keyboard open/close). */
    public void watch(ViewTreeObserver.OnGlobalLayoutListener listener) {
        recycle();
        layoutListener = listener;
        getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /** Stops watching the keyboard. */
    public void recycle() {
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
