/*
 * Applies account results from the server to the session singleton. mergeSuccess stores the merged
 * token and tal_id with token type 1, and logs the merge to UMS whenever either value is
 * non-empty. dispatchPage saves tal_id and identity mode, then shows the dialog for the response
 * flags or passes the data straight to the callback.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.garrora.user.fusion.accmerge.TalAccAutoMergeDialog;
import com.garrora.user.fusion.accmerge.TalAccountDialog;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.identitychange.IdentityChangeDialog;
import com.garrora.user.fusion.ums.TalAccUmsManager;

import java.util.HashMap;
import java.util.Map;

public class TalAccSessionUtils  {

    /**
     * The login status is left unchanged; setToken broadcasts the update action. Always returns
     * true.
     */
    public static boolean mergeSuccess(String tal_token, String tal_id){
        TalAccApiFactory.getTalAccSession().getLoginStatus();
        if(!TextUtils.isEmpty(tal_token) || !TextUtils.isEmpty(tal_id)){
            Map<String,String> map = new HashMap<>();
            // token 不写入统计，只记录是否存在
            map.put("tal_token",TextUtils.isEmpty(tal_token) ? tal_token : "***");
            map.put("tal_id",tal_id);
            TalAccUmsManager.getInstance().onSystem(map,"TalAccSessionUtils","帐号自动合并");
        }
        ((TalAccSessionApiImp) TalAccApiFactory.getTalAccSession()).setToken(tal_token);
        ((TalAccSessionApiImp) TalAccApiFactory.getTalAccSession()).setTalId(tal_id);
        ((TalAccSessionApiImp) TalAccApiFactory.getTalAccSession()).setTokenType(1);
        return true;
    }


    /**
     * Dialog choice follows a fixed order: dispatch_type 7, then 3 or 5, then mode choice, then
     * login_ad. For example, dispatch_type 3 with is_choose_mode 1 shows TalAccountDialog, never
     * IdentityChangeDialog. tal_id is saved even when the activity is finishing.
     */
    public static void dispatchPage(final Activity activity, final TalAccResp.TokenResp data, final TalAccApiCallBack callBack){
        if(callBack==null || data==null) return;
        if(data!=null && !TextUtils.isEmpty(data.tal_id)){
            TalAccSessionApiImp.getInstance().setTalId(data.tal_id);
        }
        if(activity==null || activity.isFinishing()) {
            callBack.onSuccess(data);
            return;
        }
        TalAccApiFactory.getTalAccSession().setIdentityMode(data.tal_mode);
        if(data.dispatch_type==7){ // 自动合并账号
            Dialog mergeDialog = new TalAccAutoMergeDialog(activity, data, callBack);
            mergeDialog.setCancelable(false);
            mergeDialog.show();
        }else if(data.dispatch_type==5 || data.dispatch_type==3){//账号冲突合并
            new TalAccountDialog(activity, data, callBack).show();
        } else if(1 == data.is_choose_mode && 1==data.is_mode_enabled){//配置切换学龄段
            Dialog changeSecondDialog = new IdentityChangeDialog(activity,data,callBack);
            changeSecondDialog.setCancelable(false);
            changeSecondDialog.show();
        } else if(1 == data.login_ad){//Launch 广告
            new TalAccountDialog(activity,data,callBack).show();
        } else {//直接调用成功回调
            callBack.onSuccess(data);

        }

    }

}
