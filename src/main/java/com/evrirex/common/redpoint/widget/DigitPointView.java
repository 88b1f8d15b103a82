/*
 * Text view that renders the badge itself: white text in a bundled condensed font, sized from
 * dimension resources in pad-aware mode or from fixed dp values otherwise. setData picks the size
 * by type: a digit badge gets a width based on its character count and a fixed height, and a plain
 * dot gets a square. setSize writes into the existing layout params, so the view must already have
 * them, which DigitPointGroup ensures by adding it to itself first.
 */
package com.evrirex.common.redpoint.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.base.R;

public class DigitPointView extends AppCompatTextView {

    /**
     * Extra size added to badge dimensions. In pad mode init replaces it with pixels from a
     * dimension; otherwise it stays a dp count that is added before converting to pixels.
     */
    private int boderSize = 4;
    private boolean supportPad;

    public DigitPointView(Context context, AttributeSet attrs, int defStyleAttr, boolean supportPad) {
        super(context, attrs, defStyleAttr);
        this.supportPad = supportPad;
        setTypeface();
        init();
    }

    public DigitPointView(Context context) {
        this(context, true);
    }

    public DigitPointView(Context context, boolean supportPad) {
        this(context, null, supportPad);
    }

    public DigitPointView(Context context, AttributeSet attrs, boolean supportPad) {
        this(context, attrs, 0, supportPad);
    }

    public void setTypeface() {
        try {
            // A missing asset makes createFromAsset throw; the catch leaves the default typeface
            // in place.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
            if (typeface != null) {
                setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        if (supportPad) {
            boderSize = (int) getContext().getResources().getDimension(R.dimen.xes_dp_value_4);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.xes_dp_value_13));
        } else {
            boderSize = 4;
            // Without a unit, setTextSize takes the value as 13 sp.
            setTextSize(13);
        }
        setTextColor(Color.WHITE);
    }

    public void setData(int showType, int count) {
        if (showType == DigitPointType.TYPE_DIGIT) {
            int height = 0;
            if (supportPad) {
                height = (int) (getContext().getResources().getDimension(R.dimen.xes_dp_value_16) + boderSize);
            } else {
                height = XesDensityUtils.dp2px(16 + boderSize);
            }
            // Counts above 99 are capped, so 150 shows "99+" (three characters) and 7 shows "7".
            String text = String.valueOf(count > 99 ? "99+" : count);
            setText(text);
            setSize(getTextWidth(text), height);
        } else if (showType == DigitPointType.TYPE_POINT) {
            int height = 0;
            if (supportPad) {
                height = (int) (getContext().getResources().getDimension(R.dimen.xes_dp_value_12));
            } else {
                height = XesDensityUtils.dp2px(12);
            }
            // Equal width and height make the plain dot a 12 dp square, or the square given by the
            // 12 dp dimension in pad mode.
            setSize(height, height);
        } else {
            // Only this child is hidden; the group's own visibility is decided in DigitPointGroup.
            setVisibility(View.GONE);
        }
    }

    private int getTextWidth(String text) {
        float textSize = getTextSize();
        int size = text.length();
        // This length-times-text-size width is kept only for lengths other than 1 to 3, for
        // example a count of -100, which has four characters.
        int result = (int) (text.length() * textSize);
        switch (size) {
            // In non-pad mode with boderSize 4, "99+" is 27+4=31 dp wide, "42" is 24 dp and "7" is
            // 20 dp, which matches the 20 dp height, so a single digit is square.
            case 3:
                if (supportPad) {
                    result = (int) (getContext().getResources().getDimension(R.dimen.xes_dp_value_27) + boderSize);
                } else {
                    result = XesDensityUtils.dp2px(27 + boderSize);
                }
                break;
            case 2:
                if (supportPad) {
                    result = (int) (getContext().getResources().getDimension(R.dimen.xes_dp_value_20) + boderSize);
                } else {
                    result = XesDensityUtils.dp2px(20 + boderSize);
                }
                break;
            case 1:
                if (supportPad) {
                    result = (int) (getContext().getResources().getDimension(R.dimen.xes_dp_value_16) + boderSize);
                } else {
                    result = XesDensityUtils.dp2px(16 + boderSize);
                }
                break;
        }
        return result;
    }

    private void setSize(int width, int height) {
        // Fails with a null pointer if the view has no layout params yet, which is why it must be
        // added to a parent before setData.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
}
