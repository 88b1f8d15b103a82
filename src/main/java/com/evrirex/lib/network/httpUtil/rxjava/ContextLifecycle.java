/*
 * Three stages in lifecycle order. BindContextOperator registers with OnDestroy.
 */
package com.evrirex.lib.network.httpUtil.rxjava;

/**
 * 请求订阅在哪个页面生命周期取消
 */
public enum ContextLifecycle {
    OnPause, OnStop, OnDestroy
}
