/*
 * Adds loading and close hooks to TalAccApiCallBack; TalAccCleverDialog calls onClickClose when
 * the user backs out.
 */
package com.garrora.user.fusion.clever;

import com.garrora.user.fusion.http.TalAccApiCallBack;

public abstract class TalAccCleverListener<T> extends TalAccApiCallBack<T> {
    public abstract void showLoading();

    public abstract void dismissLoading();

    public abstract void onClickClose();
}
