/*
 * Adapts raw HTTP callbacks to a typed TalAccApiCallBack: success text is parsed as JSON into the
 * type set by setDataClass, and error and fail codes become TalAccErrorMsg objects marked as
 * business or non-business. Error codes from 11100 to 11199 also log the user out through the
 * session API.
 */
package com.garrora.user.fusion.http;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSessionApiImp;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

import java.lang.reflect.Type;

public class TalAccCallBackImp<T> extends TalHttpCallBack {

    private TalAccApiCallBack<T> mCallBack;

    public TalAccCallBackImp(TalAccApiCallBack<T> callBack, int  type) {
        mCallBack = callBack;
        mType = type;
    }

    public TalAccCallBackImp( TalAccApiCallBack<T> callBack) {
        this(callBack,0);
    }

    private int mType;

    private Type dataClass;

    /**
     * Must be set before a response arrives, since onSuccess uses it both for parsing and for the
     * plain-text fallback.
     */
    public TalAccCallBackImp setDataClass(Type dataClass) {
        this.dataClass = dataClass;
        return this;
    }

    @Override
    public void onSuccess(final Object result) {
        if (url != null) {
            if (url.endsWith("sms")) {
            } else if (url.endsWith("onetouch")) {
            }

        }
        if (null != mCallBack) {
            Object ob;
            try {
                ob = JSON.parseObject(result.toString(), dataClass);
            } catch (Exception e) {

                // If the body does not parse as JSON into dataClass, a StringResp target gets the
                // raw text with the current time; any other target gets error 13202 flagged as
                // business.
                if (dataClass.equals(TalAccResp.StringResp.class)) {
                    mCallBack.onSuccess((T) new TalAccResp.StringResp(result.toString(), System.currentTimeMillis()));
                } else {
                    mCallBack.onError(new TalAccErrorMsg(13202, e.getMessage(), true));
                }
                return;
            }

            mCallBack.onSuccess((T) ob);

        }
    }


    @Override
    public void onError(int errCode, String msg) {
        super.onError(errCode, msg);

        if (mCallBack != null) {
            mCallBack.onError(new TalAccErrorMsg(errCode, msg, true));
        }
        // The range is half-open: 11100 triggers logout, 11200 does not; the caller has already
        // been notified before logout runs.
        if (errCode < 11200 && errCode >= 11100) {
            //踢出登录
            TalAccLoggerFactory.getLogger("").e("kickout====url:" + url + "   result:" + errCode + msg);
            TalAccSessionApiImp session = (TalAccSessionApiImp) TalAccApiFactory.getTalAccSession();
            session.logout(errCode, msg, false);

        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (mCallBack != null) {
            // Failures are passed on with the business flag set to false.
            mCallBack.onError(new TalAccErrorMsg(code, msg, false));
        }
    }
}
