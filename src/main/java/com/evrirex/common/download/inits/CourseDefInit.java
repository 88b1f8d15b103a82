/*
 * Preloads course files for the logged-in student and regularly prunes old download folders. When
 * storage is writable, intialize subscribes to login events and asks CourseBusiness for the
 * student's preload list; the response is parsed into tasks on the light thread pool, then
 * registered and queued. savedStuId makes a later call for the same student id return early once a
 * response has come back, and a login as someone else triggers a new request. Every intialize call
 * also runs a CleanThread on the IO pool that deletes stale entries whether or not storage is
 * writable.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.business.CourseBusiness;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CourseDefInit extends DownloadInit {

    private CourseBusiness business = null;

    /**
     * Student id of the last request that got any answer; success, failure and error all set it,
     * so that student is not requested again.
     */
    private String savedStuId;

    private CleanThread cleanThread;

    public CourseDefInit(Context context) {
        super(context);
        business = new CourseBusiness(context);
    }

    @Override
    public void intialize() {
        // Registering only when writable matches onRelease, which unregisters under the same
        // check.
        if (DownloadFiler.isFileWritable()) {
            EventBus.getDefault().register(this);
            intializePreload();
        }
        // 周期清理
        CleanThread cleanThread = new CleanThread();
        // Cleanup is queued on every intialize call, independent of the writability check above.
        ThreadPoolExecutorUtil.getIOThreadPoolExecutor()
                .execute(cleanThread);
    }

    @Override
    public void onRelease() {
        if (DownloadFiler.isFileWritable()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread; the savedStuId check inside intializePreload drops repeat logins of
     * the same student.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAction(LoginActionEvent event) {
        if (event.isAlreadyLogin()) {
            if (DownloadFiler.isFileWritable()) {
                intializePreload();
            }
        }
    }

    private void intializePreload() {
        final String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if (TextUtils.isEmpty(stuId)) {
            return;
        }
        if (stuId.equals(savedStuId)) {
            return;
        }

        HttpCallBack httpCallBack = new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // Recorded before parsing, so a parse failure below does not lead to another
                // request for this student.
                savedStuId = stuId;

                final JSONObject data = (JSONObject) responseEntity.getJsonObject();
                // Parsing and queueing run on the light pool to keep that work off the thread that
                // delivered the callback.
                ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<DownloadTask> downloadTasks = CourseParser.parseCourseWare(data, stuId,
                                    false, false);
                            setDownloads(downloadTasks);
                            addTask2Download(downloadTasks, "CourseDef");
                        } catch (Exception e) {
                            DownloadLogger.debug_courseInitFatal(e);
                        }
                    }
                });
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                savedStuId = stuId;
                DownloadLogger.debug_courseInitFaliure();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                savedStuId = stuId;
                DownloadLogger.debug_courseInitError();
            }

        };
        // Integer.parseInt throws NumberFormatException if the stored id isn't a decimal integer.
        business.getCoursePreload(Integer.parseInt(stuId), -1, httpCallBack);
    }


    /**
     * A static nested class, so the runnable keeps no reference to the CourseDefInit that queued
     * it.
     */
    static class CleanThread implements Runnable {
        @Override
        public void run() {
            File downCourse = new File(DownloadFiler.getCourseDir());
            File publicDir = new File(DownloadFiler.getPublicDir());
            File downLoad = new File(DownloadFiler.getDownloadsDir());
            File TotalCourseDir = new File(DownloadFiler.getTotalCourse());
            String publicName = publicDir.getName();

            // listFiles returns null when the path isn't a directory or can't be read; each count
            // below falls back to 0 in that case.
            File[] filesCourse = downCourse.listFiles();
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            s.format(new Date(System.currentTimeMillis()));

            int nFileCount = filesCourse != null ? filesCourse.length : 0;
            for (int index = 0; index < nFileCount; index++) {
                File file = filesCourse[index];
                long lastModify = file.lastModified();
                boolean isNumber = DownloadUtils.isNumeric(file.getName());
                // In the course directory only directories with numeric names are aged out; any
                // other entry is left alone.
                if (isNumber && file.isDirectory()) {
                    int liveDate = DownloadUtils.diffDays(new Date(lastModify), new Date(System
                            .currentTimeMillis()));
                    // Deletion happens only when diffDays reports more than 7 days since the last
                    // modification.
                    if (liveDate > 7) {
                        deleteFile(file);
                    }
                }
            }

            // Here every entry, file or directory, is a candidate regardless of its name.
            File[] fileUseDowns = downLoad.listFiles();
            nFileCount = fileUseDowns != null ? fileUseDowns.length : 0;
            for (int index = 0; index < nFileCount; index++) {
                File file = fileUseDowns[index];
                long lastModify = file.lastModified();
                int liveDate = DownloadUtils.diffDays(new Date(lastModify), new Date(System
                        .currentTimeMillis()));
                if (liveDate > 7) {
                    deleteFile(file);
                }
            }

            File[] files = TotalCourseDir.listFiles();
            nFileCount = files != null ? files.length : 0;
            for (int index = 0; index < nFileCount; index++) {
                File file = files[index];
                long lastModify = file.lastModified();
                int liveDate = DownloadUtils.diffDays(new Date(lastModify), new Date(System
                        .currentTimeMillis()));
                if (liveDate > 7) {
                    deleteFile(file);
                }
            }
            File vitualVideoDir = new File(DownloadFiler.getVitualVideoDir());
            File[] filesTemp = vitualVideoDir.listFiles();
            nFileCount = filesTemp != null ? filesTemp.length : 0;
            for (int index = 0; index < nFileCount; index++) {
                File file = filesTemp[index];
                long lastModify = file.lastModified();
                // File.lastModified returns 0 when the file is gone or can't be read, so such
                // entries are skipped rather than judged old.
                if (lastModify > 0) {
                    int liveDate = DownloadUtils.diffDays(new Date(lastModify), new Date(System
                            .currentTimeMillis()));
                    // The entry that has the public directory's name is always kept, whatever its
                    // age.
                    if (file.getName().equals(publicName)) {
                        continue;
                    }
                    if (liveDate > 7) {
                        deleteFile(file);
                    }
                }
            }
        }

        /**
         * Returns true if the file no longer exists; a directory whose absolute path ends in
         * "/temp" is kept and gives false.
         */
        private boolean deleteFile(File file) {
            if (!file.exists()) {
                return true;
            }
            boolean isDeleted = false;
            if (file.isDirectory()) {
                String absolutePath = file.getAbsolutePath();
                if (!TextUtils.isEmpty(absolutePath)) {
                    if (absolutePath.endsWith("/temp")) {
                        return false;
                    }
                }
                isDeleted = XesFileUtils.deleteDir(file);
            } else {
                try {
                    // A failing delete is caught and only printed, leaving isDeleted false.
                    isDeleted = file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return isDeleted;
        }
    }

    @Override
    protected boolean isWifiDownLoad() {
        return true;
    }

    /**
     * Reads the whole file with the platform default charset; readLine strips line endings and
     * none are added back, so "a\nb" becomes "ab". Any exception, such as a missing file, yields
     * null, and the reader is closed in finally.
     */
    public static String getFileString(String fileName) {
        String str = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            str = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(reader);
        }
        return str;
    }
}
