/*
 * Preloads the course files of one live session for the current student and queues them at
 * priority 20. The setters for liveId, preloadUrl and the mode flag must run before intialize,
 * which reads them once to build the request. With the mode flag set, the raw response is also
 * broadcast, and the request asks for the full list rather than the slim one. Parsing runs on the
 * light thread pool, and the release flag is checked before any result is registered.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.CourseBusiness;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.util.List;

import org.json.JSONObject;

public class CourseUseInit extends DownloadInit {

    private CourseBusiness business = null;

    /**
     * Volatile because onRelease sets it on the caller's thread while the pool thread reads it.
     */
    private volatile boolean isRelease = false;

    private String liveId = null;

    private boolean isModeChange = false;

    private String student = null;

    private String preloadUrl;

    public CourseUseInit(Context context) {
        super(context);
        business = new CourseBusiness(context);
    }

    public void setModeChange(boolean modeChange) {
        isModeChange = modeChange;
    }

    public void setLiveId(String id) {
        liveId = id;
    }

    public void setPreloadUrl(String url) {
        preloadUrl = url;
    }

    @Override
    public void intialize() {
        // Without writable storage, or with no student id or no liveId, no request is sent at all.
        if (!DownloadFiler.isFileWritable()) return;

        student = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(student)) {
            return;
        }
        if (TextUtils.isEmpty(liveId)) {
            return;
        }

        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                final JSONObject data = (JSONObject) responseEntity.getJsonObject();
                ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The broadcast carries the response as a JSON string in the
                            // "responseEntity" extra; a failure to send is printed and parsing
                            // still continues.
                            if (isModeChange && context != null) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("com.evrirex.common.download.DownloadService.preload");
                                    intent.putExtra("responseEntity", data.toString());
                                    context.sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            List<DownloadTask> downloadTasks = CourseParser.parseCourseWare(data, student,
                                    true, isModeChange);

                            // Checked after parsing, so a release that happens while parsing is
                            // still running drops this result too.
                            if (isRelease) {
                                return;
                            }
                            // setDownloads runs before the empty check, so an empty result still
                            // replaces any earlier list.
                            setDownloads(downloadTasks);
                            if (null == downloadTasks || downloadTasks.size() == 0) {
                                return;
                            }

                            for (int index = 0; index < downloadTasks.size(); index++) {
                                DownloadTask task = downloadTasks.get(index);

                                // Each parsed task gets the same priority, 20, before the list is
                                // queued.
                                task.setPriority(20);
                            }
                            addTask2Download(downloadTasks, "CourseUser");
                        } catch (Exception e) {
                            DownloadLogger.debug_courseInitFatal(e);
                        }
                    }
                });
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                DownloadLogger.debug_courseInitFaliure();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                DownloadLogger.debug_courseInitError();
            }
        };

        if (!TextUtils.isEmpty(preloadUrl)) {
            // A non-empty preloadUrl overrides the callback's url; otherwise it keeps its default.
            callBack.url = preloadUrl;
        }

        // Slim mode is the reverse of the mode flag, so a mode change requests the full data.
        business.setSlim(!isModeChange);
        // Both ids go through Integer.parseInt, which throws NumberFormatException on a
        // non-numeric value.
        business.getCoursePreload(Integer.parseInt(student),
                Integer.parseInt(liveId), callBack);
    }

    @Override
    public void onRelease() {
        // A request already in flight still completes, but its result is dropped once the flag
        // is set.
        this.isRelease = true;
    }
}
