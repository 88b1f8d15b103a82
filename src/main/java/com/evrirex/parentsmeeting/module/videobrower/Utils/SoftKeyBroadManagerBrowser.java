/*
 * Registers itself as a global-layout listener on the root view as soon as it is built. On each
 * layout pass it compares the window's visible frame with the root view's height. A flag remembers
 * the last reported state, so listeners hear only the moments when the keyboard opens or closes,
 * not every layout.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches a window's root view and tells when the soft keyboard opens (with its height) or closes:
 * the keyboard counts as open when it hides more than a quarter of the root view.
 */
public class SoftKeyBroadManagerBrowser implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Listeners are called in the order they were added. One added twice hears each event twice.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View rootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyBroadManagerBrowser(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        // hidden is the part of the root view below the visible frame's bottom. With a 2000 px
        // root and a visible bottom at 1200, hidden is 800, which is above 2000/4 = 500, so
        // listeners are told the keyboard opened with 800 px.
        int hidden = height - visible.bottom;
        // Checking the flag first stops later layout passes from repeating the same event while
        // the keyboard stays open or closed.
        if (!isSoftKeyboardOpened && hidden > height / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener l : listeners) {
                l.onSoftKeyboardOpened(hidden);
            }
        } else if (isSoftKeyboardOpened && hidden <= height / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener l : listeners) {
                l.onSoftKeyboardClosed();
            }
        }
    }
}
