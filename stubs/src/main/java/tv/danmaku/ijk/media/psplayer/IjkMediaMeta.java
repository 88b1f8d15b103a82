// Stand-in for the PS player (private ijkplayer fork): numbers known about the opened media.
package tv.danmaku.ijk.media.psplayer;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaMeta {
    private final Map<String, Long> values = new HashMap<>();

    void put(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Long v = values.get(key);
        return v == null ? 0 : v;
    }
}
