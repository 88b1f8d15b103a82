/*
 * Merges several maps into one new HashMap, with later maps overwriting earlier keys.
 */
package com.evrirex.lib.framework.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    //合并多个Map
    public static <K, V> Map<K, V> mergeMaps(Map<K, V>... maps) {
        // A null or empty argument list yields null, not an empty map.
        if (maps == null || maps.length == 0) {
            return null;
        }

        Map<K, V> target = new HashMap<K, V>();
        for (Map<K, V> map : maps) {
            if (map != null) {
                // 后面的覆盖前面的
                target.putAll(map);
            }
        }
        return target;
    }
}
