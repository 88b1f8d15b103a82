/*
 * Creates and positions popup windows. getPopupWindow makes a focusable, wrap-content popup that
 * outside touches close. showPopup measures the content, places it above or below the touch Y, and
 * shows the matching arrow. Horizontally it sits either near the touched view or centered in a
 * parent span. showStudyPop shows a popup above an anchor that touches do not close, records
 * SHOW_STUDY_POP in ShareDataManager, and closes it after five seconds. showPopup needs content
 * containing ic_pop_up and ic_pop_down.
 */
package com.elbevio.ubiqask.basechat.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

public class PopupWindowUtils {
    /**
     * Preference key that showStudyPop sets to true, stored with the no-clear option.
     */
    public static final String SHOW_STUDY_POP = "show_study_pop";

    public static PopupWindow getPopupWindow(View view) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        return popupWindow;
    }

    public static void showPopup(View touchView, PopupWindow popupWindow, int downY, boolean isDownX) {
        // The parent span defaults to the full screen width starting at 0, so without isDownX the
        // popup is centered on the screen.
        showPopup(touchView, popupWindow, downY, isDownX, 0, XesScreenUtils.getScreenWidth());
    }

    /**
     * downY is used directly as a screen Y. parentX and parentWidth matter only when isDownX is
     * false.
     */
    public static void showPopup(View touchView, PopupWindow popupWindow, int downY, boolean isDownX, int parentX, int parentWidth) {
        int[] location = new int[2];
        touchView.getLocationOnScreen(location);
        View popupView = popupWindow.getContentView();
        // 设置布局 的高宽
        popupView.measure(0, 0);
        ImageView up = popupView.findViewById(R.id.ic_pop_up);
        ImageView down = popupView.findViewById(R.id.ic_pop_down);
        //工具条宽高
        int width = popupWindow.getContentView().getMeasuredWidth();
        int height = popupView.getMeasuredHeight();
        int screenHeight = XesScreenUtils.getScreenHeight();
        int maxHeight = screenHeight - XesDensityUtils.dp2px(100.0F);
        int[] popXY = new int[2];

        int downViewY = location[1];
        Loger.d("PopupWindow", "item 在屏幕Y "
                + downViewY + " 屏幕高度： " + maxHeight + " ；" +
                " view 高度： " + touchView.getMeasuredHeight() + " ；" +
                " 手指按下的 Y 轴： " + downY);
        Loger.d("PopupWindow", "touchViewHeight : "
                + touchView.getHeight() + " ; downY: " + downViewY);
        // 按下位置靠下时向上弹出，否则向下弹出，并切换对应箭头
        if (downY > maxHeight * 0.3) {
            popXY[1] = downY - height - XesDensityUtils.dp2px(20.0F);
            up.setVisibility(View.GONE);
            down.setVisibility(View.VISIBLE);
            Loger.d("PopupWindow", "touchViewHeight 向上弹出：：：： ");
        } else {
            popXY[1] = downY + XesDensityUtils.dp2px(20.0F);
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
            Loger.d("PopupWindow", "touchViewHeight 向下弹出 = ========== ");
        }

        if (isDownX) {
            int downViewX = location[0];
            int viewWidth = touchView.getWidth();
            int screenWidth = XesScreenUtils.getScreenWidth();
            // The popup is centered on the view, then moved 30dp left. If the view's left edge is
            // past 70% of the screen width, it is instead placed 30dp left of that edge.
            popXY[0] = location[0] + (viewWidth / 2) - XesDensityUtils.dp2px(30.0F);
            if (downViewX > screenWidth * 0.7) {
                popXY[0] = downViewX - XesDensityUtils.dp2px(30.0F);
            }
            Loger.d("PopupWindow", "X 点的位置： " + downViewX + " ； 显示位置： " + popXY[0] + " view宽度 " + touchView.getWidth());
            popupWindow.showAtLocation(touchView, Gravity.START | Gravity.TOP, popXY[0], popXY[1]);
        } else {
            // With parentX 0, parentWidth 1080 and width 400, x is 0+540-200=340.
            popXY[0] = parentX + (parentWidth / 2) - (width / 2);
            popupWindow.showAtLocation(touchView, Gravity.NO_GRAVITY, popXY[0], popXY[1]);
        }
    }

    public static void showStudyPop(View topView, PopupWindow popupWindow) {
        View popupView = popupWindow.getContentView();
        // 设置布局 的高宽
        popupView.measure(0, 0);
        //工具条宽高
        int height = popupView.getMeasuredHeight();
        // Despite its name this holds the anchor's height; an offset of minus (anchor height +
        // popup height) lifts the drop-down from below the anchor to directly above it.
        int width = topView.getHeight();

        // These are set before showing because PopupWindow applies them when the window is shown.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.study_pop_anim_style);
        // The guard avoids showing twice, but the flag write and the dismiss timer still run on
        // every call.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(topView, 0, -(width + height));
        }
        ShareDataManager.getInstance().put(SHOW_STUDY_POP, true, ShareDataManager.SHAREDATA_NOT_CLEAR);
        // After 5000 ms the popup is dismissed only if it is still showing.
        AppMainHandler.postDelayed(() -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }, 5000L);
    }

}
