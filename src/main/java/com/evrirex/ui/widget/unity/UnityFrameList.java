/*
 * Holds one action's frame paths and the matching ascending frame times, and maps a time to the
 * frame to show. frameIndex binary-searches the times, then moves on to the next frame once 80% of
 * the gap to it has passed. The list is built only with at least one frame, which the search
 * needs.
 */
package com.evrirex.ui.widget.unity;

public class UnityFrameList {

    protected String actionName;
    protected String[] playFiles;
    protected int[] playTimes;
    protected int duration;
    protected boolean loopMode;

    UnityFrameList(String actionName, int duration, int[] playTimes, String[] playFiles) {
        this.actionName = actionName;
        this.duration = duration;
        this.playTimes = playTimes;
        this.playFiles = playFiles;
        this.loopMode = false;
    }

    public UnityFrameList setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
        return this;
    }

    public String framePath(int frameIndex) {
        return playFiles[frameIndex];
    }

    public int frameCount() {
        return playFiles.length;
    }

    /**
     * Example with times [0, 100, 200]: now=50 finds index 0, and mix=0.5 keeps frame 0; now=85
     * gives mix=0.85, so frame 1 is shown. On the last frame there is no next time, so it stays.
     */
    public int frameIndex(long now) {
        int len = playTimes.length;
        int index = frameIndex(now, 0, len - 1);
        int nextIndex = index + 1;
        if (nextIndex < len) {
            float mix = ((float)(now - playTimes[index])) / (playTimes[nextIndex] - playTimes[index]);
            if (mix >= 0.8) {
                index = nextIndex;
            }
        }
        return index;
    }

    /**
     * Returns an exact match if one exists; otherwise it returns the last index whose time is
     * below value, clamped to 0 when value is below every time and to end when value is above
     * every time. It narrows [start, end] until the two are adjacent.
     */
    private int frameIndex(long value, int start, int end) {
        int findIndex = -1;
        while (findIndex < 0) {
            if (playTimes[start] == value) {
                findIndex = start;
                continue;
            }
            if (playTimes[end] == value) {
                findIndex = end;
                continue;
            }
            if (end - start > 1) {
                int middle = (start + end) / 2;
                if (playTimes[middle] >= value) {
                    end = middle;
                } else {
                    start = middle;
                }
            } else {
                if (playTimes[end] > value) {
                    findIndex = start;
                } else {
                    findIndex = end;
                }
            }
        }

        return findIndex;
    }

}
