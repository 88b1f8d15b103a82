/*
 * Inflates the camera_tips_view layout and attaches it as this LinearLayout's children; that
 * inflation, done in both constructors, is all it does, with no state or behaviour of its own.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elbevio.ubiqask.modules.metahome.R;

public class CameraTipsView extends LinearLayout {

    public CameraTipsView(Context context) {
        super(context);
        init();
    }

    public CameraTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.camera_tips_view, this);
    }
}
