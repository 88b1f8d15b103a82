/*
 * Receives RequestThread's notices before it waits: on an empty queue or a closed socket.
 */
package com.elbevio.ubiqask.modules.text2audio;

public interface RequestThreadCallback {

    void onThreadWait();


    void onUpstreamSocketClosed();

}
