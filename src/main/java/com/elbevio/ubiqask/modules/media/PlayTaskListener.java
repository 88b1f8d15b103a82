/*
 * Per-chunk playback callbacks, invoked on the playback thread with the chunk's group and text
 * ids.
 */
package com.elbevio.ubiqask.modules.media;

public interface PlayTaskListener {

    void onStart(String tagId, String utterId);

    void onProgress(String tagId, String utterId, long progress);

    void onComplete(String tagId, String utterId);

}
