/*
 * Shows a small draggable floating window around a video, sized for landscape or portrait, with a
 * progress bar and one status panel for loading, failure and end messages. The caller creates it,
 * passes the window's layout params through setParams, and adds the player view with addViewFL.
 * Drags move the window through the WindowManager, a short tap reports onClick, and the close icon
 * reports onClose to the OnWinClick listener. Playback callbacks (onOpenStart, onOpenSuccess,
 * onOpenFailed, onPlaying, onPlaybackComplete) switch the status panel and progress bar.
 */
package com.evrirex.common.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;

public class FloatLayout extends FrameLayout {
    private View view;
    private RelativeLayout common_rl_video_add;
    private RelativeLayout rl_float_window_err;
    private Logger logger = LoggerFactory.getLogger("FloatLayout");
    private TextView tv_float_window_err;
    private ImageView ivShadow;
    private View root;
    private ProgressBar common_sbar_video_mediacontroller_controls_seekbar;
    private boolean isPlay;
    private boolean showprog;
    private Context mContext;
    /**
     * Only the four-argument constructor stores this; in the AttributeSet constructor the
     * parameter of the same name shadows it.
     */
    boolean isLand;

    public FloatLayout(Context context, AttributeSet attrs, boolean isLand) {
        super(context, attrs);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // With a non-null root the inflated layout is attached to this FrameLayout and inflate
        // returns the root, so view is this layout itself.
        view = LayoutInflater.from(context).inflate(R.layout.float_littlemonk_layout, this);
        common_rl_video_add = (RelativeLayout) view.findViewById(R.id.common_rl_video_add);
        rl_float_window_err = view.findViewById(R.id.rl_float_window_err);
        tv_float_window_err = view.findViewById(R.id.tv_float_window_err);
        root = view.findViewById(R.id.common_float_relative_root);
        ivShadow = view.findViewById(R.id.iv_float_window_shadow);
        common_sbar_video_mediacontroller_controls_seekbar = view.findViewById(R.id.common_sbar_video_mediacontroller_controls_seekbar);
        view.findViewById(R.id.iv_float_window_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onWinClick != null) {
                    onWinClick.onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        int rootH = 0, rootW = 0;
        // Landscape uses a fixed 480 px by 270 px frame plus 8 dp; portrait takes a quarter of
        // each screen side, e.g. a 1080x1920 screen gives 270 px wide and 480 px plus 8 dp tall.
        if (isLand) {
            //横屏使用原始比例
            rootH = XesDensityUtils.dp2px(8) + 270;
            rootW = 480;
        } else {
            //竖屏按屏幕宽高的四分之一
            int width = XesScreenUtils.getScreenWidth();
            int height = XesScreenUtils.getScreenHeight();
            rootW = width / 4;
            rootH = (height / 4 + XesDensityUtils.dp2px(8));
            rl_float_window_err.setBackgroundResource(R.drawable.common_vertical_player_play_bg);
            ivShadow.setBackground(context.getDrawable(R.drawable.common_vertical_flat_shadow));
        }
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = rootH;
        layoutParams.width = rootW;
        root.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams errLayoutParams = rl_float_window_err.getLayoutParams();
        // The status panel covers the root minus the extra 8 dp, so it matches the 270 px or
        // quarter-height video area.
        errLayoutParams.height = rootH - XesDensityUtils.dp2px(8);
        errLayoutParams.width = rootW;
        rl_float_window_err.setLayoutParams(errLayoutParams);

        ViewGroup.LayoutParams layoutParams2 = ivShadow.getLayoutParams();
        layoutParams2.width = rootW;
        ivShadow.setLayoutParams(layoutParams2);
    }

    public FloatLayout(Context context, boolean isPlay, boolean showprog) {
        // Without an orientation flag the window is built in landscape size.
        this(context, isPlay, showprog, true);
    }

    public FloatLayout(Context context, boolean isPlay, boolean showprog, boolean isLand) {
        this(context, null, isLand);
        this.mContext = context;
        this.isPlay = isPlay;
        this.showprog = showprog;
        this.isLand = isLand;
        logger.setLogMethod(false);

        //如果不是在播放，就显示加载中的浮窗。
        if (!isPlay) {
            // When playback has not started yet, the loading text is shown at once.
            onOpenStart();
        }
        if (!showprog) {//不显示进度条
            common_sbar_video_mediacontroller_controls_seekbar.setVisibility(GONE);
        } else {//显示进度条
            common_sbar_video_mediacontroller_controls_seekbar.setVisibility(VISIBLE);
        }
        int screenWidth = XesScreenUtils.getScreenWidth();
        int screenHeight = XesScreenUtils.getScreenHeight();
        logger.d("FloatLayout:w=" + screenWidth + ",h=" + screenHeight);
        // A window created while the screen is wider than tall waits until the screen turns
        // portrait, then moves itself to the bottom-right corner.
        if (screenWidth > screenHeight) {
            //屏幕转为竖屏后，重新把浮窗放到右下角
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int screenWidth = XesScreenUtils.getScreenWidth();
                    int screenHeight = XesScreenUtils.getScreenHeight();
                    logger.d("addOnPreDrawListener:w=" + screenWidth + ",h=" + screenHeight);
                    // Still landscape: the frame is drawn and the listener keeps waiting.
                    if (screenWidth > screenHeight) {
                    } else {
                        // Removed before repositioning so the move happens only on the first
                        // portrait frame.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        if (mWmParams != null) {
                            int rootH = XesDensityUtils.dp2px(8) + 270;
                            // The 480 px landscape width plus an 8 dp margin sits left of the
                            // right edge, e.g. width 1080 at density 3 gives x = 1080 - 480 - 24 =
                            // 576; y keeps a 56 dp bottom margin.
                            mWmParams.x = (int) (screenWidth - 480 - 8 * XesScreenUtils.getScreenDensity());
                            mWmParams.y = (int) (screenHeight - rootH - 56 * XesScreenUtils.getScreenDensity());
                            mWindowManager.updateViewLayout(FloatLayout.this, mWmParams);
                        }
                        // Returning false cancels this draw pass, so the next frame is drawn at
                        // the new position.
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    public void setOnWinClick(OnWinClick onWinClick) {
        this.onWinClick = onWinClick;
        // onShow fires on every attach of the view, including re-attaches after it was removed
        // from the window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onWinClick.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    private long startTime, endTime;
    private float mTouchStartX;
    private float mTouchStartY;
    private boolean isclick;
    private OnWinClick onWinClick;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, so they stay valid while the window itself moves under
        // the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                startTime = System.currentTimeMillis();
                isclick = false;
                // Offset of the finger from the window's top-left corner, kept for the whole
                // gesture.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts only once the finger is more than 3 px from the down point; the
                // window's corner then goes to the raw position minus that offset, e.g. raw (500,
                // 800) with offset (40, 30) puts it at (460, 770).
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3
                        || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(FloatLayout.this, mWmParams); // 刷新显示
                    // The drag is handled here, so the tap check below is skipped for this event.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // A press held 100 ms or less counts as a tap. isclick is cleared on DOWN and
                // set here on UP.
                if ((endTime - startTime) > 0.1 * 1000L) {
                    isclick = false;
                } else {
                    //点击事件
                    isclick = true;

                }
        }
        //点击触发事件
        if (isclick) {
            // isclick is cleared on every DOWN and set only on a quick UP, so onClick fires at
            // most once per gesture.
            if (onWinClick != null) {
                onWinClick.onClick();   //小和尚事件触发
            }
        }

        // Consuming the event keeps MOVE and UP events coming to this view.
        return true;
    }

    // viewWindow和WindowManager
    private final WindowManager mWindowManager;
    /**
     * Must be set through setParams before the first drag, since ACTION_MOVE updates it without a
     * null check.
     */
    private WindowManager.LayoutParams mWmParams;

    public void setParams(WindowManager.LayoutParams wmParams) {
        mWmParams = wmParams;
    }

    public void addViewFL(View view, ViewGroup.LayoutParams params) {
        // Index 0 places the added view beneath the children already in that container.
        common_rl_video_add.addView(view, 0, params);
    }

    public void onOpenStart() {
        tv_float_window_err.setText("加载中");
        rl_float_window_err.setVisibility(VISIBLE);
    }

    public void onOpenSuccess() {
        rl_float_window_err.setVisibility(GONE);
    }

    public void onOpenFailed() {
        // A network state of 0 gives the network message, any other value the load-failure one;
        // portrait variants break onto two lines for the narrower window.
        if (NetWorkHelper.getNetWorkState(mContext) == 0) {
            if (isLand) {
                tv_float_window_err.setText("网络异常，请重试");
            } else {
                tv_float_window_err.setText("网络异常\n请重试");
            }
        } else {
            if (isLand) {
                tv_float_window_err.setText("加载失败，请重试");
            } else {
                tv_float_window_err.setText("加载失败\n请重试");
            }
        }
        rl_float_window_err.setVisibility(VISIBLE);
    }


    public void onPlaybackComplete() {
        common_sbar_video_mediacontroller_controls_seekbar.setVisibility(GONE);
        tv_float_window_err.setText("已结束");
        rl_float_window_err.setVisibility(VISIBLE);
        // The panel's background is cleared, so it stays cleared if the panel is shown again
        // later.
        rl_float_window_err.setBackground(null);
    }

    public void onPlaying(long currentPosition, long duration) {
        if (showprog) {
            // Progress is a percentage of the duration, e.g. 30000 of 120000 gives 25; duration
            // must be nonzero.
            int progress = (int) (currentPosition * 100 / duration);
            logger.d("onPlaying:progress=" + progress);
            common_sbar_video_mediacontroller_controls_seekbar.setProgress(progress);
        }
    }
}
