/*
 * Answers, for each of three memory-shrink features, whether the current process is enabled by the
 * remote "VMShrink" object config. Each public check maps the config into VMShrinkControlSwitch,
 * picks its own process list and matches the current process name against it with inProcs. A
 * missing config, list or process name yields false.
 */
package com.evrirex.common.fixer.vmshrink;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.util.ProcessUtils;

import java.util.List;

public class VMShrinkControl {

    public static boolean shrinkArtRegionSpace(Context context) {
        final VMShrinkControlSwitch objectConfigure = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControlSwitch.class);
        boolean inProcs = false;
        if (objectConfigure != null) {
            String curProcessName = ProcessUtils.getCurProcessName(context);
            inProcs = inProcs(objectConfigure.artRegionSpace_inProcs, curProcessName);
        }
        return inProcs;
    }

    public static boolean shrinkThreadStack(Context context) {
        final VMShrinkControl.VMShrinkControlSwitch objectConfigure = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControl.VMShrinkControlSwitch.class);
        boolean inProcs = false;
        if (objectConfigure != null) {
            String curProcessName = ProcessUtils.getCurProcessName(context);
            inProcs = inProcs(objectConfigure.threadStack_inProcs, curProcessName);
        }
        return inProcs;
    }

    public static boolean shrinkWVReservation(Context context) {
        final VMShrinkControl.VMShrinkControlSwitch objectConfigure = PzcenterBll.getInstance().getObjectConfigure("VMShrink", VMShrinkControl.VMShrinkControlSwitch.class);
        boolean inProcs = false;
        if (objectConfigure != null) {
            String curProcessName = ProcessUtils.getCurProcessName(context);
            inProcs = inProcs(objectConfigure.wvReservation_inProcs, curProcessName);
        }
        return inProcs;
    }

    /**
     * Matches when any entry is "*" or a non-empty suffix of the process name, e.g. entry ":web"
     * matches "com.app:web"; null or empty entries never match.
     */
    private static boolean inProcs(List<String> procs, String curProcessName) {
        if (procs == null || curProcessName == null) {
            return false;
        }

        for (String proc : procs) {
            if (TextUtils.equals(proc, "*")) {
                return true;
            } else if (!TextUtils.isEmpty(proc) && curProcessName.endsWith(proc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Target type of the config mapping; each list holds process-name suffixes, or "*" for all
     * processes, for one feature.
     */
    private static class VMShrinkControlSwitch {
        public List<String> artRegionSpace_inProcs;
        public List<String> threadStack_inProcs;
        public List<String> wvReservation_inProcs;
    }

}
