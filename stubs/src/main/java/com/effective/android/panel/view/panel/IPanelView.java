// Stand-in for PanelSwitchHelper's IPanelView (com.effective.android.panel), not served by any registry.
package com.effective.android.panel.view.panel;

public interface IPanelView {
    int getBindingTriggerViewId();
}
