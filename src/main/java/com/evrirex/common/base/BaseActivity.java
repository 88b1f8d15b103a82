/*
 * Deprecated empty subclass that adds nothing to XesBaseActivity.
 */
package com.evrirex.common.base;

@Deprecated
public class BaseActivity extends XesBaseActivity {

}
