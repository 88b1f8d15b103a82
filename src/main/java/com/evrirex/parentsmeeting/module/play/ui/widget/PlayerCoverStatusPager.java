/*
 * Draws the status layer laid over a video player: a background, a spinning loading indicator,
 * error and no-network panels with a retry or continue button, a lock-screen hint, a timed bottom
 * tip and a slot for one follow view at the bottom right. The constructor inflates one layout, and
 * the player then drives what shows through the interface callbacks (open start, buffering, open
 * success or failure, network change, completion). Most of these first hide every panel through
 * setAllViewGone and then show only the ones their state needs. The flow flag, the landscape flag,
 * the showBack flag and whether the controller bar is shown are kept in fields, so later calls
 * depend on what earlier ones set. Bottom margins of the tip and the follow slot move between a
 * lower and a higher offset as the controller bar hides or shows, with separate values for
 * portrait and landscape.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.entity.NetConstant;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.config.AvformatOpenInputError;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

public class PlayerCoverStatusPager implements IPlayerCoverView, CtLiteracyClassDetailLifecycleObserver {
    public static final String TAG = "PlayerCoverStatusPager";
    /**
     * Per-instance logger tagged with TAG; the constructor turns off method logging on it before
     * the first message.
     */
    private Logger logger = LoggerFactory.getLogger(TAG);
    View mView;
    private Context mContext;
    private Group playerConstraints;
    private ErrorGroup errorConstraints;
    private ImageView ivBackground;
    private ImageView ivPlaying;
    private ImageView playStatus;
    private BasePlayVideoView basePlayVideoView;
    /**
     * Starts as GONE and is not read anywhere here; getErrorVisibility reads the error group's
     * live visibility instead.
     */
    private int errorVisibility = View.GONE;
    private Animation animation;

    private TextView tvPlayingDescription;
    private TextView tvErrorDescription;
    private TextView tvReplay;
    private TextView tvBottomTips;
    private TextView lockTips;
    private FrameLayout fl_ct_mediacontroller_tips;

    /**
     * Main-thread handler from the app; onDestroy removes the tip and lock-hint runnables through
     * it.
     */
    private Handler handler = AppMainHandler.getMainHandler();
    /**
     * Horizontal offset in pixels added to the bottom tip's left margin in landscape; set by
     * setLeftMargin and by onConfigurationChanged.
     */
    private int gap;
    private Runnable lockRun;
    private TextView tvErrorStatus;
    private RelativeLayout rlFlowErrBack;
    private TextView tvFlowErrDesc;
    /**
     * When true, the error panel shows the flow-style back area and its description instead of the
     * retry status button; see setFlow.
     */
    private boolean flow;
    private ImageView ivBack;
    /**
     * Set once a buffering start has shown the spinner; after that uiOpenStart also starts the
     * spinner when it shows the loading group.
     */
    private boolean startLoad = false;
    private Group replayGroup;
    /**
     * Bottom margins in pixels for portrait: index 0 is used while the controller bar is hidden,
     * index 1 while it is shown.
     */
    private int[] bottomPort;
    /**
     * Same pair for landscape, larger than the portrait values; both arrays are filled at the end
     * of inflateView.
     */
    private int[] bottomLand;
    /**
     * Landscape flag, first read from the current configuration in inflateView, then updated by
     * onConfigurationChanged.
     */
    private boolean isLand;
    /**
     * Last value passed to showBack; the error group's visibility callback falls back to it when
     * it does not force the back button on.
     */
    private boolean showBack;

    /**
     * Inflation runs inside a try block, so if it throws, the stack trace is printed and the
     * instance is still built with any unset view fields left null; several methods check views
     * for null for that case.
     */
    public PlayerCoverStatusPager(Context context, BasePlayVideoView basePlayVideoView) {
        mContext = context;
        this.basePlayVideoView = basePlayVideoView;
        logger.setLogMethod(false);
        logger.d(TAG);
        try {
            inflateView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the status layout without a parent, looks up every child view it needs, then wires
     * the back button and two callbacks on the error group. The local orientation read first is
     * not used; isLand is set from the configuration again as the last step, after the margin
     * pairs are computed.
     */
    public void inflateView() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        mView = View.inflate(mContext, R.layout.ct_mediacontroller_player_viewstub, null);
        ivPlaying = mView.findViewById(R.id.iv_ct_mediacontroller_player_playing);
        playStatus = mView.findViewById(R.id.iv_ct_mediacontroller_player_status);
        tvPlayingDescription = mView.findViewById(R.id.tv_ct_mediacontroller_player_playing_description);
        tvErrorDescription = mView.findViewById(R.id.tv_ct_mediacontroller_player_error_description);
        tvErrorStatus = mView.findViewById(R.id.tv_ct_mediacontroller_player_error_status);
        playerConstraints = mView.findViewById(R.id.constraints_ct_mediacontroller_player_playing);
        errorConstraints = mView.findViewById(R.id.constraints_ct_mediacontroller_player_error);
        ivBackground = mView.findViewById(R.id.iv_ct_mediacontroller_player_background);
        replayGroup = mView.findViewById(R.id.group_ct_mediacontroller_player_replay);
        tvReplay = mView.findViewById(R.id.tv_ct_mediacontroller_player_replay);
        tvBottomTips = mView.findViewById(R.id.tv_ct_mediacontroller_tips);
        fl_ct_mediacontroller_tips = mView.findViewById(R.id.fl_ct_mediacontroller_tips);
        lockTips = mView.findViewById(R.id.tv_ct_mediacontroller_player_lock_description);
        rlFlowErrBack = mView.findViewById(R.id.rl_iv_video_flow_err_back);
        tvFlowErrDesc = mView.findViewById(R.id.tv_iv_video_flow_err_desc);

        ivBack = mView.findViewById(R.id.iv_layout_video_resfresh_back);
        // The back button on the error panel stops playback on the player view and then reports
        // the click to the analytics helper.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePlayVideoView.stop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Callback handed to the error group that decides the status button's visibility from the
        // container: in flow mode it is always hidden; otherwise, while the error group is
        // visible, it shows only when its text is non-empty, so a button cleared to "" stays
        // hidden.
        errorConstraints.setGroupUpdatePreLayout(new GroupUpdatePreLayout() {
            @Override
            public void updatePreLayout(ConstraintLayout container) {
                if (flow) {
                    tvErrorStatus.setVisibility(View.GONE);
                } else if (errorConstraints.getVisibility() == View.VISIBLE) {
                    // Concatenating with "" turns the CharSequence into a String, so a null text
                    // compares as "null" and is treated as non-empty.
                    if ("".equals("" + tvErrorStatus.getText())) {
                        tvErrorStatus.setVisibility(View.GONE);
                    } else {
                        tvErrorStatus.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // When the error group becomes visible in landscape the back button is forced on; in every
        // other case it follows the showBack flag, so hiding the error in landscape falls back to
        // the caller's choice.
        errorConstraints.setGroupVisibility(new GroupVisibility() {

            @Override
            public void onVisibilityChanged(View changedView, int visibility) {
                logger.d("onVisibilityChanged:visibility=" + visibility + ",changedView=" + changedView);
                if (visibility == View.VISIBLE && isLand) {
                    ivBack.setVisibility(View.VISIBLE);
                } else {
                    ivBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Values are converted from dp to pixels once here; for example a controller show in
        // portrait moves the tip from dp2px(16) to dp2px(44).
        bottomPort = new int[]{XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(44)};
        bottomLand = new int[]{XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(74)};
        isLand = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Stores the gap and, only in landscape, sets the tip's left margin to gap plus 20dp; with gap
     * 100px and 20dp equal to 60px the margin becomes 160px. Layout params are reapplied only when
     * the value changes, so repeated calls with the same gap cause no extra layout.
     */
    @Override
    public void setLeftMargin(int gap) {
        this.gap = gap;
        if (isLand) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvBottomTips.getLayoutParams();
            int left = gap + XesDensityUtils.dp2px(20);
            if (left != layoutParams.leftMargin) {
                layoutParams.leftMargin = left;
                tvBottomTips.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Decides in onDestroy whether this instance lowers the shared count; it is not set to true
     * anywhere in this class.
     */
    private boolean setBack = false;

    /**
     * Static, so one background bitmap is shared by every instance in the process; onDestroy
     * recycles it once the count is zero.
     */
    private static Bitmap bitBackground;
    /**
     * Static counter shared by every instance, read by onDestroy and by its delayed recycle task.
     */
    private static int count = 0;

    /**
     * Hides only the error group when a new video starts; the loading group and background are
     * left as they are.
     */
    @Override
    public void onPlayNewVideo() {
        if (errorConstraints != null) {
            errorConstraints.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading group, error group, background, replay group, bottom tip and lock hint.
     * Each view is set only when it is not already GONE, and a null view is skipped. The flow back
     * area, play button and follow slot are left unchanged.
     */
    void setAllViewGone() {
        if (playerConstraints != null) {
            if (playerConstraints.getVisibility() != View.GONE) {
                playerConstraints.setVisibility(View.GONE);
            }
        }

        if (errorConstraints != null) {
            if (errorConstraints.getVisibility() != View.GONE) {
                errorConstraints.setVisibility(View.GONE);
            }
        }

        if (ivBackground != null) {
            if (ivBackground.getVisibility() != View.GONE) {
                ivBackground.setVisibility(View.GONE);
            }
        }

        if (replayGroup != null) {
            if (replayGroup.getVisibility() != View.GONE) {
                replayGroup.setVisibility(View.GONE);
            }
        }
        if (tvBottomTips != null) {
            if (tvBottomTips.getVisibility() != View.GONE) {
                tvBottomTips.setVisibility(View.GONE);
            }
        }
        if (lockTips != null) {
            if (lockTips.getVisibility() != View.GONE) {
                lockTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets every panel, then shows the background and the loading group. The loading text is set
     * and the spinner may start only when the loading group was not already visible, so calling
     * this twice in a row does not restart them.
     */
    @Override
    public void uiOpenStart() {
        logger.i(" uiOpenStart");
        setAllViewGone();
        if (ivBackground != null) {
            if (ivBackground.getVisibility() != View.VISIBLE) {
                ivBackground.setVisibility(View.VISIBLE);
            }
        }
        if (playerConstraints != null) {
            if (playerConstraints.getVisibility() != View.VISIBLE) {
                playerConstraints.setVisibility(View.VISIBLE);
                tvPlayingDescription.setText("加载中...");
                // The spinner starts here only after an earlier buffering start set startLoad, and
                // only when none is running, so one animation object is ever active at a time.
                if (startLoad && animation == null) {
                    startPlayAnimation();
                }
            }
        }
    }

    /**
     * Chooses a handler from the network state: the exact no-network value, the exact Wi-Fi value,
     * or a value whose mobile bit is set. In the mobile case only a state that has the no-Wi-Fi
     * bit and neither the start nor the middle bit reaches handleOnlyWifi; any other mobile state
     * changes nothing.
     */
    @Override
    public void netChange(int netState, final ClickListener clickListener) {
        if (netState == NetConstant.VIDEO_PLAYER_NET_NO_NET) {
            handleNoNet(clickListener);
        } else if (netState == NetConstant.VIDEO_PLAYER_NET_WIFI) {
            handleWifi(clickListener);
        } else if ((NetConstant.VIDEO_PLAYER_NET_MOBILE & netState) != 0) {
            // only the "Wi-Fi required" state on mobile network is handled here
            if ((NetConstant.VIDEO_PLAYER_NET_START & netState) == 0
                    && (NetConstant.VIDEO_PLAYER_NET_MIDDLE & netState) == 0
                    && (netState & NetConstant.VIDEO_PLAYER_NET_NOWIFI) != 0) {
                handleOnlyWifi(clickListener);
            }
        }

    }


    /**
     * Clears the status button's listener when the background is not showing, then sets the static
     * NetVideoView.hasShowNetWorkToastTip flag; once the flag is true, later calls return before
     * touching it.
     */
    private void handleStartUseMobile(ClickListener clickListener) {
        if (ivBackground.getVisibility() != View.VISIBLE) {
            tvErrorStatus.setOnClickListener(null);
        }
        if (NetVideoView.hasShowNetWorkToastTip) {
            return;
        }
        NetVideoView.hasShowNetWorkToastTip = true;
    }

    /**
     * Shows the background and error group over a cleared screen with the no-Wi-Fi message. With a
     * listener the status button reads the retry text, is visible and calls the listener; with
     * null it is cleared to "" and hidden, which the pre-layout callback then keeps hidden.
     */
    private void handleOnlyWifi(final ClickListener clickListener) {
        setAllViewGone();
        if (ivBackground != null) {
            if (ivBackground.getVisibility() != View.VISIBLE) {
                ivBackground.setVisibility(View.VISIBLE);
            }
        }

        if (errorConstraints != null) {
            if (errorConstraints.getVisibility() != View.VISIBLE) {
                errorConstraints.setVisibility(View.VISIBLE);
            }
        }
        // Runs before the listener branch below, so the button visibility set there wins over this
        // one.
        if (flow) {
            setFlow(true);
        } else if (!TextUtils.isEmpty(tvErrorStatus.getText())) {
            tvErrorStatus.setVisibility(View.VISIBLE);
        }
        if (clickListener != null) {
            tvErrorStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.click(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvErrorStatus.setText("重试");
            tvErrorStatus.setVisibility(View.VISIBLE);
        } else {
            tvErrorStatus.setOnClickListener(null);
            tvErrorStatus.setText("");
            tvErrorStatus.setVisibility(View.GONE);
        }
        setErrorText("当前没有可用的Wi-Fi,请检查网络");
    }

    /**
     * Writes the same message to both the normal error description and the flow-mode description,
     * so either layout shows the current error.
     */
    private void setErrorText(String errorText) {
        tvErrorDescription.setText(errorText);
        tvFlowErrDesc.setText(errorText);
    }

    /**
     * Does not change which panels show; it only restores the status button when an error with
     * text is already on screen, or reapplies flow mode. The new listener hides the error group
     * before calling the caller's listener, so retry clears the panel first.
     */
    private void handleWifi(final ClickListener clickListener) {
        if (flow) {
            setFlow(true);
        } else {
            if (errorConstraints.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tvErrorStatus.getText())) {
                tvErrorStatus.setVisibility(View.VISIBLE);
            }
        }
        tvErrorStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorConstraints.setVisibility(View.GONE);
                clickListener.click(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Tapping the play button hides it before handing the click to the listener, so the button
     * does not stay on screen while playback starts.
     */
    @Override
    public void setPlayListener(final ClickListener clickListener) {
        playStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playStatus.setVisibility(View.GONE);
                clickListener.click(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setPlayStatus(boolean start) {
        if (start) {
            playStatus.setVisibility(View.VISIBLE);
        } else {
            playStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the screen and shows the background and error panel with the continue-playing text
     * and the mobile-data warning. Its listener hides the error, calls the caller's listener, then
     * hides the play button; with a null listener the previous listener on the status button stays
     * in place.
     */
    protected void handleUseMobile(final ClickListener clickListener) {
        setAllViewGone();
        if (ivBackground != null) {
            if (ivBackground.getVisibility() != View.VISIBLE) {
                ivBackground.setVisibility(View.VISIBLE);
            }
        }

        if (errorConstraints != null) {
            if (errorConstraints.getVisibility() != View.VISIBLE) {
                errorConstraints.setVisibility(View.VISIBLE);
            }
        }
        tvErrorStatus.setText("继续播放");
        setErrorText("正在使用非WI-FI网络，播放将消耗流量");
        if (clickListener != null) {
            tvErrorStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorConstraints.setVisibility(View.GONE);
                    clickListener.click(v);
                    setPlayStatus(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Falls back to GONE when the error group was never found, so callers get a valid visibility
     * value without a null check.
     */
    @Override
    public int getErrorVisibility() {
        return errorConstraints != null ? errorConstraints.getVisibility() : View.GONE;
    }

    /**
     * Stores the flag for the error group's visibility callback and applies it to the back button
     * at once.
     */
    @Override
    public void showBack(boolean show) {
        logger.d("showBack:showBack=" + show);
        this.showBack = show;
        if (ivBack != null) {
            ivBack.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the no-network panel over a cleared screen. The status button always reads retry and
     * is shown unless flow mode hides it; tapping it hides the error panel before calling the
     * listener. A null listener leaves the earlier listener attached.
     */
    protected void handleNoNet(final ClickListener clickListener) {
        setAllViewGone();
        if (ivBackground != null) {
            if (ivBackground.getVisibility() != View.VISIBLE) {
                ivBackground.setVisibility(View.VISIBLE);
            }
        }
        if (errorConstraints != null) {
            if (errorConstraints.getVisibility() != View.VISIBLE) {
                errorConstraints.setVisibility(View.VISIBLE);
            }
        }

        if (flow) {
            setFlow(true);
        } else {
            tvErrorStatus.setVisibility(View.VISIBLE);
        }
        if (tvErrorDescription != null) {
            setErrorText("加载失败，请检查网络设置\n(10010)");
        }
        tvErrorStatus.setText("重试");
        if (clickListener != null) {
            tvErrorStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        errorConstraints.setVisibility(View.GONE);
                        clickListener.click(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Only logs when the background is not visible and, given a listener, makes the replay text
     * call it; it does not show the replay group itself.
     */
    @Override
    public void uiPlayComplete(final ClickListener clickListener) {
        if (ivBackground != null) {
            if (ivBackground.getVisibility() != View.VISIBLE) {
                logger.i("uiPlayComplete:VISIBLE");
            }
        }
        if (tvReplay != null && clickListener != null) {
            tvReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.click(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Unlike the network handlers this does not clear every view: it hides only the loading group,
     * then shows the background and error panel. The message depends on the device's current
     * network state, not on the error arguments. The retry tap calls setGoneError before the
     * listener, and the spinner is hidden and its animation cancelled and dropped so the next
     * buffering start builds a new one.
     */
    @Override
    public void uiOpenFailed(final MediaErrorInfo mediaErrorInfo, int extra, int errorNo, final ClickListener clickListener) {
        if (playerConstraints != null) {
            if (playerConstraints.getVisibility() != View.GONE) {
                playerConstraints.setVisibility(View.GONE);
            }
        }

        if (ivBackground != null) {
            if (ivBackground.getVisibility() != View.VISIBLE) {
                ivBackground.setVisibility(View.VISIBLE);
            }
        }
        if (errorConstraints != null) {
            if (errorConstraints.getVisibility() != View.VISIBLE) {
                errorConstraints.setVisibility(View.VISIBLE);
            }
        }
        if (flow) {
            setFlow(true);
        } else {
            tvErrorStatus.setVisibility(View.VISIBLE);
        }
        if (tvErrorDescription != null) {
            if (NetWorkHelper.getNetWorkState(mContext) == NetWorkHelper.NO_NETWORK) {
                setErrorText("网络未连接，请检查网络设置\n(10010)");
            } else {
                setErrorText("出了点错误，请重试");
            }
        }
        if (tvErrorStatus != null) {
            tvErrorStatus.setText("重试");
            if (clickListener != null) {
                tvErrorStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setGoneError();

                        if (clickListener != null) {
                            clickListener.click(v);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        ivPlaying.setVisibility(View.GONE);
        if (animation != null) {
            ivPlaying.setAnimation(null);
            animation.cancel();
            animation = null;
        }
        logger.e("视频加载失败");
    }

    /**
     * Builds an error message from the player's error codes. For code -100 the player-level code
     * is looked up in AvformatOpenInputError, and HTTP_NOT_FOUND gives the not-generated text
     * while other values embed that code. -102 embeds the error code, -103 and all other codes
     * give fixed texts, and a null info gives a text with errorNo appended.
     */
    private String getErrorTip(MediaErrorInfo mediaErrorInfo, int extra,
                               int errorNo) {
        String error;
        if (mediaErrorInfo != null) {
            switch (mediaErrorInfo.mErrorCode) {
                case -100:
                    AvformatOpenInputError loadError = AvformatOpenInputError.getError(mediaErrorInfo.mPlayerErrorCode);
                    if (loadError == AvformatOpenInputError.HTTP_NOT_FOUND) {
                        error = "视频未生成";
                    } else {
                        error = "视频播放失败[" + mediaErrorInfo.mPlayerErrorCode + " ],请重试";
                    }
                    break;
                case -102:
                    error = "视频播放失败[" + mediaErrorInfo.mErrorCode + "],请点击重试";
                    break;
                case -103:
                    error = "鉴权失败[-102],请点击重试";
                    break;
                default:
                    error = "视频播放失败[-102],请点击重试";
                    break;
            }
        } else {
            error = "错误码" + errorNo;
        }
        return error;
    }

    /**
     * Buffering start shows the loading group with an 8.5dp top and bottom padding on the spinner,
     * starts the spinner if none runs and sets startLoad; nothing happens if the group is already
     * visible. Buffering end hides the group and cancels the spinner only if the group was
     * showing. Any other status is ignored.
     */
    @Override
    public void uiBuffering(int status) {
        logger.d("uiBuffering:status=" + status + ",animation=" + animation);
        if (status == NetConstant.VIDEO_PLAYER_BUFFER_START) {
            if (playerConstraints != null) {
                if (playerConstraints.getVisibility() != View.VISIBLE) {
                    playerConstraints.setVisibility(View.VISIBLE);
                    int padding = XesDensityUtils.dp2px(8.5f);
                    ivPlaying.setPadding(0, padding, 0, padding);
                    if (animation == null) {
                        startPlayAnimation();
                    }
                    startLoad = true;
                }
            }

        } else if (status == NetConstant.VIDEO_PLAYER_BUFFER_END) {
            if (playerConstraints != null) {
                if (playerConstraints.getVisibility() != View.GONE) {
                    playerConstraints.setVisibility(View.GONE);
                    if (animation != null) {
                        ivPlaying.setAnimation(null);
                        animation.cancel();
                        animation = null;
                    }
                }
            }

        }
    }

    /**
     * Clears every panel and stops the spinner, clearing the view's animation before cancelling so
     * the image does not keep the old one.
     */
    @Override
    public void uiOpenSuccess() {
        setAllViewGone();
        logger.d("uiOpenSuccess:a=" + (animation == null) + ",back=" + (ivBackground != null ? ivBackground.getVisibility() : null));
        if (animation != null) {
            ivPlaying.setAnimation(null);
            animation.cancel();
            animation = null;
        }
    }

    /**
     * Builds an endless rotation about the spinner's centre: 0 to 360 degrees in 1000 ms, repeat
     * count -1 (infinite), restarting from 0 each turn. The caller must hold no other animation in
     * the field, since the old one would be replaced without being cancelled.
     */
    private void startPlayAnimation() {
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        ivPlaying.setVisibility(View.VISIBLE);
        ivPlaying.startAnimation(animation);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Only hides the panels; runnables, listeners and the shared bitmap are handled in onDestroy
     * instead.
     */
    @Override
    public void release() {
        setAllViewGone();
    }

    /**
     * Opening shows the locked text and, only when the hint was not already visible, posts a task
     * that hides it after 3000 ms; the runnable is created once and reused. Closing hides the hint
     * and removes the pending task, so a hint hidden early is not hidden again later.
     */
    @Override
    public void showLockTips(boolean isOpen) {
        if (lockTips != null) {
            if (isOpen) {
                lockTips.setText("已锁屏");
                if (lockTips.getVisibility() != View.VISIBLE) {
                    lockTips.setVisibility(View.VISIBLE);
                    if (lockRun == null) {
                        lockRun = new Runnable() {
                            @Override
                            public void run() {
                                if (lockTips != null && lockTips.getVisibility() != View.GONE) {
                                    lockTips.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    lockTips.postDelayed(lockRun, 3000);
                }
            } else {
                if (lockTips.getVisibility() != View.GONE) {
                    lockTips.setVisibility(View.GONE);
                    if (lockRun != null) {
                        lockTips.removeCallbacks(lockRun);
                    }
                }
            }
        }
    }

    /**
     * Hides the error group if it is showing; the retry tap in uiOpenFailed calls this before
     * running the retry.
     */
    @Override
    public void setGoneError() {
        if (errorConstraints != null) {
            if (errorConstraints.getVisibility() != View.GONE) {
                errorConstraints.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVerticalVideo() {
    }

    /**
     * True between onControllerShow and onControllerhide; setTips uses it to pick the raised
     * offset, and the show animation of the follow slot stops moving while it is false.
     */
    private boolean controllerShow = false;

    /**
     * Takes the new width as the gap and stores the orientation. The tip's bottom margin resets to
     * the hidden-controller value only while the tip is not visible, so a visible tip keeps its
     * position. The left margin becomes width plus 20dp in landscape and 20dp alone in portrait.
     */
    @Override
    public void onConfigurationChanged(boolean land, int width) {
        this.gap = width;
        this.isLand = land;
        if (tvBottomTips.getVisibility() != View.VISIBLE) {
            int bottom = land ? bottomLand[0] : bottomPort[0];
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvBottomTips.getLayoutParams();
            if (layoutParams.bottomMargin != bottom) {
                layoutParams.bottomMargin = bottom;
                tvBottomTips.setLayoutParams(layoutParams);
            }
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvBottomTips.getLayoutParams();
        int left = land ? gap + XesDensityUtils.dp2px(20) : XesDensityUtils.dp2px(20);
        if (left != layoutParams.leftMargin) {
            layoutParams.leftMargin = left;
            tvBottomTips.setLayoutParams(layoutParams);
        }
    }

    /**
     * Moves the tip and follow slot from the raised offset to the lower one for the given
     * orientation, e.g. in landscape from dp2px(74) to dp2px(28) over 300 ms. The tip animates
     * only when visible.
     */
    @Override
    public void onControllerhide(boolean land) {
        controllerShow = false;
        int from, to;
        if (land) {
            from = bottomLand[1];
            to = bottomLand[0];
        } else {
            from = bottomPort[1];
            to = bottomPort[0];
        }
        if (tvBottomTips.getVisibility() == View.VISIBLE) {
            ValueAnimator value = ValueAnimator.ofInt(from, to);
            value.setDuration(300);
            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int bottomMargin = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvBottomTips.getLayoutParams();
                    if (layoutParams.bottomMargin != bottomMargin) {
                        layoutParams.bottomMargin = bottomMargin;
                        tvBottomTips.setLayoutParams(layoutParams);
                    }
                }
            });
            value.start();
        }
        {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_ct_mediacontroller_tips.getLayoutParams();
            if (layoutParams.bottomMargin != to) {
                layoutParams.bottomMargin = to;
                fl_ct_mediacontroller_tips.setLayoutParams(layoutParams);
            }
        }
        // The slot animates only when it is visible and holds a child; each frame reapplies params
        // only when the margin changes.
        if (fl_ct_mediacontroller_tips.getVisibility() == View.VISIBLE) {
            if (fl_ct_mediacontroller_tips.getChildCount() > 0) {
                ValueAnimator value = ValueAnimator.ofInt(from, to);
                value.setDuration(300);
                value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int bottomMargin = (int) animation.getAnimatedValue();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_ct_mediacontroller_tips.getLayoutParams();
                        if (layoutParams.bottomMargin != bottomMargin) {
                            layoutParams.bottomMargin = bottomMargin;
                            fl_ct_mediacontroller_tips.setLayoutParams(layoutParams);
                        }
                    }
                });
                value.start();
            }

        }
    }

    /**
     * Mirror of onControllerhide: moves the tip and follow slot from the lower offset up to the
     * raised one, e.g. in portrait from dp2px(16) to dp2px(44) in 300 ms, after marking the
     * controller as shown.
     */
    @Override
    public void onControllerShow(boolean land) {
        controllerShow = true;
        int from, to;
        if (land) {
            from = bottomLand[0];
            to = bottomLand[1];
        } else {
            from = bottomPort[0];
            to = bottomPort[1];
        }
        if (tvBottomTips.getVisibility() == View.VISIBLE) {
            ValueAnimator value = ValueAnimator.ofInt(from, to);
            value.setDuration(300);
            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int bottomMargin = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvBottomTips.getLayoutParams();
                    if (layoutParams.bottomMargin != bottomMargin) {
                        layoutParams.bottomMargin = bottomMargin;
                        tvBottomTips.setLayoutParams(layoutParams);
                    }
                }
            });
            value.start();
        }
        {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_ct_mediacontroller_tips.getLayoutParams();
            if (layoutParams.bottomMargin != to) {
                layoutParams.bottomMargin = to;
                fl_ct_mediacontroller_tips.setLayoutParams(layoutParams);
            }
        }
        if (fl_ct_mediacontroller_tips.getVisibility() == View.VISIBLE) {
            if (fl_ct_mediacontroller_tips.getChildCount() > 0) {
                ValueAnimator value = ValueAnimator.ofInt(from, to);
                value.setDuration(300);
                value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int bottomMargin = (int) animation.getAnimatedValue();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_ct_mediacontroller_tips.getLayoutParams();
                        if (layoutParams.bottomMargin != bottomMargin) {
                            // If the controller hides while this animation runs, controllerShow is
                            // false and the margin is left as is, so this animation no longer
                            // pulls the slot back up.
                            layoutParams.bottomMargin = controllerShow ? bottomMargin : layoutParams.bottomMargin;
                            fl_ct_mediacontroller_tips.setLayoutParams(layoutParams);
                        }
                    }
                });
                value.start();
            }

        }
    }

    /**
     * Adds the view only when the slot is empty, so at most one follow view is held and a second
     * add is ignored until it is removed.
     */
    @Override
    public void addRightBottomFollow(View followView) {
        if (fl_ct_mediacontroller_tips.getChildCount() < 1) {
            fl_ct_mediacontroller_tips.addView(followView);
        }
    }

    @Override
    public boolean isRightBottomFollowShow() {
        return fl_ct_mediacontroller_tips != null && fl_ct_mediacontroller_tips.getChildCount() > 0;
    }

    /**
     * A null argument empties the slot; otherwise the given view is removed only when the slot has
     * children.
     */
    @Override
    public void removeRightBottomFollow(View followView) {
        if (followView == null) {
            fl_ct_mediacontroller_tips.removeAllViews();
        } else if (fl_ct_mediacontroller_tips.getChildCount() > 0) {
            fl_ct_mediacontroller_tips.removeView(followView);
        }
    }

    /**
     * Mode 1 hides the tip at once by running the hide task and removing its pending post; before
     * any tip was shown the task is null and nothing happens. Any other mode shows the text,
     * lifting the tip to the raised offset while the controller is shown. The pending hide is
     * removed and posted again each time, so each new tip is visible for a full 5000 ms.
     */
    @Override
    public void setTips(int mode, String tips) {
        if (tvBottomTips != null) {
            if (mode == 1) {
                if (tipsRunnable != null) {
                    tipsRunnable.run();
                    tvBottomTips.removeCallbacks(tipsRunnable);
                }
            } else {
                if (controllerShow) {
                    int bottom = isLand ? bottomLand[1] : bottomPort[1];
                    logger.d("setTips:bottom=" + bottom);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvBottomTips.getLayoutParams();
                    if (layoutParams.bottomMargin != bottom) {
                        layoutParams.bottomMargin = bottom;
                        tvBottomTips.setLayoutParams(layoutParams);
                    }
                } else {
                    logger.d("setTips:controllerShow=false");
                }
                tvBottomTips.setVisibility(View.VISIBLE);
                tvBottomTips.setText(tips);
                if (tipsRunnable == null) {
                    tipsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (tvBottomTips != null) {
                                tvBottomTips.setVisibility(View.GONE);
                            }

                        }
                    };
                }
                tvBottomTips.removeCallbacks(tipsRunnable);
                tvBottomTips.postDelayed(tipsRunnable, 5000);
            }
        }
    }

    /**
     * Created on the first shown tip and reused; it hides the bottom tip when it runs.
     */
    private Runnable tipsRunnable;

    /**
     * Removes the tip and lock tasks through the main handler and clears the background drawable.
     * When the shared count is zero and a shared bitmap exists, recycling is posted 100 ms later
     * and rechecks both the count and the bitmap at that time before recycling and clearing the
     * static field.
     */
    @Override
    public void onDestroy() {
        logger.d("onDestroy:count=" + count);
        if (handler != null) {
            handler.removeCallbacks(tipsRunnable);
        }
        if (handler != null) {
            if (lockRun != null) {
                handler.removeCallbacks(lockRun);
            }
        }
        if (ivBackground != null) {
            ivBackground.setBackground(null);
            if (setBack) {
                count--;
            }
            if (count == 0) {
                if (PlayerCoverStatusPager.bitBackground != null) {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logger.d("onDestroy:recycle:count=" + count);
                            if (count == 0 && PlayerCoverStatusPager.bitBackground != null) {
                                PlayerCoverStatusPager.bitBackground.recycle();
                                PlayerCoverStatusPager.bitBackground = null;
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Stores the flag and applies it at once: flow mode hides the status button and shows the flow
     * back area only while the error group is visible; leaving flow mode hides that area and shows
     * the status button again if an error is on screen.
     */
    @Override
    public void setFlow(boolean flow) {
        this.flow = flow;
        if (flow) {
            if (tvErrorStatus != null) {
                tvErrorStatus.setVisibility(View.GONE);
            }
            if (rlFlowErrBack != null) {
                if (getErrorVisibility() == View.VISIBLE) {
                    rlFlowErrBack.setVisibility(View.VISIBLE);
                } else {
                    rlFlowErrBack.setVisibility(View.GONE);
                }
            }
        } else {
            if (tvErrorStatus != null && getErrorVisibility() == View.VISIBLE) {
                tvErrorStatus.setVisibility(View.VISIBLE);
            }
            if (rlFlowErrBack != null) {
                rlFlowErrBack.setVisibility(View.GONE);
            }
        }

    }
}
