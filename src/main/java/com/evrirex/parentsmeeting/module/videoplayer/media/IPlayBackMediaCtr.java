package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.view.View;
import android.widget.SeekBar;

/**
 * A playback media controller as its bottom bar and screen see it.
 */
public interface IPlayBackMediaCtr {
    View getTitleRightBtn();

    void release();

    void setFileName(String name);

    void show();

    void showLong();

    void showSystemUi(boolean visible);

    /** true resumes, false pauses. */
    void doPauseResume(boolean play);

    void setAutoOrientation(boolean auto);

    void pause();

    void setPlayNextVisable(boolean visible);

    void setVideoStatus(int type, int position, String time);

    void setSetSpeedVisable(boolean visible);

    void onStartTrackingTouch(SeekBar seekBar);

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(SeekBar seekBar);
}
