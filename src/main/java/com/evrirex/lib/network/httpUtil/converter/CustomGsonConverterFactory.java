/*
 * Retrofit converter factory that uses Gson for bodies, but sends and returns String values as raw
 * JSON text. Raw ResponseBody and RequestBody types are left to Retrofit's built-in handling.
 */
package com.evrirex.lib.network.httpUtil.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson转换；String类型原样作为json文本收发
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    /**
     * Sent as the content type of every request body this factory builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null passes raw ResponseBody types on to the next factory or Retrofit's
        // built-in converter.
        if (type == ResponseBody.class) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    // A String return type gets the body text as-is instead of Gson parsing it, so
                    // a JSON string arrives still unparsed.
                    return type == String.class ? value.string() : gson.fromJson(value.charStream(), type);
                } finally {
                    // Closed in finally so the connection is released even when Gson throws on bad
                    // JSON.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // A RequestBody argument is passed through to Retrofit's built-in handling.
        if (type == RequestBody.class) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // A String argument is sent as-is, so it must already be valid JSON; serializing
                // it would wrap it in quotes.
                String json = value instanceof String ? (String) value : gson.toJson(value);
                return RequestBody.create(JSON, json);
            }
        };
    }
}
