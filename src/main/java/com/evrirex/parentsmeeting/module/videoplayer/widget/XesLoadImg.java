/*
 * Loading spinner image. All three constructors call init, which sets an 8.5 dp bottom padding so
 * the image sits higher inside its bounds.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * 视频播放的loading加载圈，根据需要向上偏移
 */
public class XesLoadImg extends ImageView {
    public XesLoadImg(Context context) {
        super(context);
        init();
    }

    public XesLoadImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XesLoadImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setPadding(0, 0, 0, XesDensityUtils.dp2px(8.50f));
    }

}
