/*
 * Abstract OnVideoChange base that holds the View its subclasses update.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.view.View;

public abstract class ViewOnVideoChange implements OnVideoChange {
    View view;

    ViewOnVideoChange(View view) {
        this.view = view;
    }
}
