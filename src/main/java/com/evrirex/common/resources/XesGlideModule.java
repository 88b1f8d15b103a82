/*
 * Glide app module that sets default options and registers components. applyOptions chooses
 * RGB_565 decoding when XesGlideConfig asks for it or when ActivityManager reports low memory. It
 * also sizes the memory cache and bitmap pool from MemorySizeCalculator, with the pool set to two
 * screens. registerComponents routes int and Integer resource models through XesGlideLoader so
 * that replaced resources load from disk. It also sends GlideUrl loads through OkHttp with
 * HttpToHttpsInterceptor, and adds SVG decoding plus transcoding to PictureDrawable.
 */
package com.evrirex.common.resources;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.PictureDrawable;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.evrirex.common.http.HttpToHttpsInterceptor;
import com.evrirex.common.resources.svg.SvgDecoder;
import com.evrirex.common.resources.svg.SvgDrawableTranscoder;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide的默认设置。
 *
 */

@GlideModule
public class XesGlideModule extends AppGlideModule {
    private static final String TAG = "XesGlideModule";

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading modules declared in the manifest, so only
        // annotated modules apply.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
       Loger.d(TAG, "1024 applyOptions : " + builder) ;

        // This warning means setUseRGB565 was never called, so the default configuration is in
        // effect.
        if(!XesGlideConfig.isByExtSetted()){
            LoggerFactory.getLogger("glide").w("Glide 未在外部配置，而是使用的默认配置.");
        }

        //根据手机的可用内存来自动启用可能会出现内存不足的功能。
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // If the service is unavailable, info keeps its defaults, so lowMemory stays false.
        if(am != null){
            am.getMemoryInfo(info);
        }

        //若Glide配置设备配置较低，或者activity mananger 标注设备是存在内存不足嫌疑。
        // 则启用Glide的降质，已达到不会出现（或者少出些）oom。
        if (XesGlideConfig.isUseRGB565() || info.lowMemory) {
            LoggerFactory.getLogger("glide").w("设备配置较低，Glide 将启用RGB565 配置.");
            RequestOptions options = new RequestOptions();
            // PREFER_RGB_565 uses two bytes per pixel instead of four for images Glide can decode
            // that way, which reduces memory use at the cost of colour depth.
            options.format(DecodeFormat.PREFER_RGB_565);
            builder.setDefaultRequestOptions(options);
        } else {
            LoggerFactory.getLogger("glide").i("设备配置正常，Glide 将启用默认配置.");
            super.applyOptions(context, builder);
        }

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(2)
                .build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        Loger.d(TAG,"applyOptions done ") ;
    }


    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        Loger.d(TAG,"registerComponents ") ;
        Resources resources = context.getResources() ;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpToHttpsInterceptor()).build();
        OkHttpUrlLoader.Factory okhttpFactory = new OkHttpUrlLoader.Factory(client);
        // replace removes Glide's built-in loaders for these pairs, so every resource id, whether
        // primitive or boxed, goes through XesGlideLoader.
        registry.replace(int.class, InputStream.class, new XesGlideLoader.StreamFactory(resources))
                .replace(int.class, ParcelFileDescriptor.class, new XesGlideLoader.FileDescriptorFactory(resources))
                .replace(Integer.class, InputStream.class, new XesGlideLoader.StreamFactory(resources))
                .replace(Integer.class, ParcelFileDescriptor.class, new XesGlideLoader.FileDescriptorFactory(resources))
                .replace(GlideUrl.class, InputStream.class, okhttpFactory);


        // The SVG decoder is appended, so it is tried after the InputStream decoders already
        // registered.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());

        Log.i(TAG, "registerComponents done");
    }

}
