/*
 * Sends report content through AskHttpManager and publishes the outcome as a MainDataStateEnum on
 * a LiveData. Both the LiveData and the HTTP manager are created lazily on first access and kept
 * for the life of the view model.
 */
package com.elbevio.ubiqask.modules.feature.report;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;

public class ReportViewModel extends ViewModel {

    private MutableLiveData<MainDataStateEnum> mStateEnum;

    private AskHttpManager httpManager;

    /**
     * Lazily creates the LiveData. The fragment calls this before any submit, which the callbacks
     * below rely on, since they use the field directly.
     */
    public MutableLiveData<MainDataStateEnum> getStateEnum() {
        if (mStateEnum == null) {
            mStateEnum = new MutableLiveData<>();
        }
        return mStateEnum;
    }


    /**
     * The manager is built with the first Context passed in; contexts from later calls are
     * ignored.
     */
    public AskHttpManager getHttpManager(Context context) {
        if (httpManager == null) {
            httpManager = new AskHttpManager(context);
        }
        return httpManager;
    }

    /**
     * 提交填写的内容
     *
     * @param context
     * @param psId
     * @param chatId
     * @param reportContent
     */
    public void submitReportContent(Context context, String psId, String chatId, String reportContent) {

        getHttpManager(context).submitReportMsg(psId, chatId, reportContent, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A response whose status is false publishes nothing, so the screen neither shows
                // success nor an error toast.
                if (responseEntity.isStatus()) {
                    mStateEnum.setValue(MainDataStateEnum.SUCCESS);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server-reported errors and transport failures both map to the same ERROR state.
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }

            @Override
            public void onFailure(String url, Exception e, String msg) {
                super.onFailure(url, e, msg);
                mStateEnum.setValue(MainDataStateEnum.ERROR);
            }
        });
    }
}
