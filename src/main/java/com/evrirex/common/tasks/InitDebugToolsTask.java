/*
 * Sets up developer tooling during app launch, on the main thread and not limited to the main
 * process. In DEBUG builds it first writes four EnvUtil flags as false through reflection. Then,
 * unless AppConfig.isPulish is set, it initializes AsProfilerManager with the task's mContext. On
 * that one manager it registers tool cells (icon, label, tap action), named command handlers, a
 * user-info provider and network settings. Cell and handler bodies run later, when the profiler
 * invokes them. Each stage catches and logs its own exceptions. loadAssetsString is a separate
 * static helper that reads an asset file as UTF-8 text.
 */
package com.evrirex.common.tasks;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AbsAsProfilerCell;
import com.evrirex.lib.xesdebug.asprofiler.no.op.ActivityStackHelper;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;
import com.evrirex.lib.xesdebug.asprofiler.no.op.CommonRegister;
import com.evrirex.lib.xesdebug.asprofiler.no.op.RegisterNet;
import com.evrirex.lib.xesdebug.asprofiler.no.op.RegisterUser;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class InitDebugToolsTask extends Task {

    private static final String TAG = "InitDebugToolsTask";

    /**
     * The two stages are independent: a failure in the reflective flag writes is logged and
     * initAsProfiler still runs.
     */
    @Override
    public void run() {
        // The DEBUG check only gates the flag writes; the profiler setup below has its own
        // isPulish gate, so a non-DEBUG build can still get the profiler.
        if (AppConfig.DEBUG) {
            try {
                // Looking up EnvUtil and saveKV by name turns a missing class or signature into a
                // runtime exception caught below rather than a build dependency.
                Class<?> classInfo = Class.forName("com.evrirex.lib.xesdebug.asprofiler.env.EnvUtil");
                Method methodMsg = classInfo.getMethod("saveKV", Context.class, String.class, boolean.class);
                // This uses ContextManager's context, not the task's mContext field used elsewhere
                // in this class.
                Context context = ContextManager.getContext();
                // saveKV is invoked as a static method, hence the null receiver; each call stores
                // one boolean key as false.
                methodMsg.invoke(null, context, "KEY_ANR_STRICTMODE", false);
                methodMsg.invoke(null, context, "KEY_ANR_BLOCK", false);
                methodMsg.invoke(null, context, "KEY_PAD_ADAPTE", false);
                methodMsg.invoke(null, context, "SP_KEY_SLOW_EVENT", false);
            } catch (Exception e) {
                // Because all four calls share one try, an exception on any key skips the keys
                // after it.
                Loger.e(TAG, e);
            }
        }
        try {
            // Wrapped separately so exceptions from profiler setup are logged rather than thrown
            // out of the launch task.
            initAsProfiler();
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    private void initAsProfiler() {
        // All registration below happens only when isPulish is false; otherwise the method does
        // nothing.
        if (!AppConfig.isPulish) {
            // Initialized before any cell or register is added; every later call goes to this same
            // getInstance() result.
            AsProfilerManager.getInstance().init(mContext);

            // Crash cell: shows a toast naming the top activity, then throws from a posted
            // Runnable.
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_download_red_back;
                }

                @Override
                public void hit(View view, final Context context) {

                    // The last element of BaseApplication's activity list is taken as the top
                    // activity, so a tap with an empty list throws IndexOutOfBoundsException
                    // inside hit instead.
                    List<Activity> activityList = BaseApplication.getInstance().getListActivity();
                    Activity activity = activityList.get(activityList.size() - 1);

                    Toast.makeText(activity, "让" + activity.getClass().getSimpleName() + "崩溃", Toast.LENGTH_SHORT).show();

                    // Posting to the decor view defers the throw to a later main-thread message,
                    // so the toast is queued first and the RuntimeException is not caught by
                    // anything in hit.
                    activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException("制造崩溃");
                        }
                    });
                }

                @Override
                public String getText(Context context) {
                    return "制造崩溃";
                }
            });


            // Routes to the /gptcall/edit_topic/xrsmodule module with no extras; routing errors
            // are printed, not rethrown.
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_file;
                }

                @Override
                public void hit(View view, Context context) {
                    try {
                        XesToastUtils.showToast("跳转");
                        EvriRexRouter.startModule(context, "/gptcall/edit_topic/xrsmodule");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String getText(Context context) {
                    return "讲题跳转";
                }
            });

            // Same icon and route as the previous cell; only the label differs.
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_file;
                }

                @Override
                public void hit(View view, Context context) {
                    try {
                        XesToastUtils.showToast("跳转");
                        EvriRexRouter.startModule(context, "/gptcall/edit_topic/xrsmodule");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String getText(Context context) {
                    return "测试按钮";
                }
            });


            // File-management cell: logs some state, then starts a batch download of four entries
            // through DownloadHelper.
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_file;
                }

                @Override
                public void hit(View view, Context context) {
                    XesToastUtils.showToast("我是文件管理");
                    // Overwrites the private static fields declared below; the new staa value
                    // appears in the next log line.
                    sta = "wobianle ";
                    staa = 2;
                    XesLog.e("文件管理 " + staa);

                    // Logs the used-memory percent from MemoryUtil's RAM info for the app context.
                    XesLog.e("currentMemory" + MemoryUtil.getRamInfo(ContextManager.getContext()).getUseMemPercent());

                    // Each name is resolved to a local path by DownloadFiler.
                    String path1 = DownloadFiler.getBackDownloads("99831.zip");
                    String path2 = DownloadFiler.getBackDownloads("99832.zip");
                    String path3 = DownloadFiler.getBackDownloads("99833.zip");
                    String path4 = DownloadFiler.getBackDownloads("99834.zip");
                    DownloadFiler.getBackDownloads("99835");

                    ArrayList<TaskEntity> Entities = new ArrayList<TaskEntity>(10);
                    // All four entries share one source URL and differ only in the destination
                    // path computed above.
                    Entities.add(new TaskEntity("https://static-test.cdn.example/test-history-binary-messages/998314.zip", "", 1L, path1));
                    Entities.add(new TaskEntity("https://static-test.cdn.example/test-history-binary-messages/998314.zip", "", 1L, path2));
                    Entities.add(new TaskEntity("https://static-test.cdn.example/test-history-binary-messages/998314.zip", "", 1L, path3));
                    Entities.add(new TaskEntity("https://static-test.cdn.example/test-history-binary-messages/998314.zip", "", 1L, path4));

                    // Qualifying with InitDebugToolsTask.this makes the outer task's mContext
                    // explicit from inside the anonymous cell; the observer only logs progress,
                    // success and failure.
                    DownloadHelper.getInstance(InitDebugToolsTask.this.mContext).downloadBatchDelay(Entities, new DownloadHelper.Observer() {

                        @Override
                        public void onPercent(int percent, long received, long fileSize) {
                            XesLog.e("percent = " + percent + " received = " + received + " filesize = " + fileSize);
                        }

                        @Override
                        public void onSuccess() {
                            XesLog.e("downloadsuccess");

                        }

                        @Override
                        public void onFailure() {
                            XesLog.e("downloadfailed");
                        }

                    });
                }

                @Override
                public String getText(Context context) {
                    return "文件管理";
                }
            });
            // Registers this handler under the name uploadLog; the incoming parame is ignored, and
            // each call switches UnifyLog into debug mode and shows a toast.
            AsProfilerManager.getInstance().putCommonRegister(new CommonRegister() {

                @Override
                public void call(String parame) {
                    UnifyLog.setIsDebug(true);
                    XesToastUtils.showToast("已开启实时上报日志");
                }

                @Override
                public String getRegisterName() {
                    return "uploadLog";
                }
            });


            // The user provider builds a fresh map on every getData call; with no MyUserInfoEntity
            // it returns an empty map, not null.
            AsProfilerManager.getInstance().configUser(new RegisterUser() {

                @Override
                public Map<String, String> getData() {
                    Map<String, String> map = new HashMap<>();
                    MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                    if (myUserInfoEntity != null) {
                        // Keys are Chinese display labels; values, including the token, go in as
                        // returned, and HashMap accepts null values.
                        map.put("用户ID", myUserInfoEntity.getStuId());
                        map.put("手机号", myUserInfoEntity.getMobile());
                        map.put("用户名", myUserInfoEntity.getUserName());
                        map.put("昵  称", myUserInfoEntity.getNickName());
                        map.put("TOKEN", myUserInfoEntity.getTalToken());
                        // Grade name and code are joined into one value, so a name G and code 3
                        // give G , 3.
                        map.put("年  级", myUserInfoEntity.getGradeName() + " , " + myUserInfoEntity.getGradeCode());
                        map.put("省  份", myUserInfoEntity.getCityName());
                    }
                    return map;
                }
            });

            // H5 handler: a parame starting with http opens the /module/Browser route with the URL
            // under the url key; anything else, including null, goes to StartPath with the top
            // activity.
            AsProfilerManager.getInstance().configCommonRegister(new CommonRegister() {

                @Override
                public void call(String parame) {
                    boolean isUseWebView = parame != null && parame.startsWith("http");
                    if (isUseWebView) {
                        // If peek yields null, the browser route is started from the task's
                        // mContext instead.
                        Context topActivity = ActivityStackHelper.getInstance().peek();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", parame);
                        EvriRexRouter.startModule(null == topActivity ? InitDebugToolsTask.this.mContext : topActivity, "/module/Browser", bundle);
                    } else {
                        // Unlike the browser branch, this branch has no fallback when the top
                        // activity is null.
                        StartPath.start(ActivityStackHelper.getInstance().peek(), parame);
                    }

                }

                @Override
                public String getRegisterName() {
                    return "H5";
                }
            });

            // configNet supplies the profiler with the hosts from whiteHosts and the parameter
            // names from commonParams; both lists are rebuilt on each call.
            AsProfilerManager.getInstance().configNet(new RegisterNet() {

                @Override
                public List<String> whiteHosts() {
                    List<String> list = new LinkedList<>();
                    list.add(AppConfig.HOST_TEACHER);
                    list.add(AppConfig.HOST_DIANDU_LOGIN);
                    list.add("https://trade.school.example");
                    list.add(AppConfig.HOST_MALL);
                    list.add(AppConfig.HOST_MAIN_STANDARD);
                    list.add("https://appcenter.school.example");
                    list.add("https://home.school.example");
                    list.add("https://learningreport.school.example");
                    list.add("https://qec-learningreport.school.example");
                    list.add("https://qec-i.school.example");
                    list.add("https://qec-quize.school.example");
                    list.add("https://teacherlive.school.example");
                    list.add("https://qec-teacherlive.school.example");
                    list.add("https://teacherpanel.school.example");
                    list.add("https://qec-teacherpanel.school.example");
                    list.add(AppConfig.HOST_BIG_LIVE);
                    list.add("https://qec-studentlive.school.example");
                    list.add(AppConfig.HOST_ACCOUNT);
                    return list;
                }

                @Override
                public List<String> commonParams() {
                    // Fifteen request parameter names, in a fixed order.
                    List<String> list = new ArrayList<>();
                    list.add("logid");
                    list.add("requesttime");
                    list.add("datalogid");
                    list.add("device_token");
                    list.add("talaccsdkDeviceId");
                    list.add("identifierForClient");
                    list.add("device");
                    list.add("appVersionNumber");
                    list.add("appVersion");
                    list.add("systemVersion");
                    list.add("systemName");
                    list.add("deviceModel");
                    list.add("appChannel");
                    list.add("enstuId");
                    list.add("pageid");
                    return list;
                }

            });

            // NEXT_ENV handler ignores parame and calls AppBll loginOut with 0.
            AsProfilerManager.getInstance().configCommonRegister(new CommonRegister() {

                @Override
                public void call(String parame) {
                    AppBll.getInstance().loginOut(0);
                }

                @Override
                public String getRegisterName() {
                    return "NEXT_ENV";
                }
            });

            // TEST ENV handler stores parame, possibly null, in the static
            // BaseHttpBusiness.DEBUG_ENV_ID, so it applies process-wide until set again.
            AsProfilerManager.getInstance().configCommonRegister(new CommonRegister() {

                @Override
                public void call(String parame) {
                    BaseHttpBusiness.DEBUG_ENV_ID = parame;
                }

                @Override
                public String getRegisterName() {
                    return "TEST ENV";
                }
            });


            // Opens a fixed web page in BrowserActivity, addressed by class name within the
            // caller's package.
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_voice_mic;
                }

                @Override
                public void hit(View view, Context context) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("https://www.latexlive.com/home"));
                        // ComponentName(context, className) takes the package from the context, so
                        // the class must be declared there; otherwise startActivity throws and the
                        // exception is printed.
                        intent.setComponent(new ComponentName(context, "com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String getText(Context context) {
                    return "Latex在线";
                }
            });

            // Starts TestLatexActivity by class name with no data; launch errors are printed.
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.bg_latex_default;
                }

                @Override
                public void hit(View view, Context context) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context, "com.elbevio.ubiqask.modules.test.latex.TestLatexActivity"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String getText(Context context) {
                    return "Latex渲染测试";
                }
            });

            // Starts HostModifyActivity by class name; launch errors are printed.
            AsProfilerManager.getInstance().addAsProfilerCell(new AbsAsProfilerCell() {

                @Override
                public int getDrawableResId() {
                    return com.evrirex.parentsmeeting.base.R.drawable.ic_app_launcher;
                }

                @Override
                public void hit(View view, Context context) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context, "com.elbevio.ubiqask.modules.test.host.HostModifyActivity"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String getText(Context context) {
                    return "Host配置";
                }
            });
        }
    }

    /**
     * Written by the file-management cell's hit; staa is logged there right after the write.
     */
    private static String sta = "我是静态的";
    private static int staa = 1;


    /**
     * Not restricted to the main process, so each process that runs the launch tasks gets this
     * setup.
     */
    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    /**
     * Runs on the main thread, so profiler init and all registrations happen there during launch.
     */
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    /**
     * Reads a whole asset into a String, or returns null if opening, reading or decoding throws
     * IOException.
     */
    public static String loadAssetsString(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, so the result
            // covers what available() reported.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            // An unsupported charset name would throw UnsupportedEncodingException, an IOException
            // subclass, and also end in null.
            return new String(buffer, "utf8");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the stream on both success and failure; a close error is
            // only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
