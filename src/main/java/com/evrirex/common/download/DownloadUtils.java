/*
 * Helpers for the download code: zip extraction, day-count differences between dates, MD5
 * verification of downloaded files and a digit-only check. Both extractors resolve each entry
 * against the destination and pass it through isInsideDir, skipping any entry that would land
 * outside it. decompressFile reports failure by returning the exception it caught, while
 * uncompress returns a boolean; neither throws. The methods are static and share no state beyond
 * the MAC_IGNORE constant used by decompressFile.
 */
package com.evrirex.common.download;

import android.text.TextUtils;

import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 下载器辅助类, 一些简单的数据处理
 *
 */
public class DownloadUtils {

    /**
     * Entries whose names contain this folder segment are skipped by decompressFile; uncompress
     * does not check it.
     */
    private static final String MAC_IGNORE = "__MACOSX/";

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check. A
     * separator is appended to the base first so that a sibling such as /data/out2 does not pass
     * as inside /data/out, while the base itself still counts as inside. getCanonicalPath can
     * throw IOException, which the callers' catch blocks absorb.
     */
    private static boolean isInsideDir(File base, File entry) throws IOException {
        String basePath = base.getCanonicalPath();
        String entryPath = entry.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return entryPath.equals(basePath) || entryPath.startsWith(prefix);
    }

    /**
     * Because the pattern uses "*", an empty string matches and returns true; any sign, space or
     * decimal point makes it false. The pattern is compiled again on every call.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns null on success, otherwise an exception describing the failure. An empty target or a
     * missing zip file returns an UnzipException before anything is opened.
     */
    public static Exception decompressFile(String target, String file) {
        if (TextUtils.isEmpty(target)) {
            return new UnzipException("target : " + target + " is null");
        }

        Exception exception = null;
        ZipFile zipFile = null;
        ZipInputStream inputZip = null;
        try {
            File quesFile = new File(file);
            if (!quesFile.exists()) {
                return new UnzipException("file (" + file + ") not exists!");
            }
            zipFile = new ZipFile(quesFile);
            // Entries are enumerated through this stream, but their bytes are read from zipFile by
            // entry, so the archive is opened twice and both handles are closed in the outer
            // finally block.
            inputZip = new ZipInputStream(new FileInputStream(quesFile));
            ZipEntry zipEntry;
            String szName = "";
            byte[] buf = new byte[8192];

            while ((zipEntry = inputZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (szName != null && szName.contains(MAC_IGNORE)) {
                    continue;
                }
                // The path is built by string concatenation, so target needs no trailing
                // separator.
                File entry = new File(target + File.separator + szName);
                if (!isInsideDir(new File(target), entry)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    new File(target + File.separator + szName).mkdirs();
                } else {
                    if (entry.getParentFile() != null && !entry.getParentFile().exists()) {
                        entry.getParentFile().mkdirs();
                    }
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        output = new FileOutputStream(entry);
                        input = zipFile.getInputStream(zipEntry);
                        int n;
                        while ((n = input.read(buf)) != -1) {
                            output.write(buf, 0, n);
                        }
                    } catch (Exception e) {
                        // A failure on one entry is recorded but extraction goes on with the next
                        // entry; if several fail, only the last exception is returned.
                        exception = e;
                    } finally {
                        if (output != null) {
                            CloseUtils.closeIO(output);
                        }

                        if (input != null) {
                            CloseUtils.closeIO(input);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors outside a single entry's copy, such as an unreadable archive, stop the loop
            // and overwrite any earlier per-entry exception.
            exception = e;
        } finally {
            if (inputZip != null) {
                CloseUtils.closeIO(inputZip);
            }
            if (zipFile != null) {
                CloseUtils.closeIO(zipFile);
            }
        }

        return exception;
    }


    /**
     * 比较日期
     * 返回两个日期相差的天数
     */
    public static int differentDays(String guidExamInfoTime, Date messageReceiverTime) {
        // Parses guidExamInfoTime as a date: the year from the first four characters, the day from
        // the last two, and the month from the two digits before the day once non-digits are
        // stripped. For "2023-12-31" against a receive time of 1 Jan 2024, cacheDay is 365 and
        // currDay is 1, and the loop adds 365 for non-leap 2023, giving 365 + 1 - 365 = 1. The
        // result is negative when the receive time precedes the parsed date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(messageReceiverTime);
        int leng = guidExamInfoTime.length();
        if (leng < 4) {//不是正常日期，不用判断
            return 0;
        }
        int cacheDayOfMonth = Integer.parseInt(guidExamInfoTime.substring(leng - 2, leng));
        int currDay = calendar.get(Calendar.DAY_OF_YEAR);
        int cacheYear = Integer.parseInt(guidExamInfoTime.substring(0, 4));
        String digits = guidExamInfoTime.replaceAll("\\D", "");
        int cacheMonth = Integer.parseInt(digits.substring(digits.length() - 4, digits.length() - 2));
        Calendar cacheCalendar = Calendar.getInstance();
        // clear() drops the time of day and other fields so only the parsed date sets DAY_OF_YEAR;
        // Calendar months are zero-based, hence cacheMonth - 1.
        cacheCalendar.clear();
        cacheCalendar.set(cacheYear, cacheMonth - 1, cacheDayOfMonth);
        int cacheDay = cacheCalendar.get(Calendar.DAY_OF_YEAR);
        int currYear = calendar.get(Calendar.YEAR);
        if (cacheYear != currYear) {
            int count = 0;
            // Each full year from the earlier year up to, but not including, the later one adds
            // its length, and the day-of-year difference then corrects for the position within
            // each year. When cacheYear is later than currYear the loop adds nothing and only the
            // day-of-year difference is returned.
            for (int i = cacheYear; i < currYear; i++) {
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) { //判断是否是闰年
                    count += 366;
                } else {
                    count += 365;
                }
            }
            count += currDay - cacheDay;
            return count;
        } else {
            return currDay - cacheDay;
        }
    }

    /**
     * 日期比较
     *
     * @param smdate B Date
     * @param bdate  E Date
     */
    public static int diffDays(Date smdate, Date bdate) {
        // Returns bdate minus smdate in calendar days from each date's year and day of year in the
        // default time zone, ignoring time of day. From 28 Feb 2024 (day 59) to 1 Mar 2024 (day
        // 61) the years match, so the result is 61 - 59 = 2 because 2024 is leap. The year loop
        // runs only when smdate's year is earlier.
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(smdate);
        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar bCalendar = Calendar.getInstance();
        bCalendar.setTime(bdate);
        int day2 = bCalendar.get(Calendar.DAY_OF_YEAR);
        int year1 = aCalendar.get(Calendar.YEAR);
        int year2 = bCalendar.get(Calendar.YEAR);
        if (year1 != year2) {
            int count = 0;
            for (int i = year1; i < year2; i++) {
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) { //判断是否是闰年
                    count += 366;
                } else {
                    count += 365;
                }
            }
            count += day2 - day1;
            return count;
        } else {
            return day2 - day1;
        }
    }

    /**
     * An empty expected MD5 passes without reading the file; otherwise the task's file, URL and
     * name are passed to the overload below.
     */
    public static boolean checkMd5(DownloadTask task, String business, boolean isDbLost) {
        String fileMd5 = task.getFileMd5();
        if (TextUtils.isEmpty(fileMd5)) {
            return true;
        }
        File file = task.getDownFile();
        return checkMd5(file, fileMd5, task.getFileUrl(), task.getTaskName(), business, isDbLost);
    }

    /**
     * Compares case-insensitively by lowercasing both sides. A digest that cannot be computed
     * becomes an empty string, which fails against any non-empty expected value. On a mismatch the
     * details are logged before false is returned, through the business-tagged logger when
     * business is non-null and the debug logger otherwise.
     */
    public static boolean checkMd5(File file, String fileMd5, String url, String taskName, String business,
                                   boolean isDbLost) {
        if (TextUtils.isEmpty(fileMd5)) {
            return true;
        }
        fileMd5 = fileMd5.toLowerCase();

        String fileMD5ToString = XesFileUtils.getFileMD5ToString(file);
        String fileMd5Sever = fileMD5ToString == null ? "" : fileMD5ToString.toLowerCase();
        if (!fileMd5Sever.equals(fileMd5)) {
            if (business != null) {
                DownloadLogger.appAttach_checkFatal(business, taskName, fileMd5Sever, fileMd5,
                        file.length(), url, isDbLost);
            } else {
                DownloadLogger.appDebug_checkFatal(taskName, url, fileMd5Sever, fileMd5,
                        file.length(), isDbLost);
            }
        }
        return fileMd5Sever.equals(fileMd5);
    }

    /**
     * Extracts each non-directory entry of non-zero size into folder, decoding entry names as GBK
     * through the Apache zip classes. A plain file at folder's path is deleted so the directory
     * can be created, and existing output files are deleted and rewritten. Returns false if any
     * exception occurs; files extracted before the failure stay on disk.
     */
    public static boolean uncompress(File file, File folder) {
        // 创建Zip文件解压所需的文件夹
        if (folder.exists() && !folder.isDirectory()) {
            folder.delete();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        boolean flag = true;
        InputStream is = null;
        OutputStream os = null;
        org.apache.tools.zip.ZipFile zFile = null;
        try {
            zFile = new org.apache.tools.zip.ZipFile(file, "GBK");
            Enumeration zList = zFile.getEntries();
            org.apache.tools.zip.ZipEntry zEntry;
            byte[] buf = new byte[1024 * 100];
            while (zList.hasMoreElements()) {
                zEntry = (org.apache.tools.zip.ZipEntry) zList.nextElement();
                if (zEntry.isDirectory()) {
                    continue;
                }
                // Entries reporting size 0 are skipped, so empty files in the archive are not
                // created.
                if (zEntry.getSize() == 0) {
                    continue;
                }
                String szName = zEntry.getName();
                File outFile = new File(folder, szName);
                if (!isInsideDir(folder, outFile)) {
                    continue;
                }
                if (outFile.exists()) {
                    outFile.delete();
                }
                File parent = outFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                os = new FileOutputStream(outFile);
                is = zFile.getInputStream(zEntry);
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.flush();
                // Each entry's streams are closed here so handles do not pile up across entries;
                // the finally block only covers the streams of an entry that failed mid-copy.
                CloseUtils.closeIO(is);
                CloseUtils.closeIO(os);
            }
            // On exception zFile is closed in finally instead.
            zFile.close();
        } catch (Exception e) {
            flag = false;
        } finally {
            CloseUtils.closeIO(is, os);
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return flag;
    }

}
