/*
 * Callback that supplies business parameters to attach to a crash.
 */
package com.evrirex.lib.monitor;

/**
 * 崩溃时补充的业务参数
 */
public interface IExtParamsGetter {
    XrsLogExtParam getExtParams();
}
