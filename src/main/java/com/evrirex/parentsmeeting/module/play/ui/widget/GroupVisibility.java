/*
 * Hook that ErrorGroup calls when its own visibility changes.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.view.View;

public interface GroupVisibility {
    void onVisibilityChanged(View changedView, int visibility);
}
