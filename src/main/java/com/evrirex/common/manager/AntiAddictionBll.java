/*
 * Starts the anti-addiction guardian only for a logged-in user. It fetches the guardian config
 * through GuardianBll. If the result is non-null, it registers the listener with the
 * AntiAddictionManager singleton and then initializes that singleton with the config. When no user
 * is logged in, it only calls pause on the manager. release undoes the registration made by init.
 */
package com.evrirex.common.manager;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.manager.entity.GuardianConfigBean;
import com.evrirex.common.manager.guardian.GuardianBll;
import com.evrirex.lib.log.Loger;

/**
 * 防沉迷Manager
 *
 */
public class AntiAddictionBll extends BaseBll {
    private static final String TAG = "AntiAddictionBll";
    /**
     * Set before the fetch and cleared on either failure callback or a null config. release
     * therefore skips removal after those outcomes.
     */
    private AntiAddictionManager.OnStatusChangeListener mSCListener = null;

    public AntiAddictionBll(Context context) {
        super(context);
    }

    public void init(AntiAddictionManager.OnStatusChangeListener onStatusChangeListener) {
        if(AppBll.getInstance().isAlreadyLogin()){
            mSCListener = onStatusChangeListener;
            GuardianBll guardianBll = new GuardianBll(mContext);
            guardianBll.getGuardianConfig(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    // Takes the first callback argument as the config bean. A null bean is treated
                    // like a failure.
                    GuardianConfigBean guardianConfigBean = (GuardianConfigBean) objData[0];
                    if (guardianConfigBean != null) {
                        AntiAddictionManager.getInstance().addListener(mSCListener);
                        AntiAddictionManager.getInstance().init(guardianConfigBean);
                    }else{
                        mSCListener = null;
                    }
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    mSCListener = null;
                }

                @Override
                public void onDataFail(int errStatus, String failMsg, int errType) {
                    super.onDataFail(errStatus, failMsg, errType);
                    mSCListener = null;
                }
            });
        }else{
            AntiAddictionManager.getInstance().pause();
            Loger.i("未登录，守护模式不会启动.");
        }
    }

    public void release() {
        if (mSCListener != null) {
            AntiAddictionManager.getInstance().removeListener(mSCListener);
        }
    }
}
