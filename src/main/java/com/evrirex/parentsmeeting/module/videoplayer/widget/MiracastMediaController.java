/*
 * Record-playback controller with its own layout for each orientation and a cast button. Tapping
 * the button calls requestMiracast on the callback set through setMiracastCallback. The callback
 * is read at tap time, so it may be set before or after the views are found. findViewItems must
 * run before showMiracast, since that is where the button view is obtained.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;

public class MiracastMediaController extends RecordPlaybackMediaController {

    private static final String TAG = "MiracastMediaController";

    private RequestMiracastCallback miracastCallback;

    private View ivMiracast;

    public MiracastMediaController(Context context, BackMediaPlayerControl mediaControl) {
        super(context, mediaControl);
    }

    @Override
    protected View inflateLayout() {
        int layout = R.layout.pop_miracast_mediacontroller;
        // The flag named isPortrait is true when the orientation is landscape, and that case
        // selects the _land layout.
        boolean isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (isPortrait) {
            layout = R.layout.pop_miracast_mediacontroller_land;
        }
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, inflate attaches the layout to the controller and returns the
        // controller itself.
        return inflate.inflate(layout, this);
    }

    @Override
    protected void findViewItems() {
        super.findViewItems();
        ivMiracast = findViewById(R.id.imgbtn_course_miracast_share);
        // The callback field is read on each tap. No callback means the tap does nothing.
        ivMiracast.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (miracastCallback != null) {
                    miracastCallback.requestMiracast();
                }
            }
        });
    }

    /**
     * GONE removes the button from layout, so neighbouring views take its space. ivMiracast is
     * null until findViewItems has run.
     */
    public void showMiracast(boolean show) {
        ivMiracast.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMiracastCallback(RequestMiracastCallback miracastCallback) {
        this.miracastCallback = miracastCallback;
    }

    public interface RequestMiracastCallback {
        void requestMiracast();
    }
}
