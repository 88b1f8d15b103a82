/*
 * Uploads log data to a server over HTTP POST, either as a single string or as a whole log file.
 * For files, doXrsPostRequest first throttles small files per URL using the last-success times in
 * mapUploadTime. It then re-sends leftover "_sub" pieces found beside the file, and splits files
 * larger than the request limit into "_sub" pieces that recursive calls send and delete once
 * accepted. Both senders build the same headers, tag each request with a session id from the
 * shared requestCount, and encrypt, gzip or send the body raw depending on encrypt and
 * enableCompress. forceUpload resets the throttle.
 */
package com.evrirex.lib.unifylog;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.unifylog.encrypt.EncrpyProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class UnifyLogNetWork {
    /**
     * Time in milliseconds of the last HTTP 200 for each request URL; checkTime reads it and
     * forceUpload clears it.
     */
    private static Map<String, Long> mapUploadTime = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * Counter appended to each requestSessionId, so two requests in the same millisecond still get
     * different ids.
     */
    private static int requestCount = 0;
    private static String subFileSuffix = "_sub";
    /**
     * When true, bodies are AES-encrypted through EncrpyProcess and never go through the gzip
     * stream, even with compression on.
     */
    public static boolean encrypt = true;
    static boolean write = false;

    //log实时上传
    public static synchronized boolean doXrsSinglePostRequest(String request_url, String data, Map<String, String> label, boolean enableCompress) {
        // Sends one string body and returns true only on HTTP 200; any exception or other status
        // gives false.
        URL url;
        HttpURLConnection http = null;
        OutputStream out = null;
        GZIPOutputStream outCmp = null;
        try {
            url = new URL(request_url);
            http = (HttpURLConnection) url.openConnection();
            // entrySet is a live view of label, so the requestSessionId put next is also sent as a
            // header; the caller's map is changed too.
            Set<Map.Entry<String, String>> set = label.entrySet();
            String suffix = "_" + requestCount++;
            label.put("requestSessionId", System.currentTimeMillis() + suffix);
            for (Map.Entry<String, String> entry : set) {
                http.addRequestProperty(entry.getKey(), entry.getValue());
            }
            // Content-Encoding gzip is set only when the body really goes through
            // GZIPOutputStream; with encryption, only the X-Log headers describe the body.
            if (enableCompress) {
                if (!encrypt) {
                    http.addRequestProperty("Content-Encoding", "gzip");
                }
                http.addRequestProperty("X-Log-CompressType", "gzip");
            }
            if (encrypt) {
                http.addRequestProperty("X-Log-EncryptType", "AES");
                http.addRequestProperty("X-Log-Version", "2.1");
            }
            http.setReadTimeout(15000);
            http.setConnectTimeout(15000);
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            out = http.getOutputStream();
            if (enableCompress && !encrypt) {
                outCmp = new GZIPOutputStream(out);
            }
            // Encryption wins over compression; compression without encryption writes through
            // outCmp; otherwise raw bytes go straight to out.
            if (encrypt) {
                byte[] encryData = EncrpyProcess.encrypt(data.getBytes());
                out.write(encryData);
            } else if (!enableCompress) {
                out.write(data.getBytes());
            } else {
                outCmp.write(data.getBytes());
            }
            // finish writes the gzip trailer, so the server gets a complete stream before the
            // response is read.
            if (enableCompress && !encrypt) {
                outCmp.finish();
            } else {
                out.flush();
            }
            int code = http.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                LoggerFactory.getLogger("UnifyLog").d("单条实时上传: res success code:" + code);

                return true;
            } else {
                LoggerFactory.getLogger("UnifyLog").d("单条实时上传: res error code:" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outCmp != null) {
                try {
                    outCmp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (http != null) {
                http.disconnect();
            }
        }
        return false;
    }

    /**
     * Uploads one log file and returns its line count on success. It returns 0 when throttled or
     * rejected by the server, and Integer.MIN_VALUE for an oversize single-line file.
     */
    public static synchronized int doXrsPostRequest(String request_url, File data, Map<String, String> label, boolean enableCompress) {
        int totalLines = getTotalLines(data);
        // Only original files, not _sub pieces, with 1 to 29 lines are throttled; in debug the
        // bound is 0, so none are. A failed line count gives Integer.MIN_VALUE, which also skips
        // the throttle.
        if (!data.getName().contains(subFileSuffix) && totalLines > 0 && totalLines < (UnifyLog.isDebug ? 0 : 30)) {
            if (!checkTime(request_url)) {
                return 0;
            }
        }
        //上传历史分段文件
        File[] subFiles = getSubHistory(data);
        // Pieces left from an earlier split are sent first; pieces themselves never reach this
        // loop, because getSubHistory returns null for them.
        if (subFiles != null && subFiles.length > 0) {
            int length = subFiles.length;
            for (int i = 0; i < length; i++) {
                File subFile = subFiles[i];
                int response = doXrsPostRequest(request_url, subFile, label, enableCompress);
                if (response != 0) {
                    //上传成功则删除
                    XesFileUtils.deleteFile(subFile);
                }
            }
        }
        //查看是否为一次上传分段
        if (data.length() > UnifyLogConstants.LOG_REQUEST_MAX_SIZE) {
            // A file over the size limit with at most one line cannot be split by lines, so it is
            // reported as Integer.MIN_VALUE.
            if (totalLines <= 1) {
                return Integer.MIN_VALUE;
            }
            //拆分文件
            List<String> fileList = splitFile(data, totalLines);
            // Each piece is uploaded recursively and deleted only when its call returns nonzero;
            // failed pieces stay on disk and getSubHistory picks them up later. The parent file
            // itself is not posted, and totalLines is returned whatever the pieces returned.
            for (int i = 0; i < fileList.size(); i++) {
                File subFile = new File(fileList.get(i));
                int response = doXrsPostRequest(request_url, subFile, label, enableCompress);
                if (response != 0) {
                    //上传成功则删除
                    XesFileUtils.deleteFile(fileList.get(i));
                }
            }
            return totalLines;
        }
        URL url;
        HttpURLConnection http = null;
        OutputStream out = null;
        GZIPOutputStream outCmp = null;
        FileInputStream fileSteam = null;

        // Copy buffer for streaming the file in the unencrypted path.
        int size = 2048;
        byte[] buf = new byte[size];

        // 出错时返回的行数：仅在服务端已返回成功后才计为已上传
        int uploadedLines = 0;
        try {
            url = new URL(request_url);

            http = (HttpURLConnection) url.openConnection();

            Set<Map.Entry<String, String>> set = label.entrySet();
            String suffix = "_" + requestCount++;
            label.put("requestSessionId", System.currentTimeMillis() + suffix);
            for (Map.Entry<String, String> entry : set) {
                http.addRequestProperty(entry.getKey(), entry.getValue());
            }
            if (enableCompress) {
                if (!encrypt) {
                    http.addRequestProperty("Content-Encoding", "gzip");
                }
                http.addRequestProperty("X-Log-CompressType", "gzip");
            }
            if (encrypt) {
                http.addRequestProperty("X-Log-EncryptType", "AES");
                http.addRequestProperty("X-Log-Version", "2.1");
            }
            http.setReadTimeout(15000);
            http.setConnectTimeout(15000);
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setRequestMethod("POST");

            out = http.getOutputStream();
            if (enableCompress && !encrypt) {
                outCmp = new GZIPOutputStream(out);
            }
            int len = 0;
            // Unencrypted bodies are streamed 2048 bytes at a time; encrypted ones are read whole
            // into memory, because EncrpyProcess works on one byte array. len counts bytes before
            // any gzip.
            if (!encrypt) {
                fileSteam = new FileInputStream(data);
                int read;
                while ((read = fileSteam.read(buf)) != -1) {
                    len += read;
                    if (enableCompress && !encrypt) {
                        outCmp.write(buf, 0, read);
                    } else {
                        out.write(buf, 0, read);
                    }
                }
            } else {
                byte[] encryData = EncrpyProcess.encrypt(XesFileUtils.readFile2Bytes(data));
                out.write(encryData);
                len += encryData.length;
            }

            if (enableCompress && !encrypt) {
                outCmp.finish();
            } else {
                out.flush();
            }

            int code = http.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // Recorded before the checks below, so an exception thrown after a 200 still
                // reports the lines as uploaded.
                uploadedLines = totalLines;
                // Only a successful upload restarts the throttle window for this URL.
                mapUploadTime.put(request_url, System.currentTimeMillis());
                // A 200 with a status message other than OK still counts as a success but is
                // logged as log_upload_error.
                if (!"OK".equalsIgnoreCase(http.getResponseMessage())) {
                    Map<String, String> loginfoMap = new HashMap<String, String>();
                    loginfoMap.put("msg", http.getResponseMessage());
                    UnifyLog.simpleSysLog("log_upload_error", loginfoMap);
                }
            } else {
                LoggerFactory.getLogger("UnifyLog").d("res error code:" + code);
                totalLines = 0;
            }
            // An empty body is reported with whether the file exists and its length, after the
            // status has been handled.
            if (len == 0) {
                try {
                    Map<String, String> loginfoMap = new HashMap<String, String>();
                    loginfoMap.put("fileexist", data.exists() + "");
                    if (data.exists()) {
                        loginfoMap.put("filelength", data.length() + "");
                    }
                    UnifyLog.simpleSysLog("log_no_body", loginfoMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ProtocolException e) {
            // Exceptions return uploadedLines: 0 before the server answered 200, and totalLines
            // after.
            totalLines = uploadedLines;
            e.printStackTrace();
        } catch (MalformedURLException e) {
            totalLines = uploadedLines;
            e.printStackTrace();
        } catch (Exception e) {
            totalLines = uploadedLines;
            e.printStackTrace();
        } finally {

            if (outCmp != null) {
                try {
                    outCmp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //关闭 输出 输入流
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileSteam != null) {
                    fileSteam.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            //断开连接，释放资源
            if (http != null) {
                http.disconnect();
            }
        }
        return totalLines;
    }

    /**
     * Finds files in the same directory whose path contains this file's path and ends with _sub,
     * which is the shape splitFile gives its pieces. Returns null for a piece itself or for a file
     * with no parent.
     */
    private static File[] getSubHistory(final File data) {
        if (data.getName().contains(subFileSuffix)) {
            return null;
        }
        File[] fileList = null;
        if (data.getParentFile() != null) {
            fileList = data.getParentFile().listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getPath().contains(data.getPath()) && pathname.getPath().endsWith(subFileSuffix);
                }
            });
        }
        return fileList;
    }

    private static List<String> splitFile(File request_data, int totalLines) {
        List<String> fileList = new ArrayList<>();
        InputStreamReader isr = null;
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        try {
            //计算文件需要分为几份
            int fileNum = (int) (request_data.length() / UnifyLogConstants.LOG_REQUEST_MAX_SIZE + 1);
            //每份包含多少行
            int lineNum = Math.max(1, totalLines / fileNum);
            inputStream = new FileInputStream(request_data);// 字节流
            isr = new InputStreamReader(inputStream, "UTF-8");// 字符流
            reader = new BufferedReader(isr);// 字符缓冲流（缓冲区默认大小为8K）
            String line = "";
            // 当前行号
            int num = 0;
            // 当前文件名位置
            int index = -1;
            String curPath = request_data.getParent() + "/";
            String subFileName = "";
            while ((line = reader.readLine()) != null) {
                num++;
                // Piece index comes from the 1-based line number, and a new path is added the
                // first time an index appears. Names are the original name plus index plus _sub,
                // e.g. app.log0_sub.
                int subIndex = (num - 1) / lineNum;
                if (subIndex != index) {
                    index = subIndex;
                    subFileName = request_data.getName() + subIndex + subFileSuffix;
                    fileList.add(curPath + subFileName);
                }
                UnifyLogUtil.writeTxtToFile(line, curPath, subFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(inputStream, isr, reader);
        }
        // On an exception the paths collected so far are returned, so the caller uploads only the
        // pieces already started.
        return fileList;
    }


    /**
     * 获取文本的行数（总行数）
     */
    public static int getTotalLines(File file) {
        // Counts lines by skipping to the end of the file with LineNumberReader; an unreadable or
        // missing file gives Integer.MIN_VALUE.
        int lineNum = 0;
        try {
            FileReader fileReader = new FileReader(file);
            LineNumberReader lineNumberReader = new LineNumberReader(fileReader);
            lineNumberReader.skip(Long.MAX_VALUE);
            lineNum = lineNumberReader.getLineNumber();
            lineNumberReader.close();
            return lineNum;
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    private static boolean checkTime(String request_url) {
        // Returns false while less than max_upload_time milliseconds have passed since the last
        // success for this URL; a URL never uploaded always passes.
        Long time = mapUploadTime.get(request_url);
        if (time != null && System.currentTimeMillis() - time < UnifyLogConstants.max_upload_time) {
            return false;
        }
        return true;
    }

    public static void forceUpload() {
        // Clearing every recorded time lets the next small-file upload to any URL go through at
        // once.
        mapUploadTime.clear();
    }
}
