/*
 * Drains a directory of JSON records. Each file under buglyRecord in the external cache directory
 * is parsed as a string-to-string map. The map is reported to the analytics agent and the unified
 * system log under the event id buglyRecord, and the file is then deleted.
 */
package com.evrirex.common.ziplog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public class UploadBuglyRecordTask implements Runnable {

    public static final String BUGLY_EVENT_ID = "buglyRecord";

    @Override
    public void run() {

        try {
            File dir = new File(getLogDir());
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    // Every entry is treated as a record. A read error or any other exception
                    // escapes to the outer catch and ends the whole pass.
                    for (File jsonFile : files) {
                        //反序列化 puthashmap
                        Type type = new TypeToken<HashMap<String, String>>(){}.getType();//获得Type
                        String jsonStr = XesFileUtils.readFile2String(jsonFile, null);
                        // Malformed JSON throws here; that file is removed and the loop goes on
                        // with the remaining ones.
                        HashMap<String, String> map;
                        try {
                            map = new Gson().fromJson(jsonStr, type);
                        } catch (JsonParseException e) {
                            jsonFile.delete();
                            continue;
                        }
                        //上传
                        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), BUGLY_EVENT_ID, map);
                        // The file is deleted only after both reports return. If either one
                        // throws, the file stays and is read again on the next run.
                        UnifyLog.simpleSysLog(BUGLY_EVENT_ID, map);
                        //删除
                        jsonFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLogDir() {
        return ContextManager.getApplication().getExternalCacheDir() + "/buglyRecord/";
    }
}
