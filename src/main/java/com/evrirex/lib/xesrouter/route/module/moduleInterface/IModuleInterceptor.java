package com.evrirex.lib.xesrouter.route.module.moduleInterface;

import android.content.Context;

import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

/**
 * 模块拦截器
 */
public interface IModuleInterceptor {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 执行处理，不要在此方法内写复杂的逻辑。要考虑到跳转的性能
     *
     * @param moduleData       数据
     * @param moduleCallback   回调
     */
    void process(ModuleData moduleData, IModuleInterceptorCallback moduleCallback);
}
