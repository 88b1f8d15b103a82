/*
 * Retrofit service interface whose request methods each take a path suffix that replaces the
 * "{url}" placeholder and is resolved against the base URL given when the service is created. Most
 * methods return an RxJava Observable, which the RxJava call adapter supplies; uploadFiles returns
 * a plain Call instead. Whether a method yields a ResponseBody, a String or a BaseResponse depends
 * on the converter factory the Retrofit instance was built with.
 */
package com.evrirex.lib.network.httpUtil;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface BaseApiService {
    /**
     * 单文件上传
     *
     * @param urlsuffix
     * @param file
     * @return
     */
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> upLoadFile(@Path("url") String urlsuffix, @Part("image\"; filename=\"image.jpg") RequestBody file);

    /**
     * Returns a Call rather than an Observable, so the caller must execute or enqueue it. Headers
     * are supplied per call, and each map entry is sent as its own multipart part keyed by the
     * entry name.
     */
    @Multipart
    @POST("{url}")
    Call<ResponseBody> uploadFiles(@Path("url") String urlsuffix, @HeaderMap Map<String, String> headers, @Part("filename") String description, @PartMap() Map<String, RequestBody> maps);

    /**
     * 获取数据
     *
     * @param queryMap
     * @return
     */
    @POST("{url}")
    Observable<ResponseBody> executePost(@Path("url") String urlsuffix, @QueryMap Map<String, String> queryMap);
    /**
     * Same request as executePost, but the response body is converted to a String by whichever
     * converter the Retrofit instance carries.
     */
    @POST("{url}")
    Observable<String> executePostString(@Path("url") String urlsuffix, @QueryMap Map<String, String> queryMap);


    /**
     * Overloads of json that differ only in body type: a prebuilt RequestBody is sent as is, while
     * a String body is handed to the converter, which is how NetModel posts its Gson output.
     */
    @POST("{url}")
    Observable<ResponseBody> json(@Path("url") String urlsuffix, @Body RequestBody bodyStr);

    @POST("{url}")
    Observable<String> json(@Path("url") String urlsuffix, @Body String bodyStr);

    /**
     * 文件下载
     *
     * @param fileUrl
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


    /**
     * Query map entries become URL query parameters, and the response is converted into a
     * BaseResponse wrapping an untyped payload.
     */
    @GET("{url}")
    Observable<BaseResponse<Object>> executeGet(@Path("url") String urlsuffix, @QueryMap Map<String, String> queryMap);

    @GET("{url}")
    Observable<String> executeGetString(@Path("url") String urlsuffix, @QueryMap Map<String, String> queryMap);

}
