/*
 * Requests temporary cloud-storage credentials from the STS service and publishes them in the
 * static XesCloudConfig.cloudEntity2. getStsToken signs the request with getSign. On success it
 * parses the response into an XesCloudEntity holding one CloudEntity per provider type plus the
 * token lifetime. The entity is stamped with its arrival time and an earlier expiry that leaves a
 * margin. Errors and network failures are only logged, and the previous cloudEntity2 stays in
 * place.
 */
package com.evrirex.component.cloud.upload2;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.config.XesCloudConfig;
import com.evrirex.component.cloud.entity.CloudEntity;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.http.XesCloudStsHttp;
import com.evrirex.lib.framework.utils.string.MD5Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class XesCloudHttp2 extends BaseBll {
    /**
     * The client id is sent with each STS request; the secret on the next line is used only to
     * build the MD5 in getSign.
     */
    private final String CLIENT_ID = "YOUR_CLIENT_ID";
    private final String SECRET = "YOUR_SIGN_SECRET";
    /**
     * Margin, in seconds, subtracted from the token lifetime when lastTime is computed.
     */
    private final int PRE_TIME = 300;

    XesCloudStsHttp xesCloudStsHttp;

    public XesCloudHttp2(Context context) {
        super(context);
        xesCloudStsHttp = new XesCloudStsHttp(context);
    }

    /**
     * Builds the sign as the Base64 of MD5(SECRET + "&" + seconds) + "&" + seconds, where seconds
     * is the current Unix time. Base64.DEFAULT inserts line breaks, and these are stripped so the
     * sign stays on one line.
     */
    public String getSign() {
        long currentTimeMillis = System.currentTimeMillis();
        currentTimeMillis = currentTimeMillis / 1000;
        String sb = MD5Utils.disgest(SECRET + "&" + currentTimeMillis) +
                "&" + currentTimeMillis;
        String sign = Base64.encodeToString(sb.getBytes(), Base64.DEFAULT);
        String result = sign.replace("\n", "");
        return result;
    }

    public void getStsToken() {
        Log.d("cloud_new_tag", "getStsTokenStart");
        String sign = getSign();
        xesCloudStsHttp.getStsToken(CLIENT_ID, sign, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                XesCloudEntity xesCloudEntity = praseSts(jsonObject);

                if (xesCloudEntity != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    xesCloudEntity.setPostTime(currentTimeMillis);
                    // lastTime is postTime plus (duration minus PRE_TIME) seconds, in
                    // milliseconds; a duration of 3600 gives postTime + 3,300,000. When duration
                    // is 300 or less, lastTime is left unset.
                    if (xesCloudEntity.getDuration() > PRE_TIME) {
                        xesCloudEntity.setLastTime(currentTimeMillis + (xesCloudEntity.getDuration() - PRE_TIME) * 1000);
                    }

                    // The entity is replaced only after a successful parse; a null from praseSts
                    // leaves the previous one.
                    XesCloudConfig.cloudEntity2 = xesCloudEntity;
                }
                Log.d("cloud_new_tag", "getStsToken:onPmSuccess");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);

                Log.d("cloud_new_tag", "getStsToken:onPmError" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Log.d("cloud_new_tag", "getStsToken:onPmFailure" + msg);
            }
        });
    }

    /**
     * Reads duration, defaulting to 0, and the authInfo array. The first entry's type becomes
     * cloudFirst. Type 1 fills the Ali entity and type 2 the QQ entity, other types are dropped,
     * and a later entry of the same type replaces an earlier one. Any exception, such as an entry
     * without an sts object, makes the whole result null.
     */
    private XesCloudEntity praseSts(JSONObject jsonObject) {
        XesCloudEntity xesCloudEntity = new XesCloudEntity();
        try {
            JSONArray authInfo = jsonObject.optJSONArray("authInfo");
            xesCloudEntity.setDuration(jsonObject.optInt("duration", 0));
            if (authInfo != null && authInfo.length() > 0) {
                for (int i = 0; i < authInfo.length(); i++) {
                    JSONObject object = authInfo.optJSONObject(i);
                    CloudEntity cloudEntity = parseEntity(object);
                    if (i == 0) {
                        xesCloudEntity.setCloudFirst(cloudEntity.getCloudType());
                    }
                    if (cloudEntity.getCloudType() == 1) {
                        xesCloudEntity.setAliEntity(cloudEntity);
                    } else if (cloudEntity.getCloudType() == 2) {
                        xesCloudEntity.setQqEntity(cloudEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return xesCloudEntity;

    }

    /**
     * Maps one authInfo entry. A missing type reads as 0, and only the first host in each of the
     * img and mv arrays is kept.
     */
    private CloudEntity parseEntity(JSONObject object) {
        JSONObject sts = object.optJSONObject("sts");
        CloudEntity cloudEntity = new CloudEntity();
        cloudEntity.setCloudType(object.optInt("type"));//1：阿里，2：腾讯
        cloudEntity.setBucket(object.optString("bucket"));
        cloudEntity.setAccessKeyId(sts.optString("secretId"));
        cloudEntity.setSecretKeyId(sts.optString("secretKey"));
        cloudEntity.setSecurityToken(sts.optString("token"));
        cloudEntity.setExpiration(sts.optInt("expiration"));
        JSONObject hostObj = object.optJSONObject("host");
        if (hostObj != null) {
            try {
                JSONArray img = hostObj.optJSONArray("img");//图片host
                if (img != null && img.length() > 0) {
                    cloudEntity.setImgHost(img.optString(0));
                }
                JSONArray mv = hostObj.optJSONArray("mv");//视频host
                if (mv != null && mv.length() > 0) {
                    cloudEntity.setVideoHost(mv.optString(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cloudEntity;
    }

}
