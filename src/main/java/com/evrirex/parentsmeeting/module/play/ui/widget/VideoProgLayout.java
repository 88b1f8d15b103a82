/*
 * Shows seek-gesture feedback. It inflates player_layout_video_prog into itself, and each call
 * then fills an increment label, a current-time label and a progress bar.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.player.R;

public class VideoProgLayout extends RelativeLayout {

    private TextView mTvSeekIncrement;
    private TextView mTvSeekCurrentTime;
    ProgressBar pg_video_progress;
    /**
     * Field initialisers run before either constructor's body, so the logger already exists when
     * init runs.
     */
    Logger logger = LoggerFactory.getLogger("VideoProgLayout");
    public VideoProgLayout(Context context) {
        super(context);
        init();
    }

    public VideoProgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        logger.setLogMethod(false);
        LayoutInflater.from(getContext()).inflate(R.layout.player_layout_video_prog, this);
        pg_video_progress = findViewById(R.id.pg_video_progress);
        mTvSeekIncrement = findViewById(R.id.tv_video_mediacontroller_operation_seek_quick_increment);
        mTvSeekCurrentTime = findViewById(R.id.tv_video_mediacontroller_operation_seek_quick_current_time);
    }

    /**
     * maxValue is treated as a fraction: 0.35 gives progress 35, which fills 35% only if the bar's
     * max is 100. The cast truncates, so 0.999 gives 99.
     */
    public void setSeekQuickOperationProgress(String tvSeekQuickIncrement, String tvSeekQuickCurrentTime, float maxValue) {
        logger.d("setSeekQuickOperationProgress:prog=" + maxValue);
        mTvSeekIncrement.setText(tvSeekQuickIncrement);
        mTvSeekCurrentTime.setText(tvSeekQuickCurrentTime);
        pg_video_progress.setProgress((int) (maxValue * 100));
    }
}
