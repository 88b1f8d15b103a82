/*
 * Adds hooks for the authorization jump and its result to the generic API callback, keeping its
 * result type T.
 */
package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * 授权跳转及结果回调
 */
public abstract class TalAccWAuthListener<T> extends TalAccApiCallBack<T> {

    public abstract void jumpToWAuth();

    public abstract void doWAuthResult();

}
