/*
 * Turns one courseware JSON payload into the list of download tasks a caller should run, with one
 * task subclass per resource kind (templates, background packages, exams, barrages, courseware v2
 * files, virtual videos, praise videos, material, pad, formula, font, static, lottie, voice model
 * and sticker packages). parseCourseWare walks each entry of "lists", then the payload-wide
 * "resources", "static", "lottie", "aiModel" and "sticker" sections, and finally sorts every task
 * by its task order. Along the way it reads and writes ShareDataManager: per-plan version strings
 * and "infos" caches, plus a plan-and-date summary under PRELOAD_VERSIONS.
 * parseCourseWareAssetJson adds courseware v2 tasks only when an asset.json file is already on
 * local disk.
 */
package com.evrirex.common.download.inits;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.download.StickerResTask;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.task.AiSpeechModeTask;
import com.evrirex.common.download.task.BarrageTask;
import com.evrirex.common.download.task.CoursePubTask;
import com.evrirex.common.download.task.CourseResTask;
import com.evrirex.common.download.task.CourseV2Task;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.download.task.ExamInfoTask;
import com.evrirex.common.download.task.LottieResTask;
import com.evrirex.common.download.task.MaterialLibraryTask;
import com.evrirex.common.download.task.PadResourceTask;
import com.evrirex.common.download.task.PraiseTask;
import com.evrirex.common.download.task.StaticResTask;
import com.evrirex.common.download.task.VirtualVideoTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.AiModelVersionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课件资源文件解析
 */
public class CourseParser {

    /**
     * ShareDataManager key for the comma-joined planIds plus the current date; parseCourseWare
     * writes it only for non-preload calls, so a preload never overwrites the value from the last
     * real load.
     */
    public static final String PRELOAD_VERSIONS = "xes_preload_versions";

    /**
     * Builds, appends to and finally sorts a single task list; every task that takes CDNs gets the
     * same cdns array. isPreload is passed into most tasks and, together with base, decides
     * whether the courseware v2 section is parsed. Missing required keys ("hosts", "cdns",
     * "lists", and per entry "planId", "stime", "infos") raise JSONException from the org.json
     * getters and abort the whole call, so no partial list is returned in that case.
     */
    public static List<DownloadTask> parseCourseWare(JSONObject courseware, String videoPageId,
                                                     boolean isPreload, boolean base) throws Exception {
        // Logs the whole payload before any parsing, so the input is still recorded when a
        // required key is missing and parsing throws.
        ResourcesPrinter.print("CourseResInit " + courseware.toString());

        // Collects "planId," for every list entry; the date is appended after the loop and the
        // result is stored under PRELOAD_VERSIONS.
        StringBuilder planIdVersions = new StringBuilder();

        // 获取CDN数组
        JSONObject hosts = courseware.getJSONObject("hosts");
        // The CDN host list is copied once into a String array and that same array is handed to
        // each CDN-aware task created below, including the resources, static, lottie, voice model
        // and sticker tasks.
        JSONArray arrayCDN = hosts.getJSONArray("cdns");
        String[] cdns = new String[arrayCDN.length()];
        for (int i = 0; i < cdns.length; i++) {
            cdns[i] = arrayCDN.getString(i);
        }

        List<DownloadTask> taskList = new ArrayList<>();
        // Each entry of "lists" describes one plan; all per-plan sections below are read from this
        // entry, not from the top-level courseware object.
        JSONArray arrayList = courseware.getJSONArray("lists");
        int listLen = arrayList.length();
        JSONObject list;
        JSONArray versions;
        JSONArray infos;
        int planId;
        int infoSize;
        JSONObject obj;
        for (int k = 0; k < listLen; k++) {
            list = arrayList.getJSONObject(k);
            planId = list.getInt("planId");
            // stime is read with getLong, so an entry without it throws; it is only passed on to
            // CourseResTask.
            long stime = list.getLong("stime");

            // 拼接planId和versions
            versions = list.optJSONArray("versions");
            // Only the planId goes into the summary string; the version list built below is stored
            // separately per plan and never added to planIdVersions.
            planIdVersions.append(planId).append(",");
            StringBuilder versionsJson = new StringBuilder();
            if (versions != null) {
                for (int m = 0; m < versions.length(); m++) {
                    String version = versions.getString(m);
                    // Joins versions with commas and no trailing separator: ["a","b","c"] becomes
                    // "a,b,c", and a missing or empty array gives "".
                    if (m == versions.length() - 1) {
                        versionsJson.append(version);
                    } else {
                        versionsJson.append(version).append(",");
                    }
                }
            }
            ShareDataManager mShareDataManager = ShareDataManager.getInstance();
            // Stored under the bare planId as key, so plan 123 writes its version string under
            // "123"; the same key is written on every call for that plan.
            mShareDataManager.put(planId + "", versionsJson.toString(), 2, true);

            // 模板role为可干预角色 & 模板类型是模板
            infos = list.getJSONArray("infos");
            infoSize = infos.length();
            if (infoSize > 0) {
                // A non-empty infos array is cached under planId plus "infos" (plan 123 uses
                // "123infos") so that a later payload whose infos array is empty can reuse it.
                mShareDataManager.put(planId + "infos", infos.toString(), 2, true);
            } else {//预下载积累时无infos数据，取缓存
                // Falls back to the cached copy; when nothing was cached infoSize stays 0 and the
                // template and background loop below is skipped for this plan.
                String infosStr = mShareDataManager.getString(planId + "infos", "", 2);
                if (!TextUtils.isEmpty(infosStr)) {
                    infos = new JSONArray(infosStr);
                    infoSize = infos.length();
                }
            }
            // infoSize and infos may now come from the cache rather than the payload, so this loop
            // can produce tasks even when the payload's infos array was empty.
            for (int i = 0; i < infoSize; i++) {
                obj = infos.getJSONObject(i);
                // isTemplate, templateUrl and templateMd5 are read with getString, so each info
                // object must carry all three keys or the whole parse throws; the values are
                // trimmed before use.
                String isTemplate = obj.getString("isTemplate").trim();
                String templateUrl = obj.getString("templateUrl").trim(); // 完整包含cdn地址
                String templateMd5 = obj.getString("templateMd5").trim();

                /**
                 * 获取zipname http://cdn.example/action/01180700000U002897.mp4
                 * 获取后为01180700000U002897 zipname
                 */
                String zipname = "";
                if (!TextUtils.isEmpty(templateUrl)) {
                    zipname = templateUrl.substring(templateUrl.lastIndexOf("/") + 1, templateUrl.lastIndexOf("."));
                }

                //互动模板 isInteract为1的时候才下载
                if (isTemplate.equals("1") && !TextUtils.isEmpty(templateUrl)) {
                    // A missing isInteract defaults to 1, so an interactive template is downloaded
                    // unless the payload explicitly sets another value.
                    int isInteract = obj.optInt("isInteract", 1);
                    if (isInteract == 1) {
                        // Template packages use the flag pattern (true, false, false); the two
                        // background branches below use (false, true, false) and (false, false,
                        // true), and these three patterns are the only difference between the task
                        // kinds.
                        CourseResTask task = new CourseResTask(planId, stime, templateUrl, templateMd5,
                                zipname, cdns, true, false, false, isPreload);
                        taskList.add(task);
                        ResourcesPrinter.print("isInteract为1");
                    } else {
                        ResourcesPrinter.print("isInteract不符合:" + isInteract);
                    }
                }

                // 底纹
                boolean isNBExperiment = obj.optBoolean("isNBExperiment");
                // optString returns "" for a missing key, so absent resource fields simply skip
                // the background task instead of throwing.
                String resourceUrl = obj.optString("resourceUrl").trim();
                String resourceMd5 = obj.optString("resourceMd5").trim();
                String resourceZipname = "";
                if (!TextUtils.isEmpty(resourceUrl)) {
                    // Same last-slash to last-dot extraction as for templates, applied to the
                    // background package URL.
                    resourceZipname = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf("."));
                }
                if (!TextUtils.isEmpty(resourceUrl)) {
                    // The isNBExperiment flag, defaulting to false when absent, selects between
                    // the two CourseResTask flag patterns for the same URL; exactly one background
                    // task is created per info with a non-empty resourceUrl.
                    if (isNBExperiment) {
                        CourseResTask task = new CourseResTask(planId, stime, resourceUrl, resourceMd5,
                                resourceZipname, cdns, false, true, false, isPreload);
                        taskList.add(task);
                    } else {
                        // 普通底纹
                        CourseResTask task = new CourseResTask(planId, stime, resourceUrl, resourceMd5,
                                resourceZipname, cdns, false, false, true, isPreload);
                        taskList.add(task);
                    }
                }
            }

            // Exam packages are added only when zip_path is non-empty; an empty zip_md5 is still
            // accepted and passed through as "".
            JSONArray examInfo = list.optJSONArray("examInfo");
            if (examInfo != null) {
                for (int k2 = 0, length = examInfo.length(); k2 < length; k2++) {
                    JSONObject object2 = examInfo.optJSONObject(k2);
                    String examId = object2.optString("id");
                    String zipPath = object2.optString("zip_path");
                    String zipMd5 = object2.optString("zip_md5");
                    if (!TextUtils.isEmpty(zipPath)) {
                        ExamInfoTask task = new ExamInfoTask(examId, zipPath, zipMd5, cdns, isPreload);
                        taskList.add(task);
                    }
                }
            }

            // 类似点赞表的弹幕
            JSONArray currencyBarrage = list.optJSONArray("currencyBarrage");
            // Barrage tasks need only a non-empty url; md5 is passed as read, empty or not, and no
            // CDN list is given to these tasks.
            if (currencyBarrage != null) {
                for (int k3 = 0, length = currencyBarrage.length(); k3 < length; k3++) {
                    JSONObject object3 = currencyBarrage.optJSONObject(k3);
                    String url = object3.optString("url");
                    String md5 = object3.optString("md5");

                    if (!TextUtils.isEmpty(url)) {
                        BarrageTask task = new BarrageTask(url, md5, isPreload);
                        taskList.add(task);
                    }
                }
            }

            // 点穿课件
            if (base || !isPreload) {
                // The check is made on the whole courseware object, not on this list entry, so it
                // gives the same answer for every plan but is recomputed on each iteration.
                boolean isSignalCourse = CoursewareV2Parser.parseCourseWareIsSign(courseware);
                if (isSignalCourse) {
                    //课件本身
                    JSONArray coursewaresArray = list.optJSONArray("coursewares");
                    if (coursewaresArray != null) {
                        for (int i3 = 0; i3 < coursewaresArray.length(); i3++) {
                            JSONObject object3 = coursewaresArray.optJSONObject(i3);
                            String coursewareId = object3.optString("coursewareId");
                            JSONObject jssdkObj = object3.optJSONObject("jssdk");
                            // The jssdk package is saved to a directory derived from its URL
                            // alone, so plans and coursewares that reference the same jssdk URL
                            // share one target path; it is marked compressed.
                            if (jssdkObj != null) {
                                String projectUrl = jssdkObj.optString("jssdkZipUrl");
                                String projectMd5 = jssdkObj.optString("jssdkZipMd5");
                                if (!TextUtils.isEmpty(projectUrl)) {
                                    CourseV2Task task = new CourseV2Task(projectUrl, projectMd5, 0,
                                            DownloadFiler.getCoursewareV2DirCommon(projectUrl));
                                    task.setCdns(cdns);
                                    task.setCompress(true);
                                    taskList.add(task);
                                }
                            }
                            // Project and asset files are stored per plan and courseware id,
                            // unlike the jssdk package and fonts, whose paths depend only on the
                            // URL.
                            String projectUrl = object3.optString("projectUrl");
                            String projectMd5 = object3.optString("projectMd5");
                            if (!TextUtils.isEmpty(projectUrl)) {
                                CourseV2Task task = new CourseV2Task(projectUrl, projectMd5, 0,
                                        DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, projectUrl));
                                task.setCdns(cdns);
                                taskList.add(task);
                            }
                            String assetUrl = object3.optString("assetUrl");
                            String assetMd5 = object3.optString("assetMd5");
                            if (!TextUtils.isEmpty(assetUrl)) {
                                CourseV2Task task = new CourseV2Task(assetUrl, assetMd5, 0,
                                        DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, assetUrl));
                                task.setCdns(cdns);
                                taskList.add(task);
                                // parseCourseWareAssetJson reads the local copy of the asset file
                                // at the path this asset task downloads to; if that file is not on
                                // disk yet the call returns an empty list, so its file and zip
                                // tasks appear only on a later parse after the asset has been
                                // downloaded.
                                ArrayList<CourseV2Task> tasks = parseCourseWareAssetJson(planId, coursewareId, DownloadFiler.getCoursewareV2UrlDownloaded(planId, coursewareId, assetUrl));
                                taskList.addAll(tasks);
                            }
                            // Fonts go to a shared font directory keyed by URL; only entries with
                            // a non-empty fontUrl are added.
                            JSONArray fonts = object3.optJSONArray("fontsUrls");
                            if (fonts != null) {
                                for (int i2 = 0; i2 < fonts.length(); i2++) {
                                    JSONObject opt = fonts.optJSONObject(i2);
                                    String fontUrl = opt.optString("fontUrl");
                                    String fontMd5 = opt.optString("fontMd5");
                                    if (!TextUtils.isEmpty(fontUrl)) {
                                        CourseV2Task task = new CourseV2Task(fontUrl, fontMd5, 0, DownloadFiler.getCoursewareV2Font(fontUrl));
                                        task.setCdns(cdns);
                                        taskList.add(task);
                                    }
                                }
                            }
                        }
                    }
                    // Re-reads "infos" straight from the list entry, so the cached infos used by
                    // the template loop above are not consulted here.
                    JSONArray infoArray = list.optJSONArray("infos");
                    if (infoArray != null) {
                        for (int i2 = 0; i2 < infoArray.length(); i2++) {
                            JSONObject object2 = infoArray.optJSONObject(i2);
                            String isSignalling = object2.optString("signalling");
                            // Only infos marked both signalling "1" and isTemplate "1" produce a
                            // signalling template download; other infos were already handled by
                            // the template loop.
                            if (TextUtils.equals(isSignalling, "1") &&
                                    TextUtils.equals(object2.optString("isTemplate"), "1")) {
                                String templateMD5 = object2.optString("templateMd5");
                                String templateUrl = object2.optString("templateUrl");
                                String coursewareId = object2.optString("coursewareId");
                                // 信令模板压缩包
                                if (!TextUtils.isEmpty(templateUrl)) {
                                    // An empty MD5 is turned into null before it is handed to
                                    // CourseV2Task, the same convention parseCourseWareAssetJson
                                    // uses for its file and zip entries.
                                    if (TextUtils.isEmpty(templateMD5)) {
                                        templateMD5 = null;
                                    }
                                    CourseV2Task task = new CourseV2Task(templateUrl, templateMD5, 0,
                                            DownloadFiler.getCoursewareV2Dir(planId, coursewareId, templateUrl));
                                    task.setCdns(cdns);
                                    task.setCompress(true);
                                    taskList.add(task);
                                }
                            }

                        }
                    }
                }
            }

            //虚拟物品，带走的星星
            JSONObject videoInfo = list.optJSONObject("videoInfo");
            if (videoInfo != null) {
                String videoHost = null;
                JSONArray videoHosts = videoInfo.optJSONArray("videoHost");
                // Only the first entry of videoHost is used; further hosts are ignored and no CDN
                // array is passed to the virtual video tasks.
                if (videoHosts != null && videoHosts.length() > 0) {
                    videoHost = videoHosts.getString(0);
                }
                if (!TextUtils.isEmpty(videoHost)) {
                    JSONObject object2 = videoInfo.optJSONObject("videoPath");
                    if (object2 != null) {
                        // Each key of videoPath becomes the task key, and its value is itself a
                        // JSON string that must be parsed again; a value that is not valid JSON
                        // makes new JSONObject throw and ends the whole parse.
                        Iterator<String> it = object2.keys();
                        while (it.hasNext()) {
                            String key = it.next(), mp4Url = "";
                            String value = object2.optString(key);
                            JSONObject object3 = new JSONObject(value);
                            mp4Url = object3.optString("mp4Url");
                            Log.d("evrirex", String.format("planId=%s, videoHost=%s, key=%s, mp4Url=%s", planId, videoHost, key, mp4Url));
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(mp4Url)) {
                                String url = videoHost + mp4Url;
                                VirtualVideoTask task = new VirtualVideoTask("" + planId, url, key, isPreload);
                                taskList.add(task);
                            }
                        }
                    }
                }
            }

            //课件的点赞等
            JSONObject playbackAIVideo = list.optJSONObject("playbackAIVideo");
            // Playback AI videos use the fixed group "aivideoback" where the aiVideo block below
            // uses the planId string; the last argument numbers the kind, with 0 for the student
            // name video and 1, 2 and 3 for praise, encourage and part-right lists.
            if (playbackAIVideo != null) {
                JSONObject stuNameVideo = playbackAIVideo.optJSONObject("stuNameVideo");
                if (stuNameVideo != null) {
                    String url = stuNameVideo.optString("url");
                    String md5 = stuNameVideo.optString("md5");
                    // Both url and md5 must be non-empty, in this block and in every praise list
                    // below, or the entry is silently dropped.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                        PraiseTask task = new PraiseTask(url, md5, "aivideoback", videoPageId, 0);
                        taskList.add(task);
                    }
                }
                int length;
                JSONArray praiseVideo = playbackAIVideo.optJSONArray("praiseVideo");
                if (praiseVideo != null) {
                    length = praiseVideo.length();
                } else {
                    length = 0;
                }
                // The null check is repeated with the length test, so a missing array and an empty
                // array are both skipped without touching praiseVideo.
                if (praiseVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = praiseVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "aivideoback", videoPageId, 1);
                                taskList.add(task);
                            }
                        }
                    }
                }

                JSONArray encourageVideo = playbackAIVideo.optJSONArray("encourageVideo");
                if (encourageVideo != null) {
                    length = encourageVideo.length();
                } else {
                    length = 0;
                }
                if (encourageVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = encourageVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "aivideoback", videoPageId,
                                        2);
                                taskList.add(task);
                            }
                        }
                    }
                }

                // partRightVideo entries are tagged 3; the local variable name differs from the
                // JSON key it reads.
                JSONArray PRAISEVideo = playbackAIVideo.optJSONArray("partRightVideo");
                if (PRAISEVideo != null) {
                    length = PRAISEVideo.length();
                } else {
                    length = 0;
                }
                if (PRAISEVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = PRAISEVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "aivideoback", videoPageId,
                                        3);
                                taskList.add(task);
                            }
                        }
                    }
                }
            }

            //课件的点赞等
            JSONObject aiVideo = list.optJSONObject("aiVideo");
            // Same layout as playbackAIVideo but grouped under the planId string and with four
            // more kinds: 4 for speakVideo, 5 for speakPraiseVideo and 6 for speakEncourageVideo
            // after the shared 0 to 3.
            if (aiVideo != null) {
                JSONObject stuNameVideo = aiVideo.optJSONObject("stuNameVideo");
                if (stuNameVideo != null) {
                    String url = stuNameVideo.optString("url");
                    String md5 = stuNameVideo.optString("md5");
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                        PraiseTask task = new PraiseTask(url, md5, "" + planId, videoPageId, 0);
                        taskList.add(task);
                    }
                }

                // The single length variable is reassigned for every array in this block, so its
                // value only holds for the array just read.
                int length;
                JSONArray praiseVideo = aiVideo.optJSONArray("praiseVideo");
                if (praiseVideo != null) {
                    length = praiseVideo.length();
                } else {
                    length = 0;
                }
                if (praiseVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = praiseVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "" + planId, videoPageId, 1);
                                taskList.add(task);
                            }
                        }
                    }
                }


                JSONArray encourageVideo = aiVideo.optJSONArray("encourageVideo");
                if (encourageVideo != null) {
                    length = encourageVideo.length();
                } else {
                    length = 0;
                }
                if (encourageVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = encourageVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "" + planId, videoPageId,
                                        2);
                                taskList.add(task);
                            }
                        }
                    }
                }

                JSONArray PRAISEVideo = aiVideo.optJSONArray("partRightVideo");
                if (PRAISEVideo != null) {
                    length = PRAISEVideo.length();
                } else {
                    length = 0;
                }
                if (PRAISEVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = PRAISEVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "" + planId, videoPageId,
                                        3);
                                taskList.add(task);
                            }
                        }
                    }
                }
                // Speak videos are tagged 4; entries that are not JSON objects are skipped by the
                // null check on opt.
                JSONArray speakVideo = aiVideo.optJSONArray("speakVideo");
                if (speakVideo != null) {
                    length = speakVideo.length();
                } else {
                    length = 0;
                }
                if (speakVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = speakVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "" + planId, videoPageId,
                                        4);
                                taskList.add(task);
                            }
                        }
                    }
                }
                // Speak praise videos are tagged 5, with the same url and md5 requirement as the
                // other kinds.
                JSONArray speakPraiseVideo = aiVideo.optJSONArray("speakPraiseVideo");
                if (speakPraiseVideo != null) {
                    length = speakPraiseVideo.length();
                } else {
                    length = 0;
                }
                if (speakPraiseVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = speakPraiseVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "" + planId, videoPageId,
                                        5);
                                taskList.add(task);
                            }
                        }
                    }
                }
                // Speak encourage videos are tagged 6, the highest kind number produced by this
                // block.
                JSONArray speakEncourageVideo = aiVideo.optJSONArray("speakEncourageVideo");
                if (speakEncourageVideo != null) {
                    length = speakEncourageVideo.length();
                } else {
                    length = 0;
                }
                if (speakEncourageVideo != null && length > 0) {
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject opt = speakEncourageVideo.optJSONObject(i2);
                        if (opt != null) {
                            String url = opt.optString("url");
                            String md5 = opt.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PraiseTask task = new PraiseTask(url, md5, "" + planId, videoPageId,
                                        6);
                                taskList.add(task);
                            }
                        }
                    }
                }
            }
            // 素材库
            JSONArray material = list.optJSONArray("materialLibrary");
            int materialLength = 0;
            if (material != null) {
                materialLength = material.length();
            }
            // Each material entry holds a "sources" array whose items carry another "sources"
            // value that is itself a JSON string.
            for (int i = 0; i < materialLength; i++) {
                JSONObject object1 = material.optJSONObject(i);
                if (object1 != null) {
                    JSONArray libraryArray = object1.optJSONArray("sources");
                    if (libraryArray != null) {
                        for (int j = 0; j < libraryArray.length(); j++) {
                            JSONObject librarObject = libraryArray.optJSONObject(j);
                            String sourceString = librarObject.optString("sources");
                            // An empty inner string is parsed as "{}", so a missing value gives an
                            // empty videoUrl instead of a parse error; there is no emptiness check
                            // before the task is created, so every item yields a
                            // MaterialLibraryTask.
                            JSONObject videoObject = new JSONObject(TextUtils.isEmpty(sourceString) ? "{}" : sourceString);
                            String videoUrl = videoObject.optString("video");
                            MaterialLibraryTask task = new MaterialLibraryTask(videoUrl, isPreload);
                            taskList.add(task);
                        }
                    }
                }
            }

            // IPad产品形态资源下载
            JSONArray ipadResources = list.optJSONArray("ipadResources");
            int length = 0;
            if (ipadResources != null) {
                length = ipadResources.length();
            }
            // Each pad resource can give up to three kinds of tasks: a thumbnail, a video and any
            // number of interaction paths, each needing both URL and MD5.
            for (int j = 0; j < length; j++) {
                JSONObject object2 = ipadResources.optJSONObject(j);
                if (object2 != null) {
                    String thumbnail = object2.optString("thumbnail");
                    String thumbnailMd5 = object2.optString("thumbnailMd5");
                    if (!TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(thumbnailMd5)) {
                        PadResourceTask task = new PadResourceTask(cdns, thumbnail, thumbnailMd5, isPreload);
                        taskList.add(task);
                    }

                    String videoUrl = object2.optString("videoUrl");
                    String videoMd5 = object2.optString("videoMd5");
                    if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoMd5)) {
                        PadResourceTask task = new PadResourceTask(cdns, videoUrl, videoMd5, isPreload);
                        taskList.add(task);
                    }

                    JSONArray interactionArray = object2.optJSONArray("interactionPath");
                    int inLength = 0;
                    if (interactionArray != null) {
                        inLength = interactionArray.length();
                    }
                    // Interaction paths are added in array order after the thumbnail and video of
                    // the same resource, before the sort reorders the list.
                    for (int k2 = 0; k2 < inLength; k2++) {
                        JSONObject interObject = interactionArray.optJSONObject(k2);
                        if (interObject != null) {
                            String url = interObject.optString("url");
                            String md5 = interObject.optString("md5");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                                PadResourceTask task = new PadResourceTask(cdns, url, md5, isPreload);
                                taskList.add(task);
                            }
                        }
                    }
                }
            }
        }
        // After all plans, the date in yyyyMMdd form, formatted with the device default locale and
        // time zone, is appended; plans 101 and 102 give "101,102," followed by the eight digits
        // of today's date.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        planIdVersions = planIdVersions.append(format.format(new Date(System.currentTimeMillis())));
        // Only a normal load records the summary; preloads leave the stored value from the last
        // normal load in place.
        if (!isPreload) {
            ShareDataManager.getInstance().put(PRELOAD_VERSIONS, planIdVersions.toString(), 2);
        }

        // Everything from here on is payload-wide and runs once, after the per-plan loop, using
        // the same cdns array.
        JSONObject resources = courseware.optJSONObject("resources");
        if (resources != null) {
            // 预加载, 公式和字体兼容播放器
            try {
                JSONArray formulas = resources.optJSONArray("formulas");
                JSONArray formulasmd5 = resources.optJSONArray("formulasMd5");
                int len = 0;
                if (formulas != null) {
                    len = formulas.length();
                }
                for (int i = 0; i < len; i++) {
                    String url = formulas.optString(i);
                    // MD5s are matched to URLs by index; if formulasMd5 is missing or shorter,
                    // optString gives "" for the unmatched indexes and those formulas are skipped.
                    String md5 = formulasmd5 != null ? formulasmd5.optString(i) : "";
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                        CoursePubTask task = new CoursePubTask(url, md5, cdns, isPreload);
                        taskList.add(task);
                    }
                }

                JSONArray fonts = resources.optJSONArray("fonts");
                JSONArray fontsmd5 = resources.optJSONArray("fontsMd5");
                int len2 = 0;
                if (fonts != null) {
                    len2 = fonts.length();
                }
                for (int i = 0; i < len2; i++) {
                    String url = fonts.optString(i);
                    // Fonts follow the same index pairing with fontsMd5, and a URL without a
                    // matching MD5 is skipped.
                    String md5 = fontsmd5 != null ? fontsmd5.optString(i) : "";
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                        CoursePubTask task = new CoursePubTask(url, md5, cdns, isPreload);
                        taskList.add(task);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // NBResource sits in its own try block, so a failure here does not undo the formula
            // and font tasks already added above.
            JSONObject NBResource = resources.optJSONObject("NBResource");
            if (NBResource != null) {
                try {
                    JSONArray addExperimentArray = NBResource.optJSONArray("addExperiment");
                    int len2 = 0;
                    if (addExperimentArray != null) {
                        len2 = addExperimentArray.length();
                    }
                    for (int i = 0; i < len2; i++) {
                        JSONObject disposeObject = addExperimentArray.optJSONObject(i);
                        String id = disposeObject.optString("id");
                        String zipPath = disposeObject.optString("zip_path");
                        String zipMd5 = disposeObject.optString("zip_md5");
                        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(zipMd5)) {
                            // These packages are not tied to a plan, so planId and stime are 0 and
                            // the resource id stands in the zipname position; they use the same
                            // flag pattern as the NB experiment background tasks.
                            CourseResTask task = new CourseResTask(0, 0, zipPath, zipMd5, id, cdns, false, true, false, isPreload);
                            taskList.add(task);
                        }
                    }

                    JSONArray freeExperimentArray = NBResource.optJSONArray("freeExperiment");
                    int freeLength = 0;
                    if (freeExperimentArray != null) {
                        freeLength = freeExperimentArray.length();
                    }
                    for (int i = 0; i < freeLength; i++) {
                        JSONObject disposeObject = freeExperimentArray.optJSONObject(i);
                        String id = disposeObject.optString("id");
                        String zipPath = disposeObject.optString("zip_path");
                        String zipMd5 = disposeObject.optString("zip_md5");
                        // 均下载轮转 预实验
                        if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(zipMd5)) {
                            // Free experiments are built exactly like added experiments; both
                            // require a non-empty zip_path and zip_md5.
                            CourseResTask task = new CourseResTask(0, 0, zipPath, zipMd5, id, cdns, false, true, false, isPreload);
                            taskList.add(task);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The lottie, aiModel and sticker sections are read only inside this block, so a payload
        // without a "static" object produces none of those tasks either.
        JSONObject stati = courseware.optJSONObject("static");
        if (stati != null) {
            Iterator<String> staticKeys = stati.keys();
            while (staticKeys.hasNext()) {
                String stateKey = staticKeys.next();
                // Each key of "static" maps to an array of packages; keys whose value is not an
                // array are skipped because optJSONArray returns null and the length stays 0.
                JSONArray stativeJson = stati.optJSONArray(stateKey);
                int stativeJsonLength = 0;
                if (stativeJson != null) {
                    stativeJsonLength = stativeJson.length();
                }
                for (int i = 0; i < stativeJsonLength; i++) {
                    JSONObject jsonObject = stativeJson.optJSONObject(i);
                    String zipName = jsonObject.optString("zipName");
                    String zipPath = jsonObject.optString("zipPath");
                    String zipMd5 = jsonObject.optString("zipMd5");
                    String zipUrl = jsonObject.optString("zipUrl");
                    // sort defaults to 0 when absent and is passed to StaticResTask; static tasks
                    // need both zipPath and zipUrl.
                    int sort = jsonObject.optInt("sort");
                    if (!TextUtils.isEmpty(zipPath) && !TextUtils.isEmpty(zipUrl)) {
                        StaticResTask task = new StaticResTask(cdns, zipName, zipPath, zipUrl, zipMd5, sort, isPreload);
                        taskList.add(task);
                    }
                }
            }

            JSONObject lottie = courseware.optJSONObject("lottie");
            if (lottie != null) {
                Iterator<String> lottieKeys = lottie.keys();
                while (lottieKeys.hasNext()) {
                    // The lottie key itself is passed to each LottieResTask built from its array,
                    // next to zipName, zipPath and praiseType.
                    String lottieKey = lottieKeys.next();
                    JSONArray lottieJson = lottie.optJSONArray(lottieKey);
                    int lottieJsonLength = 0;
                    if (lottieJson != null) {
                        lottieJsonLength = lottieJson.length();
                    }
                    for (int i = 0; i < lottieJsonLength; i++) {
                        JSONObject jsonObject = lottieJson.optJSONObject(i);
                        String zipName = jsonObject.optString("zipName");
                        String zipPath = jsonObject.optString("zipPath");
                        String zipMd5 = jsonObject.optString("zipMd5");
                        String praiseType = jsonObject.optString("praiseType");
                        if (!TextUtils.isEmpty(zipPath)) {
                            LottieResTask task = new LottieResTask(cdns, lottieKey, zipName, zipPath, praiseType, zipMd5);
                            taskList.add(task);
                        }
                    }
                }
            }

            //声音测评下载/aiModel/voiceTestModel
            JSONObject aiModel = courseware.optJSONObject("aiModel");
            if (aiModel != null) {
                JSONArray voiceTestModel = aiModel.optJSONArray("voiceTestModel");
                if (voiceTestModel != null && voiceTestModel.length() > 0) {
                    for (int i = 0; i < voiceTestModel.length(); i++) {
                        JSONObject jsonObject = voiceTestModel.optJSONObject(i);
                        String zipName = jsonObject.optString("zipName");
                        String zipPath = jsonObject.optString("zipPath");
                        String zipMd5 = jsonObject.optString("zipMd5");
                        String startVersion = jsonObject.optString("startVersion");
                        String endVersion = jsonObject.optString("endVersion");
                        //判读版本范围 是否下载声音测评模型
                        if (!TextUtils.isEmpty(zipPath) && AiModelVersionUtil.checkIsDownloadAiModel(startVersion, endVersion)) {
                            AiSpeechModeTask task = new AiSpeechModeTask(cdns, zipName, zipPath, zipMd5);
                            taskList.add(task);
                        }
                    }
                }
            }

            // 直播sticker
            JSONArray stickers = courseware.optJSONArray("sticker");
            if (stickers != null) {
                int stickersLength = stickers.length();
                for (int i = 0; i < stickersLength; i++) {
                    JSONObject jsonObject = stickers.optJSONObject(i);
                    String zipName = jsonObject.optString("zipName");
                    // Entries whose zipName equals "pc_models" are skipped; all other stickers
                    // with a non-empty zipPath become StickerResTask instances.
                    if (!"pc_models".equals(zipName)) {
                        String zipPath = jsonObject.optString("zipPath");
                        String zipMd5 = jsonObject.optString("zipMd5");
                        if (!TextUtils.isEmpty(zipPath)) {
                            StickerResTask task = new StickerResTask(cdns, zipName, zipPath, zipMd5);
                            taskList.add(task);
                        }
                    }
                }
            }
        }

        // 根据任务顺序进行排序
        Collections.sort(taskList, new Comparator<DownloadTask>() {

            @Override
            public int compare(DownloadTask task0, DownloadTask task1) {

                // Plain comparisons are used rather than subtracting the orders, so no integer
                // overflow can flip the result for large or negative values.
                int order0 = task0.getTaskOrder();
                int order1 = task1.getTaskOrder();
                if (order0 == order1) {
                    return 0;
                } else if (order0 < order1) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // The returned list is the same ArrayList that was filled and sorted in place above.
        return taskList;
    }

    // 解析云课件的资源asset.json文件
    public static ArrayList<CourseV2Task> parseCourseWareAssetJson(int planId, String coursewareId, String assetJsonPath) throws Exception {

        //解析json文件，返回资源文件下载任务列表
        ArrayList<CourseV2Task> taskList = new ArrayList<>();

        // Returns an empty list, never null, when the path is empty, the file does not exist or
        // the file content is empty.
        if (TextUtils.isEmpty(assetJsonPath))
            return taskList;

        File file = new File(assetJsonPath);
        if (!file.exists())
            return taskList;


        // The file content is read as text in full and must be a JSON object; invalid JSON throws
        // from new JSONObject and propagates to parseCourseWare.
        String content = CoursewareV2Parser.readTextFile(assetJsonPath);
        if (TextUtils.isEmpty(content))
            return taskList;

        JSONObject assetJsonObject = new JSONObject(content);
        JSONArray assetArray = assetJsonObject.optJSONArray("assets");
        for (int i = 0; assetArray != null && i < assetArray.length(); i++) {
            JSONObject assetObject = assetArray.optJSONObject(i);
            // Each asset's "asset" value is a JSON string that is parsed again; entries with an
            // empty value are skipped.
            String asset = assetObject.optString("asset");

            if (TextUtils.isEmpty(asset))
                continue;

            JSONObject assetContentJson = new JSONObject(asset);

            //解析json下的file数组
            JSONArray fileArray = assetContentJson.optJSONArray("file");
            for (int j = 0; fileArray != null && j < fileArray.length(); j++) {
                JSONObject fileObject = fileArray.optJSONObject(j);
                String md5 = fileObject.optString("md5");
                String url = fileObject.optString("url");
                // Entries without a URL are skipped, and an empty MD5 becomes null before the task
                // is built.
                if (TextUtils.isEmpty(url))
                    continue;

                if (TextUtils.isEmpty(md5))
                    md5 = null;

                // Plain files use the WithEnd path helper while zip entries below use
                // getCoursewareV2Dir and are marked compressed; neither kind gets setCdns here,
                // unlike the courseware v2 tasks built in parseCourseWare.
                CourseV2Task task = new CourseV2Task(url, md5, 0, DownloadFiler.getCoursewareV2DirWithEnd(planId, coursewareId, url));
                taskList.add(task);
            }

            //解析json下的zip数组
            JSONArray zipArray = assetContentJson.optJSONArray("zip");
            for (int k = 0; zipArray != null && k < zipArray.length(); k++) {
                JSONObject fileObject = zipArray.optJSONObject(k);
                String md5 = fileObject.optString("md5");
                String url = fileObject.optString("url");
                if (TextUtils.isEmpty(url))
                    continue;

                if (TextUtils.isEmpty(md5))
                    md5 = null;

                // Zip entries are marked compressed, the same as the jssdk and signalling template
                // packages in parseCourseWare.
                CourseV2Task task = new CourseV2Task(url, md5, 0, DownloadFiler.getCoursewareV2Dir(planId, coursewareId, url));
                task.setCompress(true);
                taskList.add(task);
            }

        }

        return taskList;
    }

    /**
     * Current time in whole seconds as a string; integer division drops the milliseconds, so
     * 1700000000999 ms gives "1700000000".
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
