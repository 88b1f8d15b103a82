// Stand-in for PanelSwitchHelper's OnViewClickListener (com.effective.android.panel), not served by any registry.
package com.effective.android.panel.interfaces.listener;

import android.view.View;

public interface OnViewClickListener {
    void onClickBefore(View view);
}
