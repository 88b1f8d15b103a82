/*
 * Runs request Observables by composing a thread-scheduling transformer, lifting a context-binding
 * operator and then subscribing the caller's subscriber. A static list shared by every instance
 * holds subscribers together with the lifecycle event on which they are cancelled; the two cancel
 * methods unsubscribe and remove only the entries marked OnDestroy. createRetrofitService builds a
 * Retrofit with the RxJava call adapter, the custom Gson converter and the client from
 * NetworkClientConfig.
 */
package com.evrirex.lib.network.httpUtil;

import android.content.Context;
import android.util.Log;

import com.evrirex.lib.network.httpUtil.converter.CustomGsonConverterFactory;
import com.evrirex.lib.network.httpUtil.rxjava.AsynApplySchedulers;
import com.evrirex.lib.network.httpUtil.rxjava.BaseResPonseSubscriber;
import com.evrirex.lib.network.httpUtil.rxjava.BindContextOperator;
import com.evrirex.lib.network.httpUtil.rxjava.ContextLifecycle;
import com.evrirex.lib.network.httpUtil.rxjava.SynApplySchedulers;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;

public class NetClient
{

    /**
     * Context handed to BindContextOperator on every execution.
     */
    protected Context mContext;

    /**
     * Retrofit requires a base URL that parses and, when it has path segments, ends in a slash;
     * otherwise build throws.
     */
    public static Retrofit createRetrofitService(String baseUrl){

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        Retrofit retrofit = new Retrofit.Builder()
                //baseurl地址
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //一般使用Gson。创建自定义convert
                .addConverterFactory(CustomGsonConverterFactory.create())
                .client(NetworkClientConfig.getOkHttpClient())
                .build();
        return retrofit;
    }

    public NetClient(
                     Context context)
    {
        mContext = context;

    }


    /**
     * Entries stay until a cancel call removes them; neither cancel method removes entries whose
     * lifecycle is not OnDestroy, so those remain for the life of the process.
     */
    private static List<SubscriberWrapper> subscribers = new LinkedList<>();

    /**
     * Appends without checking for duplicates, so registering the same subscriber twice yields two
     * entries, each unsubscribed separately.
     */
    public static void addSubscriber(Subscriber subscriber,ContextLifecycle unsubscribeOn,Context context){
        subscribers.add(new SubscriberWrapper(subscriber,unsubscribeOn,context));

    }


    /**
     * Cancels only the OnDestroy subscribers registered from this context.
     */
    protected static void cancel(Context context){
        // Removal goes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<SubscriberWrapper>iterator =subscribers.iterator();
        while (iterator.hasNext()){
            SubscriberWrapper next = iterator.next();
            // Contexts are compared by reference, so only entries registered with this exact
            // instance match.
            if(next.unsubscribeOn==ContextLifecycle.OnDestroy&&next.context==context){
                Log.e("rxjava", "onDestroy==============>");
                next.subscriber.unsubscribe();
                iterator.remove();
            }
        }
    }

    /**
     * Unsubscribes and removes every OnDestroy entry, whatever its context.
     */
    protected static void cancel(){
        Iterator<SubscriberWrapper>iterator =subscribers.iterator();
        while (iterator.hasNext()){
            SubscriberWrapper next = iterator.next();
            /**
             * define cases in which it should be a released subscriber
             */
            if(next.unsubscribeOn==ContextLifecycle.OnDestroy){
                Log.e("rxjava", "onDestroy==============>");
                next.subscriber.unsubscribe();
                iterator.remove();
            }
        }
    }


    /**
     * The scheduler transformer is applied first, then BindContextOperator is lifted onto the
     * scheduled chain with this client, and subscribing starts the request.
     */
    public void asynExecute( BaseResPonseSubscriber subscriber,Observable response){

        response.compose(new AsynApplySchedulers())
                .lift(new BindContextOperator(mContext,this))
                .subscribe(subscriber);
    }

    /**
     * Identical to asynExecute except for the scheduler transformer composed in.
     */
    public void synExecute( BaseResPonseSubscriber subscriber,Observable response){
        response.compose(new SynApplySchedulers())
                .lift(new BindContextOperator(mContext,this))
                .subscribe(subscriber);

    }


}
