/*
 * Process-wide singleton that turns resident notification requests into broadcasts. Each command
 * (open, close, cancel, server refresh, local refresh) passes one function string to setBoradCast,
 * which sends it only from the main process, under a single action with the string in the
 * "function" extra. update parses a server push signal and, depending on the running flag, asks
 * for a server refresh or runs the init path. The on/off switch is read from shared data, and
 * running is only read in the code here.
 */
package com.evrirex.common.resident;

import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.resident.entity.ResidentSignalEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.os.XesProcessUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;

/**
 * 类说明: 驻留Notification逻辑管理类，负责刷新、设置开关、是否启用等相关管理
 *
 */
public class ResidentNotificationManager {
    /**
     * Values carried in the "function" extra; receivers tell commands apart by this string alone,
     * so changing one must match wherever it is read.
     */
    public final static String FUNCTION_INIT = "init";
    public final static String FUNCTION_OPEN = "open";
    public final static String FUNCTION_CLOSE = "close";
    public final static String FUNCTION_CANCEL = "cancel";
    public final static String FUNCTION_UPDARE = "update";
    public final static String FUNCTION_UPDARE_LOCAL = "updateLocal";
    public static final String ACTION_RESIDENT = "com.evrirex.common.resident.alarm.ResidentService.ResidentBroadcastReceiver";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile ResidentNotificationManager instance = null;

    public boolean running = false;

    public static ResidentNotificationManager getInstance() {
        if(instance == null){
            synchronized(ResidentNotificationManager.class) {
                if(instance == null) {
                    instance= new ResidentNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否显示Notification
     */
    public boolean isResidentNotifyOpen(){
        // Reads the switch under a fixed shared-data key, with true passed as the default
        // argument.
        boolean isOpen = ShareDataManager.getInstance().getBoolean(
                "xes_common_resident_notification_switch",
                true, 2);
        return isOpen;
    }

    /**
     * 设置notification开关
     */
    public void switchResidentNotify(boolean open){
        if(open){
            setBoradCast(FUNCTION_OPEN);
        }else{
            setBoradCast(FUNCTION_CLOSE);
        }
    }

    public void cancelReesidentNotify(){
        setBoradCast(FUNCTION_CANCEL);
    }

    public void initResidentNotify(){
        if (!XesProcessUtils.isMainProcess(BaseApplication.getInstance().getApplication())) {
            return;
        }
        AppBll.getInstance().isAlreadyLogin();
    }

    public void update(String resident){
        if(TextUtils.isEmpty(resident)){
            return;
        }
        ResidentSignalEntity residentSignal = (ResidentSignalEntity) JsonUtil.jsonToObject(resident, ResidentSignalEntity.class);
        if(residentSignal == null){
            return;
        }
        // Returns unless courseChange or taskChange equals 1; a signal with just one of them
        // set still refreshes.
        if(residentSignal.courseChange != 1 && residentSignal.taskChange != 1){
            return;
        }

        // Example: {"courseChange":0,"taskChange":1} passes the check above; with running true it
        // broadcasts "update", otherwise it goes through initResidentNotify.
        if(running){
            updateResidentServer();
        }else{
            initResidentNotify();
        }
    }

    /**
     * 刷新服务器数据
     */
    public void updateResidentServer(){
        setBoradCast(FUNCTION_UPDARE);
    }

    /**
     * 刷新本地资源
     */
    public void updateLocalData(){
        setBoradCast(FUNCTION_UPDARE_LOCAL);
    }

    public void setBoradCast(String function){
        // Calls from any other process are dropped silently, so code running in a separate process
        // cannot trigger a command through this method.
        if (!XesProcessUtils.isMainProcess(BaseApplication.getInstance().getApplication())) {
            return;
        }
        // Any exception from building or sending the broadcast is printed and swallowed, so
        // callers never see a failure.
        try {
            Intent intent = new Intent();
            intent.putExtra("function", function);
            intent.setAction(ACTION_RESIDENT);
            ContextManager.getContext().sendBroadcast(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public boolean isRunning(){
        return running;
    }
}
