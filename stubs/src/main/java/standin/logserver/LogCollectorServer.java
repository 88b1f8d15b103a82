package standin.logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the log collection service the unified log uploads to (not reachable here). Listens
 * on localhost at a free port, takes any POST, undoes the client's body encoding as the request
 * headers declare it (X-Log-EncryptType AES: Base64, AES/CBC, Base64, gzip; otherwise
 * Content-Encoding gzip or plain) and keeps each request's headers and text lines.
 */
public class LogCollectorServer {

    public static class Upload {
        public final String path;
        public final Map<String, String> headers;
        public final List<String> lines;

        Upload(String path, Map<String, String> headers, List<String> lines) {
            this.path = path;
            this.headers = headers;
            this.lines = lines;
        }
    }

    private final byte[] aesKey;
    private final byte[] aesIv;
    private final List<Upload> uploads = new ArrayList<>();
    private HttpServer server;

    public LogCollectorServer(String aesKey, String aesIv) {
        this.aesKey = aesKey.getBytes(StandardCharsets.UTF_8);
        this.aesIv = aesIv.getBytes(StandardCharsets.UTF_8);
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            try {
                byte[] body = readAll(exchange.getRequestBody());
                Map<String, String> headers = new HashMap<>();
                exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
                byte[] plain = decode(body, headers);
                List<String> lines = new ArrayList<>();
                for (String line : new String(plain, StandardCharsets.UTF_8).split("\n")) {
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
                synchronized (uploads) {
                    uploads.add(new Upload(exchange.getRequestURI().getPath(), headers, lines));
                    uploads.notifyAll();
                }
            } catch (Exception e) {
                status = 400;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private byte[] decode(byte[] body, Map<String, String> headers) throws Exception {
        if ("AES".equals(headers.get("x-log-encrypttype"))) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
            byte[] gz = Base64.getDecoder().decode(cipher.doFinal(Base64.getDecoder().decode(body)));
            return readAll(new GZIPInputStream(new ByteArrayInputStream(gz)));
        }
        if ("gzip".equals(headers.get("content-encoding"))) {
            return readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Waits up to timeoutMs for at least count uploads and returns what has arrived.
     */
    public List<Upload> awaitUploads(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (uploads) {
            while (uploads.size() < count && System.currentTimeMillis() < end) {
                uploads.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(uploads);
        }
    }
}
