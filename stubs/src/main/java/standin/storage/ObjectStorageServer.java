package standin.storage;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the object-storage service that com.cloud.storage.StorageClient talks to (the real
 * service cannot be reached here). A small HTTP/1.1 server on the loopback interface that keeps
 * buckets and objects in memory: it checks the HMAC signature of each request (a plain GET of an
 * object in a public-read bucket needs none, as a picture's address is read), stores the bytes it
 * is sent, returns and lists them, assembles multipart uploads and serves the scheduling
 * (pre-signed location) flow. Header names are written exactly as given (e.g. "ETag").
 */
public class ObjectStorageServer implements AutoCloseable {

    private static final Gson GSON = new Gson();

    private final String accessKey;
    private final String secretKey;
    private final Map<String, Bucket> buckets = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;
    private ExecutorService pool;
    /** Accepted connections, closed with the server so that no client waits on one. */
    private final java.util.Set<Socket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();

    static class Bucket {
        final String acl;
        final String createdAt = String.valueOf(System.currentTimeMillis());
        final Map<String, byte[]> objects = new ConcurrentHashMap<>();

        Bucket(String acl) {
            this.acl = acl;
        }
    }

    static class Upload {
        final String bucket;
        final String key;
        final String token = UUID.randomUUID().toString();
        final Map<Integer, byte[]> parts = new ConcurrentHashMap<>();
        byte[] single;

        Upload(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }
    }

    static class Request {
        String method;
        String path;
        String rawQuery = "";
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
    }

    static class Response {
        int status = 200;
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "application/json; charset=UTF-8";

        static Response json(int status, Object obj) {
            Response r = new Response();
            r.status = status;
            r.body = GSON.toJson(obj).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    static class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public ObjectStorageServer(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public ObjectStorageServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool();
        pool.execute(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    open.add(socket);
                    try {
                        pool.execute(() -> serve(socket));
                    } catch (java.util.concurrent.RejectedExecutionException closed) {
                        socket.close();
                        return;
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        return this;
    }

    public String getEndpoint() {
        return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    /** Makes the bucket (as a signed bucket PUT with that x-tss-acl would), for the one who started the server. */
    public ObjectStorageServer createBucket(String bucket, String acl) {
        buckets.putIfAbsent(bucket, new Bucket(acl));
        return this;
    }

    /** The bytes stored under bucket/key, or null. */
    public byte[] getObject(String bucket, String key) {
        Bucket b = buckets.get(bucket);
        return b == null ? null : b.objects.get(key);
    }

    /** Stores the bytes under bucket/key (as a signed PUT would), for the one who started the server. */
    public void putObject(String bucket, String key, byte[] data) {
        buckets.get(bucket).objects.put(key, data);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        pool.shutdownNow();
        for (Socket s : open) {
            s.close();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            Request req = read(in);
            if (req == null) {
                return;
            }
            Response resp;
            try {
                resp = handle(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = Response.json(500, java.util.Collections.singletonMap("error", map("code", "InternalError", "message", String.valueOf(e))));
            } catch (Failure f) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("code", f.code);
                error.put("message", f.getMessage());
                resp = Response.json(f.status, java.util.Collections.singletonMap("error", error));
            }
            write(s.getOutputStream(), resp);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            open.remove(socket);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    private static Request read(InputStream in) throws IOException {
        String start = readLine(in);
        if (start == null || start.isEmpty()) {
            return null;
        }
        String[] parts = start.split(" ");
        Request req = new Request();
        req.method = parts[0];
        String target = parts[1];
        int q = target.indexOf('?');
        req.path = q >= 0 ? target.substring(0, q) : target;
        if (q >= 0) {
            req.rawQuery = target.substring(q + 1);
            for (String pair : req.rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String v = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                req.query.put(k, v);
            }
        }
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            req.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(req.headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).trim(), 16)) > 0) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        } else if (req.headers.containsKey("content-length")) {
            body.write(in.readNBytes(Integer.parseInt(req.headers.get("content-length"))));
        }
        req.body = body.toByteArray();
        return req;
    }

    private static void write(OutputStream out, Response resp) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(resp.status).append(' ')
                .append(resp.status < 300 ? "OK" : resp.status == 404 ? "Not Found" : "Error").append("\r\n");
        resp.headers.put("Content-Type", resp.contentType);
        resp.headers.put("Content-Length", String.valueOf(resp.body.length));
        resp.headers.put("Connection", "close");
        for (Map.Entry<String, String> e : resp.headers.entrySet()) {
            head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(resp.body);
        out.flush();
    }

    private Response handle(Request req) throws Failure {
        if (req.path.startsWith("/scheduled/")) {
            return scheduledPut(req);
        }
        if (!"GET".equals(req.method) || !publicRead(req.path)) {
            verifySignature(req);
        }
        if (req.path.equals("/sts/upload_token")) {
            return uploadToken(req);
        }
        if (!req.path.startsWith("/v3/")) {
            throw new Failure(404, "NoSuchResource", req.path);
        }
        String rest = req.path.substring(4);
        int slash = rest.indexOf('/');
        String bucket = slash >= 0 ? rest.substring(0, slash) : rest;
        String key = slash >= 0 ? decodePath(rest.substring(slash + 1)) : "";
        if (key.isEmpty()) {
            return bucketOp(req, bucket);
        }
        Bucket b = bucket(bucket);
        switch (req.method) {
            case "PUT":
                if (req.query.containsKey("upload_id")) {
                    Upload u = upload(req.query.get("upload_id"));
                    int part = Integer.parseInt(req.query.get("part_number"));
                    u.parts.put(part, req.body);
                    Response r = Response.json(200, map("part_number", part, "etag", md5(req.body)));
                    r.headers.put("ETag", quote(md5(req.body)));
                    return r;
                }
                b.objects.put(key, req.body);
                Response put = Response.json(200, map("bucket", bucket, "key", key, "etag", md5(req.body), "size", req.body.length));
                put.headers.put("ETag", quote(md5(req.body)));
                return put;
            case "GET": {
                byte[] data = b.objects.get(key);
                if (data == null) {
                    throw new Failure(404, "NoSuchKey", "object not found: " + key);
                }
                Response r = new Response();
                r.body = data;
                r.contentType = "application/octet-stream";
                r.headers.put("ETag", quote(md5(data)));
                return r;
            }
            case "DELETE":
                if (b.objects.remove(key) == null) {
                    throw new Failure(404, "NoSuchKey", "object not found: " + key);
                }
                return Response.json(200, map("bucket", bucket, "key", key));
            case "POST":
                return postObject(req, bucket, key);
            default:
                throw new Failure(405, "MethodNotAllowed", req.method);
        }
    }

    private Response bucketOp(Request req, String bucket) throws Failure {
        switch (req.method) {
            case "PUT": {
                String acl = req.headers.get("x-tss-acl");
                if (acl == null || acl.isEmpty()) {
                    throw new Failure(400, "InvalidAcl", "x-tss-acl is required");
                }
                if (buckets.putIfAbsent(bucket, new Bucket(acl)) != null) {
                    throw new Failure(409, "BucketAlreadyExists", "bucket exists: " + bucket);
                }
                return Response.json(200, map("bucket", bucket, "acl", acl));
            }
            case "DELETE": {
                Bucket b = bucket(bucket);
                if (!b.objects.isEmpty()) {
                    throw new Failure(409, "BucketNotEmpty", "bucket not empty: " + bucket);
                }
                buckets.remove(bucket);
                return Response.json(200, map("bucket", bucket));
            }
            case "GET": {
                Bucket b = bucket(bucket);
                if (req.query.containsKey("info")) {
                    return Response.json(200, map("bucket", bucket, "acl", b.acl, "created_at", b.createdAt, "object_count", b.objects.size()));
                }
                return list(bucket, b, req.query);
            }
            default:
                throw new Failure(405, "MethodNotAllowed", req.method);
        }
    }

    private Response list(String bucket, Bucket b, Map<String, String> q) {
        String prefix = q.getOrDefault("prefix", "");
        String delimiter = q.getOrDefault("delimiter", "");
        int max = Integer.parseInt(q.getOrDefault("max_keys", "1000"));
        List<Map<String, Object>> contents = new ArrayList<>();
        TreeSet<String> prefixes = new TreeSet<>();
        boolean truncated = false;
        for (String key : new TreeSet<>(b.objects.keySet())) {
            if (!key.startsWith(prefix)) {
                continue;
            }
            int d = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (d >= 0) {
                prefixes.add(key.substring(0, d + delimiter.length()));
                continue;
            }
            if (contents.size() >= max) {
                truncated = true;
                break;
            }
            byte[] data = b.objects.get(key);
            contents.add(map("key", key, "size", data.length, "etag", md5(data)));
        }
        return Response.json(200, map("bucket", bucket, "prefix", prefix, "delimiter", delimiter, "max_keys", max,
                "is_truncated", truncated, "contents", contents, "common_prefixes", new ArrayList<>(prefixes)));
    }

    private Response postObject(Request req, String bucket, String key) throws Failure {
        Map<String, String> q = req.query;
        if (q.containsKey("uploads") || q.containsKey("scheduling_uploads") && !q.containsKey("upload_id")) {
            Upload u = new Upload(bucket, key);
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, u);
            return Response.json(200, map("bucket", bucket, "key", key, "upload_id", id));
        }
        if (q.containsKey("scheduling") && !q.containsKey("upload_id")) {
            Upload u = new Upload(bucket, key);
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, u);
            return Response.json(200, map("upload_id", id, "location", getEndpoint() + "/scheduled/" + id,
                    "method", "PUT", "request_headers", map("x-tss-upload-token", u.token)));
        }
        String id = q.get("upload_id");
        Upload u = upload(id);
        if (q.containsKey("part_number")) {
            int part = Integer.parseInt(q.get("part_number"));
            return Response.json(200, map("part_number", part, "location", getEndpoint() + "/scheduled/" + id + "/" + part,
                    "method", "PUT", "request_headers", map("x-tss-upload-token", u.token)));
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Failure(400, "MalformedBody", "body is not JSON");
        }
        byte[] data;
        if (q.containsKey("scheduling")) {
            JsonObject result = body.getAsJsonObject();
            checkReported(result, u.single);
            data = u.single == null ? new byte[0] : u.single;
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            JsonArray parts = body.getAsJsonArray();
            int expected = 1;
            for (JsonElement e : parts) {
                JsonObject p = e.getAsJsonObject();
                int n = p.get("part_number").getAsInt();
                if (n != expected++) {
                    throw new Failure(400, "InvalidPartOrder", "part " + n + " out of order");
                }
                byte[] part = u.parts.get(n);
                if (part == null) {
                    throw new Failure(400, "InvalidPart", "part " + n + " was not uploaded");
                }
                if (q.containsKey("scheduling_uploads")) {
                    checkReported(p.getAsJsonObject("response"), part);
                } else if (!unquote(p.get("etag").getAsString()).equals(md5(part))) {
                    throw new Failure(400, "InvalidPart", "etag of part " + n + " does not match");
                }
                all.write(part, 0, part.length);
            }
            data = all.toByteArray();
        }
        uploads.remove(id);
        bucket(bucket).objects.put(key, data);
        return Response.json(200, map("bucket", bucket, "key", key, "etag", md5(data), "size", data.length));
    }

    /** A reported upload must have succeeded, and its ETag (if reported) must match what arrived. */
    private static void checkReported(JsonObject result, byte[] received) throws Failure {
        int status = result.get("http_status").getAsInt();
        if (status < 200 || status >= 300) {
            throw new Failure(400, "UploadFailed", "scheduled upload reported status " + status);
        }
        JsonObject headers = result.has("response_headers") && result.get("response_headers").isJsonObject()
                ? result.getAsJsonObject("response_headers") : new JsonObject();
        if (headers.has("ETag") && (received == null || !unquote(headers.get("ETag").getAsString()).equals(md5(received)))) {
            throw new Failure(400, "InvalidPart", "reported etag does not match the stored data");
        }
    }

    private Response scheduledPut(Request req) throws Failure {
        String[] seg = req.path.substring("/scheduled/".length()).split("/");
        Upload u = upload(seg[0]);
        if (!u.token.equals(req.headers.get("x-tss-upload-token"))) {
            throw new Failure(403, "AccessDenied", "bad upload token");
        }
        if (seg.length > 1) {
            u.parts.put(Integer.parseInt(seg[1]), req.body);
        } else {
            u.single = req.body;
        }
        Response r = Response.json(200, map("etag", md5(req.body), "size", req.body.length));
        r.headers.put("ETag", quote(md5(req.body)));
        return r;
    }

    private Response uploadToken(Request req) throws Failure {
        String policy = req.query.get("policy");
        JsonObject p;
        try {
            p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "InvalidPolicy", "policy is not Base64 JSON");
        }
        JsonObject c = p.getAsJsonObject("conditions");
        String bucket = c.get("bucket").getAsString();
        bucket(bucket);
        String session = UUID.randomUUID().toString();
        return Response.json(200, map("access_key_id", "tmp-" + accessKey, "secret_access_key", hmac(secretKey, session),
                "session_token", session, "expiration", p.get("expiration").getAsString(),
                "bucket", bucket, "key", c.get("key").getAsString()));
    }

    /** A plain read of an object (/v3/bucket/key) in a public-read bucket needs no signature. */
    private boolean publicRead(String path) {
        int slash = path.indexOf('/', 4);
        Bucket b = path.startsWith("/v3/") && slash > 0 ? buckets.get(path.substring(4, slash)) : null;
        return b != null && b.acl.startsWith("public-read") && slash < path.length() - 1;
    }

    private void verifySignature(Request req) throws Failure {
        String auth = req.headers.get("authorization");
        if (auth == null || !auth.startsWith("TSS-HMAC-SHA256 ")) {
            throw new Failure(403, "AccessDenied", "missing authorization");
        }
        Map<String, String> fields = new HashMap<>();
        for (String f : auth.substring(16).split(",\\s*")) {
            int eq = f.indexOf('=');
            fields.put(f.substring(0, eq).trim(), f.substring(eq + 1).trim());
        }
        if (!accessKey.equals(fields.get("Credential"))) {
            throw new Failure(403, "InvalidAccessKeyId", "unknown access key");
        }
        StringBuilder headers = new StringBuilder();
        for (String name : new TreeSet<>(java.util.Arrays.asList(fields.get("SignedHeaders").split(";")))) {
            if (headers.length() > 0) {
                headers.append('\n');
            }
            headers.append(name).append(':').append(req.headers.getOrDefault(name, ""));
        }
        String canonical = req.method + "\n" + req.path + "\n" + req.rawQuery + "\n" + headers;
        if (!hmac(secretKey, canonical).equals(fields.get("Signature"))) {
            throw new Failure(403, "SignatureDoesNotMatch", "signature does not match");
        }
    }

    private Bucket bucket(String name) throws Failure {
        Bucket b = buckets.get(name);
        if (b == null) {
            throw new Failure(404, "NoSuchBucket", "bucket not found: " + name);
        }
        return b;
    }

    private Upload upload(String id) throws Failure {
        Upload u = id == null ? null : uploads.get(id);
        if (u == null) {
            throw new Failure(404, "NoSuchUpload", "upload not found: " + id);
        }
        return u;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String decodePath(String path) {
        try {
            return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            return path;
        }
    }

    private static String quote(String s) {
        return "\"" + s + "\"";
    }

    private static String unquote(String s) {
        return s.replace("\"", "");
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
