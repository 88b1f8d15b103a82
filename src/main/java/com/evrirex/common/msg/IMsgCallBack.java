/*
 * Callback contract through which a subscriber receives messages posted under a module key.
 */
package com.evrirex.common.msg;

import android.os.Message;

public interface IMsgCallBack {
    public void onCallBack(String moudle, Message msg);
}
