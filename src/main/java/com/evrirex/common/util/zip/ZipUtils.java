/*
 * Links a ZipExtractorTask to a ZipCallBack, and builds zip archives from a single file or the
 * files of a directory. Both zipFile overloads build the task with an anonymous ZipProg. That
 * ZipProg forwards progress, reports success or failure code -5 when a callback is given, and
 * deletes the target after any failure. The two overloads differ only in whether the task gets
 * true or a tag string. ZipFiles runs on the calling thread and keeps no state between calls.
 */
package com.evrirex.common.util.zip;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.ZipExtractorTask;
import com.evrirex.lib.framework.utils.ZipProg;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 解压资源包
     *
     * @param zipSource
     * @param target
     *
     */
    public static void zipFile(final File zipSource, final File target, final ZipCallBack zipCallBack) {

        new ZipExtractorTask(zipSource, target, true,
                new ZipProg() {

                    @Override
                    public void setMax(int max) {
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {
                        // zipCallBack may be null; every forward is guarded, so a null callback
                        // simply drops the events.
                        if (zipCallBack != null) {
                            zipCallBack.onProgressUpdate(values);
                        }

                    }

                    @Override
                    public void onPostExecute(Exception error) {
                        if (error == null) {
                            if (zipCallBack != null) {
                                zipCallBack.onDataSucess();
                            }
                        } else {
                            if (zipCallBack != null) {
                                zipCallBack.onDataFail(-5, "解压文件失败");
                            }
                            // The target is removed on every failure, whether or not a callback
                            // was supplied.
                            XesFileUtils.deleteFile(target);
                        }
                    }
                }).execute();

    }


    /**
     * 解压资源包
     *
     * @param zipSource
     * @param target
     *
     */
    public static void zipFile(final File zipSource, String tag, final File target, final ZipCallBack zipCallBack) {

        // Same flow as the overload above, except the task gets tag in place of the boolean flag.
        new ZipExtractorTask(zipSource, target, tag,
                new ZipProg() {

                    @Override
                    public void setMax(int max) {
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {
                        if (zipCallBack != null) {
                            zipCallBack.onProgressUpdate(values);
                        }

                    }

                    @Override
                    public void onPostExecute(Exception error) {
                        if (error == null) {
                            if (zipCallBack != null) {
                                zipCallBack.onDataSucess();
                            }
                        } else {
                            if (zipCallBack != null) {
                                zipCallBack.onDataFail(-5, "解压文件失败");
                            }
                            XesFileUtils.deleteFile(target);
                        }
                    }
                }).execute();

    }

    /**
     *  压缩一个文件或文件夹
     * @param srcPath 源文件路径 必须存在
     * @param zipPath 压缩文件路径 如果不存在会自动创建
     */
    public static void ZipFiles(File srcPath, File zipPath, int level) {
        // Writes srcPath into zipPath at the given Deflater level, 0 to 9; errors are logged and
        // never thrown, and an archive that fails while being written is deleted.
        final String TAG = "ZipUtils";
        FileInputStream in = null;
        FileOutputStream out = null;
        CheckedOutputStream cos = null;
        ZipOutputStream zos = null;
        int bytesRead;
        byte[] buffer = null;
        List<File> srcFiles;
        boolean failed = false;
        try {
            // A missing source throws before any archive file is created, and the outer catch
            // turns that into a logged failure.
            if (srcPath.exists()) {
                if (!zipPath.exists()) {
                    zipPath.createNewFile();
                }
            } else {
                throw new RuntimeException("source file not exists");
            }

            // 4 KB copy buffer: a 10,000-byte file is written in reads of 4096, 4096 and 1808
            // bytes before read returns -1.
            buffer = new byte[1024 * 4];
            out = new FileOutputStream(zipPath);
            cos = new CheckedOutputStream(out, new CRC32());
            zos = new ZipOutputStream(cos);
            // A level outside the Deflater range makes setLevel throw, which lands in the outer
            // catch and deletes the new archive.
            zos.setLevel(level);
            if (srcPath.isDirectory()) {
                srcFiles = XesFileUtils.listFilesInDir(srcPath);
            } else {
                srcFiles = new ArrayList<File>();
                srcFiles.add(srcPath);
            }
            for (File file : srcFiles) {
                // Only plain files become entries, so directories in the listing are skipped.
                if (file.isDirectory()) {
                    continue;
                }
                // Entries use the bare file name, so two files with the same name make
                // putNextEntry throw and fail the whole archive.
                String entryFildName = file.getName();
                ZipEntry entry = new ZipEntry(entryFildName);
                zos.putNextEntry(entry);
                try {
                    in = new FileInputStream(file.getAbsolutePath());
                    while ((bytesRead = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, bytesRead);
                    }
                } catch (Exception e) {
                    // A read failure is only logged: the entry keeps the bytes already written and
                    // the loop moves on to the next file.
                    XesLog.dt(TAG, e.getMessage());
                } finally {
                    if (null != in) {
                        in.close();
                    }
                }
                zos.flush();
            }
        } catch (Exception e) {
            XesLog.dt(TAG, e.getMessage());
            failed = true;
        } finally {
            try {
                if (null != zos) {
                    // Closing zos writes the archive's central directory and closes cos and out
                    // beneath it, so the later closes repeat on streams already closed.
                    zos.close();
                }
                if (null != cos) {
                    cos.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (Exception e) {
                XesLog.dt(TAG, e.getMessage());
                failed = true;
            }
            // A non-null out means the archive was opened for writing, and only then is a failed
            // archive removed.
            if (failed && null != out) {
                zipPath.delete();
            }
        }
    }

}
