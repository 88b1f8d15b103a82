/*
 * Base for request models: each holds a NetClient and routes execution through it. The two send
 * helpers obtain a BaseApiService from ServiceFactoty, passing the URL both as base URL and as
 * path suffix, and subscribe a BaseResPonseSubscriber of String that adapts results to a
 * ResPonseNotify. On each response string, the target type is read by reflection from the
 * callback's declared type argument and Gson parses into it. onStart and onCompleted are posted to
 * the main looper, while onSuccess and onFail are called on whichever thread delivers the result.
 */
package com.evrirex.lib.network.httpUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.evrirex.lib.network.httpUtil.exception.CustomException;
import com.evrirex.lib.network.httpUtil.rxjava.BaseResPonseSubscriber;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;

import rx.Observable;

public class NetModel
{
    protected NetClient mNetClient =null;
    protected Context mContext=null;



    /**
     * A null client is replaced by a new NetClient for the same context, so both constructors
     * leave mNetClient set.
     */
    protected NetModel(Context context,NetClient netClient) {
        if(netClient==null)
            netClient  = new NetClient(context);
            this.mContext=context;
            mNetClient=netClient;

    }

    protected NetModel(Context context) {
        this(context,null);
    }

    /**
     * Static; it forwards to NetClient and cancels the OnDestroy subscribers registered from this
     * context.
     */
    public static void cancel(Context context){
        NetClient.cancel(context);
    }

    /**
     * Despite being an instance method it clears OnDestroy subscribers from every context, not
     * only this model's.
     */
    public void cancel(){
        NetClient.cancel();
    }

    /**
     * Walks from the callback's class up through its superclasses; for each class it checks the
     * generic interfaces and then the generic superclass, returning the type argument of the first
     * one whose raw type is ResPonseNotify. For new ResPonseNotify<List<User>>(){} the generic
     * superclass is ResPonseNotify<List<User>>, so List<User> is returned. A callback extending
     * raw ResPonseNotify matches nothing and Object.class is returned, for which Gson builds maps
     * and lists.
     */
    private static Type dataTypeOf(ResPonseNotify<?> callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            // Copies into an array one slot longer so the superclass is checked after the
            // interfaces; getGenericSuperclass may give null, which the instanceof test skips.
            Type[] all = Arrays.copyOf(interfaces, interfaces.length + 1);
            all[interfaces.length] = c.getGenericSuperclass();
            for (Type t : all) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ResPonseNotify.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }


    public void  asynExecute( BaseResPonseSubscriber subscriber,Observable response){
        if(mNetClient!=null)
        mNetClient.asynExecute(subscriber,response);
    }

    public void  synExecute( BaseResPonseSubscriber subscriber,Observable response)

    {
        if(mNetClient!=null)
            mNetClient.synExecute(subscriber,response);
    }

    /**
     * The object is serialized with Gson to a JSON string and sent through the String overload of
     * json.
     */
    protected  <DataType> void asynSendPostJson(Context context,String url, Object object, final ResPonseNotify<DataType> resPonse)
    {
        asynExecute(new BaseResPonseSubscriber<String>(context){
            @Override
            public void onFail(CustomException e) {
                resPonse.onFail(e);
            }

            @Override
            public void onNext(String o) {
                // The data type is read from the callback's declared ResPonseNotify type argument,
                // so Gson parses into that type.
                Type type = dataTypeOf(resPonse);
                DataType value = new Gson().fromJson(o, type);
                resPonse.onSuccess(value);

            }

            @Override
            public void onCompleted() {
                // Posting to a Handler on the main looper makes the callback run on the main
                // thread, whatever thread the subscriber receives the event on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resPonse.onCompleted();
                    }
                });
            }

            @Override
            public void onStart() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resPonse.onStart();
                    }
                });
            }
        },ServiceFactoty.getService(BaseApiService.class, url).json(url,new Gson().toJson(object)));
    }

    /**
     * Map entries are sent as query parameters, and the body is requested as a String so that it
     * can be parsed with the callback's type in onNext.
     */
    protected  <DataType> void asynSendGet(Context context,String url, Map<String,String> map, final ResPonseNotify<DataType> resPonse)
    {


        asynExecute(new BaseResPonseSubscriber<String>(context){
            @Override
            public void onFail(CustomException e) {
                resPonse.onFail(e);
            }

            @Override
            public void onNext(String o) {
                Type type = dataTypeOf(resPonse);
                DataType value = new Gson().fromJson(o, type);
                resPonse.onSuccess(value);

            }

            @Override
            public void onCompleted() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resPonse.onCompleted();
                    }
                });            }

            @Override
            public void onStart() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resPonse.onStart();
                    }
                });
            }
        },ServiceFactoty.getService(BaseApiService.class, url).executeGetString(url,map));
    }




}
