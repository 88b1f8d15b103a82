package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.xesrouter.route.IInterceptor.InterruptCallback;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleStarter;

public class BrowserModule extends BaseModule implements IModuleStarter {
    public static final String PAY_PROCESSER = "counterProcesser"; // 支付processer

    public static final String EXTRA_TITLE = "title";    // 页面显示的标题

    public static final String EXTRA_POST = "post";  // 要发送post请求，get/post

    public static final String EXTRA_URL = "url";    // 要请求的页面地址

    public static final String EXTRA_URLPARAMS = "urlParams"; // url参数

    public static final String EXTRA_POSTPARAM = "postParams";    // POST 方式参数文本

    public static final String EXTRA_NEEDAUTH = "EXTRA_NEEDAUTH";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extraTitleBackgroundColor";
    public static final String EXTRA_BACKGROUND_COLOR = "extraBackgroundColor";
    public static final String BROWSER_ROUTE_NAME = "/module/Browser";

    public BrowserModule(Activity srcActivity, ModuleData data, final IModuleNavigationCallback callback) {
        super(srcActivity, data, callback);
    }

    @Override
    protected void init() {
        // Makes start() require the network check to pass before routing.
        mNeedNetwork = true;
    }

    @Override
    public void start(int requestCode, int startType) {
        if (mData == null || mData.getBrowserData() == null) {
            return;
        }
        if (mData.getBrowserData().url == null || (!XesCheckUtils.isURL(mData.getBrowserData().url) && !mData.getBrowserData().url.startsWith("file://") && !mData.getBrowserData().url.startsWith("content://"))) {
            return;
        }
        if (mNeedNetwork && !mValidator.checkNetwork()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The caller's extraBundle is reused rather than copied, so the url, title and post
        // entries below are written into that same Bundle object.
        if (mData.getBrowserData().extraBundle != null) {
            bundle = mData.getBrowserData().extraBundle;
        }
        bundle.putString(EXTRA_URL, mData.getBrowserData().url);
        bundle.putString(EXTRA_TITLE, mData.getBrowserData().title);
        bundle.putBoolean(EXTRA_POST, mData.getBrowserData().isPost);

        if (mData.getBrowserData().payProcesser != null) {
            bundle.putSerializable(PAY_PROCESSER, mData.getBrowserData().payProcesser);
        }
        // Only a module built with the Activity constructor can start the browser; one built from
        // a Fragment passes all checks and then does nothing.
        if (mSrcActivity != null) {
            ModuleData.BrowserModuleData data = mData.getBrowserData();
            String backTrace;
            if (data != null) {
                backTrace = data.url;
                String flag = "";
                if (TextUtils.isEmpty(data.title)) {
                    flag = backTrace;
                } else {
                    flag = data.title;
                }
            }
            // Any negative request code becomes -1, the value the router overloads already pass
            // when no result is wanted.
            requestCode = requestCode < 0 ? -1 : requestCode;
            // Without a module callback, a callback that ignores every event is passed instead, so
            // the router always receives a non-null callback.
            if (mCallback == null) {
                EvriRexRouter.startModuleForResult(mSrcActivity, BROWSER_ROUTE_NAME, null, requestCode, startType, bundle, new InterruptCallback() {
                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }

                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                    }
                });
            } else {
                EvriRexRouter.startModuleForResult(mSrcActivity, BROWSER_ROUTE_NAME, null, requestCode, startType, bundle, new InterruptCallback() {
                    @Override
                    public void onInterrupt(Postcard postcard) {
                        mCallback.onInterrupt(mData);
                    }

                    @Override
                    public void onFound(Postcard postcard) {
                        mCallback.onFound(mData);
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        mCallback.onLost(mData);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        mCallback.onArrival(mData);
                    }
                });
            }
        }
    }


}
