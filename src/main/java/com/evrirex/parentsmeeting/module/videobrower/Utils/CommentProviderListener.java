/*
 * Four callbacks, each receiving one string message.
 */
package com.evrirex.parentsmeeting.module.videobrower.Utils;

public interface CommentProviderListener {

    void keyboard(String msg);

    void notice(String msg);

    void jump(String msg);

    void initApp(String msg);
}
