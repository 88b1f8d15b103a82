/*
 * Shows a splash screen with a muted, looping video from the app assets behind a login button, and
 * hands off to the login screen. onCreate sets up the edge-to-edge window, the privacy check and
 * analytics, and registers on EventBus. It then wires views, video, the button fade-in and the
 * click handlers in that order. The ExoPlayer exists only while the texture surface does: it is
 * built when the surface becomes available and released when the surface is destroyed, on a
 * playback error, or in onDestroy. A LoginActionEvent that reports the user as logged in closes
 * the screen.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.dialog.LoadingDialog;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.persenter.TouristLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.persenter.impl.TouristLoginPersenterImpl;
import com.evrirex.parentsmeeting.module.metalogin.view.TouristLoginView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页（闪屏）
 */
public class LoginSplashActivity extends XesBaseActivity implements TouristLoginView {
    /**
     * Login button image; initLoginAnim fades it in and initData makes its click open the login
     * screen.
     */
    ImageView tvLogin;
    /**
     * Created in onCreate with this activity as its view; destroyed and then nulled in onDestroy.
     */
    private TouristLoginPersenter iLoginPersenter;
    private RelativeLayout rl_splash_tourist;
    private TextureView textureSplashVideo;
    private ImageView ivLoginLogo;
    /**
     * Null whenever no surface-backed player exists, so every lifecycle method checks it before
     * use.
     */
    private ExoPlayer splashExoPlayer;

    /**
     * Shown and cancelled only through the TouristLoginView callbacks showLoading and
     * dismissLoading.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Makes the status bar transparent but keeps it enabled, so the video can draw beneath it.
     */
    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConf) {
        super.onStatusBarConfig(statusBarConf);
        statusBarConf.setStatusBarColor(android.R.color.transparent);
        statusBarConf.setEnableStatusBar(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off decor fitting so the layout extends under the status and navigation bars;
        // applyImmersiveMode then styles those bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_login_splash);
        applyImmersiveMode();
        //检查隐私协议弹窗
        XesPrivacyUtils.checkPrivacyAlert(mShareDataManager);
        SensorsDataUtils.track("launch_click");
        SensorsDataUtils.trackByShow("imp_login_launchPage");
        // Registered here and unregistered in onDestroy, so onEvent receives LoginActionEvent for
        // the whole lifetime of the activity.
        EventBus.getDefault().register(this);
        mLoadingDialog = new LoadingDialog(mContext);
        iLoginPersenter = new TouristLoginPersenterImpl(mContext, this);
        // initView must run first because the later init steps dereference the views it looks up.
        initView();
        initSplashVideo();
        initLoginAnim();
        initData();
    }

    /**
     * Light status bar styling is applied only where XesBarUtils reports support; the navigation
     * bar is made edge-to-edge unconditionally.
     */
    private void applyImmersiveMode() {
        if (XesBarUtils.supportStatusBar()) {
            XesBarUtils.setLightStatusBar(this, true);
        }
        applyNavigationBarEdgeToEdge();
    }

    private void applyNavigationBarEdgeToEdge() {
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        // Keeps the existing flags and ORs in flags so content lays out behind the navigation bar
        // at a stable size, with dark navigation icons for a light background.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /**
     * Pushes a view down by the status bar height whenever insets are dispatched. The original top
     * margin is captured once, so repeated inset passes compute base plus inset instead of
     * accumulating. For example, a 16px margin with a 72px status bar gives 88px on every pass.
     * Views without MarginLayoutParams are left untouched, and the insets are returned unconsumed.
     */
    private void applyStatusBarInsetsMargin(View view) {
        ViewGroup.LayoutParams initialParams = view.getLayoutParams();
        int initialTopMargin = 0;
        if (initialParams instanceof ViewGroup.MarginLayoutParams) {
            initialTopMargin = ((ViewGroup.MarginLayoutParams) initialParams).topMargin;
        }
        int finalInitialTopMargin = initialTopMargin;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                params.topMargin = finalInitialTopMargin + statusBars.top;
                v.setLayoutParams(params);
            }
            return insets;
        });
        // Requests an immediate inset pass so the margin applies without waiting for the next
        // layout change.
        ViewCompat.requestApplyInsets(view);
    }

    private void initView() {
        tvLogin = findViewById(R.id.iv_splash_login);
        rl_splash_tourist = findViewById(R.id.rl_splash_tourist);
        textureSplashVideo = findViewById(R.id.texture_splash_video);
        ivLoginLogo = findViewById(R.id.ivLoginLogo);
        // Invisible rather than gone, so the logo keeps its space until the video renders its
        // first frame.
        ivLoginLogo.setVisibility(View.INVISIBLE);
    }

    private void initSplashVideo() {
        if (textureSplashVideo == null) {
            return;
        }
        textureSplashVideo.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Drops any previous player before building a new one, because the surface can
                // become available again after being destroyed.
                releaseSplashExoPlayer();
                splashExoPlayer = new ExoPlayer.Builder(LoginSplashActivity.this).build();
                splashExoPlayer.setVideoTextureView(textureSplashVideo);
                // Loops the asset silently and crops it to fill the view without distortion.
                splashExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                splashExoPlayer.setVolume(0f);
                splashExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                splashExoPlayer.setMediaItem(MediaItem.fromUri("asset:///videos/v_splash.mp4"));
                splashExoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onRenderedFirstFrame() {
                        if (ivLoginLogo != null) {
                            ivLoginLogo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        releaseSplashExoPlayer();
                    }
                });
                splashExoPlayer.prepare();
                splashExoPlayer.setPlayWhenReady(true);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                releaseSplashExoPlayer();
                // Returning true lets TextureView release the SurfaceTexture, since the player has
                // already stopped rendering into it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Nulling the field makes later calls, and the null checks in onResume and onPause, no-ops.
     */
    private void releaseSplashExoPlayer() {
        if (splashExoPlayer != null) {
            splashExoPlayer.release();
            splashExoPlayer = null;
        }
    }

    @Override
    protected boolean needJump() {
        return false;
    }

    private void initData() {
        rl_splash_tourist.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
            }
        });
        tvLogin.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                onLoginClick();
            }
        });
        // When the one-time preference loginType equals "1", the login type is saved as 2 and the
        // login screen opens at once, with no tap needed.
        if (TextUtils.equals(AppBll.getInstance().readOneTimeUserPreference("loginType"), "1")) {
            AppBll.getInstance().saveLoginType(2);
            onLoginClick();
        }
    }

    /**
     * 游客登录
     */
    private void onTutorLogin() {
        iLoginPersenter.touristLogin();
    }

    /**
     * 登录
     */
    private void onLoginClick() {
        // Passes isTourist=0 to the login screen and stores the value 8 through
        // saveCurrentVersion.
        Bundle bundle = new Bundle();
        bundle.putInt("isTourist", 0);
        LoginEnter.openLogin(LoginSplashActivity.this, true, bundle);
        AppBll.getInstance().saveCurrentVersion(8);
        // Called after starting the login screen so the default activity transition is replaced by
        // a cross-fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback paused in onPause; no player exists until the surface is ready.
        if (splashExoPlayer != null) {
            splashExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashExoPlayer != null) {
            splashExoPlayer.setPlayWhenReady(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginActionEvent loginActionEvent) {
        // Finishes the splash only when the event reports the user as already logged in; other
        // login events are ignored.
        if (loginActionEvent.isAlreadyLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseSplashExoPlayer();
        iLoginPersenter.onDestroy();
        iLoginPersenter = null;
        EventBus.getDefault().unregister(this);
    }

    public static void openActivity(final Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginSplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fades the login button from half to full opacity over 300 ms. When the animation ends,
     * AppBll's tourist-overtime flag is set to true; a cancel does nothing.
     */
    private void initLoginAnim() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvLogin, "alpha", 0.5f, 1);
        alpha.setDuration(300);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppBll.getInstance().setTouristOverTime(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alpha.start();
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Uses cancel rather than dismiss, so any cancel listener on the dialog also fires.
        if (mLoadingDialog != null){
            mLoadingDialog.cancel();
        }
    }
}
