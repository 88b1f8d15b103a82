package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Aliyun SLS Android producer SDK (not served by any registry). There is no log
 * service to send to: records get the topic and tags and are kept in memory, and with persistence
 * on they are appended as JSON lines to the persistent file, as the SDK does before sending.
 */
public class LogProducerClient {

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Map<String, String>> pending = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public synchronized int addLog(Log log) {
        Map<String, String> record = log.getContent();
        if (config.topic != null) {
            record.put("__topic__", config.topic);
        }
        for (Map.Entry<String, String> tag : config.tags.entrySet()) {
            record.put("__tag__:" + tag.getKey(), tag.getValue());
        }
        pending.add(record);
        if (config.persistent && config.persistentFilePath != null) {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(config.persistentFilePath, true), StandardCharsets.UTF_8)) {
                w.write(new JSONObject(record).toString());
                w.write('\n');
            } catch (IOException e) {
                return -1;
            }
        }
        return 0;
    }

    public synchronized List<Map<String, String>> getPendingLogs() {
        return new ArrayList<>(pending);
    }
}
