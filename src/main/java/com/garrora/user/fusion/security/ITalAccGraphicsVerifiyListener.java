/*
 * Host callbacks for cancel, success with a typed result, failure and first load, plus inherited
 * view controls.
 */
package com.garrora.user.fusion.security;

import com.garrora.user.fusion.entity.TalAccErrorMsg;

public interface ITalAccGraphicsVerifiyListener<T> extends ITalAccGraphicsVerifiyViewManager {
    void cancel();

    void success(T response);

    void fail(TalAccErrorMsg resp);

    void loadingSucess();
}
