/*
 * Once init is called, a recorder registered with the shared ShareRecordManager reports each
 * recorded share to the server as a count increment. The recorder skips shares with no external
 * id. Otherwise it maps the share entity's platform type through ShareTypeParser to a report
 * channel and posts it with a fresh ShareHttpManager. Outcomes are only logged; nothing is retried
 * or passed back to the caller.
 */
package com.evrirex.common.share;

import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.share.network.ShareHttpManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.share.ShareRecordManager;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.iShareRecorder;

public class ShareManager {
    public static void init() {
        ShareRecordManager.getInstance().setShareRecord(new iShareRecorder() {
            @Override
            public void addShareCount(XesShareEntity xesShareEntity, ShareEntity param) {
                int type = xesShareEntity.getType();
                // A null or empty external id means there is no item to count, so no request is
                // sent.
                if (TextUtils.isEmpty(param.getExternalId())) {
                    return;
                }
                ShareHttpManager manager = new ShareHttpManager(BaseApplication.getContext());
                manager.sendShareEvent(param.getExternalId() + "", ShareTypeParser.parseType2BuriedPointType(type), new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        Loger.d("分享个数+1");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // Each failure path calls the parent handler first, then logs the same
                        // warning.
                        super.onPmFailure(error, msg);
                        Loger.w("分享个数+1失败");
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        Loger.w("分享个数+1失败");
                    }

                    @Override
                    public void onFailure(String url, Exception exception, String errorMsg) {
                        super.onFailure(url, exception, errorMsg);
                        Loger.w("分享个数+1失败");
                    }
                });
            }
        });
    }
}
