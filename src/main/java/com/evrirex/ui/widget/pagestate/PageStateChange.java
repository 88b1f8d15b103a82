/*
 * Declares the calls that switch a view among content, error, empty and loading pages.
 */
package com.evrirex.ui.widget.pagestate;

/**
 * 状态切换类
 */
public interface PageStateChange {
    void showContent();

    void showError(int errorState);

    void showEmpty();

    void showLoading(int loadingStyle, int loadingType);
}
