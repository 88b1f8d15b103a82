package com.elbevio.ubiqask.base;

import android.content.Context;

/**
 * View层的基类接口
 */
public interface IView {

    //获取Context对象
    Context getContext();
}
