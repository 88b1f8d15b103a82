/*
 * Base for builders that fill in a DialogProduct. createProduct stores the context and creates the
 * dialog, and subclasses then supply content, views, data and listeners through four abstract
 * steps that DialogProductController calls in a fixed order.
 */
package com.evrirex.common.dialog;

import android.content.Context;

import com.evrirex.common.observer.OnItemClickListener;

public abstract class DialogBuilder {

    protected DialogProduct dialog;
    protected Context context;
    protected OnItemClickListener mListener;

    public DialogBuilder setClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 创建Dialog的产品
     */
    public DialogProduct createProduct(Context context) {
        this.context = context;
        dialog = new DialogProduct(context);
        return dialog;
    }

    /**
     * 构建添加View
     */
    public abstract void buildContentView();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听器
     */
    public abstract void initListener();
}
