/*
 * Adds a fixed gap above every list item and none below. The gap size is given in pixels to the
 * constructor.
 */
package com.elbevio.ubiqask.modules.studytask;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class StudyTaskItemDecoration extends RecyclerView.ItemDecoration{

    private int space;

    public StudyTaskItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = space;
        outRect.bottom = 0;
    }

}
