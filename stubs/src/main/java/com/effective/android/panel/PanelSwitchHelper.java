// Stand-in for PanelSwitchHelper (com.effective.android.panel), not served by any registry:
// watches the window's visible height to tell keyboard open from closed and reports it to the listeners.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.effective.android.panel.interfaces.ContentScrollMeasurer;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.interfaces.listener.OnViewClickListener;
import com.effective.android.panel.view.PanelSwitchLayout;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchHelper {
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private final View root;
    private final List<OnPanelChangeListener> panelChangeListeners;
    private final List<OnViewClickListener> viewClickListeners;
    private boolean keyboardShowing;

    private PanelSwitchHelper(Builder builder) {
        root = builder.root;
        panelChangeListeners = builder.panelChangeListeners;
        viewClickListeners = builder.viewClickListeners;
        PanelSwitchLayout layout = findSwitchLayout(root);
        if (layout != null) {
            layout.watch(this::checkKeyboard);
        } else if (root != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboard);
        }
    }

    private static PanelSwitchLayout findSwitchLayout(View view) {
        if (view instanceof PanelSwitchLayout) {
            return (PanelSwitchLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PanelSwitchLayout found = findSwitchLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only the keyboard is detected here, so onPanel and onPanelSizeChange are never called in
     * this stub, while the library reports its custom panels through them.
     */
    private void checkKeyboard() {
        View rootView = root.getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getHeight() - visible.bottom;
        boolean showing = rootView.getHeight() > 0 && hidden > rootView.getHeight() * KEYBOARD_MIN_RATIO;
        if (showing != keyboardShowing) {
            keyboardShowing = showing;
            for (OnPanelChangeListener l : panelChangeListeners) {
                if (showing) {
                    l.onKeyboard();
                } else {
                    l.onNone();
                }
            }
        }
    }

    /** True while an input panel or the keyboard is up. */
    public boolean isPanelState() {
        return keyboardShowing;
    }

    /** Closes the keyboard and reports the closed state. */
    public void resetState() {
        for (OnViewClickListener l : viewClickListeners) {
            l.onClickBefore(root);
        }
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
        if (keyboardShowing) {
            keyboardShowing = false;
            for (OnPanelChangeListener l : panelChangeListeners) {
                l.onNone();
            }
        }
    }

    /** Back press: closes an open keyboard and consumes the press, otherwise lets it through. */
    public boolean hookSystemBackByPanelSwitcher() {
        if (keyboardShowing) {
            resetState();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final View root;
        private final List<OnPanelChangeListener> panelChangeListeners = new ArrayList<>();
        private final List<OnViewClickListener> viewClickListeners = new ArrayList<>();
        private final List<ContentScrollMeasurer> scrollMeasurers = new ArrayList<>();

        public Builder(Fragment fragment) {
            this.root = fragment.requireView();
        }

        public Builder(Activity activity) {
            this.root = activity.getWindow().getDecorView();
        }

        public Builder addViewClickListener(OnViewClickListener listener) {
            viewClickListeners.add(listener);
            return this;
        }

        /**
         * Measurers are kept but never read in this stub; the library uses them to decide how far
         * content scrolls when the keyboard or a panel opens.
         */
        public Builder addContentScrollMeasurer(ContentScrollMeasurer measurer) {
            scrollMeasurers.add(measurer);
            return this;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            panelChangeListeners.add(listener);
            return this;
        }

        /**
         * The flag is ignored in this stub; the library turns on its debug logging with it.
         */
        public Builder logTrack(boolean log) {
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
