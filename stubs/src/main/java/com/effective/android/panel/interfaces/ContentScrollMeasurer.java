// Stand-in for PanelSwitchHelper's ContentScrollMeasurer (com.effective.android.panel), not served by any registry.
package com.effective.android.panel.interfaces;

public interface ContentScrollMeasurer {
    int getScrollDistance(int defaultDistance);

    int getScrollViewId();
}
