/*
 * Adds network awareness to the video view: it listens for NetWorkChangeEvent through AppBll and
 * checks the connection before playing, so playback waits or pauses behind a cover notice instead
 * of starting on a missing or metered network. Both playNewVideo overloads hand the URI to the
 * parent only when a connection exists; otherwise they keep it in mUri and show a retry cover.
 * onEvent and checkCanPlayDirect share the same decision for mobile data: either the Wi-Fi-only
 * setting blocks playback, or a one-time confirm prompt pauses it, or a passive notice is shown.
 * The static tip flags carry that one-time state across every instance.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.NetWorkChangeEvent;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.module.play.entity.NetConstant;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 增加对 网络变化的监听.
 */

public abstract class NetVideoView extends UIHandlerVideoView {
    /**
     * 网络类型：0 没有网络，1 wifi，2 手机网络
     */

    public static boolean hasShowNetWorkTip;
    /**
     * Both flags are static, so every instance shares them: once the mobile-data prompt has been
     * shown by any player, later players show only the passive notice; switching to Wi-Fi resets
     * only the toast flag.
     */
    public static boolean hasShowNetWorkToastTip;
    /**
     * Starts at -1 so the first event is never dropped by the "unchanged" check in onEvent.
     */
    int netWorkType = -1;
    /**
     * Keeps the no-Wi-Fi dialog from reappearing: handOnlyUseInWifi sets it true, and only the
     * dialog's verify button clears it.
     */
    private boolean showWifi = false;

    public NetVideoView(Context context) {
        super(context);
        // Registration lets onEvent receive network changes; onDestroy unregisters, so each view
        // must be destroyed to stop receiving events.
        AppBll.getInstance().registerAppEvent(this);

    }

    public NetVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppBll.getInstance().registerAppEvent(this);

    }

    @Override
    public void playNewVideo(Uri uri, final String type, final HashMap<String, String> params) {
        // Passing true sets the cover's play status to false before loading starts.
        updatePlayStatus(true);
        setPlayListener();
        // With no network the URI is kept and the controller detached instead of loading; storing
        // mUri also means later network events are no longer ignored by onEvent. The cover's click
        // reattaches the controller and calls playOldVideo.
        if (NetWorkHelper.getNetWorkState(getContext()) == NetWorkHelper.NO_NETWORK) {
            if (playerCoverView != null) {
                mUri = uri;
                detachedMediaController();
                playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_NO_NET, new IPlayerCoverView.ClickListener() {
                    @Override
                    public void click(View view) {
                        if (playerCoverView != null) {
                            playerCoverView.onPlayNewVideo();
                        }
                        attachMediaController();
                        playOldVideo();
                    }
                });
            }
        } else {
            super.playNewVideo(uri, type, params);
            if (playerCoverView != null) {
                playerCoverView.onPlayNewVideo();
            }
        }
    }

    @Override
    public void updatePlayStatus(boolean onCreate) {
        if (playerCoverView != null) {
            playerCoverView.setPlayStatus(!onCreate);
        }
    }

    private void setPlayListener() {
        if (playerCoverView != null) {
            playerCoverView.setPlayListener(new IPlayerCoverView.ClickListener() {
                @Override
                public void click(View view) {
                    if (playerCoverView != null) {
                        playerCoverView.onPlayNewVideo();
                    }
                    start();

                }
            });
        }
    }

    @Override
    public void playNewVideo(Uri uri, String fileName, final HashMap<String, String> params, int cacheIndex) {
        // Same flow as the three-argument overload except it does not reset the cover's play
        // status.
        setPlayListener();
        if (NetWorkHelper.getNetWorkState(getContext()) == NetWorkHelper.NO_NETWORK) {
            if (playerCoverView != null) {
                mUri = uri;
                detachedMediaController();
                playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_NO_NET, new IPlayerCoverView.ClickListener() {
                    @Override
                    public void click(View view) {
                        if (playerCoverView != null) {
                            playerCoverView.onPlayNewVideo();
                        }
                        attachMediaController();
                        playOldVideo();
                    }
                });
            }
        } else {
            super.playNewVideo(uri, fileName, params, cacheIndex);
            if (playerCoverView != null) {
                playerCoverView.onPlayNewVideo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the parent's teardown so no event reaches a destroyed view.
        AppBll.getInstance().unRegisterAppEvent(this);
    }


    /**
     * 网络变化时更新播放器的网络提示
     *
     * @param netWorkChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkChangeEvent netWorkChangeEvent) {
        //网络状态不变，跳出
        if (netWorkType == netWorkChangeEvent.netWorkType) {
            return;
        }
        //未开始播放视频，跳出
        if (null == mUri) {
            return;
        }

        // The type is recorded only after playback has a URI, so changes before that leave
        // netWorkType unchanged and the next event is compared against the older value.
        netWorkType = netWorkChangeEvent.netWorkType;
        if (netWorkChangeEvent.netWorkType == 1) {
            hasShowNetWorkToastTip = false;
            if (playerCoverView != null) {
                playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_WIFI, new IPlayerCoverView.ClickListener() {
                    @Override
                    public void click(View view) {
                        onUsedWifiClick();
                    }
                });
            }
        } else if (netWorkChangeEvent.netWorkType == 2) {
            // With the Wi-Fi-only setting on, the player is paused and a no-Wi-Fi cover shown; its
            // click runs checkCanPlayDirect, which returns false while still on mobile data, so
            // playOldVideo runs only once the network allows it.
            if (judgeOnlyUseInWifiButInMobileNet()) {
                handOnlyUseInWifi();
                if (playerCoverView != null) {
                    playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_MOBILE | NetConstant.VIDEO_PLAYER_NET_NOWIFI, new IPlayerCoverView.ClickListener() {
                        @Override
                        public void click(View view) {
                            if (checkCanPlayDirect(new Runnable() {
                                @Override
                                public void run() {
                                    playOldVideo();
                                }
                            })) {
                                playOldVideo();
                            }
                        }
                    });
                }
            } else {
                // When the mobile alert setting is off, the tip counts as already shown, so
                // playback continues with only the MIDDLE notice.
                boolean isNotificationMobileAlert = isNotificationMobileAlert();
                if (!isNotificationMobileAlert) {
                    hasShowNetWorkTip = true;
                }
                // First mobile switch with the alert on: pause and show the START cover; its click
                // goes to onMobileClick(null), which resumes with start().
                if (!hasShowNetWorkTip) {
                    hasShowNetWorkTip = true;
                    hasShowNetWorkToastTip = true;
                    pause();
                    if (playerCoverView != null) {
                        playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_MOBILE | NetConstant.VIDEO_PLAYER_NET_START, new IPlayerCoverView.ClickListener() {
                            @Override
                            public void click(View view) {
                                onMobileClick(null);
                            }
                        });
                    }
                } else {
                    if (playerCoverView != null) {
                        // A null listener makes this cover informational only.
                        playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_MOBILE | NetConstant.VIDEO_PLAYER_NET_MIDDLE, null);
                    }
                }

            }
        }
    }

    protected void onNoWifiClick() {
        attachMediaController();
        playOldVideo();
    }

    protected void onUsedWifiClick() {
        attachMediaController();
        playOldVideo();
    }

    /**
     * Marks the prompt as answered for all instances, then runs the caller's pending action or,
     * when none was given, simply resumes.
     */
    protected void onMobileClick(Runnable runnable) {
        hasShowNetWorkTip = true;
        attachMediaController();
        if (playerCoverView != null) {
            playerCoverView.uiOpenSuccess();
        }
        if (runnable == null) {
            start();
        } else {
            runnable.run();
        }
    }

    /**
     * 是否仅在wifi环境下使用
     */
    public boolean judgeOnlyUseInWifiButInMobileNet() {
        return AppBll.getInstance().getAppInfoEntity().isNotificationOnlyWIFI();
    }

    public boolean isNotificationMobileAlert() {
        return AppBll.getInstance().getAppInfoEntity().isNotificationMobileAlert();
    }

    /**
     * Always pauses and always returns true, so checkCanPlayDirect treats Wi-Fi-only on mobile
     * data as blocked.
     */
    private boolean handOnlyUseInWifi() {
        pause();
        //没有wifi
        if (!showWifi) {
            VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(getContext(), (Application) getContext().getApplicationContext(), false, 3);
            verifyCancelAlertDialog.initInfo("当前没有可用的Wi-Fi,请检查网络").setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWifi = false;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            verifyCancelAlertDialog.showDialog();
        }
        showWifi = true;

        return true;
    }


    /**
     * Returns true only when the caller may play immediately; on false it has shown a cover whose
     * click re-checks and then runs the runnable. No network gives false; mobile data with
     * Wi-Fi-only gives false; mobile data before the first prompt gives false; later mobile checks
     * give true with the MIDDLE notice.
     */
    public boolean checkCanPlayDirect(final Runnable runnable) {
        int netWorkState = NetWorkHelper.getNetWorkState(getContext());
        if (netWorkState == NetWorkHelper.NO_NETWORK) {
            if (playerCoverView != null) {
                playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_NO_NET, new IPlayerCoverView.ClickListener() {
                    @Override
                    public void click(View view) {
                        if (checkCanPlayDirect(runnable)) {
                            runnable.run();
                        }
                    }
                });
            }
            return false;
        } else if (netWorkState == NetWorkHelper.MOBILE_STATE) {
            if (judgeOnlyUseInWifiButInMobileNet()) {
                if (handOnlyUseInWifi()) {
                    // With a runnable the cover retries on click; without one it only shows the
                    // notice.
                    if (runnable != null) {
                        if (playerCoverView != null) {
                            playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_MOBILE | NetConstant.VIDEO_PLAYER_NET_NOWIFI, new IPlayerCoverView.ClickListener() {
                                @Override
                                public void click(View view) {
                                    if (checkCanPlayDirect(runnable)) {
                                        runnable.run();
                                    }
                                }
                            });
                        }
                    } else {
                        if (playerCoverView != null) {
                            playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_MOBILE | NetConstant.VIDEO_PLAYER_NET_NOWIFI, null);
                        }
                    }
                    return false;
                }
            }
            boolean isNotificationMobileAlert = isNotificationMobileAlert();
            if (!isNotificationMobileAlert) {
                hasShowNetWorkTip = true;
            }
            if (!hasShowNetWorkTip) {
                hasShowNetWorkTip = true;
                hasShowNetWorkToastTip = true;
                pause();
                playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_MOBILE | NetConstant.VIDEO_PLAYER_NET_START, new IPlayerCoverView.ClickListener() {
                    @Override
                    public void click(View view) {
                        onMobileClick(runnable);
                    }
                });
                return false;
            } else {
                playerCoverView.netChange(NetConstant.VIDEO_PLAYER_NET_MOBILE | NetConstant.VIDEO_PLAYER_NET_MIDDLE, null);
                return true;
            }
        }
        // Every state other than NO_NETWORK and MOBILE_STATE, such as Wi-Fi, plays directly.
        return true;
    }
}
