/*
 * String helpers: a null-tolerant emptiness check and a join that writes the elements with a
 * separator between them.
 */
package com.evrirex.common.ailab.util;

import java.util.Iterator;
import java.util.Objects;

public class StringUtil {


    public static String join(Iterable<?> iterable, String separator) {
        return iterable == null ? null : join(iterable.iterator(), separator);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String join(Iterator<?> iterator, String separator) {
        if (iterator == null) {
            return null;
        } else if (!iterator.hasNext()) {
            return "";
        } else {
            // A single element is returned alone, and a null one becomes an empty string.
            Object first = iterator.next();
            if (!iterator.hasNext()) {
                return Objects.toString(first, "");
            } else {
                StringBuilder buf = new StringBuilder(256);
                if (first != null) {
                    buf.append(first);
                }

                while (iterator.hasNext()) {
                    // A null separator joins the elements with nothing between them.
                    if (separator != null) {
                        buf.append(separator);
                    }

                    Object obj = iterator.next();
                    // Null elements add nothing, but their separator is still written, so [a,
                    // null, b] with "," gives "a,,b".
                    if (obj != null) {
                        buf.append(obj);
                    }
                }

                return buf.toString();
            }
        }
    }
}
