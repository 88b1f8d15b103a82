/*
 * Sends Request objects to a server process through a content provider's call method and receives
 * messages it pushes back as broadcasts. The constructor registers one receiver for the base
 * action, registerCustomAction adds the same receiver for further actions, and release unregisters
 * it. Incoming broadcasts hand their "request" and "response" extras to the most recently set
 * listener, while sendToServer returns the "response" from the provider's reply bundle, or null.
 */
package com.garrora.znxx.client.stable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.znxx.client.base.ISendMessageToServer;
import com.garrora.znxx.client.base.IServerMessageListener;
import com.garrora.znxx.client.base.Params;
import com.garrora.znxx.process.BinderLog;
import com.garrora.znxx.process.Request;
import com.garrora.znxx.process.Response;

public class ContentProviderBroadcastClient implements ISendMessageToServer {
    private Context context;
    private final String uri;
    private final Params params;
    private IServerMessageListener listener;

    public ContentProviderBroadcastClient(Context context, Params params) {
        this.context = context;
        this.uri = params.uri;
        this.params = params;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(params.broadcastAction);
        // From Android 14, a receiver registered at runtime for non-system broadcasts must state
        // whether it is exported, or registration throws; exporting lets other apps reach it,
        // limited to senders holding params.permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.registerReceiver(broadcast, intentFilter, params.permission, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(broadcast, intentFilter, params.permission, null);
        }
        BinderLog.d("register action=" + params.broadcastAction + " permission=" + params.permission);
    }

    @Override
    public void registerCustomAction(Request request) {
        IntentFilter intentFilter = new IntentFilter();
        // The real action is derived from the base action by the Request, and the shared receiver
        // is reused, so one release call removes every registration.
        String realAction = request.getRealAction(params.broadcastAction);
        intentFilter.addAction(realAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.registerReceiver(broadcast, intentFilter, params.permission, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(broadcast, intentFilter, params.permission, null);
        }
        BinderLog.d("register action=" + realAction + " permission=" + params.permission);
    }

    @Override
    public Response sendToServer(Request request, Response response) {
        Uri contentUri = Uri.parse(uri);

        Bundle bundle = new Bundle();
        bundle.putParcelable("request", request);
        if (response != null) {
            bundle.putParcelable("response", response);
            response.setSource(context.getPackageName());
        }

        Bundle returnBundle = null;

        // Only IllegalArgumentException is caught, which the resolver raises when no provider
        // matches the uri; returnBundle then stays null and the method returns null.
        try {
            returnBundle = context.getContentResolver().call(contentUri, "call", null, bundle);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            BinderLog.d("应用不存在 exception" + e);
        }

        Response returnResponse = null;
        if (returnBundle != null) {
            // Without this app's class loader, reading the custom Response parcelable out of the
            // bundle could fail to find its class.
            if (returnBundle.getClassLoader() == null) {
                returnBundle.setClassLoader(getClass().getClassLoader());
            }
            returnResponse = returnBundle.getParcelable("response");
        }
        return returnResponse;
    }

    @Override
    public void setListener(IServerMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Unregisters the receiver for all actions, base and custom; a second call throws
        // IllegalArgumentException.
        context.unregisterReceiver(broadcast);
    }

    private final BroadcastReceiver broadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Response response = intent.getParcelableExtra("response");
            Request request = intent.getParcelableExtra("request");
            // Broadcasts that arrive before setListener is called are dropped, and missing extras
            // reach the listener as null.
            if (listener != null) {
                listener.onReceiver(request, response);
            }
        }
    };
}
