/*
 * Opens a screen from an app scheme link, an http(s) URL or a router path. The public start
 * overloads and the PathOption builder all end in the six-argument startIn. startIn picks one of
 * three parsers to set the Module name and build a Bundle, then passes both to ModuleHandler. It
 * starts for a result only when the request code is positive. Any exception during parsing or
 * starting is printed, and the navigation is dropped without telling the caller.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPath {

    private static final String PATH_XRS_APP_PARAM_EN = "en";
    private static final String PATH_XRS_APP_PARAM_M = "m";
    private static final String PATH_XRS_APP_PARAM_D = "d";
    private static final String PATH_XRS_APP_PARAM_P = "p";
    /**
     * Shared "unset" value for both the request code and the Intent flag; startIn treats any
     * request code of 0 or below as a normal start.
     */
    private static final int PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG = -1;

    /**
     * 统一的跳转模块
     * @param activity
     * @param routerPathOrUrl 可以填写应用Scheme，也可以填写http://xx等链接，还可以填写路由路径
     * @param outBundle 按路由路径跳转时携带的参数，可以为null
     * @param jsonParam 按路由路径跳转且outBundle为null时携带的json参数，可以为空
     * @param reqCodeOrStartIntentFlag 大于0时以此为请求码startForResult，否则普通启动
     * @param startIntentFlag 普通启动时使用的Intent flag
     */
    private static void startIn(final Activity activity, final String routerPathOrUrl, final Bundle outBundle, final String jsonParam, final int reqCodeOrStartIntentFlag, int startIntentFlag) {
        try {
            final Module module = new Module();
            Bundle mixBundle;
            if (AppSchemeInfo.isAppScheme(routerPathOrUrl)) {
                mixBundle = xrsAppParser(routerPathOrUrl, module);
            } else if (XesCheckUtils.isURL(routerPathOrUrl)) {
                mixBundle = httpParser(routerPathOrUrl, module);
            } else {
                mixBundle = routerParser(routerPathOrUrl, outBundle, jsonParam, module);
            }
            // A request code of 100 starts for result with 100 and ignores startIntentFlag. A
            // request code of -1 does a normal start with startIntentFlag, which is itself -1
            // unless the caller set one.
            if (reqCodeOrStartIntentFlag > 0) {
                ModuleHandler.startForResult(activity, new ModuleData(module, mixBundle), reqCodeOrStartIntentFlag);
            } else {
                ModuleHandler.start(activity, new ModuleData(module, mixBundle), startIntentFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startIn(final Activity activity, final String routerPathOrUrl, final Bundle outBundle, final String jsonParam) {
        startIn(activity,routerPathOrUrl,outBundle,jsonParam,PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG,PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG);
    }


    private static void startInResult(final Activity activity, final String routerPathOrUrl, final Bundle outBundle, final String jsonParam, final int requestCode) {
        startIn(activity,routerPathOrUrl,outBundle,jsonParam,requestCode,PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG);
    }

    private static void startIn(final Activity activity, final String routerPathOrUrl, final Bundle outBundle, final String jsonParam, final int startIntentFlag) {
        startIn(activity,routerPathOrUrl,outBundle,jsonParam,PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG,startIntentFlag);
    }

    /**
     * Passes an empty JSON string, so a router path with a null outBundle ends up with a null
     * bundle.
     */
    public static void start(final Activity activity, final String routerPathOrUrl, final Bundle outBundle) {
        startIn(activity, routerPathOrUrl, outBundle, "");
    }

    public static void start(final Activity activity, final String routerPathOrUrl, final String jsonParam) {
        startIn(activity, routerPathOrUrl, null, jsonParam);
    }

    public static void start(final Activity activity, final String routerPathOrUrl, final String jsonParam, int startIntentFlag) {
        startIn(activity, routerPathOrUrl, null, jsonParam,startIntentFlag);
    }

    public static void start(final Activity activity, final String routerPathOrUrl) {
        start(activity, routerPathOrUrl, "");
    }

    /**
     * Passes no bundle and no JSON, so a router path opens with a null bundle.
     */
    public static void startResult(final Activity activity, final String routerPathOrUrl, final int requestCode) {
        startInResult(activity, routerPathOrUrl, null, null, requestCode);
    }

    public static void start(final Activity activity, final String routerPathOrUrl, final Bundle outBundle, final String jsonParam,int reqCode,int startIntentFlag) {
        startIn(activity,routerPathOrUrl,outBundle,jsonParam,reqCode,startIntentFlag);
    }

    /**
     * A null option is ignored. Fields the caller never set go through as null, or as -1 for the
     * request code and flag.
     */
    public static void start(final Activity activity, final PathOption pathOption) {
        if (pathOption == null) {
            return;
        }
        startIn(activity,pathOption.path,pathOption.outBundle,pathOption.jsonParam,pathOption.reqCode,pathOption.startIntentFlag);
    }


    /**
     * outBundle always wins, and jsonParam is used only when outBundle is null. With both empty
     * the module is started with a null bundle, and a non-empty jsonParam is wrapped under
     * "extrakey_jsonparam".
     */
    private static Bundle routerParser(String routerPathOrUrl, Bundle outBundle, String jsonParam, Module module) {
        module.moduleName = routerPathOrUrl;
        Bundle bundle = outBundle;
        if (outBundle == null) {
            if (!TextUtils.isEmpty(jsonParam)) {
                bundle = new Bundle();
                bundle.putString("extrakey_jsonparam", jsonParam);
            } else {
                bundle = null;
            }
        }
        return bundle;
    }

    /**
     * Every URL goes to the "browser" module. A URL u becomes {"url":u} under
     * "extrakey_jsonparam", the same key the other parsers use.
     */
    private static Bundle httpParser(String routerPathOrUrl, Module module)
            throws JSONException {
        module.moduleName = "browser";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", routerPathOrUrl);
        Bundle bundle = new Bundle();
        bundle.putString("extrakey_jsonparam", jsonObject.toString());
        return bundle;
    }

    /**
     * Fluent holder for the start arguments. Each with-method returns this, post() returns the
     * same instance, and nothing is opened until the option is passed to start(Activity,
     * PathOption).
     */
    public static final class PathOption {
        private String path;
        private Bundle outBundle;
        private String jsonParam;
        private int reqCode = PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG;
        private int startIntentFlag = PATH_DEFAULT_REQ_CODE_OR_START_INTENT_FLAG;

        public static PathOption get() {
            return new PathOption();
        }

        public PathOption() {
        }

        public PathOption withPath(final String path) {
            this.path = path;
            return this;
        }

        public PathOption withOutBundle(Bundle outBundle) {
            this.outBundle = outBundle;
            return this;
        }

        public PathOption withJsonParam(String jsonParam) {
            this.jsonParam = jsonParam;
            return this;
        }

        public PathOption withReqCode(int reqCode) {
            this.reqCode = reqCode;
            return this;
        }
        public PathOption withStartIntentFlag(int startIntentFlag) {
            this.startIntentFlag = startIntentFlag;
            return this;
        }

        public PathOption post() {
            return this;
        }
    }

    private static Bundle xrsAppParser(String routerPathOrUrl, Module module) throws JSONException {
        // changeScheme normalizes the scheme before parsing. The module name comes from "m" and is
        // null when "m" is absent.
        Uri uri = Uri.parse(AppSchemeInfo.changeScheme(routerPathOrUrl));
        String m = uri.getQueryParameter(PATH_XRS_APP_PARAM_M);
        String en = uri.getQueryParameter(PATH_XRS_APP_PARAM_EN);
        String d = uri.getQueryParameter(PATH_XRS_APP_PARAM_D);
        module.moduleName = m;
        Bundle mixBundle = new Bundle();
        // Data is read only when "en" is absent or "0". For ...?m=foo&d={"p":{"id":1}}, the bundle
        // holds {"id":1} under "extrakey_jsonparam". A "d" that is not valid JSON throws, so
        // startIn opens nothing.
        if (TextUtils.isEmpty(en) || "0".equals(en)) {
            if (!TextUtils.isEmpty(d)) {
                JSONObject jsonObject = new JSONObject(d);
                JSONObject pJson = jsonObject.optJSONObject(PATH_XRS_APP_PARAM_P);
                if (pJson != null) {
                    mixBundle.putString("extrakey_jsonparam", pJson.toString());
                }
            }
        }
        return mixBundle;
    }

}
