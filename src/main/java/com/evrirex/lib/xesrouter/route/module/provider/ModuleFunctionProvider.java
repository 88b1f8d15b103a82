/*
 * Starts modules from a ModuleStartParam. It turns the param's JSON into a Bundle and adds both
 * the raw JSON and the param object to it. It then wraps the bundle in ModuleData and passes it to
 * ModuleHandler.startForResult. The target side can read the bundle back with
 * ModuleStartParam.parseBundle, which takes the object first and falls back to the JSON.
 */
package com.evrirex.lib.xesrouter.route.module.provider;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.entity.ShareParam;
import com.evrirex.lib.xesrouter.route.module.startParam.BrowserStartParam;
import com.evrirex.lib.xesrouter.route.module.startParam.ModuleStartParam;
import com.evrirex.lib.xesrouter.route.module.startParam.ParamKey;

import java.io.IOException;
import java.io.StringReader;

/**
 * 等比例的来老项目中对应的一些界面的跳转
 */
public class ModuleFunctionProvider implements BizFunctionProvider {

    /**
     * Interface将一些参数bundle化。在目标界面需要获取数据时，再从中解析数据
     *
     * @param moduleStartParam  可能的类型都放入这里，如果参数很多，请组装json
     * @param pluginRequestCode 目标界面中待标识的requestCode
     */
    @Override
    public void startForResult(Activity activity, ModuleStartParam moduleStartParam, int pluginRequestCode) {
        // A null activity or param makes the call end silently, with no callback and no error.
        if (activity == null || moduleStartParam == null) {
            return;
        }
        // For example, {"id":"7","n":3} gives a bundle with id="7"; n is skipped because its value
        // is not a string.
        Bundle bundle = generateBundleFromPlugin(moduleStartParam.jsonStrParam);
        // Empty or unreadable JSON gives null, so the start still goes on with a bundle that holds
        // only the two entries below.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The whole JSON string is kept too, so parseBundle can still build the object from JSON
        // if the object entry is missing or of another type.
        bundle.putString(ParamKey.EXTRAKEY_JSONPARAM, moduleStartParam.jsonStrParam);
        //也将调用者生成的javabean放入bundle（1、能用到，2、不能硬编码在其中用key获取）
        bundle.putSerializable(ParamKey.EXTRAKEY_OBJECTPARAM, moduleStartParam);

        ModuleData moduleData;
        // A browser param is keyed by its url and title, and its moduleName is not passed on;
        // every other param is keyed by moduleName.
        if (moduleStartParam instanceof BrowserStartParam) {
            BrowserStartParam browserStartParam = (BrowserStartParam) moduleStartParam;
            moduleData = new ModuleData(browserStartParam.url, browserStartParam.title, bundle);
        } else {
            moduleData = new ModuleData(moduleStartParam.moduleName, bundle);
        }

        //启动模块
        ModuleHandler.startForResult(activity, moduleData, pluginRequestCode);
    }

    /**
     * 将JSON对象中的字符串字段放入bundle，解析失败返回null
     */
    private static Bundle generateBundleFromPlugin(String jsonStr) {
        // Null or empty input returns null without building a reader.
        if (!TextUtils.isEmpty(jsonStr)) {
            JsonReader reader = null;
            try {
                Bundle bundle = new Bundle();
                reader = new JsonReader(new StringReader(jsonStr));
                // A top-level value that is not an object is skipped, and an empty bundle is
                // returned rather than null.
                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String key = reader.nextName();
                        // Only string values are copied, under their own JSON names. Numbers,
                        // booleans, nulls, arrays and nested objects are skipped.
                        if (reader.peek() == JsonToken.STRING) {
                            bundle.putString(key, reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
                // A read error such as malformed JSON goes to the catch and ends in the null
                // return below.
                return bundle;
            } catch (IOException ignore) {
            } finally {
                // The reader is closed on both the success path and the error path.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void share(Activity activity, ShareParam shareParam) {
        //TODO 打开分享界面
    }
}
