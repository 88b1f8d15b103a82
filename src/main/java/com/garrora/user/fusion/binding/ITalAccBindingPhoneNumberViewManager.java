/*
 * Declares calls that toggle a binding screen's loading state and show or dismiss it.
 */
package com.garrora.user.fusion.binding;

public interface ITalAccBindingPhoneNumberViewManager {
    void loading(boolean flag);
    void show();
    void dismiss();
}
