/*
 * Measures how long a view stays attached to a window and reports each attached span as a
 * page-view event. pv registers a listener that stamps the start time on attach. On detach it
 * sends start, duration and end in milliseconds, with the PvInfo's event id and label, to the UMS
 * manager's onShow.
 */
package com.garrora.user.fusion.util;

import android.view.View;

import com.garrora.user.fusion.ums.TalAccUmsManager;

import java.util.HashMap;

public final class TalAccBury {
    public static void pv(View view, final PvInfo pvInfo) {
        // A one-element array lets the anonymous listener update the start time, since captured
        // locals must be effectively final. It stays 0 until the first attach callback, so a
        // detach before any attach reports start 0.
        final long[] startTime = new long[1];
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startTime[0] = System.currentTimeMillis();
                TalAccLoggerFactory.getLogger("TalFusion")
                        .d("onWindowAttached===startTime:" + startTime[0] + pvInfo.toString());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                HashMap<String, String> exts = new HashMap<>();
                exts.put("start", startTime[0] + "");
                // Example: attach at 1000 and detach at 4000 give duration 3000. end is read
                // separately and may be slightly later than start plus duration.
                exts.put("duration", (System.currentTimeMillis() - startTime[0]) + "");
                exts.put("end", System.currentTimeMillis() + "");
                TalAccUmsManager.getInstance().onShow(exts, pvInfo.getEventId(), pvInfo.getLabel());
                TalAccLoggerFactory.getLogger("TalFusion").d("onWindowDetached===" + exts.toString() + pvInfo.toString());
            }
        });
    }

    public static class PvInfo {
        private String eventId;
        private String label;

        public PvInfo(String eventId, String label) {
            this.eventId = eventId;
            this.label = label;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        @Override
        public String toString() {
            return "PV{" +
                    "eventId='" + eventId + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
