/*
 * Obtains STS credentials for uploads, using a grant cached in shared preferences when it is still
 * fresh and otherwise posting a signed request through XesCloudStsHttp. getStsToken tries
 * getLocalSts first; a fetched response is parsed by praseSts and parseEntity into an
 * XesCloudEntity, handed to the caller, stored in XesCloudConfig.cloudEntity and written back to
 * the cache with its fetch time. Cache validity rests on three preference values written together:
 * the duration (written by praseSts), the raw JSON and the fetch timestamp. postCallBack sends a
 * Base64 form of a string to the callback endpoint and ignores the reply.
 */
package com.evrirex.component.cloud.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.config.XesCloudConfig;
import com.evrirex.component.cloud.entity.CloudEntity;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.lib.framework.utils.string.MD5Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XesCloudHttp extends BaseBll {

    XesCloudStsHttp xesCloudStsHttp = null;
    /**
     * 判断sts有效时长,若小于300s也请求
     */
    private final int PRE_TIME = 300;

    public XesCloudHttp(Context context) {
        super(context);
        xesCloudStsHttp = new XesCloudStsHttp(context);
    }

    /**
     * 获取签名
     */
    public String getSign() {
        // Seconds since the epoch; the same value goes into the hashed text and the plain suffix,
        // so the server can recompute the hash.
        long current = System.currentTimeMillis() / 1000;
        String sourceString = "YOUR_APP_KEY" + "&" + current;
        String md5 = MD5Utils.disgest(sourceString);
        byte[] finalSource = (md5 + "&" + current).getBytes();
        String base64 = Base64.encodeToString(finalSource, Base64.DEFAULT);
        // Base64.DEFAULT adds newline characters to its output, so they are stripped to keep the
        // sign a single token.
        base64 = base64.replace("\n", "");
        return base64;
    }

    /**
     * 先获取本地数据，如果sts可用，不用重新申请
     */
    private boolean getLocalSts(final AbstractBusinessDataCallBack httpCallBack) {
        // All three cache values use the same mode argument 2 as the writers in getStsToken and
        // praseSts.
        String source = mShareDataManager.getString("sp_cloud_sts_sign_data", "", 2);
        int duration =
                mShareDataManager.getInt("sp_cloud_sts_sign_data_duration", 0, 2);
        long last = mShareDataManager.getLong("sp_cloud_sts_sign_data_post_data", 0L, 2);
        // last is stored in milliseconds, so the age is converted to seconds to compare with
        // duration.
        long cacheTimer = (System.currentTimeMillis() - last) / 1000;
        // With duration 3600, a grant fetched 3000 s ago passes (3000 + 300 < 3600), while one
        // fetched 3400 s ago does not (3700).
        if (!TextUtils.isEmpty(source) && ((cacheTimer + PRE_TIME < duration))) {
            try {
                XesCloudEntity xesCloudEntity = praseSts(new JSONObject(source));
                //给缓存也加上了过期判断，毕竟是缓存，就用绝对时间判断有效性了。
                if (xesCloudEntity != null && xesCloudEntity.getAliEntity() != null && xesCloudEntity
                        .getAliEntity().getExpiration() > (System.currentTimeMillis() / 1000 + PRE_TIME)) {
                    // Reached only when the ali entry exists and its absolute expiration, in epoch
                    // seconds, lies more than PRE_TIME ahead; the stored fetch time is kept so the
                    // grant's real age is reported.
                    xesCloudEntity.setPostTime(last);
                    httpCallBack.onDataSucess(xesCloudEntity);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A parse error or a stale or partial cache ends here with false, which makes getStsToken
        // fetch a new grant.
        return false;
    }

    public void getStsToken(AbstractBusinessDataCallBack httpCallBack) {
        // Normal entry point: the cache is tried before any request is sent.
        getStsToken(httpCallBack, false);
    }

    /**
     * 上传回调函数
     */
    public void postCallBack(String callBack) {
        String encodeBack = "";
        if (!TextUtils.isEmpty(callBack)) {
            // A null or empty callBack is posted as an empty string.
            encodeBack = Base64.encodeToString(callBack.getBytes(), Base64.DEFAULT);
        }
        // The reply is ignored, so no result or error reaches the caller.
        xesCloudStsHttp.postCallBack(encodeBack, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            }
        });
    }


    /**
     * 获取sts，本地缓存可用且不是失败重试时直接使用缓存
     *
     * @param httpCallBack
     */
    public void getStsToken(final AbstractBusinessDataCallBack httpCallBack, boolean isFail) {
        // On a retry after failure the cache is not read, and a new request is sent.
        if (isFail || !getLocalSts(httpCallBack)) {
            String sign = getSign();
            xesCloudStsHttp.getStsToken("YOUR_APP_ID", sign, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    XesCloudEntity xesCloudEntity = praseSts(jsonObject);
                    // Kept in milliseconds, matching how getLocalSts computes the cache age.
                    long currentTime = System.currentTimeMillis();
                    if (xesCloudEntity != null) {
                        xesCloudEntity.setPostTime(currentTime);
                        Log.d("TEST_CLOUD_getStsToken=", "----------------:" + xesCloudEntity.getDuration());
                        // The caller is notified before the cache is written, and only a parsed
                        // grant is cached, so a bad response never replaces a good cached one.
                        httpCallBack.onDataSucess(xesCloudEntity);
                        XesCloudConfig.cloudEntity = xesCloudEntity;
                        mShareDataManager.put("sp_cloud_sts_sign_data_post_data", currentTime, 2);
                        mShareDataManager.put("sp_cloud_sts_sign_data", jsonObject.toString(), 2);
                    } else {
                        // praseSts returns null only when parsing threw, for example when an
                        // authInfo item has no sts object.
                        httpCallBack.onDataFail(0, "返回数据错误");
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    // Server errors and transport failures both reach the caller as code 0 with a
                    // message; nothing is cached.
                    httpCallBack.onDataFail(0, responseEntity.getErrorMsg());
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    httpCallBack.onDataFail(0, msg);
                }
            });
        }
    }

    private XesCloudEntity praseSts(JSONObject jsonObject) {
        XesCloudEntity xesCloudEntity = new XesCloudEntity();
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("authInfo");
            // optInt gives 0 when duration is missing, and then the cache check cannot pass for
            // any non-negative age.
            int duration = jsonObject.optInt("duration");
            xesCloudEntity.setDuration(duration);
            // Written on every parse, including cache reads, so the duration key follows the last
            // parsed grant.
            mShareDataManager
                    .put("sp_cloud_sts_sign_data_duration", xesCloudEntity.getDuration(), 2);
            CloudEntity cloudEntity;
            // Missing or empty authInfo yields a grant with only a duration and no cloud entries,
            // which getLocalSts will not serve.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    cloudEntity = parseEntity(json);
                    // Only the first entry sets cloudFirst, so the server's order decides the
                    // preferred cloud.
                    if (i == 0) {
                        //将首选的云的类型保存
                        xesCloudEntity.setCloudFirst(cloudEntity.getCloudType());
                    }
                    // Type 1 fills the ali slot and type 2 the qq slot; other types are dropped,
                    // and a repeated type replaces the earlier entry.
                    if (cloudEntity.getCloudType() == 1) {
                        xesCloudEntity.setAliEntity(cloudEntity);
                    } else if (cloudEntity.getCloudType() == 2) {
                        xesCloudEntity.setQqEntity(cloudEntity);
                    }
                }
            }
            return xesCloudEntity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private CloudEntity parseEntity(JSONObject json) {
        // A missing sts object makes the sts reads below throw NullPointerException, which
        // praseSts catches and turns into null.
        JSONObject sts = json.optJSONObject("sts");
        CloudEntity entity = new CloudEntity();
        entity.setCloudType(json.optInt("type"));
        entity.setBucket(json.optString("bucket"));
        entity.setAccessKeyId(sts.optString("secretId"));
        entity.setSecretKeyId(sts.optString("secretKey"));
        entity.setSecurityToken(sts.optString("token"));
        // Read as int epoch seconds; getLocalSts compares it with the current second plus
        // PRE_TIME.
        entity.setExpiration(sts.optInt("expiration"));
        JSONObject hostObject = json.optJSONObject("host");
        if (hostObject != null) {
            try {
                // Only the first image host and first video host are kept.
                JSONArray imgArray = hostObject.optJSONArray("img");
                if (imgArray != null && imgArray.length() > 0) {
                    entity.setImgHost(imgArray.optString(0));
                }

                JSONArray videoArray = hostObject.optJSONArray("mv");
                if (videoArray != null && videoArray.length() > 0) {
                    entity.setVideoHost(videoArray.optString(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }
}
