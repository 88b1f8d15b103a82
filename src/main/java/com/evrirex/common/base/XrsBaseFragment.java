package com.evrirex.common.base;

/**
 * Fragment 基类
 *
 */
@Deprecated
public abstract class XrsBaseFragment extends XesBaseFragment {

}
