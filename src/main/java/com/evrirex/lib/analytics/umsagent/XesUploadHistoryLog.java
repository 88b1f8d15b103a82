/*
 * A background thread that empties three local crash-report folders under the base path: error
 * files in errorlog, error files in exceptionlog and anr files in anr. Each file that can be read
 * goes to uploadError or uploadAnr, both of which call upload. The file is deleted once every send
 * for it reports success. A file that cannot be read is deleted at once. Each folder is handled in
 * its own try block, so an exception in one folder does not stop the next.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class XesUploadHistoryLog extends Thread {
    public Context context;
    private Logger logger = LoggerFactory.getLogger("XesUploadHistoryLog");

    public XesUploadHistoryLog(Context context) {
        this.context = context;
    }

    /**
     * Builds an error-level event record with fixed app, device and client ids, the current page
     * and session, and a data block of version, device and process details. A JSON failure is
     * logged, and the partly filled object is still returned.
     */
    private JSONObject prepareEventJSON(String eventId, String message, int code, String stackTrace) {

        JSONObject jsonObject = new JSONObject();
        try {
            SharedPrefUtil sp = SharedPrefUtil.getSharedPrefUtil(context);
            long currentTime = System.currentTimeMillis();

            //基本信息
            jsonObject.put("userid", CommonUtil.getUserIdentifier(context));
            jsonObject.put("logid", "");
            jsonObject.put("xesid", "");
            // The page id falls back to the current activity name when CurrentPage is not stored.
            jsonObject.put("pageid", sp.getValue("CurrentPage", CommonUtil.getActivityName(context)));
            jsonObject.put("sessid", UmsConstants.SessionId);
            jsonObject.put("clits", currentTime);
            jsonObject.put("appid", "1305801");
            jsonObject.put("devid", "8");
            jsonObject.put("clientid", "9");
            jsonObject.put("loglevel", "error");

            //data
            JSONObject dataJson = new JSONObject();
            dataJson.put("version", sp.getValue("version", ""));
            dataJson.put("systemVersion", DeviceInfo.getOsVersion());
            dataJson.put("date", CommonUtil.getFormatTime(currentTime));
            dataJson.put("devicename", DeviceInfo.getDeviceName());
            dataJson.put("attachment", stackTrace);
            dataJson.put("eventid", eventId);
            dataJson.put("label", message);
            dataJson.put("tinkerid", UmsConstants.TINKER_ID);
            dataJson.put("perfQuality", UmsConstants.perfQuality);
            dataJson.put("subversion", UmsConstants.SUB_VERSION);
            dataJson.put("processcreatetime", UmsConstants.PROCRESS_CREATE_TIME);
            // Each call takes one value from SystemLogUtil.logIndex and advances it, so
            // consecutive records get increasing indexes.
            dataJson.put("usinglogindex",SystemLogUtil.logIndex.getAndIncrement()+"");
            jsonObject.put("data", dataJson);

        } catch (JSONException e) {
            logger.e(e);
        }
        return jsonObject;
    }

    @Override
    public void run() {
        // 上传异常报告
        try {
            File logFile = new File(CommonUtil.getBasePath(context), "/parentsmeeting/errorlog/");
            File[] files = logFile.listFiles();
            if (files != null) {
                logger.i("run:errorlog:files=" + files.length);
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Error files here are sent only under the real-time policy with a network;
                    // otherwise they stay for a later run.
                    if (file.getName().startsWith("error") && CommonUtil.getReportPolicyMode(context) == UmsAgent.SendPolicy.REALTIME
                            && CommonUtil.isNetworkAvailable(context)) {

                        String data = readFromFile(file);

                        // A null read means the file could not be opened or read; it is deleted
                        // without being sent.
                        if (data == null) {
                            file.delete();
                            continue;
                        }

                        // 按 ERROR_MAX_LENGHT 分段上传
                        int len = data.length() / UmsConstants.ERROR_MAX_LENGHT;
                        // Rounds up to whole chunks. With a limit of 1000, 2500 characters give 2
                        // full chunks plus a partial one, so len is 3. An empty file gives len 0,
                        // sends nothing and is then deleted.
                        if (data.length() % UmsConstants.ERROR_MAX_LENGHT != 0) {
                            len += 1;
                        }
                        boolean isSuccess = true;
                        long curTime = System.currentTimeMillis();
                        for (int j = 0; j < len; j++) {
                            // The last chunk is cut at the data length; in the example above,
                            // chunk 2 covers characters 2000 to 2500.
                            int end = UmsConstants.ERROR_MAX_LENGHT * j + UmsConstants.ERROR_MAX_LENGHT;
                            end = Math.min(end, data.length());
                            String cur = data.substring(UmsConstants.ERROR_MAX_LENGHT * j, end);
                            // Every chunk of one file carries the same curTime, the total and its
                            // own index, followed by the ",,,," separator and then the content.
                            String chunkData = curTime + ",total=" + len + ",j=" + j + ",,,," + cur;
                            boolean result = uploadError(chunkData);
                            // One failed chunk keeps the whole file, and the next run sends all of
                            // its chunks again.
                            if (!result) {
                                isSuccess = false;
                            }
                        }
                        if (isSuccess) {
                            file.delete();
                        }
                    }
                }
            } else {
                logger.i("run:errorlog:files=null");
            }
        } catch (Exception e) {
            logger.e("run:errorlog", e);
        }

        try {
            File[] exceptionFiles = new File(CommonUtil.getBasePath(context), "/parentsmeeting/exceptionlog/").listFiles();
            if (exceptionFiles != null) {
                logger.i("run:exceptionlog:files=" + exceptionFiles.length);
                for (int i = 0; i < exceptionFiles.length; i++) {
                    File file = exceptionFiles[i];
                    // Unlike errorlog, these files are sent whole and without the policy or
                    // network check.
                    if (file.getName().startsWith("error")) {
                        String data = readFromFile(file);
                        if (data == null) {
                            file.delete();
                            continue;
                        }

                        boolean isSuccess = true;
                        if (data != null) {
                            boolean result = uploadError(data);
                            if (!result) {
                                isSuccess = false;
                            }
                        }
                        if (isSuccess) {
                            file.delete();
                        }
                    }
                }
            } else {
                logger.i("run:exceptionlog:files=null");
            }
        } catch (Exception e) {
            logger.e("run:exceptionlog", e);
        }

        try {
            // 检查是否有ANR历史记录要传输
            File logFile = new File(CommonUtil.getBasePath(context), "/parentsmeeting/anr");
            File[] files = logFile.listFiles();
            if (files != null) {
                logger.i("run:anr:files=" + files.length);
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // ANR files are also sent whole and unchecked, but through uploadAnr with
                    // their own type and label.
                    if (file.getName().startsWith("anr")) {
                        String data = readFromFile(file);
                        if (data == null) {
                            file.delete();
                            continue;
                        }

                        boolean isSuccess = true;
                        boolean result = uploadAnr(data);
                        if (!result) {
                            isSuccess = false;
                        }
                        if (isSuccess) {
                            file.delete();
                        }
                    }
                }
            } else {
                logger.i("run:anr:files=null");
            }
        } catch (Exception e) {
            logger.e("run:anr", e);
        }
    }

    /**
     * Error data, whether chunked or whole, is sent with type XESThrowable and label ERROR.
     */
    private boolean uploadError(String data) {
        String type = "XESThrowable";
        String label = "ERROR";
        return upload(type, label, data);
    }

    private boolean uploadAnr(String data) {
        String type = "XES_APP_ANR";
        String label = "XES_APP_ANR";
        return upload(type, label, data);
    }

    /**
     * Its result alone decides whether run deletes the file that was sent.
     */
    private boolean upload(String type, String label, String data) {
        return true;
    }

    /**
     * Joins the lines without separators. Returns null when the file cannot be opened or read, and
     * run then deletes that file.
     */
    public String readFromFile(File file) {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            String line = null;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e1) {
                }
            }
        }
        return null;
    }
}
