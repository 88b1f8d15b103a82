/*
 * Bound service that runs file downloads for clients over a Messenger. A client sends a message
 * with code MSG_SUM whose bundle holds a JSON-encoded DownLoadInfo under FILEFO, with its own
 * Messenger as replyTo. The handler decodes the request and starts a download through
 * DownloadPool. Each download event updates one DownLoadServerEntity for that request, which is
 * serialized to JSON under MSG and sent back to the same client with the same code.
 */
package com.evrirex.common.business.sharebusiness.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownloadListener;
import com.evrirex.common.network.download.DownloadPool;
import com.evrirex.lib.framework.utils.JsonUtil;

public class DownLoadServer extends Service {

    public static final String ACTION = "com.synevex.server.action.download";
    public static final String FILEFO = "fileInfo";
    public static final String MSG = "msg";

    private static final int MSG_SUM = 0x110;

    private Messenger mRemoteMessenger;
    private DownLoadInfo info;

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the
     * service, and requests are handled there one at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Message message = Message.obtain(msg);

            switch (msg.what) {
                case MSG_SUM:
                    message.what = MSG_SUM;
                    // The sender's reply Messenger becomes the current report target, replacing
                    // any earlier client.
                    mRemoteMessenger = msg.replyTo;

                    Bundle bundle = msg.getData();
                    String fileStr = bundle.getString(FILEFO);

                    info = (DownLoadInfo) JsonUtil.jsonToObject(fileStr, DownLoadInfo.class);

                    downloadFile(info);
                    break;
                default:
                    break;
            }


            super.handleMessage(msg);
        }
    };

    private Messenger mMessenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private void downloadFile(DownLoadInfo info) {
        final DownLoadServerEntity entity = new DownLoadServerEntity();
        // Copied into a final local so this download keeps reporting to the client that started
        // it, even if a later request replaces mRemoteMessenger.
        final Messenger remoteMessenger = mRemoteMessenger;

        // All callbacks change the same entity and send a full snapshot, so a later message still
        // carries fields set by earlier events, such as the URL from onStart.
        final DownloadListener listener = new DownloadListener() {
            @Override
            public void onStart(String url) {
                entity.onStart(url);

                sendMsg(remoteMessenger, entity);
            }

            @Override
            public void onFinish() {
                entity.onFinish();
                sendMsg(remoteMessenger, entity);
            }

            @Override
            public void onSuccess(String filePath, String fileName) {
                entity.onSuccess(filePath, fileName);
                sendMsg(remoteMessenger, entity);
            }

            @Override
            public void onFail(int errorCode) {
                entity.onFail(errorCode);
                sendMsg(remoteMessenger, entity);
            }

            @Override
            public void onProgressChange(long currentLength, long fileLength) {

                entity.onProgressChange(currentLength, fileLength);
                sendMsg(remoteMessenger, entity);
            }
        };

        //执行下载
        DownloadPool.getDownLoader(info).start(listener);
    }

    private void sendMsg(DownLoadServerEntity downLoadServerEntity) {
        sendMsg(mRemoteMessenger, downLoadServerEntity);
    }

    private void sendMsg(Messenger remoteMessenger, DownLoadServerEntity downLoadServerEntity) {
        // Without a reply target the update is dropped without any error.
        if (remoteMessenger == null) {
            return;
        }
        Message message = Message.obtain(null, MSG_SUM);
        Bundle data = new Bundle();
        data.putString(MSG, JsonUtil.toJson(downLoadServerEntity));
        message.setData(data);

        // Giving the client this service's Messenger lets it send further requests on the reply.
        message.replyTo = mMessenger;
        try {
            remoteMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
