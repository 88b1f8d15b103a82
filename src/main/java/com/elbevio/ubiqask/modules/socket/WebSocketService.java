/*
 * Wraps one java-websocket client and forwards its events to a single caller callback. connect
 * replaces any previous client, adds TLS for wss URLs and any headers, then starts the connection;
 * sendMsg and close act on the current client. Sending or closing when not open is reported
 * through onError instead of thrown. onOpen and onClose compare the reporting client with
 * mWebSocketClient to filter out clients that are no longer current.
 */
package com.elbevio.ubiqask.modules.socket;

import android.text.TextUtils;

import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

@SuppressWarnings("unused")
public class WebSocketService {
    private static final String TAG = "WebSocketService";
    protected final Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * 15000 ms is passed as the connect timeout, and 15000 / 1000 gives the 15-second
     * connection-lost check.
     */
    private static final int CONNECTING_TIME_OUT = 5000 * 3;
    private WebSocketClient mWebSocketClient;
    /**
     * Cleared by close(), by the current client's first onClose, and while connect shuts down a
     * previous client.
     */
    private RealWebSocketCallBack mCallBack;

    public interface RealWebSocketCallBack {
        void onOpen();

        void onMessage(String message);

        void onMessage(ByteBuffer bytes);

        void onClose(int code, String reason, boolean remote);

        void onError(Exception exception);
    }

    public void connect(String url, RealWebSocketCallBack callBack) {
        connect(url, null, callBack);
    }

    public void connect(String url, Map<String, String> maps, final RealWebSocketCallBack callBack) {
        // A null callback or an empty URL returns without touching the current client.
        if (callBack == null || TextUtils.isEmpty(url)) {
            return;
        }
        // While the current connection is still closing, the request is dropped and the caller
        // gets no callback.
        if (mWebSocketClient != null && mWebSocketClient.getConnection() != null
                && mWebSocketClient.getConnection().isClosing()) {
            return;
        }
        try {
            if (mWebSocketClient != null) {
                // Cleared before the old client is closed. Its later onClose is ignored once
                // mWebSocketClient points at the new client.
                mCallBack = null;
                //防止之前的socket未关闭
                mWebSocketClient.close();
            }
            mCallBack = callBack;
            mWebSocketClient = new WebSocketClient(new URI(url), new Draft_6455(), null,
                    CONNECTING_TIME_OUT) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // A client dropped by close() or a reconnect while still connecting is closed
                    // once it opens.
                    if (mWebSocketClient != this) {
                        close();
                        return;
                    }
                    if (mCallBack != null) {
                        mCallBack.onOpen();
                    }
                }

                @Override
                public void onMessage(String message) {
                    if (mCallBack != null) {
                        mCallBack.onMessage(message);
                    }
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    Loger.d(TAG, "onMessage" + bytes.remaining());
                    if (mCallBack != null) {
                        mCallBack.onMessage(bytes);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Reports the current client's close only once, then clears the callback.
                    if (mWebSocketClient == this && mCallBack != null) {
                        mCallBack.onClose(code, reason, remote);
                        mCallBack = null;
                    }
                }

                @Override
                public void onError(Exception e) {
                    Loger.d(TAG, "onError" + e.getMessage());
                    e.printStackTrace();
                    if (mCallBack != null) {
                        mCallBack.onError(e);
                    }
                }
            };
            //配制 SSLSocketFactory
            if (url.startsWith("wss")) {
                // If TLS is unavailable, sc stays null and no socket factory is set.
                SSLContext sc = null;
                try {
                    sc = SSLContext.getInstance("TLS");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (sc != null) {
                    try {
                        // default trust managers verify the server certificate chain
                        sc.init(null, null, new SecureRandom());
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    }
                    javax.net.ssl.SSLSocketFactory factory = sc.getSocketFactory();
                    mWebSocketClient.setSocketFactory(factory);
                }
            }
            // Added before connect() so they go into the handshake.
            if (maps != null) {
                for (Map.Entry<String, String> entry : maps.entrySet()) {
                    mWebSocketClient.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // Returns at once; the handshake runs on the library's own thread, and results arrive
            // through the overridden callbacks.
            mWebSocketClient.connect();
            // Set after connect(); the library takes this interval in seconds.
            mWebSocketClient.setConnectionLostTimeout(CONNECTING_TIME_OUT / 1000);
        } catch (Exception e) {
            // Catches a malformed URL thrown by new URI and any other setup failure, and reports
            // it to the new callback.
            if (null != mCallBack) {
                mCallBack.onError(e);
            }
        }
    }

    /**
     * Decodes a read-only view so the caller's buffer position is unchanged. The decoder throws on
     * bytes that are not valid UTF-8, and the result is then "error".
     */
    private static String getString(ByteBuffer buffer) {
        String result = "error";
        try {
            Charset charset = StandardCharsets.UTF_8;
            CharsetDecoder decoder = charset.newDecoder();
            result = decoder.decode(buffer.asReadOnlyBuffer()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void sendMsg(byte[] s) {
        // Data is sent only while the client is open. Otherwise the failure goes to onError, or is
        // dropped silently if there is no callback.
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            mWebSocketClient.send(s);
        } else if (mCallBack != null) {
            mCallBack.onError(new RuntimeException("WebSocket is not open by send byte data"));
        }
    }

    public void sendMsg(String str) {
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            logger.d("sendMsg: "+ str);
            mWebSocketClient.send(str);
        } else if (mCallBack != null) {
            mCallBack.onError(new RuntimeException("WebSocket is not open by send str msg\uff1a" + str));
        }
    }

    public void close() {
        // The client closes asynchronously, so onClose is reported here at once with code 10000
        // and remote false. The library's own onClose arrives later and is ignored because
        // mWebSocketClient is null by then.
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            mWebSocketClient.close();
            if (mCallBack != null) {
                mCallBack.onClose(10000, "close", false);
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onError(new RuntimeException("WebSocket is not open by close"));
            }
        }
        // Both fields are cleared in every case. A client still connecting then closes itself in
        // its onOpen check, and later sends report nothing.
        mCallBack = null;
        mWebSocketClient = null;
    }

    public boolean isOpen() {
        // False when connect never created a client or close cleared it.
        if (mWebSocketClient != null) {
            return mWebSocketClient.isOpen();
        }
        return false;
    }

}
