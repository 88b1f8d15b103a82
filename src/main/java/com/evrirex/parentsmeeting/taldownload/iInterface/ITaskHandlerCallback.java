/*
 * A Handler callback whose message codes, PRE through WAIT, are task states; DownloadListener
 * posts them with the task as obj.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

import android.os.Handler;

public interface ITaskHandlerCallback extends Handler.Callback {
    int PRE = 0x00;
    int START = 0x02;
    int STOP = 0x03;
    int FAIL = 0x04;
    int CANCEL = 0x05;
    int COMPLETE = 0x06;
    int RUNNING = 0x07;
    int RESUME = 0x08;
    int WAIT = 10;
}
