/*
 * Contract for a pop-up panel that the bottom controller shows, hides and queries. The controller
 * attaches its root view to the player view and detaches it again, and fills its list view with an
 * adapter when the pop-up has none yet.
 */
package com.evrirex.parentsmeeting.module.play.ui.cont;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.module.play.ui.widget.CtMediaControllerPopWindow;

/**
 * 弹出框行为
 */
public interface PopWindowShowDelegate {
    void show();

    void hide();

    boolean isShow();

    View getRootView();

    RecyclerView.Adapter getAdapter();

    RecyclerView getRecyclerView();

    void setListener(RecyclerView.OnScrollListener onScrollListener);

    void setOnShowListener(CtMediaControllerPopWindow.ShowListener listener);

     void onEmptyCLick(OnEmptyClick click);

     LinearLayout getSupernatantView();

}
