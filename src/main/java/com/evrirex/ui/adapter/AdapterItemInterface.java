package com.evrirex.ui.adapter;

import android.view.View;

/**
 * 该接口主要是用來给适配器返回item布局id。
 * 将创建条目与设置数据与绑定侦听器封装成接口
 */

public interface AdapterItemInterface<T> {

    //返回item布局id
    int getLayoutResId();

    //初始化控件
    void initViews(View rootView);

    //绑定侦听器
    void bindListener();

    //更新数据
    void updateViews(T t, int position, Object tag);
}
