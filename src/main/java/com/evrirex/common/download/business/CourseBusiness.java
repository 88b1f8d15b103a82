/*
 * Builds the JSON body for the courseware preload request and posts it through the inherited
 * sendJsonPost. File lists for each version key are read from ShareDataManager as comma-separated
 * strings. They are grouped under "versions" either for every stored version or for one planId.
 * The setSlim flag decides whether any versions are sent at all.
 */
package com.evrirex.common.download.business;

import android.content.Context;

import com.alibaba.android.arouter.utils.TextUtils;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.log.XesLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：课件资源预加载业务类
 */

public class CourseBusiness extends BaseHttpBusiness {


    public CourseBusiness(Context context) {
        super(context);
    }

    /**
     * Default endpoint, built once when the class loads; it is used only when the callback arrives
     * without its own url.
     */
    static String COURSEWARE_PRELOAD_URL = AppHostInfo.getHostStudentLive() + "/v1/student/courseware/preload";


    /**
     * Defaults to true; when false the body carries no "versions" key, only stuId and possibly
     * planId.
     */
    private boolean isSlim = true;

    public void setSlim(boolean isSlim) {
        this.isSlim = isSlim;
    }


    /**
     * 资源预加载瘦身
     * 上传客户端对应版本的预加载文件夹
     * 根据当前日期与文件夹日期的比较，选择过滤向服务端上传的文件夹目录 及 子文件夹
     * @param stuId 学生id
     * @param planId 场次id，小于0表示不指定场次
     * @param listener 请求回调，url为空时使用默认预加载地址
     */
    public void getCoursePreload(int stuId,final int planId,HttpCallBack listener) {

        HttpRequestParams params = new HttpRequestParams();
        // Writes the default into the listener itself, so the later sendJsonPost call reads the
        // url back from the same object.
        if (TextUtils.isEmpty(listener.url)) {
            listener.url = COURSEWARE_PRELOAD_URL;
        }
        /**
         *  资源预加载瘦身
         *   服务端要求提交参数方式
         */
        JSONObject json = new JSONObject();
        try {

            if(!isSlim){
                XesLog.d("\u4e0d\u9700\u8981\u8d44\u6e90\u9884\u52a0\u8f7d\u7626\u8eab\uff0c\u4f18\u7f51\u573a\u6b21\u5224\u65ad");

            }else{
                //planId小于0时上传所有版本文件夹的文件列表，否则只上传该场次的文件列表
                if(planId<0){
                    // Today as an eight-digit yyyyMMdd string; compareTo on such equal-length
                    // digit strings orders them the same as the dates.
                    String currentDataStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                    // An empty stored value splits into one empty element, so the length check
                    // below fails and no "versions" key is added.
                    String[] preloadVersion = ShareDataManager.getInstance().getString("xes_preload_versions", "", 2).split(",");
                    // For a stored list "a,b,c", c is only compared with today and never looked
                    // up; if c >= today, keys a and b are read and added.
                    if(preloadVersion.length>1 && preloadVersion[preloadVersion.length-1].compareTo(currentDataStr)>=0){//最后一个文件夹版本大于等于currentDataStr
                        JSONObject versions = new JSONObject();
                        for (int i = 0; i < preloadVersion.length - 1; i++) {
                            JSONArray files = new JSONArray();
                            String fileinfo = ShareDataManager.getInstance().getString(String.valueOf(preloadVersion[i]), "", 2);
                            String[] split = fileinfo.split(",");
                            for (String info : split) {
                                files.put(info);
                            }
                            // An empty file list would split into a single "" entry, so that key
                            // is skipped.
                            if (!TextUtils.isEmpty(fileinfo)) {
                                versions.put(String.valueOf(preloadVersion[i]), files);
                            }

                        }
                        json.put("versions", versions);
                    }
                }
                else{
                    JSONArray files = new JSONArray();
                    String fileinfo = ShareDataManager.getInstance().getString(String.valueOf(planId), "", 2);
                    String[] split = fileinfo.split(",");
                    for (String info : split) {
                        files.put(info);
                    }
                    JSONObject versions = new JSONObject();
                    if (!TextUtils.isEmpty(fileinfo)) {
                        versions.put(String.valueOf(planId), files);
                    }
                    // Unlike the branch above, "versions" is always sent here, even as an empty
                    // object.
                    json.put("versions", versions);
                }
            }

            json.put("stuId",stuId);
            // A planId of 0 still takes the single-plan branch above but is not sent as "planId".
            if (planId>0){
                json.put("planId",planId);
            }
        } catch (JSONException e) {
            // JSON errors are only printed; the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        params.setJson(json.toString());
        sendJsonPost(listener.url, params, listener);
    }






}
