/*
 * A manual test screen for the download library, in which five ProgressLayout rows each get a
 * button listener whose create, stop, resume and cancel callbacks drive downloads through
 * Downloader.creator. The single-task rows name their download only by its URL. onCreate
 * initialises Downloader, lists the keys of tasks already in the execute pool, wires the rows and
 * then asks for storage permissions. Two rows only log their events, one pushes every task event
 * into its row, and the group row bundles requests into one HttpGroupBuilderTarget whose combined
 * progress is posted to the UI thread. The options menu opens further test screens or changes the
 * speed settings held by DownloadConfig.
 */
package com.evrirex.parentsmeeting.taldownload.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.R;
import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleGroupTaskListener;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.queue.TaskQueue;
import com.evrirex.parentsmeeting.taldownload.target.HttpGroupBuilderTarget;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;
import com.evrirex.parentsmeeting.taldownload.utils.TalToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTestActivity extends AppCompatActivity {
    /**
     * Holds the two storage permissions, read and write, which are requested together under code
     * 1001 at the end of onCreate.
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private ProgressLayout                                              pl_start;
    private ProgressLayout                                              pl_add_gbk;
    private ProgressLayout                                              pl_start_now;
    private ProgressLayout                                              pl_high_task;
    private ProgressLayout                                              pl_group_task;
    /**
     * Each URL below is both the remote source and the value passed to load() again by the stop,
     * resume and cancel callbacks of its row.
     */
    private String startPath   = "https://files.example/files/resource/release/9130101/livevideo.zip?t=2021102618";
    private String addPath     = "https://res.example/android-res/resources/9130101/livevideo.zip?t=2021102618";
    private String highPath    = "http://ci.example:8080/job/android/job/android_test/2817/artifact/app/build" +
            "/outputs/apk/app-market-Debug.apk";
    private String startNowPath = "http://ci.example:8080/job/android/job/android_publish/1814/artifact/app/build" +
            "/outputs/apk/app-market-Release.apk";
    /**
     * Group sources; each entry becomes one GroupTaskRequest in the group row's create callback.
     */
    String[] urls = new String[]{
            "https://files.example/files/resource/release/9130101/livepublic.zip?t=2021102618"
    };
    /**
     * Declared byte sizes read by index alongside urls, so size[i] belongs to urls[i] and this
     * array needs at least as many entries as urls; while urls holds one element only size[0] is
     * read.
     */
    int[] size = new int[]{26396764, 40187352, 1294849, 1721146, 2114962, 2326388, 11149438};

    /**
     * Static launcher so another screen can open this one given a Context.
     */
    public static void openDownloadTestActivity(Context context){
        context.startActivity(new Intent(context, DownloadTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_test);
        // Downloader is initialised before the rows are wired and before any button can fire,
        // since every callback goes through Downloader.creator.
        Downloader.init(this);
        TextView taskRunning = (TextView) findViewById(R.id.taskRunning);
        // Snapshot of the tasks executing when the screen is created, written one key per line and
        // not refreshed afterwards; with keys A and B the view shows A and B on separate lines,
        // each followed by a newline.
        List<TalDownloadTask> executePoolTask = TaskQueue.getInstance().getExecutePoolTask();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < executePoolTask.size(); i++) {
            stringBuilder.append(executePoolTask.get(i).getKey());
            stringBuilder.append("\n");
        }
        taskRunning.setText(stringBuilder);
        // Each helper finds one ProgressLayout by id, sets its label and installs its listener;
        // downloads start only from those listener callbacks, not here.
        pl_start();
        pl_add_gbk();
        pl_start_now();
        pl_high_task();
        pl_group_task();
        requestPermissions(PERMISSIONS_CAMERA_AND_STORAGE, 1001);
    }

    /**
     * Row for startPath, saved under the app's external files directory; its listener only writes
     * to the log, so nothing in these callbacks updates the row.
     */
    private void pl_start() {
        pl_start = (ProgressLayout) findViewById(R.id.pl_qq);
        pl_start.setFileDownpath("开始任务" + startPath);
        pl_start.setBtListener(new ProgressLayout.OnProgressLayoutBtListener() {
            @Override
            public void create(View view, AbsEntity absEntity) {
                // The destination is built when create fires, from the app-specific external files
                // directory; pl_add_gbk builds the same path, so both rows target the same local
                // file name.
                String newPath = getExternalFilesDir("unetRes/backDownloads").getAbsolutePath() + File.separator +
                        "livepublic.zip";
                // The listener is attached in the same chain before start(); its log lines use the
                // "1 -" prefix, which pl_add_gbk also uses, so the log alone does not tell the two
                // rows apart.
                Downloader.creator()
                        .load(startPath)
                        .setFilePath(newPath)
                        .addListener(new SimpleTaskListener() {
                            @Override
                            public void onTaskComplete(AbsTask task) {
                                super.onTaskComplete(task);
                                Log.d("TalDownload", "1 - onTaskComplete");
                            }

                            @Override
                            public void onTaskRunning(AbsTask task, String key, long speed) {
                                super.onTaskRunning(task, key, speed);
                                Log.d("TalDownload", "1 - onTaskRunning - " + speed);
                            }

                            @Override
                            public void onTaskFail(AbsTask task, String msg) {
                                super.onTaskFail(task, msg);
                                Log.d("TalDownload", "1 - onTaskFail - " + msg);
                            }
                        }).start();
            }

            // Stop, resume and cancel build a fresh request instead of keeping the task from
            // create, so they identify the download only by startPath.
            @Override
            public void stop(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(startPath).stop();
            }

            @Override
            public void resume(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(startPath).start();
            }

            // showToast comes from the row and is passed straight through to cancel.
            @Override
            public void cancel(View view, AbsEntity info, boolean showToast) {
                Downloader.creator(DownloadTestActivity.this).load(startPath).cancel(showToast);
            }
        });
    }

    /**
     * Same flow as pl_start, but for addPath and the same local file path.
     */
    private void pl_add_gbk() {
        pl_add_gbk = (ProgressLayout) findViewById(R.id.pl_add_gbk);
        pl_add_gbk.setFileDownpath("添加任务" + addPath);
        pl_add_gbk.setBtListener(new ProgressLayout.OnProgressLayoutBtListener() {
            @Override
            public void create(View view, AbsEntity absEntity) {
                String newPath = getExternalFilesDir("unetRes/backDownloads").getAbsolutePath() + File.separator +
                        "livepublic.zip";
                Downloader.creator()
                        .load(addPath)
                        .setFilePath(newPath)
                        .addListener(new SimpleTaskListener() {
                            @Override
                            public void onTaskComplete(AbsTask task) {
                                super.onTaskComplete(task);
                                Log.d("TalDownload", "1 - onTaskComplete");
                            }

                            @Override
                            public void onTaskRunning(AbsTask task, String key, long speed) {
                                super.onTaskRunning(task, key, speed);
                                Log.d("TalDownload", "1 - onTaskRunning - " + speed);
                            }

                            @Override
                            public void onTaskFail(AbsTask task, String msg) {
                                super.onTaskFail(task, msg);
                                Log.d("TalDownload", "1 - onTaskFail - " + msg);
                            }
                        }).start();
            }

            @Override
            public void stop(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(addPath).stop();
            }

            @Override
            public void resume(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(addPath).start();
            }

            @Override
            public void cancel(View view, AbsEntity info, boolean showToast) {
                Downloader.creator(DownloadTestActivity.this).load(addPath).cancel(showToast);
            }
        });

    }

    /**
     * Row for startNowPath with no destination set; its listener hands task.getEntity() to the row
     * on every event (start, resume, stop, cancel, fail, complete and running), so the row display
     * follows each state change.
     */
    private void pl_start_now() {
        pl_start_now = (ProgressLayout) findViewById(R.id.pl_now_task);
        pl_start_now.setFileDownpath("立即执行：" + startNowPath);
        pl_start_now.setBtListener(new ProgressLayout.OnProgressLayoutBtListener() {
            @Override
            public void create(View view, AbsEntity absEntity) {
                Downloader.creator(DownloadTestActivity.this)
                        .load(startNowPath)
                        .addListener(new SimpleTaskListener<TalDownloadTask>() {
                            @Override
                            public void onTaskResume(TalDownloadTask task) {
                                super.onTaskResume(task);
                                pl_start_now.setInfo(task.getEntity());
                            }

                            @Override
                            public void onTaskStart(TalDownloadTask task) {
                                super.onTaskStart(task);
                                pl_start_now.setInfo(task.getEntity());
                            }

                            @Override
                            public void onTaskStop(TalDownloadTask task) {
                                super.onTaskStop(task);
                                pl_start_now.setInfo(task.getEntity());
                            }

                            @Override
                            public void onTaskCancel(TalDownloadTask task) {
                                super.onTaskCancel(task);
                                pl_start_now.setInfo(task.getEntity());
                            }

                            @Override
                            public void onTaskFail(TalDownloadTask task, String msg) {
                                super.onTaskFail(task, msg);
                                pl_start_now.setInfo(task.getEntity());
                            }

                            @Override
                            public void onTaskComplete(TalDownloadTask task) {
                                super.onTaskComplete(task);
                                pl_start_now.setInfo(task.getEntity());
                            }

                            @Override
                            public void onTaskRunning(TalDownloadTask task, String key, long speed) {
                                super.onTaskRunning(task, key, speed);
                                pl_start_now.setInfo(task.getEntity());
                            }
                        })
                        .start();
            }

            @Override
            public void stop(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(startNowPath).stop();
            }

            @Override
            public void resume(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(startNowPath).start();
            }

            @Override
            public void cancel(View view, AbsEntity info, boolean showToast) {
                Downloader.creator(DownloadTestActivity.this).load(startNowPath).cancel(showToast);
            }
        });
    }

    /**
     * Row that downloads every URL in urls as one group and shows the group's combined progress.
     */
    private void pl_group_task() {
        pl_group_task = (ProgressLayout) findViewById(R.id.pl_group_task);
        pl_group_task.setFileDownpath("下载任务组");
        pl_group_task.setBtListener(new ProgressLayout.OnProgressLayoutBtListener() {
            @Override
            public void create(View view, AbsEntity absEntity) {
                // One request per URL, each with priority 1, unknownSize false and fileSize taken
                // from size at the same index; with the single URL present this yields one request
                // declaring size[0] bytes.
                List<HttpGroupBuilderTarget.GroupTaskRequest> taskList = new ArrayList<>();
                for (int i = 0; i < urls.length; i++) {
                    HttpGroupBuilderTarget.GroupTaskRequest request = new HttpGroupBuilderTarget.GroupTaskRequest();
                    request.downUrl = urls[i];
                    request.priority = 1;
                    request.unknownSize = false;
                    request.fileSize = size[i];
                    taskList.add(request);
                }
                // loadGroup builds one target from the whole request list, and the listener is set
                // on it before target.start() is called below.
                HttpGroupBuilderTarget target = Downloader.creator(this).loadGroup(taskList);
                target.setListener(new SimpleGroupTaskListener<AbsTask>(){
                    @Override
                    public void onTaskFail(AbsTask task, int errCode, String msg) {
                        DLogUtils.d(msg);
                        super.onTaskFail(task, errCode, msg);
                        if(task.getKey().contains("livebusiness")) {

                        }
                    }

                    @Override
                    public void onTaskComplete(AbsTask task) {
                        super.onTaskComplete(task);

                    }

                    // The group callback receives the whole group's percent and byte totals as
                    // well as the task that moved; only the three group values are passed on to
                    // the row.
                    @Override
                    public void onTaskGroupRunning(List<AbsTask> taskList,final AbsTask task, final double percent,
                                                   final long groupCurrentProcess, final long groupTotalSize) {
                        super.onTaskGroupRunning(taskList,task, percent, groupCurrentProcess, groupTotalSize);
                        // The row update is posted with runOnUiThread because Android views may
                        // only be changed on the main thread, and the thread delivering this
                        // callback is not chosen by this activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pl_group_task.setGroupProcess(percent,groupCurrentProcess,groupTotalSize);
                            }
                        });
                    }

                    @Override
                    public void onTaskRunning(AbsTask task, String key, long speed) {
                        super.onTaskRunning(task, key, speed);
                    }
                });
                target.start();
            }

            @Override
            public void stop(View view, AbsEntity info) {

            }

            @Override
            public void resume(View view, AbsEntity info) {

            }

            @Override
            public void cancel(View view, AbsEntity info, boolean showToast) {

            }
        });

    }

    /**
     * Row for highPath with no listener and no destination; create and resume both issue the same
     * start() call on that URL.
     */
    private void pl_high_task() {
        pl_high_task = (ProgressLayout) findViewById(R.id.pl_high_task);
        pl_high_task.setFileDownpath("优先级任务new " + highPath);
        pl_high_task.setBtListener(new ProgressLayout.OnProgressLayoutBtListener() {
            @Override
            public void create(View view, AbsEntity absEntity) {
                Downloader.creator(DownloadTestActivity.this).load(highPath).start();
            }

            @Override
            public void stop(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(highPath).stop();
            }

            @Override
            public void resume(View view, AbsEntity info) {
                Downloader.creator(DownloadTestActivity.this).load(highPath).start();
            }

            @Override
            public void cancel(View view, AbsEntity info, boolean showToast) {
                Downloader.creator(DownloadTestActivity.this).load(highPath).cancel(showToast);
            }
        });
    }

    /**
     * Only forwards to the base class; nothing in this screen waits for or reads the grant results
     * of request code 1001.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Entries come from menu_speed_task; onOptionsItemSelected matches them by id.
        getMenuInflater().inflate(R.menu.menu_speed_task, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first four ids either open another test screen or turn on the speed limit, and they
        // return at once; every other id falls through to the speed selection below.
        int id = item.getItemId();
        if (id == R.id.speed_test) {
            Intent intent = new Intent(DownloadTestActivity.this, SpeedActivity.class);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (id == R.id.queue_test) {
            Intent intent = new Intent(DownloadTestActivity.this, PriorityQueueActivity.class);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (id == R.id.start_limit_speed) {
            // Turns on speed limiting with 512 as the argument; the separate speed_512 entry below
            // instead goes through setMaxSpeed(512).
            DownloadConfig.getInstance().startLimitSpeed(512);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (id == R.id.all_download_task) {
            Intent intent = new Intent(DownloadTestActivity.this, DownAllTaskActivity.class);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // -1 marks that no speed item matched; the ids map to 0, 128, 256, 512 and 1024
        // (speed_1m), so speed_256, for example, sets 256 and shows the toast "speed = 256".
        int speed = -1;
        if (id == R.id.speed_0) {
            speed = 0;
        } else if (id == R.id.speed_128) {
            speed = 128;
        } else if (id == R.id.speed_256) {
            speed = 256;
        } else if (id == R.id.speed_512) {
            speed = 512;
        } else if (id == R.id.speed_1m) {
            speed = 1024;
        }
        // Only a matched speed item changes DownloadConfig; an unmatched id skips the toast but is
        // still tracked and reported as handled by returning true.
        if (speed > -1) {
            TalToastUtils.showShort(this, "speed = " + speed);
            DownloadConfig.getInstance().setMaxSpeed(speed);
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;

    }

}
