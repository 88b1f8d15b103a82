/*
 * Converts the JSON object of a ResponseEntity into file-list, single-file, module and app-module
 * entities, one method per type. Each method starts from a freshly built empty entity and swaps in
 * the JSON-mapped one only when the response has a JSON object. Without that object, the caller
 * gets the empty entity rather than null, and AppDownloadFileBill then passes it to isEmpty.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile;

import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppModuleInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesrouter.route.module.entity.Module;

public class DownLoadHttpResponseParser extends HttpResponseParser {
    public AppDownLoadFileInfo parserAppDownLoadFileInfo(ResponseEntity responseEntity) throws Exception {
        AppDownLoadFileInfo AppDownLoadFileInfos = new AppDownLoadFileInfo();
        // The JSON object is read once, and toString() runs only when it is present, so a missing
        // object falls back to the empty entity.
        org.json.JSONObject json = (org.json.JSONObject) responseEntity.getJsonObject();
        String jsonData = json != null ? json.toString() : null;
        if (json != null) {
            AppDownLoadFileInfos = (AppDownLoadFileInfo) JsonUtil.jsonToObject(jsonData, AppDownLoadFileInfo.class);
        }
        return AppDownLoadFileInfos;
    }

    /**
     * Same pattern as the file-list parser: a missing JSON object yields an empty
     * DownLoadFileInfo.
     */
    public DownLoadFileInfo parserDownLoadFileInfo(ResponseEntity responseEntity) throws Exception {
        DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo();
        org.json.JSONObject json = (org.json.JSONObject) responseEntity.getJsonObject();
        String jsonData = json != null ? json.toString() : null;
        if (json != null) {
            downLoadFileInfo = (DownLoadFileInfo) JsonUtil.jsonToObject(jsonData, DownLoadFileInfo.class);
        }
        return downLoadFileInfo;
    }

    /**
     * Returns a router Module, built from the JSON object or left empty when there is none.
     */
    public Module parserModuleInfo(ResponseEntity responseEntity) throws Exception {
        Module module = new Module();
        org.json.JSONObject json = (org.json.JSONObject) responseEntity.getJsonObject();
        String jsonData = json != null ? json.toString() : null;
        if (json != null) {
            module = (Module) JsonUtil.jsonToObject(jsonData, Module.class);
        }
        return module;
    }

    /**
     * The local named module holds an AppModuleInfo, which is replaced only when a JSON object is
     * present.
     */
    public AppModuleInfo parserAppModuleInfo(ResponseEntity responseEntity) throws Exception {
        AppModuleInfo module = new AppModuleInfo();
        org.json.JSONObject json = (org.json.JSONObject) responseEntity.getJsonObject();
        String jsonData = json != null ? json.toString() : null;
        if (json != null) {
            module = (AppModuleInfo) JsonUtil.jsonToObject(jsonData, AppModuleInfo.class);
        }
        return module;
    }
}
