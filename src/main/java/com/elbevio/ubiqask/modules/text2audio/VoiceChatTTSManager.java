/*
 * Streams text-to-speech over a WebSocket. startConnect opens the socket with a token header and a
 * channel header, sendText sends the params as JSON, and onMessage parses each JSON reply and
 * passes text additions, decoded PCM chunks and an end-of-speech signal to one TTSListener. Socket
 * events go to the same listener: open becomes onTTSConnected, a close with code 1000 becomes
 * onTTSDisConnect, and any other close or an exception becomes onTTSConnectFail. Every listener
 * call is posted through AppMainHandler, and the listener field is read only when the posted task
 * runs. Binary frames are ignored.
 */
package com.elbevio.ubiqask.modules.text2audio;

import com.elbevio.ubiqask.modules.ChatBusinessConfig;
import com.elbevio.ubiqask.modules.socket.WebSocketService;
import com.elbevio.ubiqask.modules.text2audio.utils.PCMUtils;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import org.java_websocket.framing.CloseFrame;

/**
 * 语音对话功能——TTS 语音合成实现类
 */
public class VoiceChatTTSManager implements WebSocketService.RealWebSocketCallBack {
    public static final String TAG = "VoiceChatTTSManager";

    protected Logger logger = LoggerFactory.getLogger(TAG);
    // 对话 WebSocket 连接
    public static final String SOCKET_URL = ChatBusinessConfig.TTS_WSS_URL;
    private WebSocketService mWebSocketService;
    /**
     * Null until set. Every callback checks it when its task runs and silently drops the event if
     * it is null.
     */
    private TTSListener mTTSListener;

    public void setTTSListener(TTSListener listener) {
        mTTSListener = listener;
    }

    public interface TTSListener {
        void onTTSStart();

        void onTTSConnected();

        void onTTSConnectFail(int errCode, String errMsg);

        void onTTSDisConnect();

        void onTTSTextAddition(TextAdditionResp textAdditionResp);

        void onTTSSuccess(byte[] pcmData);

        void onTTSFinish();
    }

    /**
     * 启动连接
     */
    public void startConnect() {
        // onTTSStart is posted before any socket exists, so the listener hears start even when the
        // connect later fails.
        onCallbackStart();
        String url = SOCKET_URL;

        logger.d("WebSocket connect Url=" + url);
        Map<String, String> headMap = new HashMap<>();
        // The token is read on each call, so every startConnect sends the token that is current at
        // that moment.
        headMap.put(AppBaseInfo.getToKenKey(), UserBll.getInstance().getTalToken());
        headMap.put("x-channel", "tal_android");
        logger.d("WebSocket headerMap keys =" + headMap.keySet());
        // An existing service is reused until disConnect closes and clears it.
        if (mWebSocketService == null) {
            mWebSocketService = new WebSocketService();
        }
        mWebSocketService.connect(url, headMap, this);
    }

    public boolean isOpen() {
        return mWebSocketService != null && mWebSocketService.isOpen();
    }

    public void disConnect() {
        // Any existing socket is closed and dropped, including one that is still connecting.
        if (mWebSocketService != null) {
            mWebSocketService.close();
            mWebSocketService = null;
        }
    }


    /**
     * Params are serialized with Gson. If no service exists, either because none was ever started
     * or because disConnect ran, the message is only logged and the caller gets no error.
     */
    public void sendText(TextAudioParams params) {
        String msg = GsonUtils.toJson(params);
        Loger.d(TAG, "sendText: " + msg);
        if (mWebSocketService != null) {
            mWebSocketService.sendMsg(msg);
        }
    }

    @Override
    public void onMessage(String message) {
        if (XesStringUtils.isEmpty(message)) {
            return;
        }
        // A reply is dropped without notice when it is empty, when parsing yields null, when its
        // status is not 200, or when its data or message is missing.
        TextAudioResp textAudioResp = GsonUtils.fromJson(message, TextAudioResp.class);
        if (textAudioResp == null) {
            return;
        }
        if (textAudioResp.getStatus() != 200) {
            //异常不播放了
            return;
        }
        TextAudioResp.DataBean dataBean = textAudioResp.getData();
        if (dataBean == null) {
            return;
        }
        if (dataBean.getMessage() == null) {
            return;
        }
        String type = dataBean.getMessage().getType();
        // The type frontend carries text additions, and the type audio carries a raw string that
        // PCMUtils.decodePCM turns into bytes. Any other type is ignored.
        if ("frontend".equals(type)) {
            onCallbackTextAddition(dataBean.getMessage().getAddition());
        } else if ("audio".equals(type)) {
            byte[] pcmData = null;
            String raw = dataBean.getMessage().getRaw();
            if (!XesStringUtils.isEmpty(raw)) {
                pcmData = PCMUtils.decodePCM(raw);
                if (pcmData != null) {
                    onCallbackSuccess(pcmData);
                }
            }
            // The last-message flag is checked apart from the payload. A final message whose raw
            // is empty or fails to decode still triggers onTTSFinish, which is posted after that
            // message's chunk.
            if (dataBean.getMessage().getIsLast() == 1) {
                onCallbackFinish();
            }
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        logger.d("WebSocket is closed code: " + code + " , reason: " + reason);
        //code 1000表示正常关闭
        if (code == CloseFrame.NORMAL) {
            onCallbackClose();
        } else {
            onCallbackError(code, reason);
        }
    }

    @Override
    public void onError(Exception e) {
        logger.d("WebSocket is error:" + e.getMessage());
        // -1 marks an exception rather than a close code. The exception message may be null and is
        // passed on unchanged.
        onCallbackError(-1, e.getMessage());
    }

    @Override
    public void onOpen() {
        logger.d("WebSocket is connected");
        onCallbackConnected();
    }

    @Override
    public void onMessage(ByteBuffer bytes) {

    }

    /**
     * Every onCallback method follows this pattern: it posts a task to the main handler, and the
     * listener null check happens inside that task.
     */
    private void onCallbackStart() {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTTSListener != null) {
                    mTTSListener.onTTSStart();
                }
            }
        });
    }

    private void onCallbackConnected() {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTTSListener != null) {
                    mTTSListener.onTTSConnected();
                }
            }
        });
    }

    private void onCallbackError(int errCode, String errMsg) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTTSListener != null) {
                    mTTSListener.onTTSConnectFail(errCode, errMsg);
                }
            }
        });
    }

    private void onCallbackClose() {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTTSListener != null) {
                    mTTSListener.onTTSDisConnect();
                }
            }
        });
    }

    private void onCallbackTextAddition(TextAdditionResp textAdditionResp) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTTSListener != null) {
                    mTTSListener.onTTSTextAddition(textAdditionResp);
                }
            }
        });
    }

    private void onCallbackSuccess(byte[] pcmData) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTTSListener != null) {
                    mTTSListener.onTTSSuccess(pcmData);
                }
            }
        });
    }

    private void onCallbackFinish() {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTTSListener != null) {
                    mTTSListener.onTTSFinish();
                }
            }
        });
    }
}
