/*
 * A full-width dialog pinned to the bottom of the screen, whose entry and exit motion comes from
 * SpringAnimUtils rather than window animations. onCreate sizes the window, may add a
 * LayoutTransition and hides the content root; show then runs the enter animation. dismiss runs
 * the exit animation once and only calls the real dismiss when it ends, while the real dismiss and
 * cancel run through runSafely, which prints and swallows exceptions.
 */
package com.evrirex.ui.widget.ux;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.evrirex.ui.component.R;
import com.evrirex.ui.util.SpringAnimUtils;

/**
 * Description: 适应安卓底部菜单对话框: 提供弹出、消失动画
 */

public class BottomSheetDialog extends AppCompatDialog {

    /**
     * Read only in onCreate, which runs on the first show, so a change made after that has no
     * effect.
     */
    private boolean doNotUseChangeAnim;

    /**
     * True from the start of the exit animation until it ends, so repeated dismiss calls start
     * nothing new.
     */
    private boolean isPlayingCancelAnim;

    public BottomSheetDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The window gets this style as its animation, and the motion is left to the
            // SpringAnimUtils calls in show and dismiss.
            window.setWindowAnimations(R.style.DialogNoAnim);
            window.setGravity(Gravity.BOTTOM);
            // enable change anim on the content root unless turned off
            ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
            // The LayoutTransition goes on the first child of the content frame and animates the
            // layout changes inside it.
            if (!doNotUseChangeAnim && parent != null && parent.getChildAt(0) instanceof ViewGroup) {
                ((ViewGroup) parent.getChildAt(0)).setLayoutTransition(new LayoutTransition());
            }
            if (parent != null) {
                // The content starts invisible; show calls
                // SpringAnimUtils.playDialogEnterBottomAnim right after super.show().
                parent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 默认情况下会使用响应式布局动画
     * @param doNotUseChangeAnim 是否关闭响应式布局动画
     */
    public void setDoNotUseChangeAnim(boolean doNotUseChangeAnim) {
        this.doNotUseChangeAnim = doNotUseChangeAnim;
    }

    @Override
    public void show() {
        super.show();
        SpringAnimUtils.playDialogEnterBottomAnim(this);
    }

    @Override
    public void dismiss() {
        // 仅划出动画播放完毕才调 ondismiss 回调
        // 即使用户多次取消，监听方也只会收到一次
        if (!isPlayingCancelAnim) {
            isPlayingCancelAnim = true;
            // The flag is cleared before the real dismiss, so a later show and dismiss can animate
            // again.
            SpringAnimUtils.exitAndPlayBottomAnim(this,
                    new SpringAnimUtils.OnAnimEndListener() {
                        @Override
                        public void onEnd() {
                            isPlayingCancelAnim = false;
                            dismissInternal();
                        }
                    });
        }
    }

    /**
     * Calls AppCompatDialog.dismiss directly and skips this class's override, so the exit
     * animation does not start again.
     */
    private void dismissInternal() {
        runSafely(new Runnable() {
            @Override
            public void run() {
                BottomSheetDialog.super.dismiss();
            }
        });
    }

    /**
     * Dialog.cancel goes on to call dismiss(), which resolves to the override above, so cancelling
     * also plays the exit animation.
     */
    @Override
    public void cancel() {
        runSafely(new Runnable() {
            @Override
            public void run() {
                BottomSheetDialog.super.cancel();
            }
        });
    }

    /**
     * Any exception is printed and dropped, so callers of dismiss and cancel never see it.
     */
    private static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
