/*
 * Turns a captured CrashInfo into a crash report payload. setCrashInfo fills one PostInfo with
 * device, version, timing and parsed-stack fields, then wraps it in an event map that it returns
 * to the caller. The parsing helpers run in a fixed order and write into that shared PostInfo, so
 * later steps can overwrite earlier ones. Java stack parsing sets reason and desc, the native
 * signal and code can replace the type, the native backtrace replaces desc and is put ahead of the
 * Java frames, and ANR data finally replaces both stack and type. uploadFlutterException builds a
 * similar PostInfo from frame maps that are already parsed and writes it through UnifyLog itself.
 */
package com.evrirex.lib.monitor.xcrash;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;
import com.evrirex.lib.xesmonitor.mem.RamInfo;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class CrashUtils {
    /**
     * Returns a map with eventCode, eventDesc, eventLevel and the filled PostInfo under
     * businessInfo. Nearly every field is set only when extras is present; otherwise the PostInfo
     * carries just crashId, logType and devIdentifier.
     */
    public static Map<String, Object> setCrashInfo(CrashInfo crashInfo) {
        PostInfo postInfo = new PostInfo();
        //crashId
        postInfo.setCrashId(UUID.randomUUID().toString().replace("-", ""));
        //logType 崩溃类型

        if ("anr".equals(crashInfo.crashType) || "ANR".equals(crashInfo.crashType)) {
            // The comparison is case-sensitive, so only "anr" or "ANR" give log type "2". Every
            // other value, including null, gives "1".
            postInfo.setLogType("2");
        } else {
            postInfo.setLogType("1");
        }

        //设备唯一表示码
        postInfo.setDevIdentifier(UnifyLog.getSyslog().clientIdentifier);

        //以下内容被认为必传，谨慎删除
        if (crashInfo != null && crashInfo.extras != null) {
            //isFront 是否前台崩溃
            postInfo.setIsFront("no".equals(crashInfo.foreground) ? "1" : "0");
            //dm 设备型号
            postInfo.setDm(crashInfo.extras.get("Model"));
            //channel 渠道号
            postInfo.setChannel(SDKInfo.appChannel);
            //bundleId  包名
            postInfo.setBundleId(crashInfo.extras.get("App ID"));
            //faultAddr 故障地址
            postInfo.setFaultAddr(crashInfo.extras.get("fault addr"));
            //app 启动时间
            long launch_time = time(crashInfo.startTime);
            // launch_time falls back to the current time when startTime is empty or can't be
            // parsed, because that is what time() returns in those cases.
            postInfo.setLaunchTime("" + launch_time);
            //userId 用户id
            postInfo.setUserId(UnifyLog.getSyslog().user_id);
            //app 版本号
            postInfo.setAppVer(SDKInfo.VERSION_NAME);
            //app 版本id projectId
            if (!TextUtils.isEmpty(SDKInfo.SUB_VERSION_NAME) && SDKInfo.SUB_VERSION_NAME.length() > 4) {
                // Needs more than four characters. The build keeps everything except the last two
                // characters, so "123456" becomes "1234".
                postInfo.setAppBuild(SDKInfo.SUB_VERSION_NAME.substring(0, SDKInfo.SUB_VERSION_NAME.length() - 2));
            }
            //app 版本+projectid
            if (!TextUtils.isEmpty(SDKInfo.SUB_VERSION_NAME) && SDKInfo.SUB_VERSION_NAME.length() > 4) {
                // The last two characters are taken as the project id and appended to the version
                // name. With VERSION_NAME "1.2" and "123456", appSubVer becomes "1.2.56".
                String projectId = SDKInfo.SUB_VERSION_NAME.substring(SDKInfo.SUB_VERSION_NAME.length() - 2);
                postInfo.setAppSubVer(SDKInfo.VERSION_NAME + "." + projectId);
            }
            //subBuild 小版本号
            postInfo.setAppSubBuild(SDKInfo.SUB_VERSION_NAME);
            //recordTime 记录时间
            long record_time = time(crashInfo.crashTime);
            // Both timestamps are in milliseconds, so the duration is in whole seconds. A
            // difference of 90,500 ms is stored as "90".
            postInfo.setRecordTime("" + record_time);
            //持续时长
            postInfo.setDuration(String.valueOf((record_time - launch_time) / 1000));
            //register寄存器
            postInfo.setRegister(getRegisters(crashInfo));
            //sysOSV rom版本
            postInfo.setSysOSV(crashInfo.extras.get("OS version"));
            //cpu 架构
            postInfo.setCpuArch(crashInfo.extras.get("ABI list"));
            //errorProThread 发生错误的线程名字
            String threadName = crashInfo.threadName;
            // Surrounding whitespace is removed before the name is used as errorProThread, as
            // errorThread and as the title of the Java stack list.
            if (!TextUtils.isEmpty(threadName)) {
                threadName = threadName.trim();
            }
            // Both thread fields receive the same trimmed name.
            postInfo.setErrorProThread(threadName);
            //errorProcess 崩溃进程名字
            postInfo.setErrorProcess(crashInfo.processName);
            //errorThread 崩溃线程名字
            postInfo.setErrorThread(threadName);
            //type 崩溃类型 “NullPointException”\“ANR” 等
            postInfo.setType(getCrashType(crashInfo.javaCrashStacktrace, crashInfo.crashType));
            //isJailbroken 是否root手机
            postInfo.setIsJailbroken("No".equals(crashInfo.extras.get("Rooted")) ? "0" : "1");
            //pageName 发生错误的页面
            postInfo.setPageName(crashInfo.extras.get("ActivityName").replace("\n", ""));
            //customData 自定义信息
            postInfo.setCustomData(getCustomData(crashInfo));
            // Each of the four ids is stored as "" when missing and trimmed otherwise. Any
            // exception here is swallowed, so the remaining fields are still filled.
            try {
                //planId 计划id
                postInfo.setPlanId(crashInfo.extras.get("planId") == null ? "" : Objects.requireNonNull(crashInfo.extras.get("planId")).trim());
                //courseId 课程id
                postInfo.setCourseId(crashInfo.extras.get("courseId") == null ? "" : Objects.requireNonNull(crashInfo.extras.get("courseId")).trim());
                // studioId 组件id
                postInfo.setStudioId(crashInfo.extras.get("studioId") == null ? "" : Objects.requireNonNull(crashInfo.extras.get("studioId")).trim());
                // perfQuality 性能优化指标
                postInfo.setPerfQuality(crashInfo.extras.get("perfQuality") == null ? "" : Objects.requireNonNull(crashInfo.extras.get("perfQuality")).trim());

            } catch (Exception e) {

            }
            //stackList 崩溃详情
            postInfo.setStackList(crashInfo(postInfo, crashInfo.javaCrashStacktrace, threadName));
            //native 崩溃类型
            setNativeCrashInfo(crashInfo, postInfo);
            //native 崩溃栈
            setNativeStack(crashInfo, postInfo, threadName);
            //anr信息
            if ("2".equals(postInfo.getLogType())) {
                // This runs after the Java and native stack steps, so the ANR desc and reason are
                // added on top of whatever those steps left.
                setAnrInfo(crashInfo, postInfo);
                // The ANR main-thread stack replaces any stack list built earlier, not merged with
                // it. The type is then forced to "ANR_EXCEPTION", overriding getCrashType and the
                // native signal.
                postInfo.setStackList(setAnrStack(crashInfo.extras.get("other threads")));
                postInfo.setType("ANR_EXCEPTION");
            }
            // Runs last, so the memory, trace and extra-message fields always come from extras
            // rather than from earlier steps.
            setCustomInfo(crashInfo.extras, postInfo);
        }
        // Logs the full JSON form of the PostInfo at error level before the map is built.
        Log.e("handleCrash", "handleCrash0330:" + JSONObject.toJSONString(postInfo));
        Map<String, Object> params = new HashMap<>();
        params.put("eventCode", "-101");
        params.put("eventDesc", "");
        params.put("eventLevel", "2");
        params.put("businessInfo", postInfo);
        return params;
    }
    /**
     * 最近一次保存的traceData信息
     */
    private static void setCustomInfo(Map<String, String> extras, PostInfo postInfo) {
        //内存信息
        postInfo.setAllMem(extras.get("allMem"));
        //traceData
        TraceData traceData = new TraceData();
        // These values are copied from extras as they are; a missing key leaves the field null.
        traceData.setNetType(extras.get("netType"));
        traceData.setFreeMem(extras.get("availMem"));
        traceData.setFreeMemPer(extras.get("availMemPer"));
        traceData.setFreeDiskSpace(extras.get("romSpace"));
        traceData.setFreeDiskSpacePer(extras.get("romSpacePer"));
        // The TraceData replaces any earlier trace object on the PostInfo.
        postInfo.setTraceData(traceData);

        //webView crash info
        JSONObject jsonObject = new JSONObject();
        // The four keys are always written, even when a value is missing from extras. A failure is
        // printed, and extraMsg is then left unset.
        try {
            jsonObject.put("x5CrashInfo", extras.get("x5CrashInfo"));
            jsonObject.put("dataStorage", extras.get("dataStorage"));
            jsonObject.put("lastMonitorData", extras.get("lastMonitorData"));
            jsonObject.put("runningInfo", extras.get("runningInfo"));
            postInfo.setExtraMsg(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取全部空间大小
     */
    public static long getTotalSize() {
        // Storage figures come from the external storage root path, not from the app's own data
        // directory.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Returns bytes, worked out as block count times block size. For example, 1,000 blocks of
        // 4,096 bytes give 4,096,000.
        return totalBlocks * blockSize;
    }
    /**
     * 获取可用空间大小
     */
    public static long getAvailableSize() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Counts only blocks that are available to the app, which can be fewer than the free
        // blocks of the file system.
        return availableBlocks * blockSize;
    }
    /**
     * anr stack
     */
    public static StackList[] setAnrStack(String other) {
        // Returns null when the input is null. If the text has no main thread header, it returns
        // one list titled "main" that holds no frames.
        StackList[] stackLists = null;
        if (other != null) {
            String[] strings = other.split("\n");
            if (strings != null && strings.length > 0) {
                List<Stack> stack = new ArrayList<>();
                boolean isMian = false;
                String packagesName = SDKInfo.APPLICATION_ID.replace(".debug", "");
                for (int i = 0; i < strings.length; i++) {
                    Original original = new Original();
                    String add = strings[i];
                    if (!TextUtils.isEmpty(add)) {
                        // This check comes before the header test. The main thread's own header
                        // line, which contains "prio=", is kept, and collection stops at the next
                        // line that contains "prio=", meaning the next thread's header.
                        if (isMian && (add.contains("prio=") || TextUtils.isEmpty(add))) {
                            break;
                        }
                        // Collection starts at the first line that contains both "main" and
                        // "tid=". All lines before it are skipped.
                        if (add.contains("main") && add.contains("tid=")) {
                            isMian = true;
                        }
                        if (isMian) {
                            // Removes the literal text backslash-t-a-t, not a tab character;
                            // trim() then removes real whitespace.
                            add = add.replace("\\tat", "");
                            add = add.trim();
                            Stack value = new Stack();
                            if (add.contains(packagesName)) {
                                value.setColorStyle("1");
                            }
                            // This check runs after the package check, so a line that matches both
                            // ends with style "2".
                            if (add.contains("Exception") || add.contains("Error") || add.contains("Anr")) {
                                value.setColorStyle("2");
                            }
                            original.setSname(add);
                            value.setAnalyed(original);
                            stack.add(value);
                        }
                    }
                }
                // Every collected frame goes into one StackList titled "main".
                stackLists = new StackList[1];
                StackList stackList = new StackList();
                stackList.setStack(stack);
                stackList.setTitle("main");
                stackLists[0] = stackList;
            }

        }
        return stackLists;
    }

    /**
     * Reads the "ANR in" line into desc, with the prefix removed, and keeps the "Reason:" line
     * whole as reason.
     */
    private static void setAnrInfo(CrashInfo crashInfo, PostInfo postInfo) {
        String anrInfo = crashInfo.extras.get("AnrInfo");
        if (!TextUtils.isEmpty(anrInfo)) {
            String[] strings = anrInfo.split("\n");
            if (strings == null) return;
            for (int i = 0; i < strings.length; i++) {
                String add = strings[i];
                if (!TextUtils.isEmpty(add)) {
                    if (add.contains("ANR in")) {
                        postInfo.setDesc(add.replace("ANR in", "").trim());
                    }
                    if (add.contains("Reason:")) {
                        postInfo.setReason(add.trim());
                    }
                    // Stops at the first non-empty line after which desc and reason are both still
                    // empty. Because crashInfo may already have set them, this early stop happens
                    // only when no earlier step filled either one.
                    if (TextUtils.isEmpty(postInfo.getReason()) && TextUtils.isEmpty(postInfo.getDesc())) {
                        return;
                    }
                }
            }
        }

    }

    /**
     * Returns sizes in units of 1,000,000 bytes, formatted with "###.00". For example,
     * 12,345,678,900 free bytes become "12345.68", and a ratio of 0.25 prints as ".25" because the
     * pattern requires no integer digit.
     */
    private static TraceData getTraceData(PostInfo postInfo) {
        TraceData traceData = MemoryMonitor.getRamInfoV2(ContextManager.getContext());
        traceData.setNetType(UnifyLog.getSyslog().ac);
        postInfo.setAllMem(traceData.getAppMem());
        double romTotal = Double.valueOf(getTotalSize()) / 1000000;
        double romSpace = Double.valueOf(getAvailableSize()) / 1000000;
        DecimalFormat df = new DecimalFormat("###.00");
        traceData.setFreeDiskSpace(df.format(romSpace) + "/" + df.format(romTotal));
        traceData.setFreeDiskSpacePer(df.format(romSpace / romTotal));
        return traceData;
    }

    private static List<CustomData> getCustomData(CrashInfo crashInfo) {
        // Only the entries at index 2 and 3 are read from extras by the loop below. The first two
        // titles are set directly with values from SDKInfo.
        String[] useInfo = new String[]{"buildTime", "32/64", "pattern", "planId"};

        List<CustomData> mCustomData = new ArrayList<>();
        //自定义信息
        CustomData customData_buildTime = new CustomData();
        customData_buildTime.setTitle("buildTime");
        customData_buildTime.setContent(XesTimerUtils.long2String(SDKInfo.buildTime, XesTimerUtils.dateFormatyyyyMMddHHmmss));
        mCustomData.add(customData_buildTime);
        CustomData customData_apkType = new CustomData();
        customData_apkType.setTitle("32/64");
        // An APK_TYPE of 1 is reported as "64"; any other value as "32".
        customData_apkType.setContent(SDKInfo.APK_TYPE == 1 ? "64" : "32");
        mCustomData.add(customData_apkType);
        // Adds "pattern" and "planId" only when extras holds a non-empty value for them, so the
        // list has two to four entries.
        for (int i = 2; i < 4; i++) {
            String extra = crashInfo.extras.get(useInfo[i]);
            if (!TextUtils.isEmpty(extra)) {
                CustomData customData = new CustomData();
                customData.setContent(extra);
                customData.setTitle(useInfo[i]);
                mCustomData.add(customData);
            }
        }
        return mCustomData;
    }

    /**
     * Builds the native frames and puts them ahead of any Java frames already on the PostInfo.
     */
    private static void setNativeStack(CrashInfo nativeCrash1, PostInfo postInfo, String threadName) {
        if (!TextUtils.isEmpty(nativeCrash1.nativeCrashBacktrace)) {
            String[] nativeCrashBacktrace = nativeCrash1.nativeCrashBacktrace.split("\n");
            String packagesName = SDKInfo.APPLICATION_ID.replace(".debug", "");
            if (nativeCrashBacktrace != null && nativeCrashBacktrace.length > 0) {
                List<Stack> stack = new ArrayList<>();
                for (int i = 0; i < nativeCrashBacktrace.length; i++) {
                    Original original = new Original();
                    String add = nativeCrashBacktrace[i];
                    if (!TextUtils.isEmpty(add)) {
                        add = add.replace("\\tat", "");
                        add = add.trim();
                        Stack value = new Stack();
                        if (add.contains(packagesName)) {
                            value.setColorStyle("1");
                        }
                        // The first raw line, when it is not empty, becomes desc and gets style
                        // "2", which overrides a package match on the same line. This overwrites
                        // the desc set from the Java stack.
                        if (i == 0) {
                            postInfo.setDesc(add);
                            value.setColorStyle("2");
                        }
                        original.setSname(add);
                        value.setAnalyed(original);
                        stack.add(value);
                    }
                }
                StackList[] stackLists = new StackList[1];
                StackList stackList = new StackList();
                stackList.setStack(stack);
                stackList.setTitle(threadName);
                stackLists[0] = stackList;
                // When the first existing list has frames, those frames are appended after the
                // native ones. The combined list is then set back on that first entry, which keeps
                // its own title.
                if (postInfo.getStackList() != null && postInfo.getStackList().length > 0) {
                    StackList firstStackList = postInfo.getStackList()[0];
                    if (firstStackList != null && firstStackList.getStack() != null && firstStackList.getStack().size() > 0) {
                        stack.addAll(firstStackList.getStack());
                        firstStackList.setStack(stack);
                    } else {
                        // An existing list with no usable frames is replaced by the native-only
                        // list titled with the thread name.
                        postInfo.setStackList(stackLists);
                    }

                } else {
                    postInfo.setStackList(stackLists);
                }

            }
        }
    }

    /**
     * Fills desc only as a fallback. A desc already set, for example from a "Caused by" line, is
     * never replaced.
     */
    private static void getDesc(PostInfo postInfo, String desc) {
        if (TextUtils.isEmpty(postInfo.getDesc()) && !TextUtils.isEmpty(desc)) {
            postInfo.setDesc(desc);
        }
    }

    /**
     * 获取寄存器信息
     */
    private static String[] getRegisters(CrashInfo crashInfo) {
        // Each register line becomes one array element. Null is returned when the "registers"
        // value is missing or empty.
        if (!TextUtils.isEmpty(crashInfo.extras.get("registers"))) {
            return crashInfo.extras.get("registers").split("\n");
        }
        return null;
    }

    /**
     * native crash 类型
     */
    private static void setNativeCrashInfo(CrashInfo crashInfo, PostInfo postInfo) {
        // Joins signal and code with "|". Both present give "signal|code", only one gives that
        // value alone, and neither leaves the type untouched.
        String nativeCrash = "";
        if (!TextUtils.isEmpty(crashInfo.nativeCrashSignal)) {
            nativeCrash = crashInfo.nativeCrashSignal;
        }
        if (!TextUtils.isEmpty(crashInfo.nativeCrashCode)) {
            if (!TextUtils.isEmpty(nativeCrash)) {
                nativeCrash = nativeCrash + "|";
            }
            nativeCrash = nativeCrash + crashInfo.nativeCrashCode;
        }
        if (!TextUtils.isEmpty(nativeCrash)) {
            postInfo.setType(nativeCrash);
        }
    }

    /**
     * The reason comes from the first raw line. desc comes from the line that follows the last
     * "Caused by" line, or, if there is none, from raw line index 1 through getDesc. Returns null
     * when message is null.
     */
    public static StackList[] crashInfo(PostInfo postInfo, String message, String threadName) {
        StackList[] stackLists = null;
        if (message != null) {
            String[] strings = message.split("\n");
            if (strings != null && strings.length > 0) {
                List<Stack> stack = new ArrayList<>();
                boolean isCaused = false;
                String packagesName = SDKInfo.APPLICATION_ID.replace(".debug", "");
                String dess = "";
                for (int i = 0; i < strings.length; i++) {
                    Original original = new Original();
                    String add = strings[i];
                    if (!TextUtils.isEmpty(add)) {
                        // Removes the literal text backslash-t-a-t, not tab characters, and then
                        // trims.
                        add = add.replace("\\tat", "");
                        add = add.trim();
                        Stack value = new Stack();
                        if (add.contains(packagesName)) {
                            value.setColorStyle("1");
                        }
                        // The index counts raw split lines, empty ones included. Index 0 and index
                        // 1 therefore refer to the first two lines of the text, not to the first
                        // two kept frames.
                        if (i == 0) {
                            setReason(postInfo, add);
                        }
                        // This check comes before the "Caused by" test, so the flag set on one
                        // line marks only the next non-empty line.
                        if (isCaused) {
                            postInfo.setDesc(add);
                            isCaused = false;
                            value.setColorStyle("2");
                        }
                        if (add.contains("Caused by")) {
                            value.setColorStyle("2");
                            isCaused = true;
                        }
                        if (i == 1) {
                            dess = add;
                        }
                        // Applied last, so a line that contains both the package name and
                        // "Exception" or "Error" ends with style "2".
                        if (add.contains("Exception") || add.contains("Error")) {
                            value.setColorStyle("2");
                        }
                        original.setSname(add);
                        value.setAnalyed(original);
                        stack.add(value);
                    }
                }
                getDesc(postInfo, dess);
                stackLists = new StackList[1];
                StackList stackList = new StackList();
                stackList.setStack(stack);
                // All frames go into one StackList titled with the trimmed thread name.
                stackList.setTitle(threadName);
                stackLists[0] = stackList;
            }

        }
        return stackLists;
    }

    /**
     * 上报flutter异常/解析好的模式
     */
    public static void uploadFlutterException(String excType, String excValue, String reason,
                                              List<Map<String, Object>> listStack) {
        // Any exception from the unchecked casts or from missing map keys is caught and printed,
        // and then nothing is written.
        try {
            PostInfo postInfo = new PostInfo();
            //crashId
            postInfo.setCrashId(UUID.randomUUID().toString().replace("-", ""));
            //logType 崩溃类型  flutter
            postInfo.setLogType("6");
            //设备唯一表示码
            postInfo.setDevIdentifier(UnifyLog.getSyslog().clientIdentifier);
            //channel 渠道号
            postInfo.setChannel(SDKInfo.appChannel);
            //userId 用户id
            postInfo.setUserId(UnifyLog.getSyslog().user_id);
            //app 版本号
            postInfo.setAppVer(SDKInfo.VERSION_NAME);
            //type 异常类型
            postInfo.setType(excType);
            //app 版本id projectId
            if (!TextUtils.isEmpty(SDKInfo.SUB_VERSION_NAME) && SDKInfo.SUB_VERSION_NAME.length() > 4) {
                postInfo.setAppBuild(SDKInfo.SUB_VERSION_NAME.substring(0, SDKInfo.SUB_VERSION_NAME.length() - 2));
            }
            //app 版本+projectid
            if (!TextUtils.isEmpty(SDKInfo.SUB_VERSION_NAME) && SDKInfo.SUB_VERSION_NAME.length() > 4) {
                String projectId = SDKInfo.SUB_VERSION_NAME.substring(SDKInfo.SUB_VERSION_NAME.length() - 2);
                postInfo.setAppSubVer(SDKInfo.VERSION_NAME + "." + projectId);
            }
            //subBuild 小版本号
            postInfo.setAppSubBuild(SDKInfo.SUB_VERSION_NAME);
            //crash issue
            postInfo.setReason(reason);
            //crash desc
            postInfo.setDesc(excValue);

            // All frames from every entry of listStack are appended to this one list.
            List<Stack> stak = new ArrayList<>();
            StackList[] stackLists = new StackList[1];
            for (Map<String, Object> stackMap : listStack) {
                Stack value = null;
                Original original = null;
                //解析各个stack
                ArrayList<Map> s = (ArrayList) stackMap.get("stack");
                for (Map frameMap : s) {
                    value = new Stack();
                    original = new Original();
                    HashMap analyzedMap = (HashMap) frameMap.get("analyed");
                    //解析stack
                    original.setSname((String) analyzedMap.get("sname"));
                    value.setAnalyed(original);
                    value.setColorStyle((String) frameMap.get("colorStyle"));
                    stak.add(value);
                }

                StackList stackList = new StackList();
                stackList.setStack(stak);
                stackList.setTitle((String) stackMap.get("title"));
                // Each pass writes the single slot again. The result is one StackList that holds
                // every frame and carries the title of the last entry.
                stackLists[0] = stackList;
            }

            postInfo.setStackList(stackLists);
            Map<String, Object> params = new HashMap<>();
            params.put("eventCode", "-114");
            params.put("eventDesc", "Flutter异常");
            params.put("eventLevel", "2");
            params.put("businessInfo", postInfo);
            // Unlike setCrashInfo, which returns its map, this method writes the event itself.
            UnifyLog.writePerfromLog("FlutterException", params, "event", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the text after the last colon. "java.lang.RuntimeException: boom" gives "boom", and a
     * line with no colon is kept whole after trimming.
     */
    public static void setReason(PostInfo postInfo, String message) {
        if (!TextUtils.isEmpty(message)) {
            String[] strings = message.split(":");
            if (strings != null && strings.length > 0) {
                postInfo.setReason(strings[strings.length - 1].trim());
            }
        }
    }

    /**
     * Returns epoch milliseconds for "yyyy-MM-dd HH:mm:ss" text in the device time zone, with a
     * "T" separator accepted because it is turned into a space. Empty input or a parse failure
     * returns the current time.
     */
    public static long time(String timeText) {
        try {
            if (!TextUtils.isEmpty(timeText)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Strict parsing rejects field values that are out of range instead of rolling
                // them over into the next unit.
                sdf.setLenient(false);
                return sdf.parse(timeText.replace("T", " ")).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Returns "" when no rule matches, for example when the message is empty, or when it has no
     * "Caused by" and the type is not "java".
     */
    public static String getCrashType(String message, String type) {
        if (!TextUtils.isEmpty(message) && message.contains("Caused by")) {
            // Uses the text after the first "Caused by:" up to its next colon. "...Caused by:
            // java.lang.IllegalStateException: bad" gives "java.lang.IllegalStateException".
            String[] strings = message.split("Caused by:");
            if (strings != null && strings.length > 1) {
                String[] strings2 = strings[1].split(":");
                if (strings2 != null && strings2.length > 0) {
                    return strings2[0].trim();
                }

            } else if (strings != null && strings.length > 0) {
                // This branch runs when "Caused by" appears but not directly followed by a colon.
                // It returns the text before the message's first colon.
                String[] strings2 = strings[0].split(":");
                if (strings2 != null && strings2.length > 0) {

                    return strings2[0].trim();

                }

            }
        } else if (!TextUtils.isEmpty(message) && "java".equals(type)) {
            // For Java crashes without a cause, a colon-separated piece that equals the package
            // name is preferred. Otherwise the first piece is used, so
            // "java.lang.NullPointerException: msg" gives "java.lang.NullPointerException".
            String[] strings = message.split(":");
            if (strings != null && strings.length > 0) {
                String packageApp = SDKInfo.APPLICATION_ID.replace(".debug", "");
                for (int i = 0; i < strings.length; i++) {
                    if (!TextUtils.isEmpty(strings[i])) {
                        if (TextUtils.equals(strings[i].trim(), packageApp)) {
                            return strings[i].trim();
                        }
                    }
                }
                if (!TextUtils.isEmpty(strings[0])) {
                    return strings[0].trim();
                }

            }
        }
        return "";
    }

    /**
     * Reads only the fields declared on the runtime class itself, not inherited ones, keyed by
     * field name. An exception stops the loop and returns the entries collected so far.
     */
    public static Map<String, Object> object2Map(Object obj) {
        Map<String, Object> map = new HashMap<>();
        if (obj == null)
            return map;
        Class clazz = obj.getClass();
        Field[] fields = clazz.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return map;
    }


    private static long getTotalMem() {
        RamInfo ramInfo = MemoryMonitor.getRamInfo(ContextManager.getContext());
        if (null != ramInfo) {
            // Integer division turns kilobytes into whole gibibytes, so 8,388,608 KB gives 8 and
            // anything under 1,048,576 KB gives 0.
            return ramInfo.totalMemKb / 1024 / 1024;
        }
        return 0;
    }

    private static long getAvailMem() {
        RamInfo ramInfo = MemoryMonitor.getRamInfo(ContextManager.getContext());
        if (null != ramInfo) {
            // Same conversion as the total. Returns 0 when no RamInfo is available.
            return ramInfo.availMemKb / 1024 / 1024;
        }
        return 0;
    }
}
