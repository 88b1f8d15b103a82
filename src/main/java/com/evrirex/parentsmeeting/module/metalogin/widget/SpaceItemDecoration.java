/*
 * RecyclerView decoration that spaces items in three columns: horizontal offsets are split so each
 * gap between neighbours equals space, and every item below the first row gets a top margin.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * 描述：自定义recyclerview间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Context mContext;
    private final int heightSpace;

    public SpaceItemDecoration(Context mContext, int space, int heightSpace) {
        this.mContext = mContext;
        this.space = space;
        this.heightSpace = heightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column is the adapter position modulo 3. Example with space 9: column 0 gets right
        // 6, column 1 left 3 and right 3, column 2 left 6, so both gaps are 9.
        final int spanCount = 3;
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {//第一列没有左边
            outRect.left = 0;
            outRect.right = space - space / 3;
        } else if (parent.getChildAdapterPosition(view) % spanCount == 1) {//第二列左右各约为space/3
            outRect.left = space / 3;
            outRect.right = space - space * 2 / 3;
        } else {
            // Left and right offsets are split so each gap is space and every column loses the same width.
            outRect.left = space * 2 / 3;
            outRect.right = 0;
        }
        if (parent.getChildAdapterPosition(view) >= spanCount) {//第一行以下都有上间距
            // heightSpace is given in dp and converted to pixels here, while space is applied as
            // raw pixels.
            outRect.top = XesDensityUtils.dp2px(heightSpace);
        } else {
            outRect.top = 0;
        }
    }

}
