package com.evrirex.ui.smartrefresh.api;

import com.evrirex.ui.smartrefresh.constant.RefreshState;

/**
 * Handed to a header when it is set up, so it can reach its layout and move it to a state.
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);
}
