/*
 * Runs the Downloader library under Robolectric against a local FileServer that serves byte arrays
 * and can slow a path down, answer without range support, or return an error code. setUp nulls the
 * library's static singletons and the database helper, empties DbEntity's CREATED set, points
 * OutHandlerManager at the main looper, reports a connected mobile (not Wi-Fi) network, and only
 * then calls Downloader.init. Tests start tasks through Downloader.creator() and log listener
 * callbacks in a Recorder. waitFor polls while idling the main looper, where the callbacks are
 * delivered. Further cases cover group downloads, course tasks sent to DownloadService by
 * Messenger, configuration clamping, and the common DownLoader.
 */
package com.evrirex.parentsmeeting.taldownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Looper;

import com.evrirex.common.download.DownloadService;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.task.CourseV2Task;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleGroupTaskListener;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.network.NetWorkMonitorManager;
import com.evrirex.parentsmeeting.taldownload.orm.DbEntity;
import com.evrirex.parentsmeeting.taldownload.queue.TaskQueue;
import com.evrirex.parentsmeeting.taldownload.queue.thread.DThreadRecord;
import com.evrirex.parentsmeeting.taldownload.target.HttpGroupBuilderTarget;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.OutHandlerManager;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.parentsmeeting.taldownload.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.download.FileServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {
    /**
     * A fresh server per test, closed in tearDown.
     */
    private FileServer server;
    /**
     * Downloads land under files/dl. Temp files go to a temp folder beside the target, as
     * aTargetLoadedByTaskIdTakesTheFilePathSetOnIt asserts.
     */
    private File dir;

    /**
     * Logs callback names in arrival order. The synchronized list lets the test thread call
     * contains and indexOf while callbacks add to it, and the volatile fields make the latest task
     * and error visible to the polling thread.
     */
    static class Recorder extends SimpleTaskListener<TalDownloadTask> {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        volatile TalDownloadTask task;
        volatile String error;

        boolean has(String event) {
            return events.contains(event);
        }

        @Override
        public void onWait(TalDownloadTask t) {
            events.add("wait");
        }

        @Override
        public void onTaskStart(TalDownloadTask t) {
            // The task is captured on start, fail and complete, so a test can read the entity
            // whichever of these arrived.
            task = t;
            events.add("start");
        }

        @Override
        public void onTaskRunning(TalDownloadTask t, String key, long progress) {
            events.add("running");
        }

        @Override
        public void onTaskStop(TalDownloadTask t) {
            events.add("stop");
        }

        @Override
        public void onTaskCancel(TalDownloadTask t) {
            events.add("cancel");
        }

        @Override
        public void onTaskFail(TalDownloadTask t, String msg) {
            task = t;
            error = msg;
            events.add("fail");
        }

        @Override
        public void onTaskComplete(TalDownloadTask t) {
            task = t;
            events.add("complete");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the singleton fields stops settings from earlier tests, such as setMaxTaskNum(1)
        // or setThreadNum(2), from leaking into this one.
        ReflectionHelpers.setStaticField(DownloadManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(DownloadConfig.class, "Instance", null);
        ReflectionHelpers.setStaticField(TaskQueue.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(NetWorkMonitorManager.class, "INSTANCE", null);
        // Callbacks are posted to the main looper, so they only run when waitFor or a test idles
        // it.
        ReflectionHelpers.setStaticField(OutHandlerManager.class, "myLooper", Looper.getMainLooper());
        ReflectionHelpers.setStaticField(OutHandlerManager.class, "mMainHandler", new Handler(Looper.getMainLooper()));
        ReflectionHelpers.setStaticField(Class.forName("com.evrirex.parentsmeeting.taldownload.orm.SqlUtil"), "helper", null);
        ((Set<?>) ReflectionHelpers.getStaticField(DbEntity.class, "CREATED")).clear();
        Application app = RuntimeEnvironment.getApplication();
        // A connected LTE mobile network. aWifiOnlyTaskIsParkedOffWifi depends on this not being
        // Wi-Fi.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        // Init comes after the resets and the network setup, so it sees the fresh state.
        Downloader.init(app);
        server = new FileServer();
        dir = new File(app.getFilesDir(), "dl");
    }

    @After
    public void tearDown() {
        // If setUp failed before the server existed, there is nothing to stop or close.
        if (server != null) {
            // Tasks are stopped before the server closes so none keeps requesting from it.
            TaskQueue.getInstance().stopAllTask();
            server.close();
        }
    }

    private static byte[] bytes(int size) {
        // The generator is seeded with the size, so equal sizes give identical bytes. For example,
        // bytes(1_000) written to p.bin matches the bytes(1_000) the server serves for /p.bin.
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    /**
     * Fails after 20 s. Each round idles the main looper so posted callbacks run, then sleeps 10
     * ms so download threads progress. The last idle flushes callbacks still queued once the
     * condition holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Recorder start(String url, File target) {
        Recorder rec = new Recorder();
        Downloader.creator().load(url).setFilePath(target.getPath()).addListener(rec).start();
        return rec;
    }

    @Test
    public void startDownloadsTheFileAndStoresTheTask() throws Exception {
        byte[] data = bytes(300_000);
        String url = server.put("/a.bin", data);
        File target = new File(dir, "a.bin");
        Recorder rec = start(url, target);
        waitFor(() -> rec.has("complete"));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        DownloadEntity entity = rec.task.getEntity();
        // State 1 with progress equal to the file length (300 000) marks a finished task. The
        // block temp file tempPath + ".0.download" must be removed after the merge.
        assertEquals(1, entity.getState());
        assertEquals(data.length, entity.getCurrentProgress());
        assertFalse(new File(entity.getTempPath() + ".0.download").exists());
        boolean stored = false;
        // The finished task must also appear in the stored entity list with the same url, state 1
        // and target path.
        for (DownloadEntity e : Downloader.creator().getAllDownloadEntity()) {
            stored |= url.equals(e.getUrl()) && e.getState() == 1 && target.getPath().equals(e.getFilePath());
        }
        assertTrue(stored);
    }

    @Test
    public void aStoppedDownloadResumesFromItsTempFile() throws Exception {
        byte[] data = bytes(400_000);
        String url = server.put("/slow.bin", data);
        // Slowed down so the stop lands while the file is only partly fetched.
        server.slowDown("/slow.bin", 30);
        File target = new File(dir, "slow.bin");
        Recorder first = start(url, target);
        waitFor(() -> first.has("running"));
        Downloader.creator().stopTask(url);
        waitFor(() -> first.has("stop"));
        File part = new File(first.task.getEntity().getTempPath() + ".0.download");
        // The part file keeps what the first run got: more than 0 and fewer than 400 000 bytes.
        assertTrue(part.length() > 0 && part.length() < data.length);

        // Full speed again, so the second run completes.
        server.slowDown("/slow.bin", 0);
        Recorder second = start(url, target);
        waitFor(() -> second.has("complete"));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        boolean resumed = false;
        for (String r : server.requests()) {
            // A resume shows up as an open-ended range request from a non-zero offset, for example
            // "GET /slow.bin bytes=123456-". The failure message lists every request.
            resumed |= r.matches("GET /slow.bin bytes=[1-9]\\d*-");
        }
        assertTrue(server.requests().toString(), resumed);
    }

    @Test
    public void aResumedDownloadStoppedAgainSavesItsStopPointInTheWholeFile() throws Exception {
        byte[] data = bytes(1_600_000);
        String url = server.put("/twice.bin", data);
        server.slowDown("/twice.bin", 30);
        File target = new File(dir, "twice.bin");
        Recorder first = start(url, target);
        waitFor(() -> first.has("running"));
        File part = new File(first.task.getEntity().getTempPath() + ".0.download");
        // Waits until more than 600 000 of the 1 600 000 bytes are in the part file, so the first
        // stop point lies well inside the file.
        waitFor(() -> part.length() > 600_000);
        Downloader.creator().stopTask(url);
        waitFor(() -> first.has("stop"));
        long firstRun = part.length();

        Recorder second = start(url, target);
        waitFor(() -> second.has("running"));
        Downloader.creator().stopTask(url);
        waitFor(() -> second.has("stop"));
        // Thread records are stored under the MD5 of the url, and the last one's startLocation is
        // where the next resume begins. It must be a position in the whole file. For example, if
        // the first run stopped at 700 000 and the second added 50 000, the value must be 750 000,
        // not 50 000, and no larger than the part file.
        List<DThreadRecord> saved = DbEntity.findDatas(DThreadRecord.class, "urlMd5=?", MD5Utils.md5(url));
        long resumeAt = saved.get(saved.size() - 1).startLocation;
        assertTrue(resumeAt + " after " + firstRun + " of " + part.length(), resumeAt > firstRun && resumeAt <= part.length());
    }

    @Test
    public void aTargetLoadedByTaskIdTakesTheFilePathSetOnIt() {
        File target = new File(dir, "by-id.bin");
        // Loading by task id 7 with only a file path set must still derive the temp path
        // dl/temp/by-id.bin beside the target.
        DownloadEntity entity = Downloader.creator().load(7L).setFilePath(target.getPath()).getEntity();
        assertEquals(target.getPath(), entity.getFilePath());
        assertEquals(new File(dir, "temp/by-id.bin").getPath(), entity.getTempPath());
    }

    @Test
    public void withoutRangeSupportTheOldTempFileIsThrownAway() throws Exception {
        byte[] data = bytes(50_000);
        // The server ignores ranges, and 1000 stale zero bytes already sit at the temp path. The
        // exact 50 000-byte result shows they were not kept as a prefix.
        String url = server.putWithoutRanges("/plain.bin", data);
        File target = new File(dir, "plain.bin");
        File part = new File(dir, "temp/plain.bin.0.download");
        part.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(new byte[1000]);
        }
        Recorder rec = start(url, target);
        waitFor(() -> rec.has("complete"));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aMissingFileFailsOnceWithoutRetry() throws Exception {
        String url = server.fail("/missing.bin", 404);
        Recorder rec = start(url, new File(dir, "missing.bin"));
        waitFor(() -> rec.has("fail"));
        // The extra sleep and idle give any retry time to happen before checking that exactly one
        // request was made and no task is left running.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.error, rec.error.contains("404"));
        assertEquals(1, server.requests().size());
        assertEquals(0, TaskQueue.getInstance().getCurrentExePoolNum());
    }

    @Test
    public void aServerErrorSwitchesToTheBackupAddress() throws Exception {
        byte[] data = bytes(20_000);
        // The main url answers 503 and the backup serves the data. The task must report a switched
        // url, and the first request must have gone to the main url.
        String main = server.fail("/main.bin", 503);
        String backup = server.put("/backup.bin", data);
        File target = new File(dir, "switched.bin");
        Recorder rec = new Recorder();
        Downloader.creator().load(main).setBackupsUrl(new String[]{backup}).setFilePath(target.getPath())
                .addListener(rec).start();
        waitFor(() -> rec.has("complete"));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertTrue(rec.task.getEntity().isSwitchUrl());
        assertTrue(server.requests().get(0).startsWith("GET /main.bin"));
    }

    @Test
    public void aFullQueueMakesTheNextTaskWait() throws Exception {
        // Only one task may run at a time. The first is slowed, so the second has to report wait
        // before it starts.
        DownloadConfig.getInstance().setMaxTaskNum(1);
        byte[] first = bytes(200_000);
        String url1 = server.put("/one.bin", first);
        server.slowDown("/one.bin", 20);
        String url2 = server.put("/two.bin", bytes(1000));
        Recorder rec1 = start(url1, new File(dir, "one.bin"));
        waitFor(() -> rec1.has("start"));
        Recorder rec2 = start(url2, new File(dir, "two.bin"));
        waitFor(() -> rec2.has("complete"));
        assertTrue(rec2.events.toString(), rec2.has("wait"));
        assertTrue(rec1.has("complete"));
        // If "start" never came, indexOf returns -1 and the ordering check fails.
        assertTrue(rec2.events.indexOf("start") > rec2.events.indexOf("wait"));
    }

    @Test
    public void aWifiOnlyTaskIsParkedOffWifi() throws Exception {
        String url = server.put("/wifi.bin", bytes(1000));
        Recorder rec = new Recorder();
        Downloader.creator().load(url).setFilePath(new File(dir, "wifi.bin").getPath()).setWifiDownload(true)
                .addListener(rec).start();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.events.isEmpty());
        assertEquals(0, TaskQueue.getInstance().getCurrentExePoolNum());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void cancelWithRemoveFileDeletesThePartialDownload() throws Exception {
        byte[] data = bytes(400_000);
        String url = server.put("/cancel.bin", data);
        server.slowDown("/cancel.bin", 30);
        File target = new File(dir, "cancel.bin");
        Recorder rec = start(url, target);
        waitFor(() -> rec.has("running"));
        // Cancels through a new builder for the same url and path. The true argument removes the
        // files, so neither the target nor the block temp file may remain.
        Downloader.creator().load(url).setFilePath(target.getPath()).cancel(true);
        waitFor(() -> rec.has("cancel"));
        assertFalse(target.exists());
        assertFalse(new File(rec.task.getEntity().getTempPath() + ".0.download").exists());
    }

    @Test
    public void bigFilesAreFetchedInBlocksAndMerged() throws Exception {
        // With two threads, the 3 MiB file must be fetched as exactly two closed ranges,
        // "bytes=a-b", and merged byte for byte.
        DownloadConfig.getInstance().setThreadNum(2);
        byte[] data = bytes(3 * 1024 * 1024);
        String url = server.put("/big.bin", data);
        File target = new File(dir, "big.bin");
        Recorder rec = start(url, target);
        waitFor(() -> rec.has("complete"));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        int blocks = 0;
        for (String r : server.requests()) {
            blocks += r.matches("GET /big.bin bytes=\\d+-\\d+") ? 1 : 0;
        }
        assertEquals(2, blocks);
    }

    @Test
    public void aGroupCompletesWhenEveryFileIsDone() throws Exception {
        // Three files of 10 000, 10 001 and 10 002 bytes, each with priority 30.
        List<HttpGroupBuilderTarget.GroupTaskRequest> requests = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HttpGroupBuilderTarget.GroupTaskRequest r = new HttpGroupBuilderTarget.GroupTaskRequest();
            r.downUrl = server.put("/g" + i + ".bin", bytes(10_000 + i));
            r.filePath = new File(dir, "g" + i + ".bin").getPath();
            r.fileSize = 10_000 + i;
            r.priority = 30;
            requests.add(r);
        }
        final List<String> done = Collections.synchronizedList(new ArrayList<>());
        Downloader.creator().loadGroup(requests).setListener(new SimpleGroupTaskListener<AbsTask>() {
            @Override
            public void onTaskComplete(AbsTask task) {
                done.add(task.getUrl());
            }

            @Override
            public void onTaskGroupComplete(List<AbsTask> tasks) {
                done.add("group");
            }
        }).start();
        waitFor(() -> done.contains("group"));
        // Three per-file completions plus one group completion.
        assertEquals(4, done.size());
        for (HttpGroupBuilderTarget.GroupTaskRequest r : requests) {
            assertEquals(r.fileSize, new File(r.filePath).length());
        }
    }

    @Test
    public void aGroupWithADownloadedFileCompletesOnlyAfterTheRest() throws Exception {
        List<HttpGroupBuilderTarget.GroupTaskRequest> requests = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HttpGroupBuilderTarget.GroupTaskRequest r = new HttpGroupBuilderTarget.GroupTaskRequest();
            r.downUrl = server.put("/d" + i + ".bin", bytes(10_000 + i));
            r.filePath = new File(dir, "d" + i + ".bin").getPath();
            r.fileSize = 10_000 + i;
            r.priority = 30;
            // Only the first file is marked as already downloaded.
            r.downloaded = i == 0;
            requests.add(r);
        }
        final List<String> done = Collections.synchronizedList(new ArrayList<>());
        Downloader.creator().loadGroup(requests).setListener(new SimpleGroupTaskListener<AbsTask>() {
            @Override
            public void onTaskComplete(AbsTask task) {
                done.add(task.getUrl());
            }

            @Override
            public void onTaskGroupComplete(List<AbsTask> tasks) {
                done.add("group");
            }
        }).start();
        waitFor(() -> done.contains(requests.get(1).downUrl) && done.contains(requests.get(2).downUrl));
        // Index 2 means the group completion comes right after the two real downloads, with no
        // completion for the pre-marked file listed before it.
        assertEquals(done.toString(), 2, done.indexOf("group"));
    }

    @Test
    public void aCourseFileWithAWrongChecksumReportsFailure() throws Exception {
        String url = server.put("/c.bin", bytes(1_000));
        // The expected checksum does not match the served bytes, so the only callback may be
        // onFailure.
        CourseV2Task task = new CourseV2Task(url, "0123456789abcdef0123456789abcdef", 0, new File(dir, "c.bin").getPath());
        final List<String> result = Collections.synchronizedList(new ArrayList<>());
        task.startTask("Signalling", new DownloadService.DownCallback() {
            @Override
            public void onSuccess() {
                result.add("success");
            }

            @Override
            public void onFailure() {
                result.add("failure");
            }
        });
        waitFor(() -> !result.isEmpty());
        assertEquals(Collections.singletonList("failure"), result);
    }

    @Test
    public void aCourseBatchWithOneFileAlreadyPresentReportsSuccess() throws Exception {
        // The file already on disk holds bytes(1_000), the same bytes the server has for /p.bin.
        // n.bin is absent and must be fetched.
        File present = new File(dir, "p.bin");
        present.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(present)) {
            out.write(bytes(1_000));
        }
        ArrayList<TaskEntity> list = new ArrayList<>();
        list.add(new TaskEntity(server.put("/p.bin", bytes(1_000)), "", 1L, present.getPath()));
        list.add(new TaskEntity(server.put("/n.bin", bytes(2_000)), "", 1L, new File(dir, "n.bin").getPath()));
        final List<Integer> results = Collections.synchronizedList(new ArrayList<>());
        // Collects only the success and failure replies, on the main looper that waitFor idles.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DownloadService.REP_TASK_SUCCESS || msg.what == DownloadService.REP_TASK_FAILURE) {
                    results.add(msg.what);
                }
            }
        });
        // The request carries task "course", type 1 and the list under "businesslist". replyTo
        // tells the service where to answer.
        Message request = Message.obtain(null, DownloadService.MSG_OTHER_LOW_RES);
        Bundle data = new Bundle();
        data.putString("task", "course");
        data.putInt("type", 1);
        data.putParcelableArrayList("businesslist", list);
        request.setData(data);
        request.replyTo = client;
        // Wraps the binder from onBind in a Messenger to send the request the way a bound client
        // would, and expects a single success reply.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        new Messenger(service.onBind(new Intent())).send(request);
        waitFor(() -> !results.isEmpty());
        assertEquals(Collections.singletonList(DownloadService.REP_TASK_SUCCESS), results);
    }

    @Test
    public void configValuesFallBackAndRound() {
        DownloadConfig config = DownloadConfig.getInstance();
        // 5000 rounds up to 5120 (5 × 1024), 0 falls back to 8192, 0 threads becomes 1, and a
        // retry count of -1 becomes 2.
        config.setBuffSize(5000);
        assertEquals(5120, config.getBuffSize());
        config.setBuffSize(0);
        assertEquals(8192, config.getBuffSize());
        config.setThreadNum(0);
        assertEquals(1, config.getThreadNum());
        config.setMaxRetryNum(-1);
        assertEquals(2, config.getMaxRetryNum());
        config.setMaxTaskNum(2);
        // With a maximum of 2 tasks, a speed of 1000 reads back as 500, that is 1000 / 2.
        config.setMaxSpeed(1000);
        assertEquals(500, config.getMaxSpeed());
    }

    @Test
    public void aLinkOkHttpCannotFetchStillEndsTheCommonDownLoader() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        com.evrirex.common.network.download.DownLoader loader = new com.evrirex.common.network.download.DownLoader(
                com.evrirex.common.network.download.DownLoadInfo.createFileInfo("ftp://example.com/a.apk", dir.getPath(), "a.apk", null));
        loader.start(new com.evrirex.common.network.download.DownloadListener() {
            public void onStart(String fileName) {}
            public void onProgressChange(long curSize, long totalSize) {}
            public void onSuccess(String filePath, String fileName) { events.add("success"); }
            public void onFail(int errorType) { events.add("fail"); }
            public void onFinish() { events.add("finish"); }
        });
        waitFor(() -> events.contains("finish"));
        assertEquals(Arrays.asList("fail", "finish"), events);
    }
}
