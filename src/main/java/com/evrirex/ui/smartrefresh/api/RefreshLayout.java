package com.evrirex.ui.smartrefresh.api;

import android.view.ViewGroup;

import com.evrirex.ui.smartrefresh.constant.RefreshState;

/**
 * The refresh layout as seen by its header.
 */
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshState getState();

    RefreshLayout finishRefresh(boolean success);
}
