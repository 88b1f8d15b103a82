/*
 * Downloads one file on a new background thread into fileName.tmp in the target folder, resuming
 * from the temp file's length through an HTTP Range header. start spawns the thread, download
 * performs the transfer and checks, and stop sets a flag that the copy loop polls, so a stop takes
 * effect at the next read. After a complete transfer the optional MD5 is checked and the temp file
 * is renamed to the final name. Listener callbacks run on the download thread.
 */
package com.evrirex.common.network.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 单个文件的下载器：在后台线程中下载到保存目录下的临时文件（支持断点续传），
 * 完成后校验 MD5（有则校验）再改成目标文件名。回调都在下载线程上。
 */
public class DownLoader {

    /**
     * One client shared by all downloaders so they reuse its connection pool; timeouts are 15 s to
     * connect and 30 s per read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final String TEMP_SUFFIX = ".tmp";

    private final DownLoadInfo info;
    /**
     * status, stopped and deleteOnStop are volatile because start and stop run on caller threads
     * while the download thread reads and writes them.
     */
    private volatile int status = DownloadStatus.READY;
    private volatile boolean stopped;
    private volatile boolean deleteOnStop;

    public DownLoader(DownLoadInfo info) {
        this.info = info;
    }

    /**
     * 开始下载；已在下载中时不重复开始
     */
    public synchronized void start(final DownloadListener listener) {
        // A second start while a thread is running is ignored, so only one transfer writes the
        // temp file at a time.
        if (status == DownloadStatus.RUNNING) {
            return;
        }
        status = DownloadStatus.RUNNING;
        stopped = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    result = download(listener);
                } catch (RuntimeException e) {
                    result = DownloadResult.UNKNOWN;
                }
                // A stop during the transfer ends in PAUSE, otherwise FINISHED; onFinish runs
                // after the success or failure callback.
                status = stopped ? DownloadStatus.PAUSE : DownloadStatus.FINISHED;
                if (result == DownloadResult.SUCCESS) {
                    listener.onSuccess(info.getFolder(), info.getFileName());
                } else if (!stopped) {
                    // Failures are reported only when not stopped, so a stopped download reaches
                    // onFinish without onFail.
                    listener.onFail(result);
                }
                listener.onFinish();
            }
        }, "DownLoader");
        thread.start();
    }

    /**
     * 停止下载
     *
     * @param deleteFile 是否同时删除已下载的部分
     */
    public void stop(boolean deleteFile) {
        deleteOnStop = deleteFile;
        stopped = true;
        // With no thread running, the temp file is deleted here; during a run the thread deletes
        // it after leaving the copy loop.
        if (status != DownloadStatus.RUNNING && deleteFile) {
            new File(info.getFolder(), info.getFileName() + TEMP_SUFFIX).delete();
        }
    }

    private int download(DownloadListener listener) {
        File dir = new File(info.getFolder());
        if (!dir.exists() && !dir.mkdirs()) {
            return DownloadResult.FAILED_FILE;
        }
        File temp = new File(dir, info.getFileName() + TEMP_SUFFIX);
        File target = new File(dir, info.getFileName());
        listener.onStart(info.getUrl());
        // The resume offset is the existing temp file's length, so 4096 bytes already on disk
        // gives Range: bytes=4096-.
        long done = temp.exists() ? temp.length() : 0;
        Request.Builder builder = new Request.Builder().url(info.getUrl());
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return DownloadResult.FAILED_NETWORK;
            }
            // A server that ignores Range answers 200 with the whole file, so the offset resets to
            // 0 and the temp file is rewritten from the start.
            if (response.code() != 206) {
                done = 0;
            }
            // total is -1 when the length is unknown, otherwise the offset plus the remaining
            // bytes, e.g. 4096 + 6000 = 10096.
            long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                // setLength truncates any bytes past the offset, which matters when done was reset
                // to 0 for a full response.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so the chunk read when stop was called is dropped
                    // rather than written.
                    if (stopped) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    listener.onProgressChange(done, total);
                }
            }
        } catch (IOException e) {
            // An IOException caused by stopping is reported as UNKNOWN rather than as a network
            // failure.
            return stopped ? DownloadResult.UNKNOWN : DownloadResult.FAILED_NETWORK;
        }
        if (stopped) {
            if (deleteOnStop) {
                temp.delete();
            }
            return DownloadResult.UNKNOWN;
        }
        // The comparison ignores case, and a null or empty md5 skips the check; a mismatch deletes
        // the temp file, so the next start downloads from zero.
        if (!TextUtils.isEmpty(info.getMd5()) && !info.getMd5().equalsIgnoreCase(md5(temp))) {
            temp.delete();
            return DownloadResult.FAILED_MD5;
        }
        // The old target is removed first because renameTo may fail while the destination exists.
        target.delete();
        return temp.renameTo(target) ? DownloadResult.SUCCESS : DownloadResult.FAILED_FILE;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // Padding to 32 hex digits keeps leading zeros that BigInteger's hex form would drop.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            // Any read or digest error gives an empty string, which cannot equal the non-empty
            // expected MD5, so the download counts as an MD5 failure.
            return "";
        }
    }
}
