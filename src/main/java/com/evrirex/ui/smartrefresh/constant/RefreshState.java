package com.evrirex.ui.smartrefresh.constant;

/**
 * States of a refresh layout while the header is pulled, released and closed again.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    ReleaseToTwoLevel,
    TwoLevel,
    TwoLevelFinish
}
