package com.evrirex.lib.xesrouter.route.module.provider;

import android.app.Activity;

import com.evrirex.lib.xesrouter.route.module.entity.ShareParam;
import com.evrirex.lib.xesrouter.route.module.startParam.ModuleStartParam;

import java.io.Serializable;

/**
 * 所有业务功能的定义
 */
public interface BizFunctionProvider extends Serializable {

    /**
     * 跳转
     *
     * @param moduleStartParam  可能的类型都放入这里，如果参数很多，请组装json，是不是兼容性更好呢
     * @param pluginRequestCode 目标界面中待标识的requestCode
     */
    void startForResult(Activity activity, ModuleStartParam moduleStartParam, int pluginRequestCode);

    /**
     * 横向扩展业务的示例（提供一个分享接口）
     */
    void share(Activity activity, ShareParam shareParam);

}
