/*
 * Extracts a zip archive into a directory on an AsyncTask background thread and reports to a
 * ZipProg. unzip first sums the entries' uncompressed sizes and publishes that as the maximum. It
 * then copies each entry through an output stream that publishes the running byte count.
 * onProgressUpdate tells the two kinds of update apart by array length, and the task's result is
 * the failure as an Exception, or null on success.
 */
package com.evrirex.lib.framework.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipExtractorTask extends AsyncTask<Void, Integer, Exception> {
    /**
     * Read only between entries, so a cancel takes effect after the current entry finishes.
     */
    private volatile boolean cancle = false;

    public void setCancle(boolean cancle) {
        this.cancle = cancle;
    }

    private ZipProg zipProg;
    private File mInput;
    private File mOutput;
    private boolean mReplaceAll;
    private String enCode;
    /**
     * Bytes written so far across all entries. It is never reset, so it is measured against the
     * total from getOriginalSize.
     */
    private int mProgress = 0;
    protected int max;

    public ZipExtractorTask(File in, File out, String enCode, ZipProg zipProg) {
        mInput = in;
        mOutput = out;
        if (!mOutput.exists()) {
            mOutput.mkdirs();
        }
        this.enCode = enCode;
        this.zipProg = zipProg;
    }

    public ZipExtractorTask(File in, File out, boolean replaceAll, ZipProg zipProg) {
        mInput = in;
        mOutput = out;
        if (!mOutput.exists()) {
            mOutput.mkdirs();
        }
        // enCode stays null on this path, so entry names are read as GBK.
        mReplaceAll = replaceAll;
        this.zipProg = zipProg;
    }

    public ZipExtractorTask(String in, String out, boolean replaceAll,
                            ZipProg zipProg) {
        this(new File(in), new File(out), replaceAll, zipProg);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Exception doInBackground(Void... params) {
        return unzip();
    }

    @Override
    protected void onPostExecute(Exception exp) {
        // exp is null after a successful run; otherwise it is the failure or the cancel marker.
        zipProg.onPostExecute(exp);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
         // Two values come from the initial [0, total] call, which sets the maximum; a single
         // value is the running byte count.
         if (values.length > 1) {
             max = values[1];
             zipProg.setMax(max);
         }else {
             zipProg.onProgressUpdate(values);
         }
    }

    private Exception unzip() {
        Exception toReturn = null;
        ZipFile zip = null;
        try {
            zip = new ZipFile(mInput, TextUtils.isEmpty(enCode) ? "GBK" : enCode);
            long countSize = 0;
            countSize = getOriginalSize(zip);//获取文件解压后 总的字节数大小
            // The total is cast to int, so archives over 2^31-1 uncompressed bytes publish a
            // wrapped maximum.
            publishProgress(new Integer[]{0 , (int)countSize});

            for (Enumeration<ZipEntry> entries = zip.getEntries(); entries
                    .hasMoreElements(); ) {
                if(cancle){
                    toReturn = new Exception("cancle");
                    // Returns the marker Exception rather than throwing it; finally still closes
                    // the zip.
                    return toReturn;
                }
                ZipEntry zipEntry = entries.nextElement();
                if (!zipEntry.isDirectory()) {
                    // Empty entries are skipped, so no file is created for them. Entries of
                    // unknown size (-1) are still extracted.
                    if(0 == zipEntry.getSize()){
                        continue;
                    }
                    // Example: with output /data/out, entry ../x resolves to /data/x, which lacks
                    // the /data/out/ prefix and is skipped. The trailing separator also keeps
                    // /data/out2 from matching.
                    File file = new File(mOutput, zipEntry.getName());
                    // 跳过解压后会落到输出目录之外的条目
                    if (!file.getCanonicalPath().startsWith(mOutput.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream output = new ProgressReportingOutputStream(file);
                    int copied = copy(zip.getInputStream(zipEntry), output);
                    output.close();
                    // On -1 the partial file is deleted, and the IOException ends extraction,
                    // leaving later entries unwritten.
                    if (copied == -1) {
                        file.delete();
                        throw new IOException("Failed to extract " + zipEntry.getName());
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
            toReturn = e;
        } catch (IOException e) {
            toReturn = e;
            e.printStackTrace();
        } catch (Exception e) {
            toReturn = e;
            e.printStackTrace();
        } finally {
            // A close failure after a clean run is only printed, and null is still returned.
            try {
                if (zip != null) {
                    zip.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                // 解压出错后关闭也失败时，返回关闭时的异常
                if (toReturn != null) {
                    toReturn = e;
                }
            }
        }
        return toReturn;
    }
    //获取文件解压后 总的字节数大小
    private long getOriginalSize(ZipFile file)
    {
        Enumeration<ZipEntry> entries = file.getEntries();
        long originalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement() ;
            // Entries of unknown size are left out, so the total can be lower than the bytes
            // actually written.
            if( entry.getSize() >=0 )  //大小已知
            {
                originalSize += entry.getSize();
            }
        }
        return originalSize ;

    }
    /**
     * Read and write errors are printed and reported by returning -1, so unzip can remove the
     * partly written entry and stop.
     */
    private int copy(InputStream input, OutputStream output) {
        // Copies in 8 KB blocks and counts this entry's bytes only. Both streams are closed in
        // every case, which also closes the entry's file stream.
        byte[] buffer = new byte[1024 * 8];
        BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = -1;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    private final class ProgressReportingOutputStream extends
            FileOutputStream {

        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
            // BufferedOutputStream in copy hands over at most 8 KB per write, so progress updates
            // arrive once per block.
            mProgress += byteCount;
            publishProgress(new Integer[]{mProgress});
        }
    }
}
