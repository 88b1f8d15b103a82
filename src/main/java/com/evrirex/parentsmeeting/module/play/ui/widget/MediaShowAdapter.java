/*
 * Lets an adapter name the row the tab panel scrolls to on show; -1 means none.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

/**
 * @说明 :滑动到对应position
 */
public interface MediaShowAdapter {
    int getScrollToPosition();
}
