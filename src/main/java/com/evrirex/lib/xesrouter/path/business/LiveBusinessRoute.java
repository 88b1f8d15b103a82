/*
 * A single audit test page path, "/live/audit/xrsmodule", built on "/live".
 */
package com.evrirex.lib.xesrouter.path.business;

/**
 * @describe 基础路由
 */
public interface LiveBusinessRoute {

    String LIVE_BUSINESS_MODULE = "/live";

    String AUDIT_TEST_ACTIVITY = LIVE_BUSINESS_MODULE + "/audit/xrsmodule";

}
