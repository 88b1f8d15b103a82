/*
 * RecyclerView that caps its measured height: the cap comes from the maxHeight attribute or falls
 * back to 1000 px, and onMeasure rewrites the height spec so the list is never measured taller
 * than the cap.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.base.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
            mMaxHeight = (int) typedArray.getDimension(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
            typedArray.recycle();
        }
        // Covers a missing attribute, null attrs and a zero or negative value.
        if (mMaxHeight <= 0) {
            mMaxHeight = 1000;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // An unbounded parent would let the list grow to fit all items, so the spec becomes
        // AT_MOST the cap.
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            heightMode = View.MeasureSpec.AT_MOST;
            heightSize = mMaxHeight;
        }
        // Example with cap 1000: EXACTLY 1500 becomes EXACTLY 1000, while AT_MOST 600 stays
        // AT_MOST 600.
        int heightLimit = heightSize > mMaxHeight ? mMaxHeight : heightSize;
        heightSpec = View.MeasureSpec.makeMeasureSpec(heightLimit, heightMode);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Takes the value as is, without the constructor's fallback for zero or negative values, and
     * remeasures.
     */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

}
