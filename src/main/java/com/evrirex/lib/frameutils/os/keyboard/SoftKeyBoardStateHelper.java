/*
 * Detects the soft keyboard opening and closing by comparing the window's visible frame height on
 * each global layout of rootView.
 */
package com.evrirex.lib.frameutils.os.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过根布局可见区域变化判断软键盘弹出/收起
 */
public class SoftKeyBoardStateHelper {

    public interface OnSoftKeyBoardStateListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Does nothing for a null view or listener; each call registers a new layout listener.
     */
    public static void setListener(final View rootView, final OnSoftKeyBoardStateListener listener) {
        if (rootView == null || listener == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The height the next change is measured against; 0 means no baseline yet.
            private int lastVisibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                int diff = lastVisibleHeight - visibleHeight;
                // A change must exceed one fifth of the root view's height: with a 2000 px root
                // the threshold is 400, so a drop from 2000 to 1200 reports keyBoardShow(800), and
                // going back to 2000 reports keyBoardHide(800).
                int threshold = rootView.getRootView().getHeight() / 5;
                if (diff > threshold) {
                    listener.keyBoardShow(diff);
                    // The baseline moves only when an event fires, so smaller changes are measured
                    // against the last reported height.
                    lastVisibleHeight = visibleHeight;
                } else if (-diff > threshold) {
                    listener.keyBoardHide(-diff);
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }
}
