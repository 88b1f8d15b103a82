package cn.fennelia.godeye.monitor.modules.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for thread snapshots.
 */
public class InstrumentUtil {

    /**
     * One "class.method(file:line)" string per frame, in stack order; null gives an empty list.
     */
    public static List<String> stringifyStackTraceElements(StackTraceElement[] elements) {
        List<String> result = new ArrayList<>();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                result.add(String.valueOf(element));
            }
        }
        return result;
    }
}
