/*
 * Base for screen parts that are not Activities. A constructor stores the context, takes the
 * logger, HTTP, share-data and response-parser services from the BaseApplication singleton, and
 * can build the root view through the subclass's initView. Lifecycle calls made on a pager go to
 * one current child pager if one is set, and otherwise to every pager in the child list, so nested
 * pagers follow the host's lifecycle. Helper methods show toasts and start activities from the
 * stored context.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个页面的基类封装
 */
public abstract class BasePager<T> {

    public Context mContext;
    protected BaseApplication mBaseApplication;
    protected Logger logger;

    /**
     * Child pagers that receive lifecycle calls, but only while mPager is null.
     */
    protected List<BasePager> mLstPager = new ArrayList<BasePager>();
    /**
     * When non-null, this is the only child that gets lifecycle calls, and mLstPager is ignored.
     */
    protected BasePager mPager = null;
    protected View mView;
    protected BaseHttpBusiness mHttpManager;
    protected HttpResponseParser mHttpResponseParser;
    protected ShareDataManager mShareDataManager;
    protected T mEntity;
    protected String TAG;

    /**
     * Leaves every field null, so a subclass using this constructor must call init itself before
     * it touches the context or the services.
     */
    public BasePager() {

    }

    public BasePager(Context context) {

        // init runs first so initView can already use mContext, logger and the application
        // services; initData is not called here.
        this.init(context);
        this.mView = this.initView();
    }

    public BasePager(Context context, boolean isInitView) {

        this.init(context);
        // With isInitView false, mView stays null until a subclass assigns it, and getRootView
        // returns null.
        if (isInitView) {
            this.mView = this.initView();
        }
    }

    public BasePager(Context context, T entity, boolean isInitView) {
        this.init(context);
        // The entity is stored before initView runs, so the view can be built from it.
        this.mEntity = entity;
        if (isInitView) {
            this.mView = this.initView();
        }
    }

    protected void init(Context context) {
        this.mContext = context;
        // The tag is the runtime subclass's simple name, so each page logs under its own class
        // name.
        TAG= getClass().getSimpleName();
        logger = LoggerFactory.getLogger(TAG);
        mBaseApplication = BaseApplication.getInstance();
        mHttpManager = mBaseApplication.getHttpManager();
        mShareDataManager = mBaseApplication.getShareDataManager();
        mHttpResponseParser = mBaseApplication.getHttpResponseParser();
    }

    public abstract View initView();

    public void initListener() {

    }

    public abstract void initData();

    public View getRootView() {

        return mView;
    }

    /**
     * If mPager is set, only it is started and the list is skipped; the other four lifecycle
     * methods below follow the same rule.
     */
    public void onStart() {
        if (null != mPager) {
            mPager.onStart();
        } else {
            for (BasePager pager : mLstPager) {
                pager.onStart();
            }
        }

    }

    public void onResume() {
        if (null != mPager) {
            mPager.onResume();
        } else {
            for (BasePager pager : mLstPager) {
                pager.onResume();
            }
        }
    }

    public void onPause() {
        if (null != mPager) {
            mPager.onPause();
        } else {
            for (BasePager pager : mLstPager) {
                pager.onPause();
            }
        }
    }

    public void onStop() {
        if (null != mPager) {
            mPager.onStop();
        } else {
            for (BasePager pager : mLstPager) {
                pager.onStop();
            }
        }
    }

    public void onDestroy() {
        if (null != mPager) {
            mPager.onDestroy();
        } else {
            for (BasePager pager : mLstPager) {
                pager.onDestroy();
            }
        }
    }


    /***
     * 短时间吐司
     */
    public void showToast(String content) {
        XesToastUtils.showToast(mContext, content);
    }

    public void showToastLong(String content) {
        XesToastUtils.showToast(mContext, content);
    }

    public void overlay(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(mContext, clz);
        mContext.startActivity(intent);
    }

    public void overlay(Class<?> clz, Bundle bundle) {
        // The explicit class decides which activity opens; the ACTION_VIEW action does not change
        // the target.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(mContext, clz);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * mContext must be an Activity here or the cast throws ClassCastException; the result comes
     * back to that Activity's onActivityResult.
     */
    public void overlayForResult(Class<?> clz, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(mContext, clz);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    public void overlayForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(mContext, clz);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }
}
