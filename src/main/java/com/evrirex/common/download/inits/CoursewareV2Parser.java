/*
 * Turns a courseware description JSON into lists of TaskEntity download jobs, and reports whether
 * it holds any signalling page. The response carries a hosts.cdns array of CDN hosts and a lists
 * array; each list item has a planId, an infos array of page entries and a coursewares array.
 * parseCourseWareAsset yields only each courseware's asset description file. parseCourseWareAll
 * reads those files back from disk through parseCourseWareAssetJson, so the asset tasks must have
 * finished before it is called, or the per-page files and zips are left out.
 * parseCourseWareIsSign, parseCourseWareAsset and parseCourseWareAll catch their own exceptions
 * and return what they gathered up to that point.
 */
package com.evrirex.common.download.inits;

import android.text.TextUtils;

import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareV2Parser {
    /**
     * 是否是信令课件
     *
     * @param response
     * @return
     */
    public static boolean parseCourseWareIsSign(JSONObject response) {
        // Scans every info of every list item and stops at the first whose signalling is the
        // string "1". Any exception, such as a missing lists array, is printed and the result is
        // false.
        try {
            JSONArray lists = response.getJSONArray("lists");
            int len = lists.length();

            for (int i = 0; i < len; i++) {
                JSONObject item = lists.getJSONObject(i);
                JSONArray infos = item.optJSONArray("infos");
                if (null != infos) {
                    for (int j = 0; j < infos.length(); j++) {
                        JSONObject info = infos.optJSONObject(j);
                        String signal = info.optString("signalling");
                        if (TextUtils.equals(signal, "1")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 仅仅下载课件的源文件
     *
     * @param response
     * @return
     */
    public static ArrayList<TaskEntity> parseCourseWareAsset(JSONObject response) {

        // Tasks added before an exception stay in this list, so a malformed later item gives a
        // partial result rather than an empty one.
        ArrayList<TaskEntity> downDatas = new ArrayList<>();

        try {
            // hosts and cdns are required: if either is missing, getJSONObject or getJSONArray
            // throws and the method returns an empty list. The same host array is given to every
            // task built here.
            JSONArray jHosts = response.getJSONObject("hosts").getJSONArray("cdns");
            int length = jHosts.length();

            String[] hosts = new String[length];

            for (int i = 0; i < length; i++) {
                hosts[i] = jHosts.getString(i);
            }

            JSONArray lists = response.getJSONArray("lists");
            int len = lists.length();

            for (int i = 0; i < len; i++) {
                JSONObject item = lists.getJSONObject(i);
                // planId is read with getInt, so an item without a numeric planId throws and ends
                // the whole parse, not just that item.
                int planId = item.getInt("planId");

                JSONArray coursewares = item.optJSONArray("coursewares");

                if (null != coursewares) {

                    for (int j = 0; j < coursewares.length(); j++) {

                        JSONObject courseware = coursewares.optJSONObject(j);
                        String coursewareId = courseware.optString("coursewareId");
                        String assetUrl = courseware.optString("assetUrl");
                        String assetMd5 = courseware.optString("assetMd5");

                        // A courseware without an assetUrl produces no task; coursewareId and
                        // assetMd5 fall back to empty strings when absent.
                        if (!TextUtils.isEmpty(assetUrl)) {
                            TaskEntity de = new TaskEntity();
                            de.setFileMd5(assetMd5);
                            de.setFileUrl(assetUrl);
                            // The destination is built from planId, coursewareId and the URL;
                            // parseCourseWareAll rebuilds the same path to find this file once it
                            // has been downloaded.
                            de.setDstPath(DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, assetUrl));
                            // Every task built in this class gets a file length of 1 rather than a
                            // size read from the JSON.
                            de.setFileLen(1l);
                            de.setCdns(hosts);
                            downDatas.add(de);

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return downDatas;
    }

    /**
     * 下载 module ,模版，字体，等源文件
     *
     * @param response
     * @return
     */
    public static ArrayList<TaskEntity> parseCourseWareAll(JSONObject response) {
        ArrayList<TaskEntity> downDatas = new ArrayList<>();
        try {
            JSONArray jHosts = response.getJSONObject("hosts").getJSONArray("cdns");
            int length = jHosts.length();
            String [] hosts = new String[length];
            for(int i=0;i<length;i++)
            {
                hosts[i]= jHosts.getString(i);
            }

            JSONArray lists = response.getJSONArray("lists");
            int len = lists.length();

            for (int i = 0; i < len; i++) {

                JSONObject item = lists.getJSONObject(i);
                int planId = item.getInt("planId");

                JSONArray infos = item.optJSONArray("infos");
                // Collects, per list item, the infos whose signalling is "1", keyed by pageId. A
                // repeated pageId keeps the last entry, and an info without a pageId is keyed by
                // the empty string. parseCourseWareAssetJson uses only the keys, to decide which
                // page assets to fetch.
                HashMap<String, JSONObject> signInfos = new HashMap<>();

                if (null != infos) {

                    for (int j = 0; j < infos.length(); j++) {
                        JSONObject info = infos.optJSONObject(j);
                        String signal = info.optString("signalling");
                        String isTemplate = info.optString("isTemplate");

                        if (TextUtils.equals(signal, "1")) {
                            signInfos.put(info.optString("pageId"), info);
                        }

                        // Only pages that are both signalling and templates get a template archive
                        // task. It is marked compressed, goes to the directory for the info's own
                        // coursewareId, and gets an MD5 only when one is present.
                        if (TextUtils.equals(signal, "1") && TextUtils.equals(isTemplate, "1")) {
                            String templateMd5 = info.optString("templateMd5");
                            String templateUrl = info.optString("templateUrl");
                            String packageId = info.optString("coursewareId");

                            if (!TextUtils.isEmpty(templateUrl)) {

                                TaskEntity de = new TaskEntity();
                                if (!TextUtils.isEmpty(templateMd5)) {
                                    de.setFileMd5(templateMd5);
                                }
                                de.setFileUrl(templateUrl);
                                de.setDstPath(DownloadFiler.getCoursewareV2Dir(planId, packageId, templateUrl));
                                de.setFileLen(1l);
                                de.setCompress(true);
                                de.setCdns(hosts);
                                downDatas.add(de);
                            }
                        }
                    }
                }

                JSONArray coursewares = item.optJSONArray("coursewares");

                if (null != coursewares) {

                    for (int j = 0; j < coursewares.length(); j++) {

                        JSONObject courseware = coursewares.optJSONObject(j);

                        String coursewareId = courseware.optString("coursewareId");
                        String assetUrl = courseware.optString("assetUrl");
                        // The asset description is read from the path where parseCourseWareAsset
                        // stores it; if that file is not on disk yet, no per-page tasks are added.
                        // An exception thrown while reading it ends the whole parse here.
                        if (!TextUtils.isEmpty(assetUrl)) {
                            ArrayList<TaskEntity> dataTemp = parseCourseWareAssetJson(planId, coursewareId,
                                    signInfos, DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, assetUrl));
                            downDatas.addAll(dataTemp);
                        }


                        // 下载jssdk
                        JSONObject jssdk = courseware.optJSONObject("jssdk");
                        // The jssdk archive goes to a common directory derived only from its URL,
                        // not from planId or coursewareId, so coursewares sharing a jssdk URL get
                        // the same destination.
                        if (null != jssdk) {
                            String jssdkZipUrl = jssdk.optString("jssdkZipUrl");
                            String jssdkZipMd5 = jssdk.optString("jssdkZipMd5");
                            if (!TextUtils.isEmpty(jssdkZipUrl)) {

                                TaskEntity de = new TaskEntity();
                                de.setFileMd5(jssdkZipMd5);
                                de.setFileUrl(jssdkZipUrl);
                                de.setDstPath(DownloadFiler.getCoursewareV2DirCommon(jssdkZipUrl));
                                de.setFileLen(1l);
                                de.setCompress(true);
                                de.setCdns(hosts);
                                downDatas.add(de);
                            }
                        }

                        // The project file is stored beside the asset file, under the same planId
                        // and coursewareId.
                        String projectUrl = courseware.optString("projectUrl");
                        String projectMd5 = courseware.optString("projectMd5");
                        if (!TextUtils.isEmpty(projectUrl)) {
                            TaskEntity de = new TaskEntity();
                            de.setFileMd5(projectMd5);
                            de.setFileUrl(projectUrl);
                            de.setDstPath(DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, projectUrl));
                            de.setFileLen(1l);
                            de.setCdns(hosts);
                            downDatas.add(de);
                        }

                        // Font destinations, like the jssdk one, depend only on the font URL, so a
                        // font listed by several coursewares maps to one path.
                        JSONArray fontsUrls = courseware.optJSONArray("fontsUrls");
                        if (null != fontsUrls) {
                            for (int ii = 0; ii < fontsUrls.length(); ii++) {
                                JSONObject fontsUrl = fontsUrls.optJSONObject(ii);

                                String fontUrl = fontsUrl.optString("fontUrl");
                                String fontMd5 = fontsUrl.optString("fontMd5");

                                if (!TextUtils.isEmpty(fontUrl)) {

                                    TaskEntity de = new TaskEntity();
                                    de.setFileMd5(fontMd5);
                                    de.setFileUrl(fontUrl);
                                    de.setDstPath(DownloadFiler.getCoursewareV2Font(fontUrl));
                                    de.setFileLen(1l);
                                    de.setCdns(hosts);
                                    downDatas.add(de);
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downDatas;
    }

    /**
     * 读取已下载的课件资源描述文件，返回其中需要下载的 file 和 zip 资源
     */
    public static ArrayList<TaskEntity> parseCourseWareAssetJson(int planId, String coursewareId, Map<String, JSONObject> signInfos, String filePath) throws Exception {
        // Returns an empty list when the path is empty, the file is missing or empty, or it has no
        // assets array. Malformed JSON, in the file or in an asset string, is thrown to the
        // caller.
        ArrayList<TaskEntity> downDatas = new ArrayList<>();

        if (TextUtils.isEmpty(filePath)) {
            return downDatas;
        }

        if (!new File(filePath).exists()) {
            return downDatas;
        }


        String dataAsset = readTextFile(filePath);

        if (TextUtils.isEmpty(dataAsset)) {
            return downDatas;
        }
        JSONObject response = new JSONObject(dataAsset);
        response.optString("id");


        // A missing "assets", "file" or "zip" array is null and is skipped.
        JSONArray assets = response.optJSONArray("assets");
        if (null == assets) {
            return downDatas;
        }

        for (int i = 0; i < assets.length(); i++) {
            JSONObject asset = assets.optJSONObject(i);
            // The asset value holds JSON as a string; it is parsed again below into an object with
            // file and zip arrays.
            String assetStr = asset.optString("asset");
            String pageId = asset.optString("pageId");

            if (!TextUtils.isEmpty(assetStr)) {
                // Assets without a pageId are always taken; a page asset is taken only when its
                // pageId is a signalling page. Example: with signInfos keys p1 and p3, an asset
                // for p3 is kept and one for p2 is skipped.
                if (TextUtils.isEmpty(pageId) || signInfos.containsKey(pageId)) {
                    JSONObject assetJ = new JSONObject(assetStr);

                    JSONArray files = assetJ.optJSONArray("file");

                    for (int f = 0; null != files && f < files.length(); f++) {
                        JSONObject file = files.optJSONObject(f);

                        String md5 = file.optString("md5");
                        String url = file.optString("url");

                        if (!TextUtils.isEmpty(url)) {
                            TaskEntity de = new TaskEntity();
                            if (!TextUtils.isEmpty(md5)) {
                                de.setFileMd5(md5);
                            }
                            de.setFileUrl(url);
                            // Plain files keep their query in the destination path and are not
                            // marked compressed.
                            de.setDstPath(DownloadFiler.getCoursewareV2DirEndWithQuery(planId, coursewareId, url));
                            de.setFileLen(1l);
                            downDatas.add(de);
                        }
                    }

                    JSONArray zips = assetJ.optJSONArray("zip");

                    for (int z = 0; null != zips && z < zips.length(); z++) {
                        JSONObject zip = zips.optJSONObject(z);

                        String md5 = zip.optString("md5");
                        String url = zip.optString("url");

                        if (!TextUtils.isEmpty(url)) {
                            TaskEntity de = new TaskEntity();
                            if (!TextUtils.isEmpty(md5)) {
                                de.setFileMd5(md5);
                            }
                            de.setFileUrl(url);
                            // Zips go to the courseware directory and are marked compressed,
                            // unlike the file entries above.
                            de.setDstPath(DownloadFiler.getCoursewareV2Dir(planId, coursewareId, url));
                            de.setFileLen(1l);
                            de.setCompress(true);
                            downDatas.add(de);
                        }
                    }
                }
            }
        }
        return downDatas;
    }

    /**
     * Reads the file one byte at a time and appends each byte as one char from 0 to 255, with no
     * charset decoding. On an error it prints the stack trace and returns whatever was read so
     * far, which is the empty string if the file could not be opened.
     */
    public static String readTextFile(String path) {
        StringBuilder builder = new StringBuilder();
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            int c;
            while ((c = in.read()) != -1) {
                builder.append((char) c);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
}
