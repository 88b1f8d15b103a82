/*
 * Builds a new Retrofit instance on every getService call, using the OkHttpClient obtained from
 * NetworkClientConfig and the RxJava call adapter, and creates the requested service interface
 * from it. The convert argument picks the response converter: 0 for the custom Gson converter, 1
 * for the String converter.
 */
package com.evrirex.lib.network.httpUtil;

import android.util.Log;

import com.evrirex.lib.network.httpUtil.converter.CustomGsonConverterFactory;
import com.evrirex.lib.network.httpUtil.converter.StringConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServiceFactoty
{
    public static final String Tag ="retrofitLog";

    /**
     * Uses convert 0, the custom Gson converter.
     */
    public static <T> T getService(Class<T> service, String url){
        return createRetrofitService(url,0).create(service);
    }

    public static <T> T getService(Class<T> service, String url,int convert){
        return createRetrofitService(url,convert).create(service);
    }
    public static Retrofit createRetrofitService(String baseUrl,int convert){

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                Log.e(Tag,"logInterceptor=====>"+message);
            }
        });
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = NetworkClientConfig.getOkHttpClient();
        Retrofit retrofit=null;
        // Any convert value other than 0 or 1 matches no case, so retrofit stays null and null is
        // returned.
        switch (convert){
            case 0:retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    //使用自定义的
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .client(client)
                    .build();break;
            case 1: retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(StringConverterFactory.create())
                    .client(client)
                    .build();break;
        }
        return retrofit;
    }

}
