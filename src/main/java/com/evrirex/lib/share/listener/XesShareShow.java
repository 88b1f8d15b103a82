/*
 * Mirrors the view attach and detach callbacks, each receiving the affected View.
 */
package com.evrirex.lib.share.listener;

import android.view.View;

public interface XesShareShow {

    void onViewAttachedToWindow(View v);

    void onViewDetachedFromWindow(View v);
}
