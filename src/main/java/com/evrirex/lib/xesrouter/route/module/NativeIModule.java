/*
 * Launches a native module by one of two paths. init resolves a target Activity class from the
 * module's subName, or else its module name. When the data still asks for dispatcher start, init
 * also resolves a dispatcher class, by that Activity or by name. start runs dispatchStart when a
 * dispatcher class was found and normalStart otherwise. normalStart opens the resolved Activity
 * with an explicit Intent or, with no Activity class, builds a router path for EvriRexRouter.
 * Outcomes reach the optional callback as found, arrival or lost.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.xesrouter.route.IInterceptor.InterruptCallback;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleNavigationCallback;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.IModuleStarter;
import com.evrirex.lib.xesrouter.route.module.startParam.DispatcherActivityParam;
import com.evrirex.lib.xesrouter.route.module.utils.DispatcherManager;
import com.evrirex.lib.xesrouter.route.module.utils.ModulePropertyReflector;
import com.evrirex.lib.xesrouter.route.module.utils.ModuleUtil;

public class NativeIModule extends BaseModule implements IModuleStarter {
    /**
     * Activity class found for the module; empty means nothing is mapped, so normalStart builds a
     * router path instead.
     */
    private String mTargetClassName;
    /**
     * Dispatcher class name; when non-empty, start goes through the dispatcher instead of a direct
     * launch.
     */
    private String mDispatchClassName;

    public NativeIModule(Activity srcActivity, ModuleData data, IModuleNavigationCallback callback) {
        super(srcActivity, data, callback);
    }

    public NativeIModule(Fragment srcFragment, ModuleData data, IModuleNavigationCallback callback) {
        super(srcFragment, data, callback);
    }

    @Override
    protected void init() {
        // With no data neither name is resolved, so start takes normalStart, which reports lost.
        if (mData == null) return;
        if (mData.getModule() != null) {
            // subName has priority: data built from "course/detail" is split by ModuleData into
            // subName "course" and moduleName "detail", and the Activity is looked up by "course".
            if (!TextUtils.isEmpty(mData.getModule().subName)) {
                mTargetClassName = ModuleUtil.getActivityClass(mData.getModule().subName);
            } else {
                mTargetClassName = ModuleUtil.getActivityClass(mData.getModuleName());
            }
            // loadDispatchMethod reads mTargetClassName, so the Activity lookup has to run before
            // it.
            loadAuth();
            loadDispatchMethod();
        }
    }

    private void loadAuth() {
        if (!TextUtils.isEmpty(mTargetClassName)) {
        }
    }

    /**
     * 查找分发类：有目标Activity时按Activity类查找，否则按模块名查找
     */
    private void loadDispatchMethod() {
        // The flag reads true when absent; dispatchStart stores false before running the
        // dispatcher, so the same data never resolves a dispatcher twice.
        if (!mData.needDispatcherStart()) return;
        if (TextUtils.isEmpty(mTargetClassName)) {
            if (!TextUtils.isEmpty(mData.getModule().subName)) {
                mDispatchClassName = DispatcherManager.getDispatcherByModuleName(mData.getModule().subName);
            } else {
                mDispatchClassName = DispatcherManager.getDispatcherByModuleName(mData.getModuleName());
            }
        } else {
            mDispatchClassName = DispatcherManager.getDispatcherByActivityClass(mContext, mTargetClassName);
        }
    }

    @Override
    public void start(int requestCode, int flags) {
        // An empty name covers both a skipped lookup (flag false, no module) and a lookup that
        // found nothing.
        if (TextUtils.isEmpty(mDispatchClassName)) {
            normalStart(requestCode, flags);
        } else {
            dispatchStart(requestCode);
        }
    }

    private void normalStart(int requestCode, int flags){
        // The router path is built only when no Activity class resolved; otherwise the explicit
        // Intent branch below runs.
        if (mData != null && TextUtils.isEmpty(mTargetClassName)) {
            String url = null;
            if (!TextUtils.isEmpty(mData.getModuleName()) && TextUtils.isEmpty(mData.getModule().subName)) {
                if(NoXrsModule.isNewModule(mData.getModuleName())){
                    url = "/" + mData.getModuleName();
                }else{
                    url =  "/" + mData.getModuleName() + "/xrsmodule";
                }
                // Logs the bare module name here, whereas the subName branch logs the full path.
                sendRouteUmsLog(mData.getModuleName());
            } else if (!TextUtils.isEmpty(mData.getModule().subName)) {
                // With subName "learningcenter" and moduleName "planlist" the path is
                // "/learningcenter/planlist", which NoXrsModule lists, so no suffix is added.
                url =  "/" + mData.getModule().subName + "/" + mData.getModuleName();
                sendRouteUmsLog(url);
                // The set is matched against the path before "/xrsmodule" is appended, so its
                // entries carry no suffix.
                if(!NoXrsModule.isNewModule(url)){
                    url += "/xrsmodule";
                }

            }
            // The request code is passed unchanged here, unlike the Intent branch which clamps
            // negatives to -1.
            EvriRexRouter.startModuleForResult(mSrcActivity,url,null,requestCode, initStartType(null, flags).getFlags(), mData.getParameter(),new InterruptCallback(){
                @Override
                public void onInterrupt(Postcard postcard) {
                }

                @Override
                public void onArrival(Postcard postcard) {
                    super.onArrival(postcard);
                    if(mCallback != null){
                        mCallback.onArrival(mData);
                    }
                }

                @Override
                public void onFound(Postcard postcard) {
                    super.onFound(postcard);
                    if(mCallback != null){
                        mCallback.onFound(mData);
                    }
                }

                @Override
                public void onLost(Postcard postcard) {
                    if(mCallback != null){
                        mCallback.onLost(mData);
                    }
                }

            });
        } else if (mData != null) {
            if (!TextUtils.isEmpty(mTargetClassName)) {
                Intent intent = new Intent();
                intent.setAction(ModuleUtil.getAction(mData.getModuleName()));
                // Uses the fragment's context when there is no source Activity.
                intent.setClassName(mSrcActivity != null ? mSrcActivity : mSrcFragment.getContext(), mTargetClassName);
                //处理当前activity的状态如flag,singletask或singleinstance等情况时的场景
                initStartType(intent, flags);
                if (mData.getParameter() != null) {
                    // The parameter bundle, holding the module JSON and any start params set by
                    // ModuleData, becomes the Intent extras.
                    intent.putExtras(mData.getParameter());
                }
                // Any negative code becomes -1, e.g. -5 gives -1; 0 and above pass unchanged.
                requestCode = requestCode < 0 ? -1 : requestCode;
                if (null != mSrcActivity) {
                    try {
                        // Arrival is reported once startActivityForResult returns without
                        // throwing; an exception such as no matching Activity reports lost and
                        // shows a retry toast instead.
                        mSrcActivity.startActivityForResult(intent, requestCode);
                        if(mCallback != null){
                            mCallback.onArrival(mData);
                        }
                    } catch (Exception e) {
                        if(mCallback != null){
                            mCallback.onLost(mData);
                        }
                        Toast.makeText(mSrcActivity, "启动失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    // Returning here keeps the fragment branch from launching a second time when
                    // both sources are set.
                    return;
                }
                if (null != mSrcFragment) {
                    try {
                        mSrcFragment.startActivityForResult(intent, requestCode);
                        if(mCallback != null){
                            mCallback.onArrival(mData);
                        }
                    } catch (Exception e) {
                        if(mCallback != null){
                            mCallback.onLost(mData);
                        }
                        // The fragment may have no Context any more, so the toast is shown only
                        // when one exists.
                        if (mSrcFragment.getContext() != null) {
                            Toast.makeText(mSrcFragment.getContext(), "启动失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else {
            // Reached only when mData is null.
            if(mCallback != null){
                mCallback.onLost(mData);
            }
        }
    }


    private void dispatchStart(int requestCode) {
        if (mNeedNetwork) {//需要联网
            // A failed network check returns without calling the callback.
            if (!mValidator.checkNetwork()) return;
        }
        try {
            // Cleared first so a dispatcher that routes the same data again launches directly
            // instead of dispatching in a loop.
            mData.setNeedDispatcherStart(false);
            // The dispatcher can read the module name from the bundle under EXTRAKEY_MODULENAME.
            mData.getParameter().putString(ModuleData.EXTRAKEY_MODULENAME, mData.getModuleName());
            requestCode = requestCode >= 0 ? requestCode : -1;
            DispatcherActivityParam startParam = generateStartParam(requestCode);
            // Only the source Activity is handed on; any exception here reports lost, while
            // success sends nothing to the callback.
            ModulePropertyReflector.runDispatcher(startParam.dispatcherClassName, mSrcActivity, mData.getParameter(), startParam.requestCode);
        } catch (Exception e) {
            if(mCallback != null){
                mCallback.onLost(mData);
            }
        }
    }

    /**
     * 通过路由启动模块，路径总是带/xrsmodule后缀，始终返回false
     */
    private boolean arouter(int requestCode, int flags){
        if (mData == null) return false;
        if (TextUtils.isEmpty(mTargetClassName)) {
            String url = null;
            if (!TextUtils.isEmpty(mData.getModuleName()) && TextUtils.isEmpty(mData.getModule().subName)) {
                url =  "/" + mData.getModuleName() + "/xrsmodule";
            } else if (!TextUtils.isEmpty(mData.getModule().subName)) {
                url =  "/" + mData.getModule().subName + "/" + mData.getModuleName() + "/xrsmodule";
            }
            // These callback overrides only call super, so mCallback is never told the outcome.
            EvriRexRouter.startModuleForResult(mSrcActivity,url,null,requestCode,flags, mData.getParameter(),new InterruptCallback(){
                @Override
                public void onInterrupt(Postcard postcard) {
                }

                @Override
                public void onArrival(Postcard postcard) {
                    super.onArrival(postcard);
                }

                @Override
                public void onFound(Postcard postcard) {
                    super.onFound(postcard);
                }

                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                }

            });
        }
        return false;
    }

    /**
     * Packs the already clamped request code and the resolved dispatcher name for dispatchStart.
     */
    private DispatcherActivityParam generateStartParam(int requestCode) {
        DispatcherActivityParam startParam = new DispatcherActivityParam();
        startParam.requestCode = requestCode;
        startParam.dispatcherClassName = mDispatchClassName;
        return startParam;
    }

    private void sendRouteUmsLog(String name) {
        // Records the route name as a warning-level analytics log under a fixed event key.
        UmsAgentManager.warningLog("xes_log_route_name_0914", name);
    }
}
