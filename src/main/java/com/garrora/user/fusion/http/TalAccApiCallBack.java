/*
 * Generic result listener: subclasses must implement onSuccess for a typed payload, while cancel
 * and error notifications are ignored unless overridden.
 */
package com.garrora.user.fusion.http;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TallAccCanceMsg;

public abstract class TalAccApiCallBack<T> {

    public void onCancel(TallAccCanceMsg resp){}

    public abstract void onSuccess(T resp);

    public void onError(TalAccErrorMsg  resp){}


}
