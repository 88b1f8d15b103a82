/*
 * A RelativeLayout whose three constructors chain into the three-argument one, so every
 * construction path runs init exactly once after the super constructor.
 */
package com.elbevio.ubiqask.basechat.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BottomTTSView extends RelativeLayout {

    public BottomTTSView(Context context) {
        this(context, null);
    }

    public BottomTTSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTTSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Empty, so the view adds nothing beyond RelativeLayout yet.
     */
    private void init() {

    }

}
