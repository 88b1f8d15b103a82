package com.evrirex.ubiqask.debug.wxapi;

/**
 * debug 包的微信回调入口
 *
 */
public class WXEntryActivity extends com.evrirex.ubiqask.wxapi.WXEntryActivity {


}
