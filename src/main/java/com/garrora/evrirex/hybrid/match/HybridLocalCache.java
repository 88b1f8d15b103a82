/*
 * Keeps the on-device state of downloaded hybrid H5 packages: a route table from URL prefix to
 * package info, an appId-to-folder-name map, pending update actions and an in-memory LRU of
 * per-app resource maps. The first three are mirrored as JSON files under one root directory, and
 * each mutator serialises a snapshot under the object lock and hands the write to an IO thread.
 * asyncInit must run first, as the route table and resource LRU stay null until then. Pending
 * actions stored by putLocalUpdateMap are applied later by updateLocalCache through
 * updateWithAppId.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.reflect.TypeToken;
import com.garrora.evrirex.hybrid.bean.HybridActionBean;
import com.garrora.evrirex.hybrid.bean.HybridAppsParamBean;
import com.garrora.evrirex.hybrid.bean.HybridLocalBean;
import com.garrora.evrirex.hybrid.bean.HybridMatchBean;
import com.garrora.evrirex.hybrid.bean.HybridPageBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.bean.HybridRoutesBean;
import com.garrora.evrirex.hybrid.config.HybridGlobalData;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 描述：本地数据缓存
 */
class HybridLocalCache {
    private String mLocalAppIdMapPath;      //appId映射
    private String mH5InfoMapPath;          //H5页面映射
    private String mLocalUpdateMapPath;     //更新信息映射
    private String mLocalPath;              //根目录

    //该map存的是：H5的路由信息，key :prefixUrl   value : HybridLocalBean
    private TreeMap<String, HybridLocalBean> mRoutersMap;
    //该map存的是：appId对应的静态资源文件名和path,key : appId  ,value : Map<String, String>(key:相对路径，value：文件绝对路径)
    private LruCache<String, Map<String, String>> mResourceMap;

    /**
     * LruCache's default sizeOf counts every entry as 1, so this limit bounds the number of cached
     * appIds (8,388,608), not bytes.
     */
    private static final int MAX_SIZE = 1024 * 1024 * 8;

    //储存更新信息，用于下次开启widget进行update，key : appId
    private Map<String, HybridActionBean> mUpdateMap;

    //该Map存的是：appId 对应的  文件夹名，key : appId , value : 本地的文件夹名
    private Map<String, String> mAppIdNameMap;

    /**
     * Paths are derived from the app context; without one they stay empty strings and the getters
     * below fill them in lazily once a context exists.
     */
    HybridLocalCache() {
        if (HybridGlobalData.get().getAppContext() != null) {
            mLocalPath = HybridFileUtil.getExternalFilePath(HybridGlobalData.get().getAppContext(), "talHybrid");
            mLocalAppIdMapPath = mLocalPath + File.separator + "hybridAppIdMap";
            mH5InfoMapPath = mLocalPath + File.separator + "hybridLocalInfo";
            mLocalUpdateMapPath = mLocalPath + File.separator + "hybridUpdateMap";
        } else {
            mLocalPath = "";
            mLocalAppIdMapPath = "";
            mH5InfoMapPath = "";
            mLocalUpdateMapPath = "";
        }
    }

    /**
     * 异步读文件初始化
     */
    synchronized public void asyncInit() {
        mRoutersMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (TextUtils.isEmpty(o1) || TextUtils.isEmpty(o2)) {
                    return 1;
                }
                if (o1.length() > o2.length()) {
                    return -1;
                } else if (o1.length() < o2.length()) {
                    return 1;
                } else {
                    return o1.compareTo(o2);
                }
            }
        });
        // A missing or empty file leaves the route table empty; copying a parsed map into
        // mRoutersMap re-sorts its entries under the length-first comparator.
        String localMapStr = HybridFileUtil.readFile(getH5InfoMapPath());
        if (!TextUtils.isEmpty(localMapStr)) {
            Type type = new TypeToken<TreeMap<String, HybridLocalBean>>() {
            }.getType();
            TreeMap<String, HybridLocalBean> tempMap = HybridGsonUtils.fromJson(localMapStr, type);
            if (tempMap != null && !tempMap.isEmpty()) {
                mRoutersMap.putAll(tempMap);
            }
        }

        // The resource cache starts empty on every init and is filled only by
        // parseLocalStaticResource or putResourceMap.
        mResourceMap = new LruCache<>(MAX_SIZE);

        String updateMapStr = HybridFileUtil.readFile(getLocalUpdateMapPath());
        if (!TextUtils.isEmpty(updateMapStr)) {
            Type type = new TypeToken<LinkedHashMap<String, HybridActionBean>>() {
            }.getType();
            LinkedHashMap<String, HybridActionBean> updateMap = HybridGsonUtils.fromJson(updateMapStr, type);
            if (updateMap != null && !updateMap.isEmpty()) {
                // Only a non-empty parse replaces mUpdateMap, so an empty or unreadable file
                // leaves the previous value, null on a fresh instance; putLocalUpdateMap creates
                // the map on demand.
                mUpdateMap = updateMap;
            }
        }

        // Same rule as the update map: mAppIdNameMap changes only on a non-empty parse, otherwise
        // putAppIdName creates it lazily.
        String localAppIdMapStr = HybridFileUtil.readFile(getLocalAppIdMapPath());
        if (!TextUtils.isEmpty(localAppIdMapStr)) {
            Map<String, String> tempMap = HybridGsonUtils.toMap(localAppIdMapStr);
            if (tempMap != null && !tempMap.isEmpty()) {
                mAppIdNameMap = tempMap;
            }
        }
    }

    /**
     * 获取开启预加载的widget详情
     */
    synchronized List<HybridAppsParamBean> getAppsStr() {
        // Collects appId and hash for entries whose is_preload is "1", in longest-prefix-first
        // order; with no routes loaded the list is empty, and an exception during iteration is
        // logged and the entries gathered so far are returned.
        List<HybridAppsParamBean> list = new ArrayList<>();
        if (mRoutersMap != null && !mRoutersMap.isEmpty()) {
            try {
                for (Map.Entry<String, HybridLocalBean> entry : mRoutersMap.entrySet()) {
                    HybridLocalBean bean = entry.getValue();
                    if (TextUtils.equals("1", bean.getIs_preload())) {
                        list.add(new HybridAppsParamBean(bean.getAppId(), bean.getHash()));
                    }

                }
            } catch (Exception e) {
                HybridLogManager.i("getAppsStr error:" + e.getMessage());
            }
        }
        return list;
    }

    /**
     * 添加widget路由
     */
    synchronized void putAppRouter(final String prefixUrl, HybridReqBean reqBean) {
        // An empty prefixUrl is ignored, and so is any call before asyncInit; an existing key is
        // overwritten with the converted bean.
        if (TextUtils.isEmpty(prefixUrl) || mRoutersMap == null) {
            return;
        }
        mRoutersMap.put(prefixUrl, reqToLocal(reqBean));
        // The JSON is built while holding the lock, so the IO task writes a consistent snapshot of
        // the whole table.
        final String mapJson = HybridGsonUtils.toJson(mRoutersMap);
        HybridThreadPool.postIoThread(new Runnable() {
            @Override
            public void run() {
                HybridFileUtil.writeFile(getH5InfoMapPath(), mapJson);
            }
        });
    }

    /**
     * 删除widget路由
     */
    synchronized void removeAppRouter(String prefixUrl) {
        // Nothing is removed or persisted when the table is empty or not loaded; removing an
        // absent key still writes an unchanged snapshot.
        if (mRoutersMap == null || mRoutersMap.isEmpty()) {
            return;
        }
        mRoutersMap.remove(prefixUrl);
        final String mapJson = HybridGsonUtils.toJson(mRoutersMap);
        HybridThreadPool.postIoThread(new Runnable() {
            @Override
            public void run() {
                HybridFileUtil.writeFile(getH5InfoMapPath(), mapJson);
            }
        });
    }

    /**
     * 获取widget路由
     */
    synchronized HybridLocalBean getAppRouter(String prefixUrl) {
        // The instanceof check also rejects a missing key, so null is returned both before init
        // and on a miss.
        if (mRoutersMap != null && mRoutersMap.get(prefixUrl) instanceof HybridLocalBean) {
            return mRoutersMap.get(prefixUrl);
        }
        return null;
    }

    /**
     * 获取所有注册了的prefixUrl
     */
    synchronized Set<String> getAppRouterKeySet() {
        if (mRoutersMap == null) {
            return null;
        }
        // Returns the live key view, ordered longest first, not a copy; it reflects later puts and
        // removes.
        return mRoutersMap.keySet();
    }

    /**
     * 获取appId和文件夹的映射
     */
    synchronized String getAppIdName(String appId) {
        if (TextUtils.isEmpty(appId) || mAppIdNameMap == null || mAppIdNameMap.isEmpty()) {
            return null;
        }
        return mAppIdNameMap.get(appId);
    }

    /**
     * 添加appId和文件夹的映射
     */
    synchronized void putAppIdName(String appId, String folderName) {
        if (mAppIdNameMap == null) {
            // Created lazily so a mapping can be stored even when no file was loaded; a repeated
            // appId replaces the old folder name before the full map is persisted.
            mAppIdNameMap = new HashMap<>();
        }
        mAppIdNameMap.put(appId, folderName);
        final String mapJson = HybridGsonUtils.toJson(mAppIdNameMap);
        HybridThreadPool.postIoThread(new Runnable() {
            @Override
            public void run() {
                HybridFileUtil.writeFile(getLocalAppIdMapPath(), mapJson);
            }
        });
    }

    /**
     * 删除appId和文件夹的映射
     */
    synchronized void removeAppIdName(String appId) {
        if (mAppIdNameMap != null) {
            mAppIdNameMap.remove(appId);
            final String mapJson = HybridGsonUtils.toJson(mAppIdNameMap);
            HybridThreadPool.postIoThread(new Runnable() {
                @Override
                public void run() {
                    HybridFileUtil.writeFile(getLocalAppIdMapPath(), mapJson);
                }
            });
        }
    }

    /**
     * 获取某个资源的信息：文件名和文件路径
     */
    synchronized Map<String, String> getResourceMap(String appId) {
        // Served only from memory; a miss returns null and getResourceInfo falls back to parsing
        // the map file.
        if (TextUtils.isEmpty(appId) || mResourceMap == null) {
            return null;
        }
        return mResourceMap.get(appId);
    }

    /**
     * 添加某个资源的信息：文件名和文件路径
     */
    synchronized void putResourceMap(String appId, Map<String, String> resourceMap) {
        if (TextUtils.isEmpty(appId) || resourceMap == null || mResourceMap == null) {
            return;
        }
        mResourceMap.put(appId, resourceMap);
    }

    /**
     * 删除某个资源的信息：文件名和文件路径
     */
    synchronized void removeResourceMap(String appId) {
        if (TextUtils.isEmpty(appId) || mResourceMap == null) {
            return;
        }
        mResourceMap.remove(appId);
    }

    /**
     * 获取本地某个appId对应的资源路径map<相对路径，文件绝对路径>
     */
    synchronized Map<String, String> getResourceInfo(String appId) {
        // Without any routes no appId can be resolved, so null is returned before the cache is
        // consulted; otherwise a cached map wins and a miss triggers a file parse.
        if (mRoutersMap == null || mRoutersMap.isEmpty()) {
            return null;
        }
        Map<String, String> map = getResourceMap(appId);
        if (map != null) {
            return map;
        }
        return parseLocalStaticResource(appId);
    }

    /**
     * 解析映射文件，获取每个静态资源的文件路径和文件名
     */
    synchronized private Map<String, String> parseLocalStaticResource(String appId) {

        Map<String, String> map = getResourceMap(appId);
        if (map != null) {
            return map;
        }
        if (mRoutersMap == null || mRoutersMap.isEmpty()) {
            return null;
        }
        HybridLocalBean bean = null;
        try {
            // With no break the last matching entry wins; since keys iterate longest first, that
            // is the entry with the shortest prefix for this appId.
            for (Map.Entry<String, HybridLocalBean> entry : mRoutersMap.entrySet()) {
                if (entry.getValue() != null && TextUtils.equals(entry.getValue().getAppId(), appId)) {
                    bean = entry.getValue();
                }
            }
        } catch (Exception e) {
            HybridLogManager.i("parseLocalStaticResource error:" + e.getMessage());
        }
        if (bean == null || TextUtils.isEmpty(bean.getResourceMapFile())) {
            return null;
        }

        if (mAppIdNameMap == null || mAppIdNameMap.isEmpty()) {
            return null;
        }

        // The resource map file sits in the app's current folder, e.g. root "/x/talHybrid", appId
        // "a1", folder "v2" and file "res.json" give "/x/talHybrid/a1/v2/res.json".
        String resourceMapPath = getLocalPath() + "/" + appId + "/" + mAppIdNameMap.get(appId) + "/" + bean.getResourceMapFile();

        String str = HybridFileUtil.readFile(resourceMapPath);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> fileMap = HybridGsonUtils.fromJson(str, type);
        if (fileMap == null || fileMap.isEmpty()) {
            return null;
        }
        // A successful parse is cached so later lookups skip the file read; an empty or unparsable
        // file is not cached and is read again next time.
        putResourceMap(appId, fileMap);
        return fileMap;
    }

    /**
     * 保存更新的appId，用于下次打开开始widget进行update
     */
    synchronized void putLocalUpdateMap(String appId, HybridActionBean localUpdateBean) {
        if (localUpdateBean == null) {
            return;
        }
        if (mUpdateMap == null) {
            // LinkedHashMap keeps insertion order, so updateLocalCache applies pending actions in
            // the order they were recorded; a second action for the same appId replaces the first
            // but keeps its original position.
            mUpdateMap = new LinkedHashMap<>();
        }
        mUpdateMap.put(appId, localUpdateBean);
        final String mapJson = HybridGsonUtils.toJson(mUpdateMap);
        HybridThreadPool.postIoThread(new Runnable() {
            @Override
            public void run() {
                HybridFileUtil.writeFile(getLocalUpdateMapPath(), mapJson);
            }
        });
    }

    /**
     * localUpdateMap:更新完后，移除本地的更新
     */
    synchronized void removeLocalUpdateMap(String appId) {
        if (mUpdateMap == null) {
            return;
        }
        mUpdateMap.remove(appId);
        final String mapJson = HybridGsonUtils.toJson(mUpdateMap);
        HybridThreadPool.postIoThread(new Runnable() {
            @Override
            public void run() {
                HybridFileUtil.writeFile(getLocalUpdateMapPath(), mapJson);
            }
        });
    }

    /**
     * 获取localUpdateMap
     */
    Map<String, HybridActionBean> getLocalUpdateMap() {
        // Returns the live map without locking or copying; it is null until a file with entries
        // has been loaded or putLocalUpdateMap has run.
        return mUpdateMap;
    }

    /**
     * 本地更新拦截
     */
    synchronized boolean checkLocalRes(HybridReqBean reqBean) {
        // Returns true only when the incoming request duplicates a pending local update: same hash
        // and the same action, which must be "load" or "patch".
        if (reqBean == null || mUpdateMap == null || mUpdateMap.isEmpty()) return false;
        String appId = reqBean.getAppId();

        HybridActionBean localUpdateBean = mUpdateMap.get(appId);
        HybridReqBean localReqBean;
        // A pending entry without a request is dropped, the removal is persisted, and the call
        // returns false.
        if (localUpdateBean == null || localUpdateBean.reqBean == null) {
            removeLocalUpdateMap(appId);
        } else {
            localReqBean = localUpdateBean.reqBean;
            // E.g. pending "load" with hash "h1" and incoming "load" with "h1" gives true;
            // incoming "patch" with "h1", or "load" with "h2", gives false.
            if (localReqBean != null && TextUtils.equals(localReqBean.getHash(), reqBean.getHash())) {//如果和本地更新的hash一致
                if ((TextUtils.equals(localReqBean.getAction(), "load") || TextUtils.equals(localReqBean.getAction(), "patch"))//且本地的请求action是load/patch
                        && TextUtils.equals(localReqBean.getAction(), reqBean.getAction())) {//且线上请求和本地的请求是相同类型，则拦截
                    HybridLogManager.i("doAction intercept ：local resource exist，appId：" + reqBean.getAppId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取Url匹配的HybridLocalBean
     */
    synchronized HybridLocalBean getMatchedPrefixBean(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String prefixStrMax = "";
        // getAppRouterKeySet locks the same object, so calling it here while holding the lock is
        // re-entrant.
        Set<String> set = getAppRouterKeySet();
        //注册的prefix
        if (set == null || set.size() == 0) return null;
        //从注册的prefix中获取最长的prefixStrMax
        for (String prefixStr : set) {
            if (!TextUtils.isEmpty(prefixStr) && url.startsWith(prefixStr)) {
                prefixStrMax = prefixStr;
                break;
            }
        }

        // With no match prefixStrMax stays "", and since the comparator never returns 0 for an
        // empty key the lookup finds nothing and null is returned.
        return getAppRouter(prefixStrMax);
    }

    /**
     * 获取url匹配的appId和path
     */
    synchronized HybridMatchBean getMatchAppId(String url) {
        HybridLocalBean localBean = getMatchedPrefixBean(url);
        if (localBean == null) {
            return null;
        }

        // A widget without a route table is not matched at all, even though its prefix was.
        Map<String, HybridPageBean> pathMap = localBean.getRoutes();
        if (pathMap == null || pathMap.size() <= 0) {
            return null;
        }

        // In "hash" mode the page path comes from the fragment, otherwise from the URL path; an
        // unparsable URL yields "" and so null.
        String path = getUrlPath(url, localBean.getMode());
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        //遍历
        for (Map.Entry<String, HybridPageBean> entry : pathMap.entrySet()) {
            // The first pattern HybridPathRegex accepts wins, so the iteration order of the routes
            // map decides between overlapping patterns.
            if (HybridPathRegex.match(entry.getKey(), path)) {//是否匹配
                HybridMatchBean mbean = new HybridMatchBean();
                // Callers receive a clone rather than the instance held in the route table.
                mbean.localBean = localBean.clone();
                mbean.matchedPath = entry.getValue().getPage();
                return mbean;
            }
        }

        //未匹配到具体页面，仅返回widget信息
        HybridMatchBean mbean = new HybridMatchBean();
        // When no route pattern matches, only the widget info is returned and matchedPath stays
        // unset.
        mbean.localBean = localBean.clone();
        return mbean;
    }

    /**
     * 根据appid更新本地文件
     */
    synchronized void updateWithAppId(String appId, HybridActionBean localUpdateBean) {
        if (localUpdateBean == null || localUpdateBean.reqBean == null) {
            return;
        }
        // Runs before the route is rewritten so a route stored for this appId under an older
        // prefix is removed first.
        checkPrefixUrl(localUpdateBean.reqBean);//如果存在相同appid而prefixurl不同则去除之前的prefixurl
        // Evicts cached resource paths so the next getResourceInfo re-reads the map file from the
        // new folder.
        removeResourceMap(appId);
        String dirString = getLocalPath() + File.separator + appId;
        HybridReqBean reqBean = localUpdateBean.reqBean;
        if (reqBean == null) {
            return;
        }
        String prefixUrl = reqBean.getPrefixUrl();

        HybridLogManager.i("update action:" + reqBean.getAction() + ";appId:" + reqBean.getAppId());
        if (TextUtils.equals(localUpdateBean.action, "update")) {
            // Only when the folder name changes is the new name stored and every other entry under
            // the appId directory deleted in the background; e.g. with folders "v1" and "v2" and
            // folderName "v2", only "v1" is deleted.
            if (!TextUtils.equals(getAppIdName(appId), localUpdateBean.folderName)) {//如果本地文件夹名称和更新的不同则更新之并删除其余文件
                putAppIdName(appId, localUpdateBean.folderName);//保存appId对应的文件夹
                if (TextUtils.isEmpty(dirString)) return;
                File dirFile = new File(dirString);
                if (dirFile.exists()) {
                    File[] files = dirFile.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            String newFileUrl = file.getName();
                            if (!TextUtils.equals(newFileUrl, localUpdateBean.folderName)) {
                                asyncDeleteFolder(dirString + "/" + newFileUrl);//其余文件夹删除
                            }
                        }
                    }
                }
            }
            // The route is rewritten on every "update", even with an unchanged folder, so the new
            // hash, routes and mode take effect.
            putAppRouter(prefixUrl, reqBean);//刷新映射
        } else if (TextUtils.equals(localUpdateBean.action, "delete")) {
            // "delete" drops the route, the folder mapping and the whole appId directory; any
            // other action only removes a stale prefix and the cached resources.
            removeAppRouter(prefixUrl);//移除路由映射
            removeAppIdName(appId);//移除appId和文件夹名称映射
            asyncDeleteFolder(dirString);
        }
    }

    /**
     * Finds the first stored route whose bean has this appId, which in longest-first order is its
     * longest prefix, and removes it when it differs from the new request's prefix; at most one
     * entry is removed per call.
     */
    private synchronized void checkPrefixUrl(HybridReqBean reqBean) {
        String appId = reqBean.getAppId();
        String newPrefixUrl = reqBean.getPrefixUrl();
        if (TextUtils.isEmpty(appId) || mRoutersMap == null || mRoutersMap.isEmpty()) {
            return;
        }
        String localPrefixUrl = "";
        try {
            for (Map.Entry<String, HybridLocalBean> entry : mRoutersMap.entrySet()) {
                if (entry.getValue() != null && TextUtils.equals(entry.getValue().getAppId(), appId)) {
                    localPrefixUrl = entry.getKey();
                    break;
                }
            }
        } catch (Exception e) {
            HybridLogManager.i("checkPrefixUrl error:" + e.getMessage());
        }
        if (TextUtils.isEmpty(localPrefixUrl) || TextUtils.equals(localPrefixUrl, newPrefixUrl)) {
            return;
        }
        HybridLogManager.i("checkPrefixUrl old:" + localPrefixUrl + ";new " + newPrefixUrl);
        //存储的和线上返回的prefixurl不同，则以线上为准
        removeAppRouter(localPrefixUrl);//删除本地缓存的
    }

    /**
     * 更新localUpdateMap 里面的内容
     *
     * @param appId:本次打开页面的appId
     */
    synchronized void updateLocalCache(String appId, boolean checkAll) {
        if (mUpdateMap == null || mUpdateMap.isEmpty()) {
            return;
        }
        // With checkAll, every pending action except this appId's is applied and removed; without
        // it only this appId's is; when appId is empty or has nothing pending, all are applied and
        // the map emptied. E.g. pending {a, b, c} and appId "b": checkAll applies a and c and
        // keeps b, otherwise only b is applied.
        if (!TextUtils.isEmpty(appId) && mUpdateMap.containsKey(appId)) {
            if (checkAll) {
                Iterator<Map.Entry<String, HybridActionBean>> entries = mUpdateMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, HybridActionBean> entry = entries.next();
                    if (!TextUtils.equals(appId, entry.getKey())) {
                        if (entry != null) {
                            updateWithAppId(entry.getKey(), entry.getValue());//更新其余的widget
                        }
                        // updateWithAppId never touches mUpdateMap, so removing through the
                        // iterator is the only structural change made during the loop.
                        entries.remove();
                    }
                }
            } else {
                updateWithAppId(appId, mUpdateMap.get(appId));
                mUpdateMap.remove(appId);
            }
        } else {
            //遍历整个map，更新其中的内容
            Iterator<Map.Entry<String, HybridActionBean>> entries = mUpdateMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, HybridActionBean> entry = entries.next();
                if (entry != null) {
                    updateWithAppId(entry.getKey(), entry.getValue());
                }
                entries.remove();//处理完成移除
            }
        }
        // The remaining entries are persisted once after the loop, even if no entry was applied.
        final String mapJson = HybridGsonUtils.toJson(mUpdateMap);
        HybridThreadPool.postIoThread(new Runnable() {
            @Override
            public void run() {
                HybridFileUtil.writeFile(getLocalUpdateMapPath(), mapJson);
            }
        });
    }

    String getLocalPath() {
        // Retries resolving the root when the constructor ran without a context; it stays empty
        // until a context is available.
        if (TextUtils.isEmpty(mLocalPath) && HybridGlobalData.get().getAppContext() != null) {
            mLocalPath = HybridFileUtil.getExternalFilePath(HybridGlobalData.get().getAppContext(), "talHybrid");
        }
        return mLocalPath;
    }

    /**
     * Built from getLocalPath, so it picks up a root resolved after construction; the two getters
     * below follow the same rule.
     */
    String getLocalAppIdMapPath() {
        if (TextUtils.isEmpty(mLocalAppIdMapPath) && HybridGlobalData.get().getAppContext() != null) {
            mLocalAppIdMapPath = getLocalPath() + File.separator + "hybridAppIdMap";
        }
        return mLocalAppIdMapPath;
    }

    String getH5InfoMapPath() {
        if (TextUtils.isEmpty(mH5InfoMapPath) && HybridGlobalData.get().getAppContext() != null) {
            mH5InfoMapPath = getLocalPath() + File.separator + "hybridLocalInfo";
        }
        return mH5InfoMapPath;
    }

    String getLocalUpdateMapPath() {
        if (TextUtils.isEmpty(mLocalUpdateMapPath) && HybridGlobalData.get().getAppContext() != null) {
            mLocalUpdateMapPath = getLocalPath() + File.separator + "hybridUpdateMap";
        }
        return mLocalUpdateMapPath;
    }

    /**
     * HybridReqBean 转本地 HybridLocalBean
     */
    private HybridLocalBean reqToLocal(HybridReqBean reqBean) {
        HybridLocalBean localBean = new HybridLocalBean();
        localBean.setAppId(reqBean.getAppId());
        localBean.setAction(reqBean.getAction());
        localBean.setHash(reqBean.getHash());
        localBean.setPackageUrl(reqBean.getPackageUrl());
        localBean.setRouteMapFile(reqBean.getRouteMapFile());
        localBean.setResourceMapFile(reqBean.getResourceMapFile());
        localBean.setIs_preload(reqBean.getIs_preload());
        // Routes and mode are copied only when the request carries an app config; otherwise they
        // keep the new bean's defaults.
        HybridRoutesBean bean = reqBean.getAppConfig();
        if (bean != null) {
            localBean.setRoutes(bean.getRoutes());
            localBean.setMode(bean.getMode());
        }
        return localBean;
    }


    /**
     * 获取Url的Path
     *
     * @param url  url
     * @param mode mode
     */
    private String getUrlPath(String url, String mode) {
        String path = "";
        try {
            URL u = new URL(url);
            if (!TextUtils.isEmpty(mode) && TextUtils.equals(mode, "hash")) {
                path = getFragmentStr(u.getRef());
            } else {
                path = u.getPath();
            }
        } catch (Exception e) {
            HybridLogManager.e("getH5HashStr error: " + e.getLocalizedMessage());
            path = "";
        }
        return path;
    }

    /**
     * 获取fragment str
     */
    private String getFragmentStr(String fragment) {
        if (!TextUtils.isEmpty(fragment)) {
            // Cuts the fragment at its first "?", so query parameters inside a hash route don't
            // affect matching; a null or empty fragment becomes "".
            if (fragment.contains("?")) {
                fragment = fragment.substring(0, fragment.indexOf("?"));
            }
        } else {
            fragment = "";
        }
        return fragment;
    }

    private void asyncDeleteFolder(final String path) {
        // Deletion runs on the pool, so the caller returns before the files are gone, and failures
        // are only logged.
        HybridThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HybridFileUtil.deleteFolderFile(path, true);
                } catch (Exception e) {
                    HybridLogManager.e("HybridLocalCache asyncDeleteFolder error：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 清除本地hybrid缓存
     */
    synchronized void asyncClearCache() {
        // Deletion runs synchronously on the calling thread while holding the lock; the route,
        // update and folder maps are cleared only after it returns, so if it throws they keep
        // their contents and the error is logged.
        HybridLogManager.i("asyncClearCache start");
        try {
            HybridFileUtil.deleteFolderFile(getLocalPath(), true);
            if (mRoutersMap != null) {
                mRoutersMap.clear();
            }
            if (mUpdateMap != null) {
                mUpdateMap.clear();
            }
            if (mAppIdNameMap != null) {
                mAppIdNameMap.clear();
            }
            HybridLogManager.i("asyncClearCache success");
        } catch (Exception e) {
            HybridLogManager.e("asyncClearCache 清除缓存失败：" + e.getLocalizedMessage());
        }
    }
}
