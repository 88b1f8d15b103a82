/*
 * Hands a test interceptor to the mock interceptor held by BaseHttp; when BaseHttp has none, the
 * call does nothing.
 */
package com.evrirex.common.http;

import com.evrirex.common.test.base.MockInterceptor;

import okhttp3.Interceptor;

/**
 * 设置网络的 Mock 拦截器
 */
public class HttpMockHelper {
    public static void setMockInterceptor(Interceptor interceptor) {
        MockInterceptor mockInterceptor = BaseHttp.getMockInterceptor();
        if (mockInterceptor != null) {
            mockInterceptor.setMockHttpInterceptor(interceptor);
        }
    }
}
