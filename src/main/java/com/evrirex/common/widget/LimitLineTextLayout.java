/*
 * A relative layout that inflates a text view for the content (moreTV) and a second view (fullTV)
 * that is shown only when that content runs past seven lines. An optional textSize attribute sets
 * the pixel size of both views. After setShowText, a one-time pre-draw check measures the real
 * line count and switches fullTV between VISIBLE and INVISIBLE. Clicks on moreTV go to the
 * listener set through setOnTextClick and are then reported to the analytics helper.
 */
package com.evrirex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.utils.listener.LinkMovementClickMethod;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.base.R;

/**
 * 功能简介 显示常用的文本内容,自动判断行数它显示+更多
 * <p/>
 */
public class LimitLineTextLayout extends RelativeLayout {

    private static final String TAG = LimitLineTextLayout.class.getSimpleName();
    /**
     * Logger used only to report failures while reading styled attributes in init.
     */
    private Logger logger = LoggerFactory.getLogger(TAG);
    TextView moreTV = null;
    TextView fullTV = null;

    public void setOnTextClick(OnTextClick onTextClick) {
        this.onTextClick = onTextClick;
    }

    /**
     * Optional; it may stay null, in which case a click on moreTV is only reported to analytics.
     */
    OnTextClick onTextClick;

    /**
     * Line limit used both to cap moreTV and as the threshold for showing fullTV.
     */
    private final int MAX_LINE_COUNT = 7;

    /**
     * Called from every constructor, so both child views exist before setShowText can run; attrs
     * is null from the one-argument constructor.
     */
    private void init(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.widget_textlayout_limitlines, this);
        moreTV = (TextView) findViewById(R.id.tv_moretext);
        fullTV = (TextView) findViewById(R.id.tv_fulltext);
        TextPaint textPaint = fullTV.getPaint();
        if (textPaint != null) {
            textPaint.setAntiAlias(true);
        }
        fullTV.setClickable(false);

        try {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LimitLineText);
            if (ta != null) {
                // Read in pixels, with 0 as the default, so a missing or zero value leaves the
                // sizes from the inflated layout unchanged.
                int textSize = (int) ta.getDimension(R.styleable.LimitLineText_textSize, 0);
                // The value has already been copied out, so the array can be recycled before it is
                // applied.
                ta.recycle();
                if (textSize > 0) {
                    moreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    fullTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        moreTV.setMovementMethod(LinkMovementClickMethod.getInstance());
        // The user listener runs before the tracking call, so an exception thrown by the listener
        // also skips the tracking.
        moreTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTextClick != null) {
                    onTextClick.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public LimitLineTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public LimitLineTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LimitLineTextLayout(Context context) {
        super(context);
        init(null);
    }

    /**
     * The listener is added before the new text is set, so the check runs on the first draw after
     * the new text is laid out.
     */
    public void setShowText(CharSequence text) {
        moreTV.setVisibility(VISIBLE);
        moreTV.setMaxLines(MAX_LINE_COUNT);
        moreTV.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so the check runs once for each setShowText call rather than on
                // every frame.
                moreTV.getViewTreeObserver().removeOnPreDrawListener(this);
                if (moreTV.getLineCount() > MAX_LINE_COUNT) {
                    moreTV.setMaxLines(MAX_LINE_COUNT);
                    fullTV.setVisibility(VISIBLE);
                } else {
                    moreTV.setMaxLines(MAX_LINE_COUNT);
                    // INVISIBLE rather than GONE, so fullTV keeps its space and the layout does
                    // not shift between short and long text.
                    fullTV.setVisibility(INVISIBLE);
                }
                // Returning true lets the current frame draw with the new visibility.
                return true;
            }
        });

        moreTV.setText(text);
    }

    public interface OnTextClick {
        void onClick(View v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
