/*
 * Gives access to the root View that a phone-binding screen builds.
 */
package com.garrora.user.fusion.binding;

import android.view.View;

public interface ITalAccBindingPhoneNumberView {
    View getRootView();
}
