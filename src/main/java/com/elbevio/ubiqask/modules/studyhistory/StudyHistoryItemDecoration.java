/*
 * Spaces the history rows apart by giving each row, the first one included, space pixels above it
 * and none below, without changing the left and right edges.
 */
package com.elbevio.ubiqask.modules.studyhistory;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StudyHistoryItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public StudyHistoryItemDecoration(int space){
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top=space;
        outRect.bottom=0;
    }
}
