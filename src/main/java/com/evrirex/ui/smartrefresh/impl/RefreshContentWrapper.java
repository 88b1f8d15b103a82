package com.evrirex.ui.smartrefresh.impl;

import android.view.View;

/**
 * Holds the content view of a refresh layout; the layout moves whatever view this holds.
 */
public class RefreshContentWrapper {
    protected View mContentView;

    public RefreshContentWrapper(View view) {
        mContentView = view;
    }

    public View getView() {
        return mContentView;
    }

    public void moveSpinner(int spinner) {
        mContentView.setTranslationY(spinner);
    }
}
