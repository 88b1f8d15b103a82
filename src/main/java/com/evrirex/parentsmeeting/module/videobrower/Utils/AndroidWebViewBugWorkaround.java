/*
 * Keeps the first child of a RelativeLayout sized to the bottom edge of the window's visible
 * frame, so the child shrinks when the soft keyboard covers part of the window and grows back when
 * the keyboard closes. assistActivity builds an instance whose only reference is held by the
 * global layout listener it registers. On each layout pass the listener measures the visible
 * frame; if the value changed, it rewrites the child's layout params and requests layout.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class AndroidWebViewBugWorkaround {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private RelativeLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(View content) {
        new AndroidWebViewBugWorkaround(content);
    }

    private AndroidWebViewBugWorkaround(View content) {
        // content must be a RelativeLayout whose first child has RelativeLayout.LayoutParams, or
        // the casts fail.
        RelativeLayout layout = (RelativeLayout) content;
        mChildOfContent = layout.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (RelativeLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    //键盘在android中有时会出现挡住主界面，需要很明显的滚动一下才能解决
    private void possiblyResizeChildOfContent() {
        //获得界面在键盘出现或者消失后的高度
        int usableHeightNow = computeUsableHeight();
        //判断前后高度是都发生了改变
        if (usableHeightNow != usableHeightPrevious) {
            //获得根视图的总高度
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();

            //总高度-键盘出现或者消失后的高度=键盘高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            //有些手机通过判断键盘的高度是否超过屏幕的四分之一，从而识别到键盘是否弹出
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                //键盘出来后，主界面全屏大小为，原界面高度-键盘弹出的高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;

            } else {
                // Example with a root height of 2000: a bottom of 1200 gives a difference of 800,
                // which is above 500, so the height becomes 1200; a bottom of 1900 gives a
                // difference of 100, so the height becomes 1900.
                frameLayoutParams.height = usableHeightNow;
            }
            //更新主界面的fraemlayout布局
            mChildOfContent.requestLayout();
            // Starts at 0, so the first layout pass always resizes.
            usableHeightPrevious = usableHeightNow;
        }
    }

    //获取可见区域的底部位置
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom);
    }
}
