/*
 * Shows one message bubble as a round image over a default view, animates it in and out with
 * MsgScaleAnimation, and reports showing and cancelling to DigitRedPointMsgManager. setData
 * decides whether new data may replace what is shown. setShapeData filters out hidden and repeated
 * messages, builds the image, starts the countdown and runs the entry animation once the view has
 * a width. The bubble leaves through checkCancelShape, on a click or when a countdown of showTime
 * seconds ends, and both paths end in cancelShape; with a showTime of -1 it stays until replaced
 * or forced gone. Listeners get the numbered shape events, and a logout event from EventBus clears
 * the repeat and click state.
 */
package com.evrirex.common.redpoint.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.MsgScaleAnimation;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示异形气泡
 */

public class MsgShapeView extends RelativeLayout {

    /**
     * 异形气泡呼吸动画
     */
    public static final int SHPE_EVENT_TYPE_BREATH_ANIM = 1;

    /**
     * 新类型异形气泡
     */
    public static final int SHPE_EVENT_TYPE_NEW_SHAPE = 2;

    /**
     * 异形气泡GONE
     */
    public static final int SHPE_EVENT_TYPE_FORCE_GONE = 3;

    /**
     * 设备是否支持pad端唤起异形气泡
     */
    private boolean supportPad = true;

    /**
     * 展示时间
     */
    private CountDownTimer countDownTimer;

    /**
     * 当前展示的数据
     */
    private ObserverData mData;

    /**
     * 默认气泡展示的View，MsgScaleAnimation需要设置参数
     */
    private View msgDefaultView;

    /**
     * Told about a click on the bubble after the bubble has begun hiding itself.
     */
    private OnMsgShapeListener onMsgShapeListener;

    /**
     * Receives the SHPE_EVENT_TYPE codes: new shape when one is built, breath after an entry
     * animation with no click or timeout, and force gone from forceGone.
     */
    private OnMsgShapeEventListener mOnMsgShapeEventListener;

    /**
     * Set to true whenever setData passes data on for display, and to false on null data or
     * logout; read through lastShapeIsLongShow.
     */
    private boolean lastIsLongShow = false;
    /**
     * Id of the last message displayed; setShapeData ignores data with the same id, so a message
     * shows once until logout resets this.
     */
    private String lastMsgId;

    /**
     * Set once the bubble starts leaving, which stops the entry animation's end callback from
     * sending the breath event; reset for each new shape.
     */
    private boolean isShapeClick = false;

    public MsgShapeView(Context context) {
        this(context, null);
    }

    public MsgShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads dSupportPad from the layout attributes, defaulting to true, and registers for EventBus
     * events; onAttachedToWindow registers again after a detach has unregistered.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DigitPointGroup);
        if (typedArray != null) {
            supportPad = typedArray.getBoolean(R.styleable.DigitPointGroup_dSupportPad, true);
            typedArray.recycle();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置默认显示的View
     *
     * @param defaultView 动画关联的默认View
     */
    public void setMsgShapeDefaultView(View defaultView) {
        msgDefaultView = defaultView;
    }

    /**
     * 设置需要显示在异形气泡上的信息
     *
     * @param data
     */
    public synchronized void setData(ObserverData data) {

        // Null data hides the bubble at once through forceGone, with no exit animation and no
        // cancel call to the manager.
        if (data == null) {
            lastIsLongShow = false;
            forceGone();
            return;
        }

        // Data shown with showTime -1 has no countdown, so new data replaces it right away.
        if (mData != null && mData.showTime == -1) {
            lastIsLongShow = true;
            mData = data;
            setShapeData(data);
            return;
        }

        // Otherwise a visible bubble keeps showing until it times out or is dismissed, and the new
        // data is dropped, not queued.
        if (this.getVisibility() == View.VISIBLE) {
            return;
        }
        lastIsLongShow = true;
        // mData is replaced before setShapeData filters, so it may hold data that was then not
        // displayed.
        mData = data;
        setShapeData(data);
    }

    private void setShapeData(ObserverData data) {
        if (data == null) {
            return;
        }
        if (!data.isShow) {
            return;
        }
        // TextUtils.equals counts two null msgIds as the same message.
        if (TextUtils.equals(lastMsgId, data.msgId)) {
            return;
        }
        this.setVisibility(View.VISIBLE);
        // The manager is told about the display before the view is built.
        DigitRedPointMsgManager.getInstance().showSingleEvent(data);
        DigitRedPointMsgManager.getInstance().syncShowEvent(data);
        lastMsgId = data.msgId;
        setShape(data);
        startTimerCutDown();

        // The scale animation needs a measured size; with no width yet, the first layout pass that
        // gives one starts it and removes the listener, so it runs once.
        if (getWidth() > 0) {
            showShapeAnim();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getWidth() > 0) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        showShapeAnim();
                    }
                }
            });
        }
    }

    /**
     * Without a default view there is no entry animation and the bubble just appears.
     */
    private void showShapeAnim() {
        if (msgDefaultView == null) {
            return;
        }

        MsgScaleAnimation msgScaleAnimation = new MsgScaleAnimation(getContext());
        msgScaleAnimation.interMsgAnim(true, msgDefaultView, this, new OvershootInterpolator(), new
                Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cancelAllAnim();
                        // After the entry animation the breath event is sent only if the bubble
                        // was not clicked or timed out meanwhile and sEffect is 1.
                        if (mOnMsgShapeEventListener != null && !isShapeClick) {
                            if (mData != null && mData.sEffect == 1) {
                                mOnMsgShapeEventListener.onShapeEvent(SHPE_EVENT_TYPE_BREATH_ANIM);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
    }

    /**
     * Stops and clears any running animation on this view and on the default view.
     */
    private void cancelAllAnim() {
        Animation animation = MsgShapeView.this.getAnimation();
        if (animation != null) {
            animation.cancel();
            MsgShapeView.this.clearAnimation();
        }

        if (msgDefaultView != null) {
            Animation defaultViewAnimation = msgDefaultView.getAnimation();
            if (defaultViewAnimation != null) {
                defaultViewAnimation.cancel();
                msgDefaultView.clearAnimation();
            }
        }
    }

    private void startTimerCutDown() {
        if (mData == null) {
            return;
        }
        if (mData.showTime == -1) {//显示时间 -1 不倒计时
            return;
        }
        // The timer is built only when none exists and uses the current data's showTime in seconds
        // for both its length and tick interval; onTick is empty, so only onFinish acts. Example:
        // showTime 5 gives one 5000 ms run. stopTimer nulls it, so the next display builds a new
        // timer with the new length.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(mData.showTime * 1000, mData.showTime * 1000) {

                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // onFinish is posted to the main handler, where checkCancelShape(false) runs
                    // the exit animation.
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkCancelShape(false);
                        }
                    });
                }
            };
        }
        countDownTimer.start();
    }

    public void setOnMsgShapeListener(OnMsgShapeListener listener) {
        this.onMsgShapeListener = listener;
    }

    /**
     * 设置显示的元素
     *
     * @param data
     */
    private void setShape(ObserverData data) {
        isShapeClick = false;
        if (mOnMsgShapeEventListener != null) {
            mOnMsgShapeEventListener.onShapeEvent(SHPE_EVENT_TYPE_NEW_SHAPE);
        }

        // A new CircleImageView that fills this layout is added on each call; the image URL is
        // loaded with the default head as placeholder and error image.
        CircleImageView imageView = new CircleImageView(getContext());
        imageView.setBackgroundResource(R.drawable.bg_common_msg_bubble_avatar);
        addView(imageView);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        imageView.setLayoutParams(layoutParams);

        Loger.i("MsgShapeView", "修改异形头像了：" + data.img);

        ImageLoader.with(getContext())
                .placeHolder(R.drawable.defult_head_img)
                .error(R.drawable.defult_head_img)
                .load(data.img)
                .into(imageView, new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(final Drawable top) {
                    }

                    @Override
                    public void onFail() {
                    }
                });
        // A click hides the bubble without animation first, then informs onMsgShapeListener.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCancelShape(true);
                if (onMsgShapeListener != null) {
                    onMsgShapeListener.onShapeClick();
                }
            }
        });
    }

    public void checkCancelShape(boolean isClick) {
        // Marking the shape as clicked also blocks the breath event from the entry animation, for
        // timeouts as well as clicks.
        isShapeClick = true;

        if (isClick) {//点击气泡，不显示动画
            cancelAllAnim();
            cancelShape(isClick);
            return;
        }

        // Without a default view, a non-click call returns here and leaves the bubble visible.
        if (msgDefaultView == null) {
            return;
        }

        // Both this 600 ms task and the exit animation's end callback run cancelAllAnim and
        // cancelShape, so hiding happens at whichever comes first, and the later one runs them
        // again.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelAllAnim();
                cancelShape(isClick);
            }
        }, 600);

        MsgScaleAnimation msgScaleAnimation = new MsgScaleAnimation(getContext());
        msgScaleAnimation.interMsgAnim(false, msgDefaultView, this, new AnticipateInterpolator(), new
                Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cancelAllAnim();
                        cancelShape(isClick);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
    }

    /**
     * 异形气泡GONE，并通知取消当前消息
     */
    private void cancelShape(boolean isClick) {
        // Stops the countdown, hides the view, reports the cancel to the manager with its current
        // request setting and the click flag, then marks the data as no longer shown.
        stopTimer();
        this.setVisibility(GONE);

        if (mData != null) {
            DigitRedPointMsgManager.getInstance().cancel((DigitRedPointMsgManager.getInstance().isRequest()), false,
                    isClick, false, mData);
            mData.isShow = false;
        }
    }

    /**
     * Hides at once with no animation and no cancel report; unlike cancelShape it leaves
     * mData.isShow as it was and sends SHPE_EVENT_TYPE_FORCE_GONE.
     */
    public void forceGone() {
        stopTimer();
        this.setVisibility(GONE);
        if (mOnMsgShapeEventListener != null) {
            mOnMsgShapeEventListener.onShapeEvent(SHPE_EVENT_TYPE_FORCE_GONE);//当前页面没有异形气泡
        }
    }

    /**
     * Cancelling and nulling the timer lets startTimerCutDown build a new one for the next
     * message's showTime.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public void setSupportPad(boolean supportPad) {
        this.supportPad = supportPad;
    }

    public void setOnMsgShapeEventListener(OnMsgShapeEventListener mOnMsgShapeEventListener) {
        this.mOnMsgShapeEventListener = mOnMsgShapeEventListener;
    }

    public interface OnMsgShapeListener {
        void onShapeClick();
    }

    public interface OnMsgShapeEventListener {
        void onShapeEvent(int eventType);
    }

    public boolean lastShapeIsLongShow() {
        return lastIsLongShow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent event) {
        // On logout, clearing lastMsgId lets the same message show again after the next login, and
        // the show and click flags return to their starting values.
        if (!event.isAlreadyLogin()) {
            lastMsgId = "";
            lastIsLongShow = false;
            isShapeClick = false;
        }
    }

}
