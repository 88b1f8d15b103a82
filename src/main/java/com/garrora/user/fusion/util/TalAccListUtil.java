/*
 * A null list and an empty list both count as empty.
 */
package com.garrora.user.fusion.util;

import java.util.Collection;

public class TalAccListUtil {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
