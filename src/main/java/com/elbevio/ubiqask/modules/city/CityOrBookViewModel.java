/*
 * Runs the profile upload and two config fetches, and exposes each outcome through a LiveData that
 * fragments observe. An upload moves uploadStatus through LOADING to SUCCESS or ERROR. Each fetch
 * compares the response JSON with the copy cached under a shared-data key and rewrites the cache
 * when they differ. It then posts a string, where an empty string stands for failure or, for the
 * area list, an unchanged response.
 */
package com.elbevio.ubiqask.modules.city;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.are.ContextManager;

public class CityOrBookViewModel extends ViewModel {
    private UserCityAndBookHttpManager httpManager;

    public CityOrBookViewModel() {
        // Each view model builds one HTTP manager, using the context from ContextManager.
        this.httpManager = new UserCityAndBookHttpManager(ContextManager.getContext());
    }

    public enum UploadStatus {
        LOADING, ERROR, SUCCESS
    }
    /**
     * 当前状态
     */
    public MutableLiveData<UploadStatus> uploadStatus = new MutableLiveData<>();

    /**
     * 详细得到的app 配置数据
     */
    public MutableLiveData<String> getAppInfoData = new MutableLiveData<>();

    /**
     * 获取城市列表
     */
    public MutableLiveData<String> getAreas = new MutableLiveData<>();

    public void uploadInfo(String areaCode, String cityCode, String materialId){
        // LOADING is set synchronously before the request, so observers show progress before any
        // callback arrives; setValue here must run on the main thread.
        uploadStatus.setValue(UploadStatus.LOADING);
        httpManager.uploadUserCityOrBookInfo(areaCode, cityCode, materialId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A response can reach onPmSuccess and still carry a false status, which is
                // reported as ERROR just like transport failures and error responses.
                if (responseEntity.isStatus()){
                   uploadStatus.setValue(UploadStatus.SUCCESS);
                }else {
                    uploadStatus.setValue(UploadStatus.ERROR);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                uploadStatus.setValue(UploadStatus.ERROR);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                uploadStatus.setValue(UploadStatus.ERROR);
            }
        });
    }

    public void getAppInfoData(){
        httpManager.requestAppConfig(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()){
                    //本地存储的值
                    String jsonString = ShareDataManager.getInstance().getString(UserCityAndBookHttpManager.APP_INFO_JSON_DATA, "", ShareDataManager.SHAREDATA_NOT_CLEAR);
                    //请求的值
                    String jsonData = responseEntity.getJsonObject().toString();
                    // 请求数据不为空且与本地数据不相同
                    if (!TextUtils.isEmpty(jsonData) && !jsonData.equals(jsonString)){
                        ShareDataManager.getInstance().put(UserCityAndBookHttpManager.APP_INFO_JSON_DATA, jsonData, ShareDataManager.SHAREDATA_NOT_CLEAR);
                        getAppInfoData.setValue(jsonData);
                    }else {
                        // An unchanged or empty response is still posted, so observers of
                        // getAppInfoData get the current JSON either way, while failures post an
                        // empty string.
                        getAppInfoData.setValue(jsonData);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                getAppInfoData.setValue("");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                getAppInfoData.setValue("");
            }
        });
    }

    /**
     * 获取一级城市列表
     */
    public void getAreasList(){
        // A success callback with a false status posts nothing, so observers see no change in that
        // case.
        httpManager.requestAreas(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity.isStatus()){
                    //本地存储的值
                    String jsonString = ShareDataManager.getInstance().getString(UserCityAndBookHttpManager.APP_SP_CITY_JSON, "", ShareDataManager.SHAREDATA_NOT_CLEAR);
                    //请求的值
                    String jsonData = responseEntity.getJsonObject().toString();
                    // 请求数据不为空且与本地数据不相同
                    if (!TextUtils.isEmpty(jsonData) && !jsonData.equals(jsonString)){
                        ShareDataManager.getInstance().put(UserCityAndBookHttpManager.APP_SP_CITY_JSON, jsonData, ShareDataManager.SHAREDATA_NOT_CLEAR);
                        getAreas.setValue(jsonData);
                    }else {
                        // When the fetched JSON matches the cache, an empty string is posted, and
                        // ProvinceFragment ignores empty values. For example, with an empty cache
                        // and a response of {...}, the two differ, so the JSON is cached and
                        // posted and the list is built.
                        getAreas.setValue("");
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Failure and error both post an empty string, which ProvinceFragment skips, so
                // the list stays empty.
                getAreas.setValue("");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                getAreas.setValue("");
            }
        });
    }
}
