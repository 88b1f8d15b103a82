/*
 * Builds its whole row in code: a vertical layout holding the label, a horizontal progress bar
 * with a maximum of 100, the info text and a row of four buttons. Each button passes itself and
 * the entity last given to setInfo to the listener set by setBtListener. Before the first setInfo
 * that entity is null, and with no listener the clicks do nothing. setInfo posts its view updates
 * to the UI thread, while setGroupProcess writes to the views directly.
 */
package com.evrirex.parentsmeeting.taldownload.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

/**
 * One row of the download test screen: the file label, a progress bar with a state line, and
 * create / stop / resume / cancel buttons handed to the listener.
 */
public class ProgressLayout extends LinearLayout {
    private final TextView pathView;
    private final TextView infoView;
    private final ProgressBar progressBar;
    private OnProgressLayoutBtListener listener;
    /**
     * Last entity passed to setInfo; it is stored on the caller's thread before the posted update
     * runs.
     */
    private AbsEntity entity;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pathView = new TextView(context);
        infoView = new TextView(context);
        // The horizontal style gives a bar that fills by setProgress; the default ProgressBar
        // style is an indeterminate spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(pathView);
        addView(progressBar);
        addView(infoView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("create", v -> {
            if (listener != null) listener.create(v, entity);
        }));
        buttons.addView(button("stop", v -> {
            if (listener != null) listener.stop(v, entity);
        }));
        buttons.addView(button("resume", v -> {
            if (listener != null) listener.resume(v, entity);
        }));
        buttons.addView(button("cancel", v -> {
            // The cancel button always asks for a toast.
            if (listener != null) listener.cancel(v, entity, true);
        }));
        addView(buttons);
    }

    private Button button(String text, OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(click);
        return button;
    }

    public void setFileDownpath(String path) {
        pathView.setText(path);
    }

    public void setBtListener(OnProgressLayoutBtListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the entity's progress, state and speed; may be called from any thread.
     */
    public void setInfo(final AbsEntity info) {
        entity = info;
        // The runnable reads the entity when it runs on the UI thread, not when setInfo is called,
        // so it shows the entity's values at that later moment.
        post(() -> {
            long size = info.getFileSize();
            // Multiplies before dividing in long arithmetic, e.g. 512 of 2048 bytes gives 51200 /
            // 2048 = 25. A size of zero or less shows 0 instead of dividing by zero.
            progressBar.setProgress(size > 0 ? (int) (info.getCurrentProgress() * 100 / size) : 0);
            infoView.setText("state " + info.getState() + "  " + CommonUtil.formatFileSize(info.getCurrentProgress())
                    + "/" + CommonUtil.formatFileSize(size) + "  " + info.getConvertSpeed());
        });
    }

    /**
     * Not posted, so this must run on the UI thread. The bar drops the fraction, e.g. 42.7 sets
     * the bar to 42 while the text shows "42.7%".
     */
    public void setGroupProcess(double percent, long currentSize, long totalSize) {
        progressBar.setProgress((int) percent);
        infoView.setText(percent + "%  " + CommonUtil.formatFileSize(currentSize) + "/" + CommonUtil.formatFileSize(totalSize));
    }

    public interface OnProgressLayoutBtListener {
        void create(View view, AbsEntity absEntity);

        void stop(View view, AbsEntity info);

        void resume(View view, AbsEntity info);

        void cancel(View view, AbsEntity info, boolean showToast);
    }
}
