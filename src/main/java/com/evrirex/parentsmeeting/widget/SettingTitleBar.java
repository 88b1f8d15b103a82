/*
 * Settings-page title bar that inflates a fixed layout into itself and reads five visibility
 * integers from XML attributes. It applies them once, right after inflation, in the constructor.
 * The back button calls the left listener if one is set, or else finishes the hosting Activity.
 * The skip text calls the right listener. The public methods then change the text, colors, icons
 * and visibility of those child views. They rely on the views found during construction.
 */
package com.evrirex.parentsmeeting.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.base.R;

/**
 * 设置页头部标题栏
 */
public class SettingTitleBar extends LinearLayout {
    /**
     * Outer container of the inflated layout; setLoginBackgroundColor paints its background.
     */
    private View llLoginParent;
    /**
     * Title row whose visibility comes from visible_title_bar; invisibleTitle and visibleTitle
     * toggle it.
     */
    private View rlLoginTitle;
    private TextView tvLoginTitleText;
    private ImageButton btnBack;
    private TextView tvCenterTitle;
    private TextView tvSkip;
    /**
     * When null, a back tap finishes the hosting Activity instead.
     */
    private OnLeftClickListener leftClickListener;
    private OnRightClickListener rightClickListener;
    /**
     * 返回键部分是否显示，0显示，8隐藏
     */
    private int visibleBack;
    /**
     * 头部title是 否显示，0显示，8隐藏
     */
    private int visibleLoginTitle;
    /**
     * 整个标题部分是否显示，0显示，8隐藏
     */
    private int visibleTitleBar;
    /**
     * 右上方跳过是否显示，0显示，8隐藏
     */
    private int visibleSkip;
    /**
     * 标题部分是否显示，0显示，8隐藏
     */
    private int visibleCenterTitle;

    private Context context;


    public SettingTitleBar(Context context) {
        this(context, null);
    }

    public SettingTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Unset attributes fall back to the defaults below: 0 (View.VISIBLE) for four parts and 8
        // (View.GONE) for the skip text, so skip stays hidden unless the XML asks for it.
        TypedArray titleArray = context.obtainStyledAttributes(attrs, R.styleable.SettingTitleBar);
        this.visibleBack = titleArray.getInteger(R.styleable.SettingTitleBar_visible_back, 0);
        this.visibleCenterTitle = titleArray.getInteger(R.styleable.SettingTitleBar_visible_center_title, 0);
        this.visibleLoginTitle = titleArray.getInteger(R.styleable.SettingTitleBar_visible_title_login, 0);
        this.visibleTitleBar = titleArray.getInteger(R.styleable.SettingTitleBar_visible_title_bar, 0);
        this.visibleSkip = titleArray.getInteger(R.styleable.SettingTitleBar_visible_skip, 8);

        // The TypedArray is recycled only after every value has been copied into a field, because
        // initViews reads the fields rather than the array.
        titleArray.recycle();
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this bar itself, so the lookups below search the
        // bar's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_title_bar, this, true);
        llLoginParent = view.findViewById(R.id.ll_login_parent);
        rlLoginTitle = view.findViewById(R.id.rl_login_title);
        tvLoginTitleText = (TextView) view.findViewById(R.id.tv_login_title_2_text);
        btnBack = (ImageButton) view.findViewById(R.id.img_btn_login_title_back);
        btnBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick();
                } else {
                    // Fallback only when the context is an Activity; with any other context and no
                    // listener, a back tap does nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        tvCenterTitle = (TextView) view.findViewById(R.id.tv_login_title_text);
        tvSkip = (TextView) view.findViewById(R.id.tv_login_skip);
        tvSkip.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
            }
        });
        // The raw XML integers go straight to setVisibility, so they follow View's constants: 0
        // visible, 4 invisible, 8 gone.
        btnBack.setVisibility(visibleBack);
        rlLoginTitle.setVisibility(visibleTitleBar);
        tvLoginTitleText.setVisibility(visibleLoginTitle);
        tvSkip.setVisibility(visibleSkip);
        tvCenterTitle.setVisibility(visibleCenterTitle);

    }

    /**
     * Switches fake bold on the title's TextPaint. No invalidate is requested here, so the change
     * shows when the view next draws.
     */
    public void setTitleBold(boolean isBold) {
        if (tvCenterTitle != null) {
            TextPaint paint = tvCenterTitle.getPaint();
            paint.setFakeBoldText(isBold);
        }
    }

    public void setLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }


    /**
     * 隐藏整个标题栏
     */
    public void invisibleTitle() {
        // Uses INVISIBLE, so the row keeps its space in the layout, unlike the hide methods below,
        // which use GONE and free it.
        rlLoginTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示整个标题栏
     */
    public void visibleTitle() {
        rlLoginTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏左侧返回按钮
     */
    public void hideBackBtn() {
        btnBack.setVisibility(GONE);
    }

    /**
     * 显示左侧返回按钮
     */
    public void showBackBtn() {
        btnBack.setVisibility(VISIBLE);
    }

    /**
     * 隐藏右侧跳过按钮
     */
    public void hideSkipBtn() {
        tvSkip.setVisibility(GONE);
    }

    /**
     * 显示右侧跳过按钮
     */
    public void showSkipBtn() {
        tvSkip.setVisibility(VISIBLE);
    }

    public void setBtnBackDrawable(@DrawableRes int backImg) {
        btnBack.setImageResource(backImg);
    }

    /**
     * 隐藏中间标题
     */
    public void hideCenterTitle() {
        tvCenterTitle.setVisibility(GONE);
    }

    /**
     * 显示中间标题
     */
    public void showCenterTitle() {
        tvCenterTitle.setVisibility(VISIBLE);
    }

    /**
     * 设置中间标题
     */
    public void setCenterTitle(String title) {
        tvCenterTitle.setText(title);
    }

    /**
     * 设置中间标题颜色
     */
    public void setCenterTitleTextColor(int resId) {
        // The value goes to TextView.setTextColor(int), which reads it as a packed ARGB color
        // value.
        tvCenterTitle.setTextColor(resId);
    }

    /**
     * 登录标题
     */
    public void setLoginTitle(String title) {
        tvLoginTitleText.setText(title);
    }

    /**
     * 设置登录标题颜色
     */
    public void setLoginTitleTextColor(int resId) {
        // As with the center title, the int is used as an ARGB color value.
        tvLoginTitleText.setTextColor(resId);
    }

    /**
     * 隐藏登录标题文字
     */
    public void hideLoginTitle() {
        tvLoginTitleText.setVisibility(GONE);
    }

    /**
     * 显示登录标题文字
     */
    public void showLoginTitle() {
        tvLoginTitleText.setVisibility(VISIBLE);
    }

    /**
     * 设置跳过按钮文字
     */
    public void setRightText(String text) {
        tvSkip.setText(text);
    }

    /**
     * 设置跳过按钮颜色
     */
    public void setTvSkipColor(@ColorInt int colorRes) {
        tvSkip.setTextColor(colorRes);
    }

    /**
     * 右侧按钮增加图标
     */
    public void setRightTextDrawable(Drawable rightBitmap, String text) {
        tvSkip.setText(text);
        // The drawable goes in the start slot (left in left-to-right layouts) at its intrinsic
        // size, and the other three slots are cleared by the nulls.
        tvSkip.setCompoundDrawablesRelativeWithIntrinsicBounds(rightBitmap, null, null, null);
    }

    /**
     * Set through setLeftClickListener to replace the default finish-on-back behavior.
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    /**
     * Set through setRightClickListener; without it, taps on the skip text are ignored.
     */
    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * 设置标题背景颜色
     *
     * @param colorId color id
     */
    public void setLoginBackgroundColor(@ColorRes int colorId) {
        // Takes a color resource and resolves it through ContextCompat, unlike setTvSkipColor,
        // which takes the color value itself.
        llLoginParent.setBackgroundColor(ContextCompat.getColor(context, colorId));
    }

}
