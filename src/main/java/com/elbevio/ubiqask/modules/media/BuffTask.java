/*
 * One queued PCM chunk, carrying a group id, a text id and an optional listener that is told about
 * its playback.
 */
package com.elbevio.ubiqask.modules.media;

class BuffTask {

    PlayTaskListener playTaskListener;

    byte[] data;

    String groupId;
    String textId;

    public BuffTask(String groupId, String textId, byte[] data) {
        this.data = data;
        this.groupId = groupId;
        this.textId = textId;
    }
}
