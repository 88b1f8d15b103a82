// Stand-in for the server that says which RTC engine a plan uses (not reachable from here). It runs on
// localhost: it checks the request's signature against the app's key and answers with the plan's engine type.
package standin.rtc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnginePlanServer {
    private final HttpServer server;
    private final Map<String, String> signKeys = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> planTypes = new ConcurrentHashMap<>();
    private final AtomicInteger answered = new AtomicInteger();

    public EnginePlanServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/plan/engine";
    }

    public void addApp(String appId, String signKey) {
        signKeys.put(appId, signKey);
    }

    public void setPlanEngine(int planId, int engineType) {
        planTypes.put(planId, engineType);
    }

    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String appId = exchange.getRequestHeaders().getFirst("X-Auth-Appid");
        String timestamp = exchange.getRequestHeaders().getFirst("X-Auth-Timestamp");
        String sign = exchange.getRequestHeaders().getFirst("X-Auth-Sign");
        Matcher plan = Pattern.compile("\"planId\"\\s*:\\s*(\\d+)").matcher(body);
        String key = appId == null ? null : signKeys.get(appId);
        String answer;
        if (key == null || timestamp == null || !md5(appId + "&" + timestamp + key).equals(sign)) {
            answer = "{\"s\":40100,\"m\":\"bad sign\"}";
        } else if (!plan.find()) {
            answer = "{\"s\":40000,\"m\":\"no plan\"}";
        } else {
            answer = "{\"s\":10000,\"d\":{\"type\":" + planTypes.getOrDefault(Integer.parseInt(plan.group(1)), 0) + "}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
