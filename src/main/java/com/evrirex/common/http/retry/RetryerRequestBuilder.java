/*
 * Fluent builder that collects the call generator, retry parameters, lifecycle owner and response
 * detector, then passes them as they are to the RetryerRequest constructor. None of the setters
 * checks its argument, and lifecycleOwner defaults to null, which means no lifecycle binding.
 */
package com.evrirex.common.http.retry;

import androidx.lifecycle.LifecycleOwner;

public class RetryerRequestBuilder {
    private RetryerRequest.CallGenerator callGenerator;
    private RetryerParams retryParams;
    private LifecycleOwner lifecycleOwner=null;
    private RetryerRequest.ResponseDataDetector responseDataDetector;

    /**
     * Private, so newBuilder is the only way to get an instance.
     */
    private RetryerRequestBuilder(){}

    public static RetryerRequestBuilder newBuilder(){
        return new RetryerRequestBuilder();
    }

    public RetryerRequestBuilder withCallGenerator(
            RetryerRequest.CallGenerator callGenerator) throws IllegalStateException {
        this.callGenerator = callGenerator;
        return this;
    }
    public RetryerRequestBuilder withRetryParams(
            RetryerParams retryParams) throws IllegalStateException {
        this.retryParams = retryParams;
        return this;
    }

    public RetryerRequestBuilder withLifecycleOwner(LifecycleOwner lifecycleOwner) throws IllegalStateException {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    public RetryerRequestBuilder withResponseDataDetector(
            RetryerRequest.ResponseDataDetector responseDataDetector
    ) throws IllegalStateException {
        this.responseDataDetector = responseDataDetector;
        return this;
    }

    /**
     * Each call creates a new request, and each one built with a non-null owner registers its own
     * lifecycle observer.
     */
    public RetryerRequest build(){
        return new RetryerRequest(callGenerator,retryParams,lifecycleOwner,responseDataDetector);
    }
}
