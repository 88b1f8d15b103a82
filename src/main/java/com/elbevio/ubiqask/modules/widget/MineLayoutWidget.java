/*
 * Shows one labelled row inflated from widget_mine_layout: a title, a value, a divider and an
 * image. The title, value and divider visibility come from XML attributes at construction. The
 * setters change those children later and do nothing when the children were never inflated.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.ubiqask.modules.metahome.R;

public class MineLayoutWidget extends ConstraintLayout {

    private String title;
    private String value;
    private boolean showLine;

    private TextView mTvTitle;
    private TextView mTvValue;
    private View mViewLine;
    private ImageView mIvImage;

    public MineLayoutWidget(@NonNull Context context) {
        super(context);
        initAttr(null);
    }

    public MineLayoutWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public MineLayoutWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    /**
     * Inflation and attribute reading run only when attributes are given, so an instance from the
     * one-argument constructor has no children and null view references.
     */
    private void initAttr(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.widget_mine_layout, this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MineLayoutWidgetStyle);
        title = typedArray.getString(R.styleable.MineLayoutWidgetStyle_mine_layout_title);
        value = typedArray.getString(R.styleable.MineLayoutWidgetStyle_mine_layout_value);
        // The divider shows unless the attribute is set to false.
        showLine = typedArray.getBoolean(R.styleable.MineLayoutWidgetStyle_mine_layout_show_line, true);

        mTvTitle = findViewById(R.id.tv_item_name);
        mTvValue = findViewById(R.id.tv_item_value);
        mViewLine = findViewById(R.id.view_line);
        mIvImage = findViewById(R.id.iv_item_image);

        // A missing title or value attribute gives null, which TextView shows as empty text.
        mViewLine.setVisibility(showLine ? VISIBLE : GONE);
        mTvTitle.setText(title);
        mTvValue.setText(value);
        // Recycled only after every attribute has been read from it.
        typedArray.recycle();
    }

    /**
     * The null check makes this setter, like the two below, a no-op on an instance built without
     * attributes.
     */
    public void setTitle(CharSequence value) {
        if (mTvTitle != null) {
            mTvTitle.setText(value);
        }
    }

    public void setValue(CharSequence value) {
        if ( mTvValue != null) {
            mTvValue.setText(value);
        }
    }

    public void setLineVisibility(int visibility) {
        if ( mViewLine != null) {
            mViewLine.setVisibility(visibility);
        }
    }
}
