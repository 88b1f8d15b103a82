/*
 * Callback for handing user data, as one string, to a listener.
 */
package com.evrirex.parentsmeeting.module.videoplayer.base.media_interface;

public interface IUserDataListener {
    void onUserData(String data);
}
