/*
 * A LinearLayout subclass that only forwards the four standard view constructors, so it behaves
 * like a plain LinearLayout and can be declared in XML.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * TutorTopicWidget: 老师主题控件
 */
public class TutorTopicWidget extends LinearLayout {

    public TutorTopicWidget(Context context) {
        super(context);
    }

    public TutorTopicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorTopicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LinearLayout offers this four-argument constructor only from API level 21.
     */
    public TutorTopicWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
