/*
 * Result listener fixed to TalAccResp.StringResp payloads; subclasses supply onSuccess, and error
 * notifications are overridden here as a no-op.
 */
package com.garrora.user.fusion.http;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;

public abstract class TalAccApiCallBackStringComp extends TalAccApiCallBack<TalAccResp.StringResp> {

    @Override
    public abstract void onSuccess(TalAccResp.StringResp resp);

    @Override
    public void onError(TalAccErrorMsg resp) {

    }
}
