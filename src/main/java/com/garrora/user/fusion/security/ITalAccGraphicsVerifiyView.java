/*
 * Exposes the inflated root view that a captcha widget hands to its host.
 */
package com.garrora.user.fusion.security;

import android.view.View;

public interface ITalAccGraphicsVerifiyView {

    View getRootView();
}
