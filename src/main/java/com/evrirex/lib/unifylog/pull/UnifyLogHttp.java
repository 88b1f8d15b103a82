/*
 * Transport contract for the pull flow: uploads a file or posts form parameters, then reports
 * through CallBack with a message or a response string.
 */
package com.evrirex.lib.unifylog.pull;

import java.util.Map;

public interface UnifyLogHttp {

    void upload(String filePath, UnifyLogHttp.CallBack callBack);

    void post(String url, Map<String, String> postParams, UnifyLogHttp.CallBack callBack);

    public static interface CallBack {

        void onFail(String msg);

        void onSucess(String json);

    }

}
