/*
 * Hosts the avatar picture selector fragment, built once from three intent extras. It records the
 * last explicit screen orientation request and copies it into the selector's shared config.
 */
package com.elbevio.ubiqask.modules.camera.avatar;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.luck.picture.lib.config.SelectorProviders;
import com.elbevio.studentclaw.camera.AvatarPictureSelectorFragment;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.util.StatusBarConfig;

/**
 * 头像选择器Activity
 *
 */
public class AvatarPictureSelectorActivity extends XesBaseActivity {


    public static final String KEY_SELECT_MODEL = "SelectMode";
    public static final String KEY_MAX_NUM = "maxNum";
    public static final String KEY_SCHEME = "scheme";


    /**
     * Last orientation passed to setRequestedOrientation other than UNSPECIFIED; it stays
     * UNSPECIFIED until such a call.
     */
    private int preRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_avatar_picture_selector_host);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation; missing extras default to mode 1, max 1 and a null scheme.
        if (savedInstanceState == null) {
        AvatarPictureSelectorFragment fragment = AvatarPictureSelectorFragment.newInstance(getIntent().getIntExtra(KEY_SELECT_MODEL, 1), getIntent().getIntExtra(KEY_MAX_NUM, 1), getIntent().getStringExtra(KEY_SCHEME));
        getSupportFragmentManager().beginTransaction().replace(R.id.avatar_picture_selector_host, fragment).commit();
        }

    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_F9F9F9);
        statusBarConfig.setEnableStatusBar(true);

    }

    @Override
    public void setScreenOrientationIfNeed() {
        super.setScreenOrientationIfNeed();
        // The base logic runs first, then the recorded value is written into the selector config,
        // so the selector reads the orientation this activity last applied.
        SelectorProviders.getInstance().getSelectorConfig().requestedOrientation = preRequestedOrientation;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // UNSPECIFIED requests are dropped and neither applied nor recorded; PORTRAIT followed by
        // UNSPECIFIED leaves both the screen and the stored value at PORTRAIT.
        if(requestedOrientation!=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
//            预留 setScreenOrientationIfNeed()  执行时候使用
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
                super.setRequestedOrientation(requestedOrientation);
            } else {
                super.setRequestedOrientation(requestedOrientation);
            }
            preRequestedOrientation = requestedOrientation;
        }

    }

}
