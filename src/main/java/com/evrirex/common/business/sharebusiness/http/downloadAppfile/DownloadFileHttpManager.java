/*
 * Builds signed POST requests for the endpoints in DownLoadConfig and hands the caller's
 * HttpCallBack to sendPost. Each method first adds its own body parameters, then calls sign to add
 * a psign value, and only then sends the request. The file-list, single-file and app-module
 * requests also carry a numeric CPU type code from getCPUType. The module-info request does not.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile;

import android.content.Context;
import android.os.Build;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesSha256Utils;

public class DownloadFileHttpManager extends BaseHttpBusiness {


    public DownloadFileHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取下载文件列表
     */
    public void getDownLoadFileList(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The CPU type is sent as the decimal string of the code, for example "2" on an arm64-v8a
        // device.
        httpRequestParams.addBodyParam("cpuType",""+getCPUType());
        sign(httpRequestParams);
        sendPost(DownLoadConfig.URL_DOWNLOAD_FILE_LIST, httpRequestParams, httpCallBack);
    }

    /**
     * 根据文件 id、名称和版本获取下载文件信息
     */
    public void getDownLoadFile(String fileId, String fileName, String fileVersion, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("cpuType",""+getCPUType());
        httpRequestParams.addBodyParam("fileId",fileId);
        httpRequestParams.addBodyParam("fileName",fileName);
        httpRequestParams.addBodyParam("fileVersion",fileVersion);
        sign(httpRequestParams);;
        sendPost(DownLoadConfig.URL_DOWNLOAD_FILE, httpRequestParams, httpCallBack);
    }

    /**
     * 根据模块 id 和名称获取模块信息
     */
    public void getModuleInfo(int moduleId, String moduleName, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("moduleId",moduleId+"");
        httpRequestParams.addBodyParam("moduleName",moduleName);
        sign(httpRequestParams);
        sendPost(DownLoadConfig.URL_MODULE_INFO, httpRequestParams, httpCallBack);
    }

    /**
     * 获取app 信息，以及模块信息
     */
    public void getAppModuleList(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("cpuType",""+getCPUType());
        // The app id is a fixed value, not read from the device or the build.
        httpRequestParams.addBodyParam("appId", "XRSAPP");
        sign(httpRequestParams);
        sendPost(DownLoadConfig.URL_MODULE_LIST_INFO, httpRequestParams, httpCallBack);
    }

    /**
     * 获取设备的CPU类型
     * @return
     */
    private int getCPUType(){
        // Maps the device's primary ABI from Build.CPU_ABI to a code from 0 to 6. Any ABI not in
        // the list falls back to 0, the same code as armeabi-v7a.
        int result ;
        String name = Build.CPU_ABI;
        if(name.equals("armeabi-v7a")){
            result = 0;
        }
        else if(name.equals("armeabi")){
            result = 1;
        }
        else if(name.equals("arm64-v8a")){
            result = 2;
        }
        else if(name.equals("mips")){
            result = 3;
        }
        else if(name.equals("mips64")){
            result = 4;
        }
        else if(name.equals("x86")){
            result = 5;
        }
        else if(name.equals("x86_64")){
            result = 6;
        }
        else {
            result  = 0;
        }
        return result;
    }

    /**
     * Adds psign only when a Context is present; with a null context the request is sent unsigned.
     */
    private void sign(HttpRequestParams httpRequestParams){
        if (mContext != null) {
            int versionCode = AppUtils.getAppVersionCode(mContext);
            String uid = AppBll.getInstance().getAppInfoEntity().getAppUUID();
            // The signed text is the version code followed directly by the UUID. For example,
            // version 120 with UUID "abc" hashes "120abc".
            httpRequestParams.addBodyParam("psign", XesSha256Utils.sha256(versionCode+uid));
        }
    }
}
