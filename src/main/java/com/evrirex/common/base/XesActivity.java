package com.evrirex.common.base;

/**
 * 所有Activity的基类
 *
 */
@Deprecated
public class XesActivity extends BaseActivity {
}
