package standin.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the download CDN: a file server on 127.0.0.1 (free port) serving the files a test
 * puts. It honours "Range: bytes=a-b" (206 + Content-Range, 416 when the range is outside the
 * file) unless the file was put without range support, answers 404 for unknown paths and the
 * status given to {@link #fail}, and can slow a file down to keep its download running.
 */
public class FileServer implements Closeable {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final HttpServer server;
    private final Map<String, Entry> files = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private static class Entry {
        byte[] data;
        boolean ranges = true;
        int status;
        long chunkDelayMs;
    }

    public FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves data at path; returns its url. */
    public String put(String path, byte[] data) {
        Entry e = new Entry();
        e.data = data;
        files.put(path, e);
        return url(path);
    }

    /** Serves data at path ignoring Range headers (always 200 with the whole file). */
    public String putWithoutRanges(String path, byte[] data) {
        put(path, data);
        files.get(path).ranges = false;
        return url(path);
    }

    /** Answers every request for path with this HTTP status. */
    public String fail(String path, int status) {
        Entry e = new Entry();
        e.status = status;
        files.put(path, e);
        return url(path);
    }

    /** Waits this long after each 8 KB of path's body. */
    public void slowDown(String path, long chunkDelayMs) {
        files.get(path).chunkDelayMs = chunkDelayMs;
    }

    /** "METHOD path range" of every request so far. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String range = ex.getRequestHeaders().getFirst("Range");
        log.add(ex.getRequestMethod() + " " + path + " " + (range == null ? "" : range));
        Entry e = files.get(path);
        try {
            if (e == null || e.status != 0) {
                ex.sendResponseHeaders(e == null ? 404 : e.status, -1);
                return;
            }
            int total = e.data.length;
            int from = 0;
            int to = total - 1;
            int code = 200;
            Matcher m = range == null || !e.ranges ? null : RANGE.matcher(range);
            if (m != null && m.matches()) {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(m.group(2)));
                }
                if (from >= total || from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
            }
            int len = to - from + 1;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(code, len);
            if ("HEAD".equals(ex.getRequestMethod())) {
                return;
            }
            OutputStream out = ex.getResponseBody();
            for (int off = from; off <= to; off += 8192) {
                out.write(e.data, off, Math.min(8192, to + 1 - off));
                out.flush();
                if (e.chunkDelayMs > 0) {
                    Thread.sleep(e.chunkDelayMs);
                }
            }
        } catch (InterruptedException | IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
