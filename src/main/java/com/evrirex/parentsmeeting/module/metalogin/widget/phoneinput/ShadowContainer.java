/*
 * Builds a vertical LinearLayout that draws a white rounded GradientDrawable as its background and
 * sets an elevation, so the system draws a shadow under it.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the country pop-up: a white rounded card that casts a shadow.
 */
public class ShadowContainer extends LinearLayout {

    public ShadowContainer(Context context) {
        this(context, null);
    }

    /**
     * The two shorter constructors chain to the three-argument one, so code creation and XML
     * inflation get the same card look.
     */
    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Corner radius and elevation are in dp and are multiplied by the display density. On a
        // density-2 screen the corners are 16 px and the elevation is 12 px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        setBackground(card);
        setElevation(6 * density);
    }
}
