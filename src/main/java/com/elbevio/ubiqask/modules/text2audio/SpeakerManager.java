/*
 * Streams text to a speech service over a WebSocket and plays the returned 16 kHz mono PCM audio
 * as it arrives. A caller runs start, then addTextPlayTask one or more times, with the last call
 * carrying the end flag. Each text waits in ttsTasks, becomes a TextSendCallable in mSendTasks,
 * and a RequestThread is woken through mRequestLock to handle it. Binary replies are parsed into
 * audio chunks for PCMPlayer, while atomicInteger counts texts whose final reply is still due so
 * the last packet can be found. Listener callbacks are posted through handler, and stop or
 * forceStop tears down the socket, the thread and the player.
 */
package com.elbevio.ubiqask.modules.text2audio;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.elbevio.ubiqask.modules.ChatBusinessConfig;
import com.elbevio.ubiqask.modules.media.PCMPlayer;
import com.elbevio.ubiqask.modules.media.PlayerListener;
import com.elbevio.ubiqask.modules.socket.WebSocketService;
import com.elbevio.ubiqask.modules.text2audio.cache.PCMTimeCache;
import com.elbevio.ubiqask.modules.text2audio.utils.PCMUtils;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.java_websocket.framing.CloseFrame;

public class SpeakerManager {

    public static final String TAG = SpeakerManager.class.getSimpleName();

    public static final String TEST_TAG = "TEST_" + TAG;

    protected Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * Socket连接地址
     */
    public static final String SOCKET_URL = ChatBusinessConfig.TTS_WSS_URL;
    private WebSocketService mWebSocketService;

    // 任务
    private List<TextSendCallable> mSendTasks = Collections.synchronizedList(new LinkedList<TextSendCallable>());
    //发送线程
    private RequestThread requestThread;
    /**
     * Monitor shared with RequestThread; startNotify calls notifyAll on it after each job is
     * added.
     */
    protected final Object mRequestLock = new Object();

    private SpeakerListener mSpeakerListenerRef;

    private static SpeakerManager instance = null;

    private float mSpeakerSpeed;
    private float mSpeakerVolume;
    private float mSpeakerPitch;

    private String mSpeaker;

    /**
     * 大模型提供商
     */
    private int mProviderID;

    private String mConversationUUID;

    private String mMessageUUID;

    /**
     * TTS返回数据类型
     */
    private int mMode;

    /**
     * 大模型老师类型
     */
    private int mTeacherType;

    /**
     * 语音播放
     */
    private PCMPlayer mPCMPlayer;

    /**
     * Rate passed both to PCMPlayer and to the duration calculation in startPCMPlay.
     */
    private final int sampleRate = 16000;
    private final int sampleSize = 16;
    private final int channels = 1;
    /**
     * Milliseconds before the first drain of ttsTasks once the socket opens.
     */
    private final int DELAY_START_TIME_SHORT = 1; // 延迟先启动时间
    private final int DELAY_TIME_SHORT = 100; // 延迟时间

    /**
     * Plain LinkedList touched from addTextPlayTask and from loopTask on the handler; addTextTask
     * empties it.
     */
    private Queue<String> ttsTasks = new LinkedList<>();
    /**
     * Sum of the durations of every PCM chunk received; reset() zeroes it and onPlayComplete
     * reports it.
     */
    private long totalDuration;

    /**
     * Set by the caller's end flag; after that, addTextPlayTask ignores input until stop() or
     * reset() clears it.
     */
    private volatile boolean isStreamFinish = false;
    private boolean isStart = false; //会话是否有效，用于标记是否已经TTS是否已停止
    /**
     * True once the reply that ends the stream has arrived; after that doPlayerFinish may report
     * completion and onError stays silent.
     */
    private boolean isRevFinish = false; //服务端已经返回最后的数据

    /**
     * Count of non-empty texts queued whose closing reply has not arrived; addTextPlayTask raises
     * it, parseData lowers it on a negative sequence number or on an error frame.
     */
    AtomicInteger atomicInteger = new AtomicInteger(0);

    private boolean canUse;

    private String lastTraceId;

    /**
     * Posted by startLoopDelay after the socket opens, so queued text is drained on the handler's
     * thread.
     */
    private Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            startLoop();
        }
    };

    private Handler handler;

    public SpeakerManager() {
        this.handler = AppMainHandler.createMainHandler();
        PCMTimeCache.getInstance().init();
    }

    public static SpeakerManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (SpeakerManager.class) {
                if (instance == null) {
                    instance = new SpeakerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置播放监听
     */
    public void setSpeakerListener(SpeakerListener speakerListener) {
        this.mSpeakerListenerRef = speakerListener;
        Loger.d(TAG, "SpeakerListener setSpeakerListener " + this + mSpeakerListenerRef);
    }

    public SpeakerListener getSpeakerListener() {
        if (this.mSpeakerListenerRef == null) {
            return null;
        }
        return this.mSpeakerListenerRef;
    }

    private void onCallbackPrepare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getSpeakerListener() != null) {
                    getSpeakerListener().onPrepare();
                }
            }
        });
    }

    private void onCallbackStart() {
        handler.post(() -> {
            if (getSpeakerListener() != null) {
                getSpeakerListener().onPlayStart();
            }
        });
    }

    private void onCallbackError(String reason) {
        handler.post(() -> {
            if (getSpeakerListener() != null) {
                getSpeakerListener().onPlayFail(reason);
            }
        });
    }

    /**
     * Runs directly instead of being posted, because stop() clears the listener and removes all
     * pending handler messages right after calling this; a posted call would be dropped.
     */
    private void onCallbackStop() {
        if (getSpeakerListener() != null) {
            getSpeakerListener().onPlayStop();
        } else {
            Loger.i(TAG, "onCallbackStop listener is null");
        }
    }

    private void onCallbackComplete(String messageId) {
        Loger.d(TAG, "post onCallbackComplete " + messageId);
        // totalDuration is read when the runnable runs, so chunks added between posting and
        // running are counted.
        handler.post(() -> {
            SpeakerListener speakerListener = this.getSpeakerListener();
            if (speakerListener != null) {
                speakerListener.onPlayComplete(totalDuration, messageId);
            } else {
                Loger.w(TAG, "onCallbackComplete speakerListener回调为空");
            }
        });
    }

    private void onCallbackPlayTime(long playTime) {
        handler.post(() -> {
            if (getSpeakerListener() != null) {
                getSpeakerListener().onPlayTime(playTime);
            }
        });
    }

    /**
     * 开启TTS服务
     */
    public void start(String messageUUID, int type) {
        this.mMessageUUID = messageUUID;
        this.mTeacherType = type;
        this.isStart = true;
        this.reset();

        initPlayer(messageUUID);
        logger.d("step1 >> start() 开始连接Socket");
        connect();
    }

    /**
     * Reconnects without reset(), so queued texts, the counter and totalDuration carry over into
     * the new connection and player.
     */
    private void resumeStart() {
        this.isStart = true;
        initPlayer(mMessageUUID);
        logger.d("step1 >> resumeStart() 开始连接Socket");
        connect();
    }

    /**
     * 推送文本进行播放, 可多次调用
     */
    public void addTextPlayTask(String text, boolean isStreamFinish) {
        if (this.isStreamFinish) {
            Loger.w(TAG, "已经收到结尾了，不再接收新的文本 " + text + " " + isStreamFinish);
            return;
        }
        // An empty text is accepted only as the end marker.
        if (TextUtils.isEmpty(text) && !isStreamFinish) {
            Loger.w(TAG, "空文本不进入队列 " + text + " " + isStreamFinish);
            return;
        }

        Loger.d(TAG, "updateText " + text + " " + atomicInteger.get() + " " + isStreamFinish + " isRevFinish:" + isRevFinish);
        this.isStreamFinish = isStreamFinish;
        // text为空，会跳过sendTask的消息
        if (!TextUtils.isEmpty(text)) {
            atomicInteger.incrementAndGet();
            ttsTasks.add(text);
            // With no live thread or no open socket the text stays queued for onOpen's delayed
            // drain; only a null socket reference, left by onClose or disConnect, triggers a fresh
            // thread and connection.
            if (requestThread == null || !requestThread.isAlive() || mWebSocketService == null || !mWebSocketService.isOpen()) {
                Loger.d(TAG, "updateText wait thread and service" + requestThread + " " + (requestThread != null && requestThread.isAlive()) + " " + mWebSocketService + " " + (mWebSocketService != null && mWebSocketService.isOpen()));
                if (mWebSocketService == null) {
                    stopThread();
                    resumeStart();
                }
            } else {
                startLoop();
            }
        }

        // End marker with no replies outstanding: nothing more will arrive, so the socket closes
        // and completion is reported now instead of from a final packet.
        if (isStreamFinish && atomicInteger.get() == 0) {
            Loger.d(TAG, "最后一个任务为空文本");
            isRevFinish = true;
            disConnect();
            doPlayerFinish(mMessageUUID);
        }
    }

    public boolean getStatus() {
        return canUse;
    }

    /**
     * 停止合成引擎
     * 释放资源，并清除 SpeakerListener 引用
     */
    public void stop() {
        new Exception().printStackTrace();
        logger.d("step4 >> stop() 停止");

        // Cleared first so socket callbacks that arrive during teardown return early.
        isStart = false;

        atomicInteger.set(0);

        stopThread();

        // The listener hears onPlayStop before its reference is cleared below.
        onCallbackStop();
        stopPCMPlay();

        disConnect();

        if (mSpeakerListenerRef != null) {
            Loger.d(TAG, "stop clear listener ");
            mSpeakerListenerRef = null;
        }

        // Drops pending posted callbacks, including a queued loopTask and any completion not yet
        // delivered.
        handler.removeCallbacksAndMessages(null);

        isStreamFinish = false;
    }

    /**
     * Unlike stop(), keeps the listener, sends no onPlayStop, and also empties queued send jobs
     * and text; it does nothing unless a session is active.
     */
    public void forceStop(){
        logger.d("forceStop() 强制停止1");
        if (!isStart) {
            return;
        }
        logger.d("forceStop() 强制停止2");
        isStart = false;

        disConnect();

        mSendTasks.clear();
        ttsTasks.clear();
        atomicInteger.set(0);
        isRevFinish = false;

        stopThread();

        stopPCMPlay();
    }

    private void reset() {
        ttsTasks.clear();
        totalDuration = 0;
        isRevFinish = false;
        isStreamFinish = false;
    }

    /**
     * 推送文本进行播放
     */
    private void addTextTask() {
        if (ttsTasks.isEmpty()) {
            return;
        }
        String text = null;
        try {
            text = ttsTasks.remove();
            if (text == null) {
                return;
            }
            Loger.d(TAG, "addTextTask " + text);
            if (!XesStringUtils.isEmpty(text)) {
                Loger.d(TAG, "addTextTasking: " + text);
                if (text.contains("\n") || text.contains("\\n")) {
                    text = text.replaceAll("\\\\n|\\n", "");
                }
                lastTraceId = UUID.randomUUID().toString();
                Loger.d(TAG, "updateText_222 " + text + " " + atomicInteger.get() + " isRevFinish:" + isRevFinish);
                TextSendCallable sendTask = new TextSendCallable(mWebSocketService,
                        getAudioParams(text), lastTraceId);
                mSendTasks.add(sendTask);
                startNotify();
            }
        } finally {
            if (!ttsTasks.isEmpty()) {
                Loger.d(TAG, "递归发送任务");
                addTextTask();
            }
        }
    }

    /**
     * 循环发送
     */
    private void startLoop() {
        Loger.d(TAG, "startLoop " + isStart + " isRevFinish:" + isRevFinish);
        if (!isStart) {
            // 会话无效不写入数据
            return;
        }
        addTextTask();
    }

    /**
     * min is a delay in milliseconds.
     */
    private void startLoopDelay(int min) {
        Loger.d(TAG, "startLoopDelay delayMillis=" + min);
        handler.postDelayed(loopTask, min);
    }

    /**
     * 发送线程
     */
    public void startThread() {
        // Creates a thread only when none is held; stopThread nulls the field so the next session
        // gets a new thread bound to the current socket.
        if (requestThread == null) {
            requestThread = new RequestThread(mSendTasks,
                    mRequestLock, mWebSocketService);
            requestThread.start();
        }
    }

    private void stopThread() {
        if (requestThread != null) {
            requestThread.stopSend();
            requestThread = null;
        }
    }

    private void startNotify() {
        boolean isAlive = (requestThread == null) ? false : requestThread.isAlive();
        // Handler.hasCallbacks exists only from API 29 (Q), so this diagnostic is limited to those
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Loger.d(TAG, "startNotify " + requestThread + " " + isAlive + " " + handler.hasCallbacks(loopTask));
        }
        synchronized (mRequestLock) {
            try {
                mRequestLock.notifyAll();
            } catch (Exception e) {
                logger.e("notifyAll", e);
            }
        }
    }

    /**
     * 获取文本对象
     */
    private TextAudioParams.ContentBean getAudioParams(String text) {
        TextAudioParams.ContentBean contentBean = new TextAudioParams.ContentBean();
        contentBean.setText(text);

        contentBean.setConversationId(mConversationUUID);
        contentBean.setMessageId(mMessageUUID);

        contentBean.setProviderId(mProviderID);
        contentBean.setSpeaker(mSpeaker);

        contentBean.setSpeed(mSpeakerSpeed);
        contentBean.setVolumn(mSpeakerVolume);
        contentBean.setPitch(mSpeakerPitch);

        contentBean.setMode(mMode);
        contentBean.setTeacherType(mTeacherType);
        return contentBean;
    }

    private void connect() {
        // Each call builds a new service; service keeps this connection so onClose from an older
        // socket cannot clear a newer one.
        mWebSocketService = new WebSocketService();
        final WebSocketService service = mWebSocketService;
        String url = SOCKET_URL;
        logger.d("WebSocket connect Url=" + url + " " + mWebSocketService);

        Map<String, String> headers = new HashMap<>();
        headers.put(AppBaseInfo.getToKenKey(), UserBll.getInstance().getTalToken());
        headers.put("x-channel", "tal_android");

        mWebSocketService.connect(url, headers, new WebSocketService.RealWebSocketCallBack() {
            @Override
            public void onOpen() {
                // Ignored after stop. The thread starts only once the socket is open because
                // RequestThread is built with the current service, and draining is posted so it
                // runs on the handler's thread.
                if (!isStart) return;
                logger.d("WebSocket is connected");
                onCallbackStart();
                startThread();
                startLoopDelay(DELAY_START_TIME_SHORT);
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onMessage(ByteBuffer buffer) {
                Loger.d(TAG, "-->onMessage "
                        + isStart);
                if (!isStart) return;
                // A malformed frame is logged and dropped; the connection stays up.
                try {
                    receiveBinaryMessage(buffer);
                } catch (Exception e) {
                    logger.w("SocketMessage >> onMessage() Exception:" + e.getMessage());
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                logger.d("WebSocket is closed code: " + code + " , reason: " + reason + "，isStart=" + isStart + " " + mWebSocketService);
                if (!isStart) return;
                // Clearing the reference makes the next addTextPlayTask reconnect through
                // resumeStart.
                if (mWebSocketService == service) {
                    mWebSocketService = null;
                }
                // Close code 1000 is a normal close and is not reported.
                if (code == CloseFrame.NORMAL) {
                    return;
                }
                // An abnormal close is reported as a failure only while the final packet is still
                // due.
                if (!isRevFinish) {
                    onCallbackError(reason);
                }
            }

            @Override
            public void onError(Exception ex) {
                logger.d("WebSocket is error:" + ex.getMessage());
                // Once the last packet is in (or the end mark closed the socket), errors are not reported.
                if (!isStart || isRevFinish) return;
                onCallbackError(ex.getMessage());
            }

        });
    }

    /**
     * 主动关闭websocket连接
     */
    private void disConnect() {
        Loger.d(TAG, "本次任务已结束，所有的tts数据包已收到，disConnect websocket " + mWebSocketService);
        // The reference is closed and cleared whenever one is held, including a socket that is
        // still connecting.
        if (mWebSocketService != null) {
            mWebSocketService.close();
            mWebSocketService = null;
        }
    }

    /**
     * isLast defaults to 0; parseData sets 1 on the frame that ends the stream.
     */
    private TextAudioResp.DataBean.MessageBean createTextAudioResp(byte[] data) {
        TextAudioResp.DataBean.MessageBean resp = new TextAudioResp.DataBean.MessageBean();
        resp.setRawBytes(data);
        resp.setIsLast(0);
        return resp;
    }

    /**
     * Frame layout: 4 header bytes, where the high nibble of byte 1 is the message type and the
     * low nibble its flags, then a 4-byte big-endian signed field, a 4-byte size, and that many
     * payload bytes. Type 0b1011 carries audio with a sequence number; type 0b1111 carries a code
     * and a UTF-8 message. Any other type, or audio with flags 0, returns null.
     */
    private TextAudioResp.DataBean.MessageBean parseData(ByteBuffer buffer) {
        byte[] header = new byte[4];
        buffer.get(header, 0, 4);
        byte b0 = header[0]; // 第一个字节
        byte b1 = header[1]; // 第二个字节
        byte b2 = header[2]; // 第三个字节
        byte b3 = header[3]; // 第四个字节
        // 第二个字节：高4位为消息类型，低4位为消息类型特定标志

        int messageType = (b1 & 0xFF) >> 4;

        int messageTypeFlag1 = b1 & 0x0f;

        if (messageType == 0b1011) { // 第一种
            // 消息类型为Audio-only server response
            if (messageTypeFlag1 != 0) {
                buffer.get(header, 0, 4);
                // BigInteger reads the 4 bytes as two's-complement big-endian, so FF FF FF FE
                // yields -2.
                int sequenceNumber = new BigInteger(header).intValue();
                // 读取payload大小（后续字段长度的4个字节）
                buffer.get(header, 0, 4);
                int payloadSize = new BigInteger(header).intValue();
                // 读取payload
                byte[] payload = new byte[payloadSize];
                buffer.get(payload, 0, payloadSize);

                TextAudioResp.DataBean.MessageBean resp = createTextAudioResp(payload);
                Loger.d(TAG, "parseData 111 updateText_333 sequenceNumber=" + sequenceNumber + " " + atomicInteger.get() + " " + isStreamFinish + " " + isSendFinish() + " payloadSize=" + payloadSize + " " + payloadSize);
                // A negative sequence number closes one text's audio; the stream ends only when no
                // replies are outstanding, the end flag is set and no send jobs remain.
                if (sequenceNumber < 0) {
                    atomicInteger.decrementAndGet();
                    if (atomicInteger.get() == 0 && isStreamFinish && isSendFinish()) {
                        isRevFinish = true;
                        resp.setIsLast(1);
                    }
                    resp.isTextLast = true;
                } else {
                    resp.isTextLast = false;
                }
                return resp;
            }
        } else if (messageType == 0b1111) { // 第二种
            buffer.get(header, 0, 4);
            int code = new BigInteger(header).intValue();
            // 读取payload大小（后续字段长度的4个字节）
            buffer.get(header, 0, 4);
            int payloadSize = new BigInteger(header).intValue();
            // 读取payload
            byte[] payload = new byte[payloadSize];
            buffer.get(payload, 0, payloadSize);
            String message = new String(payload, StandardCharsets.UTF_8);

            // An error frame still counts as that text's closing reply, so the counter cannot
            // stall; if it was the last one, an empty frame marked last is returned so the socket
            // is closed.
            atomicInteger.decrementAndGet();
            Loger.d(TAG, "parseData 222 updateText_333 Error " + atomicInteger.get() + " " + isStreamFinish + " " + isSendFinish() + " message=" + message);

            if (atomicInteger.get() == 0 && isStreamFinish && isSendFinish()) {
                isRevFinish = true;
                TextAudioResp.DataBean.MessageBean resp = createTextAudioResp(null);
                resp.setIsLast(1);
                return resp;
            }

            Loger.w(TAG, "parseData 发送的内容无法读 " + atomicInteger.get() + " message=" + message);
        } else {
            Loger.w(TAG, "parseData updateText_333 Received unknown response message type: {}" + messageType);
        }
        return null;
    }

    /**
     * 接收音频流等信息
     */
    private void receiveBinaryMessage(ByteBuffer buffer) {
        TextAudioResp.DataBean.MessageBean result = parseData(buffer);
        if (result != null && result.getRawBytes() != null && result.getRawBytes().length > 0) {
            receiveMessageInner("", result);
        }

        boolean isTextLast = result != null && result.isTextLast;

        Loger.d(TAG, "receiveBinaryMessage " + atomicInteger.get() + " " + isStreamFinish + " " + isSendFinish() + " " + isRevFinish);
        if (result != null) {
            Loger.d(TAG, "receiveBinaryMessage 222  " + result.getIsLast() + " ");
        } else {
            Loger.d(TAG, "receiveBinaryMessage 222  " + result + " ");
        }

        if (result != null && result.getIsLast() == 1) {
            logger.d("SocketMessage >> 所有数据接收完成");
            //客户端标记为已接收完成
            isRevFinish = true;
            //接收完服务器最后一个数据包，主动关闭websocket连接
            disConnect();
        }
    }

    private boolean isSendFinish() {
        return mSendTasks.isEmpty();
    }

    private void receiveMessageInner(String rawJson, TextAudioResp.DataBean.MessageBean result) {
        // 合成音频数据
        String rawTxt = result.getRaw();
        if (!XesStringUtils.isEmpty(rawTxt)) {
            startPCMPlay(rawTxt);
        }

        byte[] rawByte = result.getRawBytes();
        if (rawByte != null && rawByte.length > 0) {
            startPCMPlay(rawByte);
        }
    }

    /**
     * A new player for each session; the listener keeps messageId, so completion reports the id
     * this player was created for.
     */
    private void initPlayer(String messageId) {
        if (mPCMPlayer != null) {
            mPCMPlayer = null;
        }
        mPCMPlayer = new PCMPlayer(sampleRate, false, true, "SpeakerManager");
        mPCMPlayer.setPlayerListener(new PlayerListener() {
            @Override
            public void onPlayProgress(long currentDuration) {
            }

            @Override
            public void onPlayFinish() {
                doPlayerFinish(messageId);
            }
        });
        mPCMPlayer.start();
    }

    /**
     * Completion is reported only while the session is active and the final packet has arrived; an
     * earlier call reports nothing.
     */
    public void doPlayerFinish(String messageId) {
        logger.d("doPlayerFinish " + isStart + " " + isRevFinish);
        if (!isStart) return;
        if (isRevFinish) {
            logger.d("播放结束:" + totalDuration);
            onCallbackComplete(messageId);
        }
    }

    private void startPCMPlay(String audio) {
        startPCMPlay(PCMUtils.decodePCM(audio));
    }

    /**
     * 16-bit mono samples at 16000 Hz take 32000 bytes per second of audio.
     */
    private void startPCMPlay(byte[] pcm) {
        if (pcm == null) {
            return;
        }
        long duration = PCMUtils.calculateDuration(pcm, sampleRate, 16, 1);
        totalDuration += duration;
        if (mPCMPlayer != null) {
            mPCMPlayer.putData(pcm);
        }
    }

    private void stopPCMPlay() {
        if (mPCMPlayer != null) {
            mPCMPlayer.stop();
            mPCMPlayer = null;
        }
    }

    /**
     * Like stopPCMPlay but calls requestStop on the player instead of stop before dropping it.
     */
    private void prestopPCMPlay() {
        if (mPCMPlayer != null) {
            mPCMPlayer.requestStop();
            mPCMPlayer = null;
        }
    }

    /**
     * Installs a logging listener and posts two texts 2000 ms apart; the second carries the end
     * flag.
     */
    public void testsendMessage() {
        Loger.d(TAG, "testsendMessage");
        this.setSpeakerListener(new SpeakerListener() {
            @Override
            public void onPrepare() {
                Loger.d(TEST_TAG, "onPrepare");
            }

            @Override
            public void onPlayStart() {
                Loger.d(TEST_TAG, "onPlayStart");
            }

            @Override
            public void onPlayTime(long time) {
                Loger.d(TEST_TAG, "onPlayTime " + time);
            }

            @Override
            public void onPlayComplete(long time, String url) {
                Loger.d(TEST_TAG, "onPlayComplete " + time + " " + url);
            }

            @Override
            public void onPlayFail(String reason) {
                Loger.d(TEST_TAG, "onPlayFail " + reason);
            }

            @Override
            public void onPlayStop() {
                Loger.d(TEST_TAG, "onPlayStop ");
            }
        });
        handler.postDelayed(() -> addTextPlayTask("今天是个好日子123", false), 0);
        handler.postDelayed(() -> addTextPlayTask("今天是个好日子456", true), 2000);
    }

}
