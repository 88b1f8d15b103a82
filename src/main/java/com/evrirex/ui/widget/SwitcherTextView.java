/*
 * A one-line text ticker that cycles through a list of strings and animates each change: with a
 * positive distance, the new line rises into place as it fades in, and the old one rises away as
 * it fades out. The style values stored by setText(float, int, int) are read by makeView when
 * setAnimTime installs this view as its own factory, so styling must come first. setTextStillTime
 * creates the handler whose self-rescheduling message drives the loop. startAutoScroll starts that
 * loop, stopAutoScroll and remove cancel it, and setInfoEntities replaces the list and rewinds the
 * position.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SwitcherTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private float mTextSize = 16; // textView的文字大小
    private int mPadding = 5; // textView的文字padding
    private int mTextColor = 0xFF000000; // textView的字体颜色
    private Context mContext;
    /**
     * Counts the texts shown since the list was last set; -1 means none yet, and the count modulo
     * the list size is the index on screen.
     */
    private int currentId = -1;
    private Handler mHandler; // 自动滚动handle
    private static final int FLAG_START_AUTO_SCROLL = 0;

    /**
     * Holds its own copy of the caller's elements, so later changes to the caller's list do not
     * change what scrolls.
     */
    private List<String> infoEntities;

    private long delayedTime;// 时间间隔

    private OnItemClickListener itemClickListener;//每项item的点击事件

    public SwitcherTextView(Context context) {
        this(context, null);
    }

    public SwitcherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
    }

    /**
     * 设置动画效果
     *
     * @param durationMillis 动画滚动间隔
     * @param distance       滚动的距离
     */
    public void setAnimTime(long durationMillis, int distance) {
        // setFactory makes the switcher call makeView right away for its two child TextViews, so
        // size, padding and color must be set before this call; later changes don't reach those
        // views.
        this.setFactory(this);
        // 设置进入效果
        AnimationSet set = new AnimationSet(true);

        Animation alphaAnimation = new AlphaAnimation(0, 1);
        // Incoming text starts distance pixels below its place and ends at 0, so distance 40
        // slides it up 40 px while it fades in.
        Animation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, distance,
                TranslateAnimation.ABSOLUTE, 0.0f);

        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);

        set.setDuration(durationMillis);
        // 设置退出效果
        AnimationSet mOutAnim = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(1, 0);
        // Outgoing text moves from 0 to -distance, so it keeps rising by the same amount while the
        // new text comes in under it.
        translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, -distance);

        mOutAnim.addAnimation(alphaAnimation);
        mOutAnim.addAnimation(translateAnimation);

        mOutAnim.setDuration(durationMillis);

        this.setInAnimation(set);
        this.setOutAnimation(mOutAnim);

    }

    /**
     * 设置静态停留时间
     *
     * @param time
     */
    public void setTextStillTime(long time) {
        this.delayedTime = time;
        // 设置消息句柄
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FLAG_START_AUTO_SCROLL) {
                    setTextMessage();
                    mHandler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, delayedTime);
                }
            }
        };
    }

    private void setTextMessage() {
        // A null or empty list leaves the current text unchanged.
        if (infoEntities != null && infoEntities.size() > 0) {
            currentId++;
            // Wraps around: with 3 items, currentId 0, 1, 2, 3 shows items 0, 1, 2, 0.
            String info = infoEntities.get(currentId % infoEntities.size());
            // A null entry is shown as empty text.
            if (TextUtils.isEmpty(info)) {
                info = "";
            }
            setText(info);
        }
    }

    /**
     * 设置文本值
     *
     * @param size      textsize
     * @param padding   内容间隔
     * @param textColor 字体颜色
     */
    public void setText(float size, int padding, int textColor) {
        this.mTextSize = size;
        this.mPadding = padding;
        this.mTextColor = textColor;
    }

    /**
     * 获取滚动内容数组
     *
     * @return
     */
    public List<String> getInfoEntities() {
        return infoEntities;
    }

    /**
     * 设置文本
     *
     * @param infoEntities 滚动的内容值
     */
    public void setInfoEntities(List<String> infoEntities) {
        // A null list is ignored, keeping the old items and scroll state.
        if (infoEntities == null) {
            return;
        }
        // Scrolling stays stopped after the list changes until startAutoScroll is called again.
        stopAutoScroll();
        if (this.infoEntities == null) {
            this.infoEntities = new ArrayList<>();
        }
        this.infoEntities.clear();
        this.infoEntities.addAll(infoEntities);
        // Rewind so that the next text shown is the first item.
        currentId = -1;
    }

    /**
     * 开始自动设置文本
     */
    public void startAutoScroll() {
        if (infoEntities == null) {
            return;
        }
        // A single item is shown once, with no timed loop. With several items nothing happens
        // unless setTextStillTime has created the handler, and an empty list starts a loop whose
        // ticks change nothing.
        if (infoEntities.size() == 1) {
            setTextMessage();
        } else if (mHandler != null) {
            // The first text comes without delay, and later ones follow every delayedTime.
            mHandler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
        }
    }

    /**
     * 暂定滚动
     */
    public void stopAutoScroll() {
        if (mHandler != null) {
            // Removes only the pending scroll message; the text on screen stays.
            mHandler.removeMessages(FLAG_START_AUTO_SCROLL);
        }
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);

        // Long strings are cut to a single line ending in an ellipsis.
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(mTextColor);
        // mTextSize is taken in sp by this overload, while the padding is in pixels.
        t.setTextSize(mTextSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // There is no callback before any text has been shown since the list was set
                    // (currentId -1) or for an empty list; otherwise the index is that of the text
                    // now showing.
                    if (infoEntities != null && infoEntities.size() > 0 && currentId != -1) {
                        itemClickListener.onItemClick(currentId % infoEntities.size());
                    }
                }
                // The click is reported to analytics tracking whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return t;
    }

    /**
     * 在销毁的时候自动移除
     */
    public void remove() {
        if (mHandler != null) {
            // Passing null clears every pending message and callback on this handler, not only
            // scroll messages.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
