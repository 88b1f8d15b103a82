/*
 * Callbacks that report a phone-binding outcome (success, failure, skip, cancel, other login) on
 * top of the loading and show/dismiss controls.
 */
package com.garrora.user.fusion.binding;

import com.garrora.user.fusion.entity.TalAccResp;

public interface ITalAccBindingPhoneNumberListener extends ITalAccBindingPhoneNumberViewManager{
    void success(TalAccResp.TokenResp tokenResp);
    void fail(int mode);
    void skip(String ctx);
    void cancel();
    void jumpOtherLogin();
}
