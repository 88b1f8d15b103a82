/*
 * OkHttp interceptor that passes each request to a replaceable delegate when one is set, and
 * otherwise sends it down the chain unchanged.
 */
package com.evrirex.common.test.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class MockInterceptor implements Interceptor {
    private Interceptor mockHttpInterceptor;

    public void setMockHttpInterceptor(Interceptor mockHttpInterceptor) {
        this.mockHttpInterceptor = mockHttpInterceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (mockHttpInterceptor == null) {
            return chain.proceed(chain.request());
        } else {
            return mockHttpInterceptor.intercept(chain);
        }
    }
}
