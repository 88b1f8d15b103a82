/*
 * Shows a like icon with a count and toggles the like on click. setOnHeartClick enables the view,
 * sets the starting state through setHeartStatus and installs a click listener; a click sends
 * giveFlower or cancelFlower to the OnHeartClick and disables the view until the callback returns.
 * On success clickStar flips isFlower, adjusts the count locally, plays the Lottie heart and
 * notifies changedListener; on failure the state is left unchanged and the failure message is
 * toasted. A count of zero is shown as defaultText, and subclasses adjust behaviour through
 * setSuperEnabled, setSuperSelected and getClickStarHeartNumTvColor.
 */
package com.evrirex.common.widget.personheart;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.entity.LikeEntity;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.base.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * @description 观看视频的点赞
 */
public class VideoCollectLayout extends RelativeLayout {

    /**
     * Shown in place of a zero count; setDefaultText and clickStar compare the label against it to
     * tell the zero state from a real count.
     */
    private String defaultText = "";
    /**
     * 显示点赞数量
     */
    protected TextView personHeartNumTv;
    /**
     * 点赞图标
     */
    protected ImageView personHeartIv;
    /**
     * 点赞动画
     */
    protected LottieAnimationView personHeartLv;
    /**
     * Set by setHeartStatus and flipped by clickStar only after the server call succeeds.
     */
    protected boolean isFlower;
    protected OnHeartClick onHeartClick;
    /**
     * Records the text most recently written by setDefaultText, setHeartStatus, clickStar and the
     * default branch of setLikeTextView.
     */
    protected String nowShowText = "";
    OnCollectStatusChangedListener changedListener;

    OnUnLoginCollectStatusChangedListener unLoginChangeListener;


    public VideoCollectLayout(Context context) {
        super(context);
        init(null);
    }

    public VideoCollectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VideoCollectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public VideoCollectLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    protected int getLayoutRes() {
        return R.layout.item_heart_collect;
    }

    /**
     * The view starts disabled until setOnHeartClick receives a non-null entity. Both size
     * attributes default to -1, and only positive values override the inflated layout.
     */
    protected void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_heart_collect, this);
        personHeartIv = findViewById(R.id.person_heart_iv);
        personHeartLv = findViewById(R.id.person_heart_lv);
        personHeartIv.setEnabled(false);
        setSuperEnabled(false);
        personHeartNumTv = findViewById(R.id.person_heart_num);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VideoCollectLayout);
        if (typedArray != null) {
            int likeSize = (int) typedArray.getDimension(R.styleable.VideoCollectLayout_likeSize, -1);
            int likeTextSize = (int) typedArray.getDimension(R.styleable.VideoCollectLayout_likeTextSize, -1);
            // Safe to recycle here because both dimensions were already copied into locals.
            typedArray.recycle();
            if (likeTextSize > 0) {
                personHeartNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, likeTextSize);
            }
            if (likeSize > 0) {
                // The static icon and the Lottie view get the same size so the animation covers
                // exactly the icon's area.
                personHeartIv.getLayoutParams().height = likeSize;
                personHeartIv.getLayoutParams().width = likeSize;
                personHeartLv.getLayoutParams().height = likeSize;
                personHeartLv.getLayoutParams().width = likeSize;
            }
        }
    }

    public void setDefaultText(String text) {
        // The label is replaced only while it still shows the old default, so a real count on
        // screen is never overwritten; the default is stored either way for later zero counts.
        if (personHeartNumTv != null && TextUtils.equals(personHeartNumTv.getText().toString(), defaultText)) {
            personHeartNumTv.setText(nowShowText = text);
        }
        defaultText = text;
    }

    public TextView getCollectTextView() {
        return personHeartNumTv;
    }

    public void setLikeIcon(int res) {
        personHeartIv.setBackgroundResource(res);
    }

    public void setOnHeartClick(LikeEntity entity, OnHeartClick onHeartClick) {
        this.onHeartClick = onHeartClick;
        // A null entity leaves the view disabled and skips the state update and listener setup.
        if (entity == null) {
            setEnabled(false);
            personHeartIv.setEnabled(false);
            setSuperEnabled(false);
        } else {
            setEnabled(true);
            personHeartIv.setEnabled(true);
            setSuperEnabled(true);
            // Only isLiked equal to 1 counts as liked; any other value is treated as not liked.
            setHeartStatus(entity.getLikeNum(), entity.getIsLiked() == 1);
            setOnClickListener(new LoginClickListener() {
                @Override
                public void onLoginClick(View v) {
                    // The current isFlower picks the request: liked sends cancelFlower, not liked
                    // sends giveFlower.
                    if (isFlower) {
                        cancelFlower();
                    } else {
                        giveFlower();
                    }
                }

                @Override
                public void onUnLoginReceive(View v) {
                    if (unLoginChangeListener != null) {
                        // Passes true and changes neither state nor count.
                        unLoginChangeListener.onStatusChangedWhenUnlogin(true);
                    }
                }
            });
        }
    }

    /**
     * 取消点赞
     */
    private void cancelFlower() {
        if (onHeartClick != null) {
            // Disabling blocks a second tap while the request is pending; both callbacks re-enable
            // the view.
            setEnabled(false);
            onHeartClick.cancelFlower(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    setEnabled(true);
                    // The like state and count change only here, after success; a failure leaves
                    // them as they were.
                    clickStar();
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    XesToastUtils.showToast(failMsg);
                    setEnabled(true);
                }
            });
        }
    }

    /**
     * 点赞
     */
    private void giveFlower() {
        if (onHeartClick != null) {
            setEnabled(false);
            onHeartClick.giveFlower(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    setEnabled(true);
                    clickStar();
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    XesToastUtils.showToast(failMsg);
                    setEnabled(true);
                }
            });
        }
    }

    private void clickStar() {
        isFlower = !isFlower;
        int nowNum = 0;
        String nowTxt = personHeartNumTv.getText().toString();
        // The count is adjusted only when the label is the default text or all digits; any other
        // label is kept as is, although the liked state, colour and animation still change.
        if (TextUtils.equals(defaultText, nowTxt) || isNumeric(nowTxt)) {
            try {
                // When the label is a non-numeric default text, parsing fails and nowNum stays 0,
                // so liking shows 1. Likewise "12" becomes 13 on like, and unliking "1" gives 0,
                // which is shown as defaultText.
                nowNum = Integer.parseInt(personHeartNumTv.getText().toString());
            } catch (Exception e) {
            }
            if (isFlower) {
                nowNum += 1;
            } else {
                nowNum -= 1;
            }
            if (nowNum < 0) {
                nowNum = 0;
            }
            // A liked item never shows zero; a liked item whose count comes out at 0 shows 1.
            if (isFlower && (nowNum == 0)) {
                nowNum = 1;
            }
            personHeartNumTv.setText(nowShowText = (TextUtils.equals("0", String.valueOf(nowNum)) ? defaultText : String.valueOf(nowNum)));
        }

        if (isFlower) {
            setHeartAnimation(personHeartLv);
        }
        personHeartIv.setSelected(isFlower);
        setSuperSelected(isFlower);
        personHeartNumTv.setTextColor(getClickStarHeartNumTvColor(isFlower));
        if (changedListener != null) {
            String nowNumberTxt = personHeartNumTv.getText().toString();
            // The listener receives "0" instead of the default text, otherwise the displayed count
            // text.
            if (TextUtils.equals(defaultText, nowNumberTxt)) {
                nowNumberTxt = "0";
            }
            changedListener.onStatusChanged(isFlower, nowNumberTxt);
        }
    }


    /**
     * 根据传入的点赞的数字和基本设置点赞的状态
     *
     * @param text
     * @param isFlower
     */
    public void setHeartStatus(String text, boolean isFlower) {
        // Sets state and label without animating or notifying changedListener. Digit strings are
        // clamped as in clickStar and zero becomes defaultText; any other text, such as an already
        // formatted count, is shown verbatim.
        this.isFlower = isFlower;
        if (isNumeric(text)) {
            int num = Integer.parseInt(text);
            if (num < 0) {
                num = 0;
            }
            if (isFlower && (num == 0)) {
                num = 1;
            }
            personHeartNumTv.setText(nowShowText = (TextUtils.equals("0", String.valueOf(num)) ? defaultText : String.valueOf(num)));
        } else {
            personHeartNumTv.setText(nowShowText = text);
        }
        personHeartIv.setSelected(isFlower);
        setSuperSelected(isFlower);
        personHeartNumTv.setTextColor(getClickStarHeartNumTvColor(isFlower));
    }

    /**
     * True only for non-empty strings made entirely of the digits 0 to 9, so "-3", "1.5" and ""
     * all return false.
     */
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns one opaque ARGB colour for the liked state and another for not liked; subclasses may
     * override.
     */
    protected int getClickStarHeartNumTvColor(boolean isFlower) {
        if (isFlower) {
            return 0xFFEB002A;
        } else {
            return 0xFF5B6169;
        }
    }

    /**
     * 增加点赞状态监听的方法
     *
     * @param changedListener
     */
    public void setCollectStatusChangedListener(OnCollectStatusChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setUnloginCollectStatusChangedListener(OnUnLoginCollectStatusChangedListener listener) {
        this.unLoginChangeListener = listener;
    }

    /**
     * Empty hook for subclasses; it receives the enabled flag, not the like state.
     */
    protected void setSuperEnabled(boolean isFlower) {

    }

    protected void setSuperSelected(boolean isFlower) {

    }

    /**
     * 设置点赞的动画
     *
     * @param lottieView
     */
    private void setHeartAnimation(LottieAnimationView lottieView) {
        lottieView.setVisibility(VISIBLE);
        // Earlier listeners are removed before adding myAnimatorListener, so repeated likes do not
        // stack listeners.
        lottieView.clearAnimation();
        lottieView.removeAllAnimatorListeners();
        lottieView.setAnimation("heart/data.json");
        // Playback starts at 30% progress and runs once to the end.
        lottieView.setMinProgress(0.3f);
        lottieView.setRepeatCount(0);
        lottieView.playAnimation();
        lottieView.addAnimatorListener(myAnimatorListener);
    }

    /**
     * While the heart animation plays the static icon is hidden, and it is shown again with the
     * Lottie view hidden when the animation ends.
     */
    Animator.AnimatorListener myAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            personHeartIv.setVisibility(INVISIBLE);
            personHeartLv.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            personHeartIv.setVisibility(VISIBLE);
            personHeartLv.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * 设置不同的数据显示，最大显示99999999；
     *
     * @return
     */
    private static String setPraiseFormat(int num) {
        // Counts above 10000 are shown in units of 万, truncated to one decimal: 123456 gives
        // "12.3万", while exactly 10000 stays "10000". Counts above 99999999 are capped and get
        // "+", so 150000000 gives "9999.9万+".
        String t = num + "";
        if (num > 10000) {
            boolean isAdd = false;
            if (num > 99999999) {
                isAdd = true;
                num = 99999999;
            }
            double a = num / 10000.0;
            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.DOWN);
            t = df.format(a) + "万";
            if (isAdd) {
                t += "+";
            }
        }
        return t;
    }


    /**
     * 给点赞控件设置数据
     *
     * @param num
     */
    private void setLikeTextView(String num) {
        // "0" or any non-digit text shows defaultText; otherwise the number is clamped as in
        // setHeartStatus.
        if (TextUtils.equals("0", num) || !isNumeric(num)) {
            personHeartNumTv.setText(nowShowText = defaultText);
            return;
        }
        int nowNum = Integer.parseInt(num);
        if (nowNum < 0) {
            nowNum = 0;
        }
        if (isFlower && (nowNum == 0)) {
            nowNum = 1;
        }
        personHeartNumTv.setText(String.valueOf(nowNum));
    }

    public void setHeartVisiable(int visibility) {
        personHeartIv.setVisibility(visibility);
    }

    /**
     * 设置点赞和技术面板的回调
     */
    public interface OnCollectStatusChangedListener {
        /**
         * flowers is the count text, "0" when the default text is showing.
         */
        void onStatusChanged(boolean isFlower, String flowers);
    }

    /**
     * 未登录点赞状态回调
     */
    public interface OnUnLoginCollectStatusChangedListener {
        void onStatusChangedWhenUnlogin(boolean canFlower);
    }

}
