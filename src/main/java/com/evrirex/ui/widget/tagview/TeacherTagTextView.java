/*
 * A single-line teacher label with a fixed 19 dp height, 4 dp side padding, 13 sp text and an end
 * ellipsis, drawn on a shape background. The constructor keeps a mutated copy of that background.
 * setData sets the text, then parses one color string for the text and one for the background
 * fill. Parse failures are caught and printed.
 */
package com.evrirex.ui.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.component.R;

/**
 * 功能：老师tag标签
 */
public class TeacherTagTextView extends AppCompatTextView {
    private int mHeight;
    private GradientDrawable drawable;
    public TeacherTagTextView(Context context) {
        this(context,null);
    }

    public TeacherTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public TeacherTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeight = XesDensityUtils.dp2px(19f);
        // setHeight fixes the view's height in pixels; setmHeight later changes only the field,
        // not the view.
        setHeight(mHeight);
        setGravity(4);
        setPadding(XesDensityUtils.dp2px(4f), getPaddingTop(), XesDensityUtils.dp2px(4f), getPaddingBottom());
        setTextSize(13f);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setBackgroundResource(R.drawable.shape_rec_corner_2);
        // The cast needs the resource to inflate as a GradientDrawable shape; otherwise it throws
        // ClassCastException.
        drawable = (GradientDrawable) getBackground().mutate();
    }

    public void setData(String content, String leftColor, String rightColor){
        try {
            setText(content);
            // Color.parseColor throws on a null or unparsable string. The catch below then skips
            // the remaining steps, so a bad leftColor leaves the new text set but changes neither
            // color.
            setTextColor(Color.parseColor(leftColor));
            // The drawable was mutated in the constructor, so the color stays on this view only.
            drawable.setColor(Color.parseColor(rightColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public GradientDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(GradientDrawable drawable) {
        // Replacing this field changes only what setData recolors; the view's background stays the
        // one set in the constructor.
        this.drawable = drawable;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }
}
