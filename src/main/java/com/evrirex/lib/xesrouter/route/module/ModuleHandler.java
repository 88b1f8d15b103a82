package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleStarter;
import com.evrirex.lib.xesrouter.route.module.utils.QualityJumpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches on the module type: 0 native, 1 browser, 4 JSON-driven jump, 2 ignored; any other
 * type shows a toast and reports onLost.
 */
public class ModuleHandler {

    public static final String TAG = "Module";

    /**
     * 启动module
     *
     * @param srcActivity
     * @param module
     */
    public static void start(Activity srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module) {
        start(srcActivity, new ModuleData(module));
    }

    /**
     * 启动模块
     *
     * @param srcActivity 父activity
     * @param data        module 业务数据
     */
    public static void start(Activity srcActivity, ModuleData data) {
        startModule(srcActivity, data, -1, -1);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param needDispatcherStart      是否走module连跳逻辑
     */
    public static void start(Activity srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, boolean needDispatcherStart) {
        start(srcActivity, new ModuleData(module), needDispatcherStart);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param data                     module 业务数据
     * @param needDispatcherStart      是否走module连跳逻辑
     */
    public static void start(Activity srcActivity, ModuleData data, boolean needDispatcherStart) {
        // Mutates the passed ModuleData, so the flag stays set if the same instance is reused
        // later.
        data.setNeedDispatcherStart(needDispatcherStart);
        startModule(srcActivity, data, -1, -1);
    }


    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param startType                启动模式
     */
    public static void start(Activity srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, int startType) {
        start(srcActivity, new ModuleData(module), startType);
    }

    /**
     * 启动模块
     *
     * @param srcActivity 父activity
     * @param data        module 业务数据
     * @param startType   启动模式
     */
    public static void start(Activity srcActivity, ModuleData data, int startType) {
        startModule(srcActivity, data, -1, startType);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param needDispatcherStart      是否走module连跳逻辑
     * @param startType                启动模式
     */
    public static void start(Activity srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, boolean needDispatcherStart, int startType) {
        start(srcActivity, new ModuleData(module), needDispatcherStart, startType);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param data                     module 业务数据
     * @param needDispatcherStart      是否走module连跳逻辑
     * @param startType                启动模式
     */
    public static void start(Activity srcActivity, ModuleData data, boolean needDispatcherStart, int startType) {
        data.setNeedDispatcherStart(needDispatcherStart);
        startModule(srcActivity, data, -1, startType);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param requestCode              requestCode
     */
    public static void startForResult(Activity srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, int requestCode) {
        startForResult(srcActivity, new ModuleData(module), requestCode);
    }

    /**
     * 启动模块，并要求返回状态
     *
     * @param srcActivity  父activity
     * @param data         module 业务数据
     * @param requestCode  requestCode
     */
    public static void startForResult(Activity srcActivity, ModuleData data, int requestCode) {
        startModule(srcActivity, data, requestCode, -1);
    }

    /**
     * 启动模块，并要求返回状态
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param requestCode              requestCode
     * @param needDispatcherStart      是否走module连跳逻辑
     */
    public static void startForResult(Activity srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, int requestCode, boolean needDispatcherStart) {
        startForResult(srcActivity, new ModuleData(module), requestCode, needDispatcherStart);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param data                     module 业务数据
     * @param requestCode              requestCode
     * @param needDispatcherStart      是否走module连跳逻辑
     */
    public static void startForResult(Activity srcActivity, ModuleData data, int requestCode, boolean needDispatcherStart) {
        data.setNeedDispatcherStart(needDispatcherStart);
        startModule(srcActivity, data, requestCode, -1);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param requestCode              requestCode
     * @param startType                启动模式
     */
    public static void startForResult(Activity srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, int requestCode, int startType) {
        // Unlike its sibling overloads, this goes straight to startModule without the intermediate
        // overload.
        startModule(srcActivity, new ModuleData(module), requestCode, startType);
    }

    /**
     * 启动模块，并要求返回状态
     *
     * @param srcActivity 父activity
     * @param data        module 业务数据
     * @param requestCode requestCode
     * @param startType   启动模式
     */
    public static void startForResult(Activity srcActivity, ModuleData data, int requestCode, int startType) {
        startModule(srcActivity, data, requestCode, startType);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param requestCode              requestCode
     */
    public static void startForResult(Fragment srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, int requestCode) {
        startModule(srcActivity, new ModuleData(module), requestCode);
    }

    /**
     * 启动模块，并要求返回状态
     *
     * @param srcActivity  父activity
     * @param data         module 业务数据
     * @param requestCode  requestCode
     */
    public static void startForResult(Fragment srcActivity, ModuleData data, int requestCode) {
        startModule(srcActivity, data, requestCode);
    }

    /**
     * 启动模块，并要求返回状态
     *
     * @param srcActivity              父activity
     * @param module                   数据
     * @param requestCode              requestCode
     * @param needDispatcherStart      是否走module连跳逻辑
     */
    public static void startForResult(Fragment srcActivity, com.evrirex.lib.xesrouter.route.module.entity.Module module, int requestCode, boolean needDispatcherStart) {
        startForResult(srcActivity, new ModuleData(module), requestCode, needDispatcherStart);
    }

    /**
     * 启动module接口
     *
     * @param srcActivity              父activity
     * @param data                     module 业务数据
     * @param requestCode              requestCode
     * @param needDispatcherStart      是否走module连跳逻辑
     */
    public static void startForResult(Fragment srcActivity, ModuleData data, int requestCode, boolean needDispatcherStart) {
        data.setNeedDispatcherStart(needDispatcherStart);
        startModule(srcActivity, data, requestCode);
    }

    /**
     * Fragment starts never pass a callback and always use startType -1.
     */
    private static void startModule(Fragment srcFragment, ModuleData data, final int requestCode) {
        // only native modules (type 0) can be started from a fragment
        if (data.getModuleType() != 0) {
            // Non-native types throw here instead of falling back, so callers must check the type
            // before using the Fragment overloads.
            throw new IllegalAccessError("used the wrong start method , this method can only start native module.");
        }
        IModuleStarter ms = new NativeIModule(srcFragment, data, null);
        ms.start(requestCode, -1);
    }

    private static void startModule(Activity srcActivity, ModuleData data, final int requestCode, int startType) {
        startModuleForResult(srcActivity, data, requestCode, startType, null);
    }

    private static void startModuleForResult(Activity srcActivity, ModuleData data, final int requestCode, int startType, IModuleNavigationCallback callback) {
        // Negative request codes collapse to -1 so every starter sees one "no result" value.
        int newRequestCode = requestCode < 0 ? -1 : requestCode;
        switch (data.getModuleType()) {
            case 0: {
                IModuleStarter ms = new NativeIModule(srcActivity, data, callback);
                ms.start(newRequestCode, startType);
                break;
            }
            // Type 2 is accepted but does nothing, and no callback is fired.
            case 2: {
                break;
            }
            case 1: {
                IModuleStarter ms = new BrowserModule(srcActivity, data, callback);
                ms.start(newRequestCode, startType);
                break;
            }
            case 4: {
                // Bad or missing JSON is only logged; jump is still called with whichever of msg,
                // schema and store were parsed, possibly all null.
                String topic = data.getParameter().getString("extrakey_jsonparam");
                String schema = null;
                String msg = null;
                String store = null;
                JSONObject topicJson = null;
                try {
                    topicJson = new JSONObject(topic);
                    if (topicJson.has("msg")) {
                        msg = topicJson.getString("msg");
                    }
                    if (topicJson.has("store")) {
                        store = topicJson.getString("store");
                    }
                    if (topicJson.has("schema")) {
                        schema = topicJson.getString("schema");
                        // The schema is URL-decoded before the jump, so it is stored
                        // percent-encoded inside the JSON.
                        schema = Uri.decode(schema);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //统一交给跳转处理类处理
                QualityJumpHelper.jump(srcActivity, msg, schema, store);
                break;
            }
            default: {
                Toast.makeText(srcActivity, " 启动失败,请检查！", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onLost(data);
                }
            }
        }
    }
}
