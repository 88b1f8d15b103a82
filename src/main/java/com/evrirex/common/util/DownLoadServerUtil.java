/*
 * Hands a download request to DownLoadServer over a bound-service Messenger and passes the
 * service's progress replies to a DownloadListener. downloadFile stores the request and listener,
 * then either sends at once or binds. Once the binding is up, onServiceConnected sends the stored
 * request. Replies arrive on mMessenger, whose handler parses the JSON in "msg" and forwards it
 * only when its url equals the current request's url. closeDownload must follow a bind, since
 * unbinding a connection that was never bound throws.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.business.sharebusiness.service.DownLoadServer;
import com.evrirex.common.business.sharebusiness.service.DownLoadServerEntity;
import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownloadListener;
import com.evrirex.lib.framework.utils.JsonUtil;

/**
 * 下载助手
 *
 */
public class DownLoadServerUtil {

    private final String TAG = "DownLoadServerUtil";
    /**
     * Used as the what code both for requests sent to the service and for replies handled here.
     */
    private final int MSG_SUM = 0x110;
    private boolean isConn;
    private Messenger mService;
    private Activity mActivity;
    private DownLoadInfo mInfo;
    private DownloadListener mListener;
    /**
     * The no-argument Handler uses the looper of the thread that creates this object, so
     * getInstance must run on a thread with a looper, such as the main thread.
     */
    private Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUM:
                    //处理接收到的消息
                    DownLoadServerEntity entity = (DownLoadServerEntity) JsonUtil.jsonToObject(msg.getData().getString("msg"), DownLoadServerEntity.class);
                    if (entity != null)
                        updateDownLoadInterface(entity);
                    break;
            }
            super.handleMessage(msg);
        }
    });

    private DownLoadServerUtil() {
    }

    /**
     * Creates a new helper on every call; each one has its own binding, request and listener.
     */
    public static DownLoadServerUtil getInstance(Activity activity) {
        DownLoadServerUtil downLoadServerUtil = new DownLoadServerUtil();
        downLoadServerUtil.mActivity = activity;
        return downLoadServerUtil;
    }

    public void downloadFile(DownLoadInfo info, DownloadListener listener) {
        mListener = listener;
        mInfo = info;
        // Only the latest request and listener are kept, so two calls made before the connection
        // is up send only the second.
        if (isConn) {
            sendDownloadMsg();
        } else if (mActivity != null)
            bindServiceInvoked(mActivity);
    }

    private void sendDownloadMsg() {
        // 往Service发消息
        if (mInfo != null && mMessenger != null) {
            Message msg_send = Message.obtain(null, MSG_SUM);
            msg_send.replyTo = mMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("fileInfo", JsonUtil.toJson(mInfo));
            msg_send.setData(bundle);
            // Skipped while not connected; onServiceConnected sends the stored request later.
            if (isConn)
                try {
                    mService.send(msg_send);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
        }


    }

    private void bindServiceInvoked(Activity activity) {
        Intent intent = new Intent(activity, DownLoadServer.class);
        intent.setAction("com.synevex.server.action.download");
        // 绑定Service
        activity.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isConn = true;
            android.util.Log.i(TAG, "connected!");
            sendDownloadMsg();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            // After a disconnect, the next downloadFile call binds again instead of sending.
            isConn = false;
            android.util.Log.i(TAG, "disconnected!");

        }
    };

    private void updateDownLoadInterface(DownLoadServerEntity data) {
        // Replies for other URLs are dropped, and status values outside 0 to 4 are ignored.
        if (mListener != null && data != null && mInfo != null && !TextUtils.isEmpty(mInfo.getUrl()) && mInfo.getUrl().equals(data.url)) {
            switch (data.status) {
                case 0://开始下载
                    mListener.onStart(data.url);
                    break;
                case 1://下载成功
                    mListener.onSuccess(data.foldPath, data.fileName);
                    break;
                case 2://下载失败
                    mListener.onFail(data.errorCode);
                    break;
                case 3://下载更新进度
                    mListener.onProgressChange(data.currentLength, data.fileLength);
                    break;
                case 4://下载结束
                    mListener.onFinish();
                    break;
            }
        }
    }

    public void closeDownload() {
        mActivity.unbindService(mConn);
    }


}
