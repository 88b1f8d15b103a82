/*
 * Factory for RetryStrategy instances: one never retries, the other decides from the attempt's
 * result and its HTTP status.
 */
package com.evrirex.common.http.retry.strategies;

import com.evrirex.common.http.retry.Attempt;
import com.evrirex.common.http.retry.utils.RetryerLog;

import okhttp3.Response;

public final class RetryStrategies {
    private RetryStrategies(){}

    public static RetryStrategy neverRetry(){
        return new NerverRetryStrategy();
    }

    public static RetryStrategy xesOpRetry(){
        return new XesRetryStrategy();
    }

    private static final class NerverRetryStrategy implements RetryStrategy{
        @Override
        public boolean needRetry(Attempt attempt) {
            return false;
        }
    }

    private static final class XesRetryStrategy implements RetryStrategy{
        @Override
        public boolean needRetry(Attempt attempt) {
            // An attempt with no result, or with a null result, is retried.
            if(!attempt.hasResult()){
                return true;
            }else{
                if(attempt.getResult()==null){
                    return true;
                }
                // A result that is not an OkHttp Response reaches the final return false.
                if(attempt.getResult() instanceof Response){
                    //这里用okhttp来举例子

                        Response response=(Response)attempt.getResult();
                        int code=response.code();
                        RetryerLog.logd("needRetry。。。"+code+" "+response.isSuccessful());
                        // isSuccessful is true for codes 200 to 299, which are never retried.
                        if(response.isSuccessful()){
                            return false;
                        }else{
                            // For example, 503 gives true, 408 and 423 give true, and 404 or 302
                            // gives false.
                            if(code>=500){
                                return true;
                            }else if(code==408 || code==423){
                                return true;
                            }
                            return false;
                        }
                }
            }
            return false;

        }
    }
}
