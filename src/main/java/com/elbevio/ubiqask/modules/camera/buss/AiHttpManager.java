/*
 * Builds request bodies for the camera's AI endpoints and sends them through the inherited
 * sendJsonPost and sendGet helpers, with the caller's HttpCallBack receiving each response. Most
 * methods are stateless wrappers around a single request. The speech-recognition config methods
 * share state through the AskAppConfig singleton: refreshAsrConfigIfNeed reads the cached config,
 * and cacheAsrConfig replaces it after a successful fetch. cacheAsrConfig can also count down a
 * CountDownLatch on every outcome, so a caller can block until the fetch ends.
 */
package com.elbevio.ubiqask.modules.camera.buss;

import android.content.Context;

import com.elbevio.studentclaw.common.ClawBusinessConfig;
import com.elbevio.ubiqask.basechat.chat.business.ChatMessageHttpManager;
import com.elbevio.ubiqask.modules.AiBusinessConfig;
import com.elbevio.ubiqask.modules.basechat.config.AliAsrConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.camera.domain.Location;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 描述：ai接口方法类
 */

public class AiHttpManager extends ChatMessageHttpManager {

    private static final String TAG = "AiHttpManager";

    public AiHttpManager(Context context) {
        super(context);
    }

    public void requestOcrInfo(String filePath, HttpCallBack httpCallBack) {
        File file = new File(filePath);
        // The whole image is read into memory and Base64-encoded without line breaks, which grows
        // it by about a third, e.g. a 3 MB file becomes a string of about 4 MB.
        byte[] bytes = XesFileUtils.readFile2Bytes(file);
        String encodeToString = Base64.getEncoder().encodeToString(bytes);

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("img_base", encodeToString);
        // function 0 and detect_direction true are fixed for every call.
        requestParams.addBodyParam("function", 0);
        requestParams.addBodyParamObj("detect_direction", true);
        this.sendJsonPost(AiBusinessConfig.OCR_INFO, requestParams, httpCallBack);
    }

    /**
     * ai 黑板分割接口
     *
     * @param imageUrl
     * @param httpCallBack
     */
    public void requestOcrBoard(String imageUrl, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The argument is sent unchanged under "img_base"; nothing is encoded here, unlike
        // requestOcrInfo.
        requestParams.addBodyParam("img_base", imageUrl);
        // 8 is applied as both the write and the read timeout for this request only.
        requestParams.setWriteAndreadTimeOut(8);
        this.sendJsonPost(AiBusinessConfig.OCR_BOX, requestParams, httpCallBack);
    }

    /**
     * ai 主体识别接口
     *
     * @param imageUrl
     * @param httpCallBack
     */
    public void requestMainBodyBox(String imageUrl, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // This endpoint expects the key "imageBase64", not the "img_base" key used by the board
        // and OCR requests.
        requestParams.addBodyParam("imageBase64", imageUrl);
        requestParams.setWriteAndreadTimeOut(8);
        this.sendJsonPost(AiBusinessConfig.MAIN_BODY_BOX, requestParams, httpCallBack);
    }

    /**
     * ai 上传讲解内容
     *
     * @param imageUrl
     * @param httpCallBack
     */

    public void explainConfirm(String imageUrl, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("imgUrl", imageUrl);
        requestParams.setWriteAndreadTimeOut(8);
        this.sendJsonPost(AiBusinessConfig.EXPLAIN_CONFIRM, requestParams, httpCallBack);
    }

    // 获取阿里语音转文字配置model
    public void requestAsrConfig(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Plain GET with no parameters; the response is handed to the caller unparsed.
        this.sendGet(AiBusinessConfig.ALI_AI_CONFIG, requestParams, httpCallBack);
    }

    // 提前刷新语音token，避免临界点请求过期token
    public void refreshAsrConfigIfNeed() {
        AliAsrConfigBean aliAsrConfigBean = AskAppConfig.getInstance().getAliAsrConfigBean();
        if (aliAsrConfigBean == null) {
            Loger.d("TOKEN", "refreshAsrConfigIfNeed aliAsrConfigBean is null");
        } else {
            Loger.d("TOKEN", "refreshAsrConfigIfNeed " + (System.currentTimeMillis() / 1000 + 60 * 60) + " " + aliAsrConfigBean.getExpireTime());
        }
        // Refreshes when no config is cached or it expires within the next hour; e.g. now 10000 s
        // and expiry 12000 gives 13600 > 12000, so it refreshes, while expiry 14000 does not. A
        // null latch is passed because nothing waits here.
        if (aliAsrConfigBean == null || ((System.currentTimeMillis() / 1000 + 60 * 60) > aliAsrConfigBean.getExpireTime())) {
            cacheAsrConfig(null);
        }
    }

    /**
     * Fetches the speech config and caches it; the latch, if given, is counted down exactly once
     * per call on success, error or failure, so a latch of count 1 is released after one fetch.
     */
    public void cacheAsrConfig(CountDownLatch countDownLatch) {
        HttpRequestParams requestParams = new HttpRequestParams();
        this.sendGet(ClawBusinessConfig.INSTANCE.getALI_AI_CONFIG(), requestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                try {
                    // Only responses with a true status are parsed; any other response leaves the
                    // cached config as it was.
                    if (responseEntity != null && responseEntity.isStatus()) {

                        AliAsrConfigBean aliAsrConfigBean;
                        try {
                            aliAsrConfigBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), AliAsrConfigBean.class);
                            AskAppConfig.getInstance().setAliAsrConfigBean(aliAsrConfigBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Inside finally so the latch is released even if parsing or toString throws.
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * 局部擦除接口
     *
     * @param type
     * @param imgUrl
     * @param location
     * @param httpCallBack
     */
    public void handwritingErase(int type, String imgUrl, Location location, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The int type goes under the key "isExample", and the location is added as an object to
        // be serialized into the body.
        requestParams.addBodyParam("isExample", type);
        requestParams.addBodyParam("imgUrl", imgUrl);
        requestParams.addBodyParamObj("location", location);
        this.sendJsonPost(AiBusinessConfig.HANDWRITING_ERASE, requestParams, httpCallBack);
    }

    /**
     * 请求ai 拍照错题本 去红笔
     *
     * @param picUrl
     * @param isExample
     * @param httpCallBack
     */
    public void getErrorMarkUseNetUri(String picUrl, boolean isExample, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();

        List<String> urlList = new ArrayList<>();
        urlList.add(picUrl);

        Boolean isExampleBoolean = false;
        Boolean dewarp = true;
        Boolean base64 = false;
        // Both branches send the caller's flag as a Boolean object, e.g. true becomes "isExample":
        // true.
        if (isExample) {
            isExampleBoolean = true;
            requestParams.addBodyParamObj("isExample", isExampleBoolean);
        } else {
            isExampleBoolean = false;
            requestParams.addBodyParamObj("isExample", isExampleBoolean);
        }

        // The single URL is sent as a one-item list; dewarp true and base64 false are fixed for
        // every call.
        requestParams.addBodyParamObj("images", urlList);
        requestParams.addBodyParamObj("dewarp", dewarp);
        requestParams.addBodyParamObj("base64", base64);
        this.sendJsonPost(AiBusinessConfig.ERROR_MARK_INFO, requestParams, httpCallBack);
    }

}
