package standin.api;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's text-to-speech websocket server (wss, path /api/mathat/ws/tts), on 127.0.0.1
 * at a free port with the API stand-in's certificate. Each text message {"content", "teacher_type"} is
 * answered with binary audio frames (header: version byte, type 0b1011 with flag 1, two unused bytes;
 * signed big-endian sequence, the last one negative; payload size; payload): 16 kHz 16-bit mono PCM,
 * 100 ms per character, one frame per character, each a square wave whose period follows that
 * character. An empty content is refused with an error frame (type 0b1111, code, size, message).
 * Other paths are closed at once.
 */
public class TtsSocketServer extends WebSocketServer {
    public static final String PATH = "/api/mathat/ws/tts";
    private static final String SHARED = "standin.tts.shared";
    private static final int BYTES_PER_CHAR = 3200;
    private final List<String> log;

    private TtsSocketServer(List<String> log) throws Exception {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.log = log;
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ApiServer.sslContext()));
        setReuseAddr(true);
    }

    /**
     * The one socket server of this JVM, started by the first caller; its "127.0.0.1:port" goes into
     * the system property {@code setting}. Returns the texts received so far (live list).
     */
    @SuppressWarnings("unchecked")
    public static synchronized List<String> shared(String setting) throws Exception {
        Object[] shared = (Object[]) System.getProperties().get(SHARED);
        if (shared == null) {
            List<String> log = Collections.synchronizedList(new ArrayList<>());
            TtsSocketServer s = new TtsSocketServer(log);
            s.start();
            long end = System.currentTimeMillis() + 10000;
            while (s.getPort() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            shared = new Object[]{"127.0.0.1:" + s.getPort(), log};
            System.getProperties().put(SHARED, shared);
        }
        System.setProperty(setting, (String) shared[0]);
        return (List<String>) shared[1];
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!PATH.equals(handshake.getResourceDescriptor())) {
            conn.close(1008, "unknown path " + handshake.getResourceDescriptor());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String text;
        try {
            text = new JSONObject(message).optString("content");
        } catch (JSONException e) {
            text = "";
        }
        log.add(text);
        if (text.isEmpty()) {
            byte[] why = "empty content".getBytes(StandardCharsets.UTF_8);
            conn.send(frame(0b1111, 0, 40001, why));
            return;
        }
        int n = text.length();
        byte[] pcm = speech(text);
        for (int i = 0; i < n; i++) {
            conn.send(frame(0b1011, 1, i == n - 1 ? -(i + 1) : i + 1,
                    Arrays.copyOfRange(pcm, i * BYTES_PER_CHAR, (i + 1) * BYTES_PER_CHAR)));
        }
    }

    /**
     * The speech of text as this server and the API stand-in's {@code /api/mathat/multimodal/tts} make it: 16 kHz
     * 16-bit mono PCM, 100 ms per character, each a square wave whose period follows that character.
     */
    static byte[] speech(String text) {
        byte[] pcm = new byte[text.length() * BYTES_PER_CHAR];
        for (int i = 0; i < text.length(); i++) {
            int half = 8 + text.charAt(i) % 32;
            for (int k = 0; k < BYTES_PER_CHAR / 2; k++) {
                short v = (short) ((k / half) % 2 == 0 ? 3000 : -3000);
                pcm[i * BYTES_PER_CHAR + 2 * k] = (byte) v;
                pcm[i * BYTES_PER_CHAR + 2 * k + 1] = (byte) (v >> 8);
            }
        }
        return pcm;
    }

    private static ByteBuffer frame(int type, int flag, int number, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(12 + payload.length);
        b.put((byte) 0x11).put((byte) (type << 4 | flag)).put((byte) 0).put((byte) 0);
        b.putInt(number).putInt(payload.length).put(payload);
        b.flip();
        return b;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
