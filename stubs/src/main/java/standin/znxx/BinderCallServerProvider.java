package standin.znxx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the server side of the znxx binder-call protocol, i.e. the ContentProvider that the
 * data-sharing / user-center apps expose as "content://PKG.binder_call_authorities" (those apps are
 * not available here). It answers the "call" method the way ContentProviderBroadcastClient expects:
 * key-value requests (getString/putString/getInt/putInt/get_isContains/put_remove, JSON payload
 * with "id" scope, "key", "data" and "notify") are served from an in-memory store, a sync request
 * (type 3) gets its Response in the returned bundle, an async request (type 5) is answered by a
 * broadcast carrying a type-5 Response, and "notify" writes broadcast a type-4 event on
 * "share_data_KEY". Broadcasts use PKG.binder_call_broadcast_action and PKG.binder_call_permissions.
 * Request/Response are the app's Parcelables, reached by reflection since this module is built
 * before the app.
 */
public class BinderCallServerProvider extends ContentProvider {

    private static final String REQUEST = "com.garrora.znxx.process.Request";
    private static final String RESPONSE = "com.garrora.znxx.process.Response";

    private final Map<String, String> store = new ConcurrentHashMap<>();
    private String pkg;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(android.content.Context context, android.content.pm.ProviderInfo info) {
        super.attachInfo(context, info);
        pkg = info.authority.replace(".binder_call_authorities", "");
    }

    /** Writes a value as another client of the server would (notify broadcasts the change). */
    public void put(String scope, String key, String value, boolean notify) {
        store.put(scope + "/" + key, value);
        if (notify) {
            broadcast(newRequest("share_data_" + key, null), newResponse(value, (byte) 4, 0));
        }
    }

    public String get(String scope, String key) {
        return store.get(scope + "/" + key);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"call".equals(method) || extras == null) {
            return null;
        }
        try {
            extras.setClassLoader(Class.forName(REQUEST).getClassLoader());
            Parcelable request = extras.getParcelable("request");
            String id = (String) invoke(request, "getId");
            byte type = (byte) invoke(request, "getType");
            int messageId = (int) invoke(request, "getMessageId");
            String data = answer(id, (String) invoke(request, "getData"));
            Parcelable response = newResponse(data, type, messageId);
            if (type == 5) {
                broadcast(request, response);
                return null;
            }
            Bundle result = new Bundle();
            result.putParcelable("response", response);
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String answer(String action, String payload) {
        if (payload == null) {
            return action;
        }
        try {
            JSONObject json = new JSONObject(payload);
            String key = json.optString("id") + "/" + json.optString("key");
            switch (action) {
                case "getString":
                case "getInt":
                    return store.get(key);
                case "putString":
                case "putInt":
                    put(json.optString("id"), json.optString("key"), json.optString("data"), json.optBoolean("notify"));
                    return "true";
                case "get_isContains":
                    return String.valueOf(store.containsKey(key));
                case "put_remove":
                    return String.valueOf(store.remove(key) != null);
                default:
                    return payload;
            }
        } catch (org.json.JSONException e) {
            return payload;
        }
    }

    private void broadcast(Parcelable request, Parcelable response) {
        Intent intent = new Intent(pkg + ".binder_call_broadcast_action");
        intent.putExtra("request", request);
        intent.putExtra("response", response);
        getContext().sendBroadcast(intent, pkg + ".binder_call_permissions");
    }

    private static Object invoke(Object target, String name) throws ReflectiveOperationException {
        Method m = target.getClass().getMethod(name);
        return m.invoke(target);
    }

    private static Parcelable newRequest(String id, String data) {
        try {
            Constructor<?> c = Class.forName(REQUEST).getConstructor(String.class, String.class);
            return (Parcelable) c.newInstance(id, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Parcelable newResponse(String data, byte type, int messageId) {
        try {
            Class<?> cls = Class.forName(RESPONSE);
            Object r = cls.getConstructor(String.class).newInstance(data);
            cls.getMethod("setType", byte.class).invoke(r, type);
            cls.getMethod("setMessageId", int.class).invoke(r, messageId);
            return (Parcelable) r;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
