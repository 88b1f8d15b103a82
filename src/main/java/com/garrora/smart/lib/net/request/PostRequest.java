/*
 * Adds common parameters, chosen by host, to an outgoing POST and returns a new OkHttp Request.
 * getRequest passes the wrapped request to addPostParams, which branches on the body type. Form
 * bodies are read into a sorted map and rebuilt, and multipart bodies are rebuilt from their
 * existing parts. Any other non-null body is read as JSON text only to feed the parameter lookup.
 * In each of these branches the chosen map is written as headers, and a request with no body is
 * returned unchanged.
 */
package com.garrora.smart.lib.net.request;

import android.text.TextUtils;

import com.garrora.smart.lib.net.HostUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest extends AbstractRequest {

  public PostRequest(Request request) {
    super(request);
  }

  @Override
  public Request getRequest() throws IOException {
    // mOld is the request given to the constructor; addPostParams reassigns only its local copy,
    // so each call starts again from the same request.
    return addPostParams(mOld);
  }

  /**
   * 给请求添加公共参数
   *
   * @param oldRequest
   * @return 新创建的、添加了公共参数的请求
   */
  private Request addPostParams(Request oldRequest) throws IOException {
    if (oldRequest.body() instanceof FormBody) {

      FormBody.Builder newBody = new FormBody.Builder();
      FormBody oldFormBody = (FormBody) oldRequest.body();

      // The TreeMap sorts fields by encoded name and keeps one value per name, so repeated fields
      // collapse to their last value and are resent in alphabetical order: a body of b=2&a=1&a=3
      // becomes {a=3, b=2}.
      TreeMap<String, String> bodyMap = new TreeMap<>();

      for (int i = 0; i < oldFormBody.size(); i++) {
        bodyMap.put(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
      }

      String url = oldRequest.url().toString();
      Map<String, String> map;
      // The photo-search test runs first, then auto-box; the auto-box parameters are the only ones
      // built without bodyMap.
      if (HostUtils.isPhotoSearchHost(url)) {
        map = super.getOtherParams(bodyMap);
      } else if (HostUtils.isAutoBoxHost(url)) {
        map = ParamNewUtils.getCommonParams();
      } else {
        map = super.getCommonParams(bodyMap);
      }
      // The new body is built from bodyMap after the lookup above, so it holds whatever bodyMap
      // contains at that point.
      for (Map.Entry<String, String> itemEntry : bodyMap.entrySet()) {
        Charset UTF8 = Charset.forName("UTF-8");
        // Names and values were read encoded; they are decoded here and add encodes them again,
        // so a plus or percent sign in a value reaches the server as itself.
        String value = URLDecoder.decode(itemEntry.getValue(), UTF8.name());
        newBody.add(URLDecoder.decode(itemEntry.getKey(), UTF8.name()), value);
      }
      FormBody newFormBody = newBody.build();
      Request.Builder builder = oldRequest.newBuilder();
      for (Map.Entry<String, String> entry : map.entrySet()) {
        // Removing before adding makes each parameter replace any header of the same name: an
        // existing "k: 1" with map entry k=2 leaves only "k: 2".
        builder.removeHeader(entry.getKey());
        builder.addHeader(entry.getKey(), entry.getValue());
      }
      oldRequest = builder.post(newFormBody).build();
    } else if (oldRequest.body() instanceof MultipartBody) {
      HttpUrl oldhttpUrl = oldRequest.url();
      oldhttpUrl.newBuilder();
      Set<String> set = oldhttpUrl.queryParameterNames();
      List<String> list = new ArrayList<>(set);
      TreeMap<String, String> urlMap = new TreeMap<>();
      for (int i = 0; i < list.size(); i++) {
        List<String> stringList = oldhttpUrl.queryParameterValues(list.get(i));
        String value = "";
        if (stringList.size() > 0) {
          value = stringList.get(0);
        }
        urlMap.put(list.get(i), value);
      }

      MultipartBody body = (MultipartBody) oldRequest.body();
      // FORM makes the rebuilt body multipart/form-data, whatever subtype the old body declared.
      MultipartBody.Builder build = new MultipartBody.Builder().setType(MultipartBody.FORM);
      List<MultipartBody.Part> oldParts = body.parts();
      // The original parts are copied unchanged and in order, ahead of any parts made from
      // bodyMap.
      List<MultipartBody.Part> newParts = new ArrayList<>(oldParts);

      // Unlike the form branch, bodyMap starts empty here because the existing parts are not read
      // into it.
      TreeMap<String, String> bodyMap = new TreeMap<>();
      Map<String, String> map;
      if (HostUtils.isPhotoSearchHost(oldRequest.url().toString())) {
        map = super.getOtherParams(bodyMap);
      } else if (HostUtils.isAutoBoxHost(oldRequest.url().toString())) {
        map = ParamNewUtils.getCommonParams();
      } else {
        map = super.getCommonParams(bodyMap);
      }

      // Adds a form part for each entry in bodyMap; the result map goes to headers, not
      // parts.
      for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
        newParts.add(
            MultipartBody.Part.createFormData(
                entry.getKey(),
                entry.getValue()
            ));
      }

      for (MultipartBody.Part part : newParts) {
        build.addPart(part);
      }

      MultipartBody newFormBody = build.build();
      Request.Builder builder = oldRequest.newBuilder();
      for (Map.Entry<String, String> entry : map.entrySet()) {
        builder.removeHeader(entry.getKey());
        builder.addHeader(entry.getKey(), entry.getValue());
      }
      oldRequest = builder.post(newFormBody).build();
    } else {
      // Any other body is copied into a Buffer only to read its fields, and the request keeps its
      // original body.
      RequestBody body = oldRequest.body();
      if (body != null) {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        Charset UTF8 = StandardCharsets.UTF_8;
        String requestBodyStr = buffer.readString(UTF8);
        JSONObject requestBodyJson = null;
        Iterator<String> keys = null;
        // An empty body, or text that is not a JSON object, leaves keys null; bodyMap then stays
        // empty and the headers are still added.
        if (!TextUtils.isEmpty(requestBodyStr)) {
          try {
            requestBodyJson = new JSONObject(requestBodyStr);
            keys = requestBodyJson.keys();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        TreeMap<String, String> bodyMap = new TreeMap<>();
        if (keys != null && requestBodyJson != null) {

          while (keys.hasNext()) {
            String key = keys.next();
            Object val = requestBodyJson.opt(key);
            if (val != null) {
              // Nested objects and arrays become their JSON text, and JSON null becomes the string
              // "null"; opt returns null only for a missing key.
              String vals = String.valueOf(val);
              bodyMap.put(key, vals);
            }
          }
        }
        Map<String, String> map;
        if (HostUtils.isPhotoSearchHost(oldRequest.url().toString())) {
          map = super.getOtherParams(bodyMap);
        } else if (HostUtils.isAutoBoxHost(oldRequest.url().toString())) {
          map = ParamNewUtils.getCommonParams();
        } else {
          map = super.getCommonParams(bodyMap);
        }
        Request.Builder builder = oldRequest.newBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
          builder.removeHeader(entry.getKey());
          builder.addHeader(entry.getKey(), entry.getValue());
        }
        // There is no post() call here, so the original body bytes are sent and only the headers
        // change.
        oldRequest = builder.build();
        buffer.close();
      }
    }
    return oldRequest;
  }
}
